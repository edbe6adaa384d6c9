package com.obbevia.angry;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes the app's asset photos in the background and keeps them in a memory cache.
 */
public class BitmapLoader {

    private static BitmapLoader instance;

    private final Context context;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String path, BitmapDrawable drawable) {
                    return drawable.getBitmap().getByteCount();
                }
            };

    private BitmapLoader(Context context) {
        this.context = context;
    }

    /**
     * Returns the loader of the application that the given context belongs to.
     */
    public static synchronized BitmapLoader getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new BitmapLoader(application);
        }
        return instance;
    }

    /**
     * Returns the cached drawable of the asset at path. Otherwise it returns null and decodes the
     * asset in the background; the drawable then goes to the request's view, on the main thread,
     * only if the view's tag still holds this path, and the tag is cleared.
     */
    public BitmapDrawable loadDrawable(final String path, final ImageLoadRequest request) {
        BitmapDrawable cached = cache.get(path);
        if (cached != null) {
            return cached;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable drawable = decode(path);
                if (drawable == null) {
                    return;
                }
                cache.put(path, drawable);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (request.path.equals(request.imageView.getTag())) {
                            request.imageView.setImageDrawable(drawable);
                            request.imageView.setTag(null);
                        }
                    }
                });
            }
        });
        return null;
    }

    private BitmapDrawable decode(String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
