/*
 * display sets an image on the view at once, from the memory cache or else the default resource,
 * and on a cache miss queues a download on a three-thread pool; the downloaded bitmap is cached
 * and applied on the main thread. The cache, the pending map, the handler and the pool are static,
 * so every instance shares them.
 */
package com.ixsara.deayouonline.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.ixsara.deayouonline.security.SignedRequest;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 网络图片（头像、轮播图）加载：先显示默认图，图片在后台下载后显示，并缓存在内存中。
 */
public class AvatarHelper {
    /**
     * Limited to one eighth of the maximum heap in bytes, because sizeOf counts each bitmap as row
     * bytes times height. For example, a 100 by 100 ARGB_8888 image counts 400 times 100, which is
     * 40,000.
     */
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
            (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getRowBytes() * value.getHeight();
        }
    };
    /** 每个 ImageView 最后要显示的地址：晚到的旧图片不覆盖新图片 */
    private static final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Daemon threads do not keep the VM from exiting. With three threads, any further downloads
     * wait in the queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "AvatarHelper");
            t.setDaemon(true);
            return t;
        }
    });

    final Context context;

    public AvatarHelper(Context context) {
        this.context = context;
    }

    /**
     * 在 view 上显示 url 的图片，加载完成前（或失败时）显示 defaultRes。
     * skipCache 为 true 时不用内存中的旧图片，重新下载。
     */
    public void display(final String url, final ImageView view, int defaultRes, boolean skipCache) {
        // The url is recorded for the view before any early return, so even a cache hit or an
        // empty url overrides a download still running for this view. For example, if url a is
        // loading and an empty url follows, a's late bitmap fails the equals check below and is
        // not shown.
        pending.put(view, url);
        Bitmap cached = skipCache ? null : cache.get(url);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        view.setImageResource(defaultRes);
        // A null or whitespace-only url keeps the default image and starts no download.
        if (url == null || url.trim().length() == 0) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(url);
                // A failed or undecodable download leaves the default image in place, and nothing
                // is cached.
                if (bitmap == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The bitmap is cached even when the view has moved on to another url, so
                        // a later display of this url is served from the cache.
                        cache.put(url, bitmap);
                        if (url.equals(pending.get(view))) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap load(String url) {
        try {
            // 相对地址按服务器地址补全
            HttpURLConnection conn = (HttpURLConnection) new URL(new URL(SignedRequest.serverAddress), url)
                    .openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            try {
                if (conn.getResponseCode() / 100 != 2) {
                    return null;
                }
                InputStream in = conn.getInputStream();
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
