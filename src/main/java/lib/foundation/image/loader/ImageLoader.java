package lib.foundation.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.jaltatia.media.jni.TPMediaFile;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Loads pictures (files, content: or http(s) URLs, video frames) into ImageViews off the main thread,
 * with a memory cache; the last request for a view wins.
 */
public class ImageLoader {

    /** Told when an image is shown or could not be loaded. */
    public interface Callback {
        void onLoadSuccess(ImageView view);

        void onLoadFailed(ImageView view);
    }

    /** Where a source lives; toUri/toVideoUri turn a path into the form load() takes. */
    public enum Scheme {
        FILE("file://"), VIDEO("video://");

        private final String prefix;

        Scheme(String prefix) {
            this.prefix = prefix;
        }

        public String toUri(String path) {
            return path == null ? null : (path.startsWith(FILE.prefix) ? path : FILE.prefix + path);
        }

        /** A video file whose first frame is the picture. */
        public String toVideoUri(String path) {
            return path == null ? null : VIDEO.prefix + path;
        }
    }

    private static final ImageLoader INSTANCE = new ImageLoader();

    private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(16 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final java.util.Map<ImageView, Object> requests = new java.util.WeakHashMap<>();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void load(androidx.fragment.app.Fragment fragment, String source, ImageView view, ImageLoadOptions options) {
        load(fragment.requireContext(), source, view, null, options);
    }

    public void load(Context context, String source, ImageView view, ImageLoadOptions options) {
        load(context, source, view, null, options);
    }

    public void load(Context context, String source, ImageView view, Callback callback, ImageLoadOptions options) {
        if (view == null) {
            return;
        }
        final ImageLoadOptions opts = options != null ? options : new ImageLoadOptions();
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final Object token = new Object();
        requests.put(view, token);
        if (source == null || source.isEmpty()) {
            finish(view, token, null, null, opts, callback);
            return;
        }
        Bitmap cached = opts.isMemoryCacheEnabled() && !opts.isDecodeAsGif() ? memoryCache.get(source) : null;
        if (cached != null) {
            show(view, bitmapDrawable(view, cached, opts), opts, false);
            if (callback != null) {
                callback.onLoadSuccess(view);
            }
            return;
        }
        if (opts.isPlaceholderEnabled()) {
            view.setImageDrawable(null);
        }
        executor.execute(() -> {
            Drawable gif = null;
            Bitmap bitmap = null;
            try {
                if (opts.isDecodeAsGif() && !source.startsWith("video://")) {
                    gif = new GifDrawable(stripFileScheme(source));
                } else {
                    bitmap = decode(appContext, source);
                }
            } catch (Throwable e) {
                bitmap = null;
            }
            if (bitmap != null && opts.isMemoryCacheEnabled()) {
                memoryCache.put(source, bitmap);
            }
            final Bitmap result = bitmap;
            final Drawable gifResult = gif;
            mainHandler.post(() -> finish(view, token, result, gifResult, opts, callback));
        });
    }

    private void finish(ImageView view, Object token, Bitmap bitmap, Drawable gif, ImageLoadOptions opts, Callback callback) {
        if (requests.get(view) != token) {
            return;
        }
        if (bitmap == null && gif == null) {
            if (callback != null) {
                callback.onLoadFailed(view);
            }
            return;
        }
        Drawable drawable = gif != null ? gif : bitmapDrawable(view, bitmap, opts);
        show(view, drawable, opts, opts.isAnimationEnabled());
        if (callback != null) {
            callback.onLoadSuccess(view);
        }
    }

    private static Drawable bitmapDrawable(ImageView view, Bitmap bitmap, ImageLoadOptions opts) {
        if (!opts.isCircle()) {
            return new BitmapDrawable(view.getResources(), bitmap);
        }
        RoundedBitmapDrawable round = RoundedBitmapDrawableFactory.create(view.getResources(), bitmap);
        round.setCircular(true);
        return round;
    }

    private static void show(ImageView view, Drawable drawable, ImageLoadOptions opts, boolean animate) {
        if (!opts.isScaleToView()) {
            view.setScaleType(ImageView.ScaleType.CENTER);
        }
        view.setImageDrawable(drawable);
        if (animate) {
            AlphaAnimation fade = new AlphaAnimation(0f, 1f);
            fade.setDuration(200);
            view.startAnimation(fade);
        }
    }

    private static String stripFileScheme(String source) {
        return source.startsWith("file://") ? source.substring("file://".length()) : source;
    }

    private static Bitmap decode(Context context, String source) throws Exception {
        if (source.startsWith("video://")) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(source.substring("video://".length()));
                return retriever.getFrameAtTime();
            } finally {
                retriever.release();
            }
        }
        if (source.startsWith("http://") || source.startsWith("https://")) {
            try (InputStream in = new java.net.URL(source).openStream()) {
                return BitmapFactory.decodeStream(in);
            }
        }
        if (source.startsWith("content:") || source.startsWith("android.resource:")) {
            try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(source))) {
                return BitmapFactory.decodeStream(in);
            }
        }
        // a video file shows its frame, as the media library reads it
        Bitmap picture = BitmapFactory.decodeFile(stripFileScheme(source));
        return picture != null ? picture : TPMediaFile.decodeFrame(stripFileScheme(source), null);
    }
}
