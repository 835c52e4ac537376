/*
 * Runs each request in three stages: onStart on the main thread, the GET on one of four daemon
 * worker threads, then the outcome callback and onFinish in one main-thread post. fetch prepares
 * that callback as a Runnable on the worker, so callbacks never touch the connection. A 2xx status
 * goes to onSuccess, other statuses to onFailureWithBody, and an IOException to deliverFailure.
 */
package com.ixsara.deayouonline.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.ixsara.deayouonline.security.SignedRequest;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 访问服务器：请求在后台线程上以 GET 发出（参数都在地址里），回调都在主线程上执行。
 */
public class HttpClient {
    /**
     * Serves both as the message of the wrapping IOException and as the text shown to the user.
     */
    static final String NETWORK_ERROR = "网络异常，请检查网络连接";

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * At most four requests run at once and later ones queue; daemon threads never hold the
     * process open.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "HttpClient");
            t.setDaemon(true);
            return t;
        }
    });

    public static void send(String url, AsyncResponseHandler handler) {
        execute(url, handler);
    }

    /** 参数未签名：先用 SignedRequest 组成签名地址 */
    public static void send(Map<?, ?> params, AsyncResponseHandler handler) {
        execute(SignedRequest.buildRequestUrl(params), handler);
    }

    /** 当前是否有可用网络 */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A missing service and no active network both count as offline, and so does a network
        // that is still connecting.
        return info != null && info.isConnected();
    }

    private static void execute(final String url, final AsyncResponseHandler handler) {
        // On the main thread this runs at once; otherwise it is posted before the worker is
        // scheduled, so onStart always precedes the result in the main queue.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                handler.onStart(url);
            }
        });
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Runnable result;
                try {
                    result = fetch(url, handler);
                } catch (final IOException e) {
                    result = new Runnable() {
                        @Override
                        public void run() {
                            handler.deliverFailure(new IOException(NETWORK_ERROR, e), NETWORK_ERROR);
                        }
                    };
                }
                final Runnable callback = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // onFinish sits in finally, so it runs even if the success or failure
                        // callback throws.
                        try {
                            callback.run();
                        } finally {
                            handler.onFinish(url);
                        }
                    }
                });
            }
        });
    }

    /** 发出请求，返回要在主线程上执行的回调 */
    private static Runnable fetch(String url, final AsyncResponseHandler handler) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            final int status = conn.getResponseCode();
            // Statuses from 400 up are read from the error stream, which may be null; that case
            // gives an empty body.
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            final String body = in == null ? "" : readText(in, charsetOf(conn.getContentType()));
            final Header[] headers = headersOf(conn);
            // Only 200 to 299 counts as success; every other status, 1xx and 3xx included, takes
            // the failure path.
            if (status >= 200 && status < 300) {
                return new Runnable() {
                    @Override
                    public void run() {
                        handler.onSuccess(status, headers, body);
                    }
                };
            }
            final String message = errorRemark(body);
            final Throwable error = new Exception(message);
            return new Runnable() {
                @Override
                public void run() {
                    handler.onFailureWithBody(error, message, body);
                }
            };
        } finally {
            conn.disconnect();
        }
    }

    /** 错误回复的 error_remark，不是 JSON 或没有时为原始正文 */
    private static String errorRemark(String body) {
        // Example: a body whose error_remark is "no funds" gives "no funds"; an empty
        // error_remark, a non-JSON body or an empty body gives the body itself.
        try {
            String remark = new JSONObject(body).optString("error_remark", "");
            if (remark.length() > 0) {
                return remark;
            }
        } catch (Exception e) {
            // 不是 JSON：用原始正文
        }
        return body;
    }

    private static Header[] headersOf(HttpURLConnection conn) {
        List<Header> list = new ArrayList<Header>();
        for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
            if (e.getKey() == null) {
                continue; // 状态行
            }
            for (String value : e.getValue()) {
                list.add(new BasicHeader(e.getKey(), value));
            }
        }
        return list.toArray(new Header[list.size()]);
    }

    private static String charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                // Example: text/html; charset="GBK" gives GBK, since 8 is the length of charset=
                // and the quotes are stripped; without the parameter, UTF-8 is used.
                if (part.toLowerCase().startsWith("charset=")) {
                    return part.substring(8).replace("\"", "").trim();
                }
            }
        }
        return "UTF-8";
    }

    private static String readText(InputStream in, String charset) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // The whole body is buffered before decoding, so a multi-byte character split across 8
            // KB reads still decodes correctly.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString(charset);
        } finally {
            in.close();
        }
    }

    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }
}
