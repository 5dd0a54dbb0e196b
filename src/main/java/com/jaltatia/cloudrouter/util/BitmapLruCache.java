/*
 * Volley image cache held in memory and keyed by URL. It is bounded at 4 MiB of bitmap pixel data,
 * and the least recently used entries are evicted first.
 */
package com.jaltatia.cloudrouter.util;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapLruCache implements ImageLoader.ImageCache {
    private LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(1024 * 1024 * 4) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Row bytes times height, so for example a 100x100 ARGB_8888 bitmap counts as 40000.
            return value.getRowBytes() * value.getHeight();
        }
    };

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
