/*
 * Downloads an update package on a background thread into the app's download directory and reports
 * back through the UpdateChecker that created it. Progress is written to owner.progress and
 * announced with handler message 1. On success, onPostExecute stores the file in owner.apkFile and
 * sends message 2. owner.cancelled is polled during the copy and again afterwards; when it is set,
 * the partial file is deleted and nothing more is reported.
 */
package com.ixsara.deayouonline.util;

import android.os.AsyncTask;
import android.os.Environment;

import com.ixsara.deayouonline.security.SignedRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包：进度交给对话框（消息 1），下载完成后交给安装（消息 2）。
 */
class DownloadTask extends AsyncTask<String, Void, File> {
    final UpdateChecker owner;

    DownloadTask(UpdateChecker owner) {
        this.owner = owner;
    }

    @Override
    protected File doInBackground(String... urls) {
        File file = null;
        try {
            // fileurl 可以是完整地址，也可以是相对服务器地址的路径
            URL url = new URL(new URL(SignedRequest.serverAddress), urls[0]);
            // getExternalFilesDir returns null when external storage is unavailable, and internal
            // storage is used instead.
            File dir = owner.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (dir == null) {
                dir = owner.context.getFilesDir();
            }
            dir.mkdirs();
            // The file is named after the last path segment of the URL, or update.apk when the
            // path has none.
            String name = new File(url.getPath()).getName();
            file = new File(dir, name.length() > 0 ? name : "update.apk");

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            try {
                // Any status outside 2xx counts as failure. The output file has not been opened at
                // this point.
                if (conn.getResponseCode() / 100 != 2) {
                    return null;
                }
                long total = conn.getContentLength();
                if (total <= 0) {
                    // Without a Content-Length, owner.fileSize times 1024 is used as the total. If
                    // that is not positive either, progress stays at 0.
                    total = owner.fileSize * 1024L;
                }
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int n;
                    while (!owner.cancelled && (n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        // For example, 512,000 of 2,048,000 bytes gives 25. The min keeps the
                        // value at 100 if more data arrives than expected.
                        int percent = total > 0 ? (int) Math.min(100, done * 100 / total) : 0;
                        // Message 1 is sent only when the percentage changes, so the handler gets
                        // at most about 101 progress messages.
                        if (percent != owner.progress) {
                            owner.progress = percent;
                            owner.handler.sendEmptyMessage(1);
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
            } finally {
                conn.disconnect();
            }
            // A cancel ends the copy loop early, so the file here may be partial.
            if (owner.cancelled) {
                file.delete();
                return null;
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            if (file != null) {
                file.delete();
            }
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        // Runs on the main thread. A cancelled download reports nothing, not even a failure.
        if (owner.cancelled) {
            return;
        }
        if (file == null) {
            ToastUtil.showShort("下载失败，请稍后重试");
            return;
        }
        owner.apkFile = file;
        owner.handler.sendEmptyMessage(2);
    }
}
