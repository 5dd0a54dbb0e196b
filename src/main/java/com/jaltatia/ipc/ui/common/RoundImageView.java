/*
 * Image view that clips its drawing to a rounded rectangle. The corner radius defaults to a
 * dimension resource and can be replaced by the first styleable attribute or by the int
 * constructor. onLayout caches the view size, and onDraw rebuilds the clip path from it on every
 * draw before the image is painted.
 */
package com.jaltatia.ipc.ui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.jaltatia.ipc.R;

import lib.common.res.Styleables;

public class RoundImageView extends AppCompatImageView {

    private float radius;
    private Path path;
    private RectF rect;
    float width, height;

    @Override
    protected void onDraw(Canvas canvas) {
        // Clipping is skipped until both sides exceed the radius, which includes the time before
        // the first layout, when width and height are 0. Example: radius 8 on a 100×60 view clips
        // four corners, each an arc inside a 16×16 box.
        if (width > radius && height > radius) {
            path.reset();
            path.moveTo(radius, 0);
            path.lineTo(width - radius, 0);
            rect.set(width - 2 * radius, 0, width, 2 * radius);
            // arcTo angles are in degrees, clockwise from three o'clock. 270 starts at the top of
            // the top-right corner, and each 90-degree sweep reaches the next edge.
            path.arcTo(rect, 270, 90);
            path.lineTo(width, height - radius);
            rect.set(width - 2 * radius, height - 2 * radius, width, height);
            path.arcTo(rect, 0, 90);
            path.lineTo(radius, height);
            rect.set(0, height - 2 * radius, 2 * radius, height);
            path.arcTo(rect, 90, 90);
            path.lineTo(0, radius);
            rect.set(0, 0, 2 * radius, 2 * radius);
            path.arcTo(rect, 180, 90);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Load attributes
        TypedArray a = context.obtainStyledAttributes(
                attrs, Styleables.RoundImageView);
        radius = context.getResources().getDimensionPixelSize(R.dimen.devicelist_cover_corner_radius);
        if (a != null) {
            // Index 0 of the styleable array is read as the radius. When the attribute is absent,
            // the resource value is kept.
            radius = a.getDimension(0, radius);
            a.recycle();
        }
        path = new Path();
        rect = new RectF();
    }

    public RoundImageView(Context context, int rad) {
        this(context);
        // Replaces the radius that the chained constructor loaded from resources and attributes.
        radius = rad;
        path = new Path();
        rect = new RectF();
    }

}
