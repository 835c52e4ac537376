/*
 * Supplies no-op hooks whose failure defaults chain downward: onFailureWithBody calls the
 * two-argument onFailure, which passes its text twice to the three-argument one. The inFailure
 * flag is held during a dispatch, so a subclass that calls back up into onFailureWithBody returns
 * at once instead of looping.
 */
package com.ixsara.deayouonline.net;

import org.apache.http.Header;

/**
 * 网络请求回调，HttpClient 在主线程上依次调用：
 * onStart(tag)，然后 onSuccess（2xx 回复）或失败回调，最后 onFinish(tag)。
 * 失败分两种：服务器的错误回复走 onFailureWithBody(error, error_remark, body)，
 * 网络异常走 onFailure(error, "网络异常，请检查网络连接")。
 * 无论哪种失败，默认实现最终都会到达 onFailure(Throwable, String) 和 onFailure(Throwable, String, String) 各一次。
 */
public class AsyncResponseHandler {
    /** 正在分发一次失败：子类在 onFailure 里回调 super.onFailureWithBody 时不再重复调用 onFailure */
    private boolean inFailure = false;

    /** 请求开始前调用，tag 为请求地址 */
    public void onStart(String tag) {
    }

    /** 2xx 回复，content 为回复正文 */
    public void onSuccess(int statusCode, Header[] headers, String content) {
    }

    /**
     * 服务器的错误回复：message 为 error_remark（没有时为原始正文），body 为原始正文。
     * 默认交给 onFailure(error, message)。
     */
    public void onFailureWithBody(Throwable error, String message, String body) {
        if (inFailure) {
            return;
        }
        inFailure = true;
        try {
            onFailure(error, message);
        } finally {
            // Cleared in finally, so an exception from a subclass callback does not silence later
            // failures.
            inFailure = false;
        }
    }

    /** 请求失败，content 为给用户看的提示。默认交给 onFailure(error, content, content) */
    public void onFailure(Throwable error, String content) {
        onFailure(error, content, content);
    }

    /** 每次失败的最后一站：errorText 为提示，defaultText 为没有更好的提示时显示的文字 */
    public void onFailure(Throwable error, String errorText, String defaultText) {
    }

    /** 请求结束后调用（成功或失败之后），tag 为请求地址 */
    public void onFinish(String tag) {
    }

    /** HttpClient 分发网络异常 */
    final void deliverFailure(Throwable error, String message) {
        // Set unconditionally, so a network error never reaches the default body of
        // onFailureWithBody, even if an override forwards there.
        inFailure = true;
        try {
            onFailure(error, message);
        } finally {
            inFailure = false;
        }
    }
}
