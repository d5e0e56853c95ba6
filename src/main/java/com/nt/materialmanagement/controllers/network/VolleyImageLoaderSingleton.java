/*
 * Lazily builds one ImageLoader on the first getInstance call and returns it on every later one.
 * The request queue is created from the application context, so the loader keeps no reference to
 * the caller's activity. Bitmaps are cached in memory, keyed by URL.
 */
package com.nt.materialmanagement.controllers.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * One Volley ImageLoader, with a small in-memory bitmap cache, for every NetworkImageView.
 */
public class VolleyImageLoaderSingleton {

    private static VolleyImageLoaderSingleton instance;

    private ImageLoader mImageLoader;

    private VolleyImageLoaderSingleton(Context context) {
        mImageLoader = new ImageLoader(Volley.newRequestQueue(context.getApplicationContext()), new ImageLoader.ImageCache() {
            // With no sizeOf override, LruCache counts entries, so at most 20 bitmaps stay cached
            // and the least recently used one goes first.
            private final LruCache<String, Bitmap> cache = new LruCache<>(20);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    /**
     * The context is used only when the instance is first made; later calls ignore it.
     */
    public static VolleyImageLoaderSingleton getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyImageLoaderSingleton(context);
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }
}
