package lib.foundation.image.loader;

/**
 * How ImageLoader loads one image: caching, fade-in, placeholder, scaling, GIF decoding, circle crop.
 */
public class ImageLoadOptions {

    private boolean memoryCacheEnabled = true;
    private boolean diskCacheEnabled = true;
    private boolean animationEnabled = true;
    private boolean placeholderEnabled = true;
    private boolean scaleToView = true;
    private boolean decodeAsGif;
    private boolean circle;

    public ImageLoadOptions setMemoryCacheEnabled(boolean enabled) {
        memoryCacheEnabled = enabled;
        return this;
    }

    public ImageLoadOptions setDiskCacheEnabled(boolean enabled) {
        diskCacheEnabled = enabled;
        return this;
    }

    /** Both caches on or off. */
    public ImageLoadOptions setCacheEnabled(boolean enabled) {
        memoryCacheEnabled = enabled;
        diskCacheEnabled = enabled;
        return this;
    }

    public ImageLoadOptions setAnimationEnabled(boolean enabled) {
        animationEnabled = enabled;
        return this;
    }

    public ImageLoadOptions setPlaceholderEnabled(boolean enabled) {
        placeholderEnabled = enabled;
        return this;
    }

    public ImageLoadOptions setScaleToView(boolean scale) {
        scaleToView = scale;
        return this;
    }

    public ImageLoadOptions setDecodeAsGif(boolean gif) {
        decodeAsGif = gif;
        return this;
    }

    public ImageLoadOptions setCircle(boolean circle) {
        this.circle = circle;
        return this;
    }

    public boolean isMemoryCacheEnabled() {
        return memoryCacheEnabled;
    }

    public boolean isDiskCacheEnabled() {
        return diskCacheEnabled;
    }

    public boolean isAnimationEnabled() {
        return animationEnabled;
    }

    public boolean isPlaceholderEnabled() {
        return placeholderEnabled;
    }

    public boolean isScaleToView() {
        return scaleToView;
    }

    public boolean isDecodeAsGif() {
        return decodeAsGif;
    }

    public boolean isCircle() {
        return circle;
    }
}
