/*
 * Shared single instance that reads the logged-in user id from preferences, builds the per-user
 * gesture lock file name from it, and clears the login state on logout.
 */
package com.ixsara.deayouonline.util;

import android.content.Context;

import com.ixsara.deayouonline.security.AesCrypto;

/**
 * 当前登录用户：用户 id 取自 LoginActivity 加密保存的 "userid"。
 */
public class UserSession {
    private static final UserSession instance = new UserSession();

    private UserSession() {
    }

    public static UserSession getInstance() {
        return instance;
    }

    /** 当前用户 id，未登录（或保存的值已损坏）时为 "" */
    public String getUserId(Context context) {
        // The stored value is encrypted Base64 text, and a blank value means nobody is logged in.
        String encrypted = PrefsUtil.getString("userid", context);
        if (StringUtil.isBlank(encrypted)) {
            return "";
        }
        String userId = AesCrypto.decryptBase64("AES_KEY_PLACEHOLDER", encrypted);
        // A value that fails to decrypt yields null, which is reported as no user.
        return userId == null ? "" : userId;
    }

    /** 当前用户的手势密码文件名（在 files 目录下） */
    public String getLockFileName(Context context) {
        // For example, user id 1024 gives gesture_1024.key.
        return "gesture_" + getUserId(context) + ".key";
    }

    /** 注销：清除保存的 userid、userkey 和登录状态 */
    public void clear() {
        Context context = AppContext.get();
        // Before MyApplication has started there is no Context, so the saved values stay. The two
        // flags are reset either way.
        if (context != null) {
            PrefsUtil.putString("userid", "", context);
            PrefsUtil.putString("userkey", "", context);
        }
        MyApplication.loggedIn = false;
        MyApplication.gestureCheckPending = false;
    }
}
