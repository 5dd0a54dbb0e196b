/*
 * Holds a decoded picture in a matrix-scaled ImageView beneath a FrameView that shades everything
 * outside a centred square. The shared Matrix is the one record of where the picture sits.
 * resetMatrix fits it to the frame when a picture is set or the size changes, drags and pinches
 * post translations and scales to it, and keepFrameCovered pulls it back after each gesture step.
 * clip replays the same matrix, shifted and scaled to the frame, to draw the visible square into a
 * new bitmap.
 */
package com.jaltatia.ipc.ui.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows a picture under a square clip frame as wide as the view. The picture can be dragged and pinched
 * but always covers the frame; clip returns what lies inside the frame.
 */
public class ClipViewLayout extends FrameLayout {
    private final ImageView imageView;
    private final FrameView frameView;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private Bitmap bitmap;
    private int clipType;
    /**
     * lastX and lastY hold the centre of all pointers at the previous event, and
     * activePointerCount holds how many pointers made it. activePointerCount is 0 after a gesture
     * ends, so the next touch reseeds the centre.
     */
    private float lastX;
    private float lastY;
    private int activePointerCount;

    public ClipViewLayout(Context context) {
        this(context, null);
    }

    public ClipViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added after the image view, so the shade and the outline draw over the picture.
        frameView = new FrameView(context);
        addView(frameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales about the pinch focus, so the point between the fingers stays in place.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                keepFrameCovered();
                return true;
            }
        });
    }

    /**
     * The type the upload is made for; the frame is square for every type.
     */
    public void setClipType(int clipType) {
        this.clipType = clipType;
    }

    /**
     * Loads the picture behind the uri, scaled down to about the view's size. A picture that
     * cannot be read leaves the view empty.
     */
    public void setImageSrc(Uri uri) {
        bitmap = decode(uri);
        imageView.setImageBitmap(bitmap);
        // Before the first layout the width is 0 and the frame size is unknown, so the fit waits
        // for a posted run after layout. onSizeChanged also refits.
        if (getWidth() > 0) {
            resetMatrix();
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    resetMatrix();
                }
            });
        }
    }

    /**
     * The part of the picture inside the frame, scaled to width x height; null without a picture.
     */
    public Bitmap clip(int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return null;
        }
        RectF frame = getFrameRect();
        if (frame.width() <= 0 || frame.height() <= 0) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The copy starts from what is on screen, moves the frame's top-left corner to 0,0 and
        // scales each axis so the frame fills the output. Example: a 1080 pixel frame clipped to
        // 300 x 300 scales by 300/1080, about 0.28.
        Matrix drawMatrix = new Matrix(matrix);
        drawMatrix.postTranslate(-frame.left, -frame.top);
        drawMatrix.postScale(width / frame.width(), height / frame.height());
        canvas.drawBitmap(bitmap, drawMatrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a picture, touches are not consumed, so keepFrameCovered, which reads the
        // bitmap, is never reached from here.
        if (bitmap == null) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        int pointerCount = event.getPointerCount();
        float x = 0;
        float y = 0;
        // The drag follows the centre of all pointers, so two fingers pan while they pinch.
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= pointerCount;
        y /= pointerCount;
        // A change in the number of fingers restarts the drag from the new centre.
        if (pointerCount != activePointerCount) {
            lastX = x;
            lastY = y;
            activePointerCount = pointerCount;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                matrix.postTranslate(x - lastX, y - lastY);
                keepFrameCovered();
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 0 never equals a real pointer count, so the next touch starts a new drag from
                // where it lands.
                activePointerCount = 0;
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    RectF getFrameRect() {
        // This is the largest square centred in the view. Example: 1080 x 1920 gives side 1080,
        // left 0 and top 420.
        float side = Math.min(getWidth(), getHeight());
        float left = (getWidth() - side) / 2f;
        float top = (getHeight() - side) / 2f;
        return new RectF(left, top, left + side, top + side);
    }

    /**
     * The picture is scaled to just cover the frame and centred on it.
     */
    private void resetMatrix() {
        matrix.reset();
        if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
            RectF frame = getFrameRect();
            // The larger of the two ratios makes the picture's short side match the frame.
            // Example: frame 1080 and picture 2000 x 1500 give scale max(0.54, 0.72) = 0.72 and a
            // 1440 x 1080 picture, moved to x -180 and y 420 so it spans 420 to 1500, the same as
            // the frame.
            float scale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
            matrix.postScale(scale, scale);
            matrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2f, frame.centerY() - bitmap.getHeight() * scale / 2f);
        }
        imageView.setImageMatrix(matrix);
    }

    /**
     * Scales up and moves the picture back so that no part of the frame is left uncovered.
     */
    private void keepFrameCovered() {
        RectF frame = getFrameRect();
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(image);
        // Scaling comes first, about the frame centre, so the picture is at least as large as the
        // frame both ways and the shift below can close any gap.
        if (image.width() < frame.width() || image.height() < frame.height()) {
            float scale = Math.max(frame.width() / image.width(), frame.height() / image.height());
            matrix.postScale(scale, scale, frame.centerX(), frame.centerY());
            image.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(image);
        }
        float dx = 0;
        float dy = 0;
        // The picture is now at least as wide as the frame, so only one side can fall inside it,
        // and the else is enough. Example: picture left at 50 and frame left at 0 give dx -50.
        if (image.left > frame.left) {
            dx = frame.left - image.left;
        } else if (image.right < frame.right) {
            dx = frame.right - image.right;
        }
        if (image.top > frame.top) {
            dy = frame.top - image.top;
        } else if (image.bottom < frame.bottom) {
            dy = frame.bottom - image.bottom;
        }
        matrix.postTranslate(dx, dy);
        imageView.setImageMatrix(matrix);
    }

    private Bitmap decode(Uri uri) {
        if (uri == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size. The stream is then opened again for the real decode,
        // because the first one has already been read.
        options.inJustDecodeBounds = true;
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException e) {
            return null;
        }
        int target = Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        int sample = 1;
        // Doubles the sample size while halving again would still leave a side at or above the
        // display's longer side. So an original with a side at least that long keeps such a side.
        // Example: target 2400 and picture 8000 x 6000: 4000 >= 2400 gives 2, then 2000 and 1500
        // are both below 2400, so sample 2 decodes 4000 x 3000.
        while (options.outWidth / (sample * 2) >= target || options.outHeight / (sample * 2) >= target) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    /**
     * Darkens everything outside the frame and outlines it.
     */
    private class FrameView extends View {
        private final Paint shadePaint = new Paint();
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        FrameView(Context context) {
            super(context);
            shadePaint.setColor(Color.argb(153, 0, 0, 0));
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            RectF frame = getFrameRect();
            Path outside = new Path();
            // EVEN_ODD leaves unfilled the area covered by both rectangles, which is the frame, so
            // only the border around it is shaded.
            outside.setFillType(Path.FillType.EVEN_ODD);
            outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            outside.addRect(frame, Path.Direction.CW);
            canvas.drawPath(outside, shadePaint);
            canvas.drawRect(frame, borderPaint);
        }
    }
}
