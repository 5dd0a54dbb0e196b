/*
 * Draws a horizontal progress bar: a full-size background rectangle, a foreground rectangle sized
 * by the progress percentage, and a text label at the left, centred vertically. Colours, text
 * size, starting progress and text come from the CpeProgressBarView styleable attributes read in
 * init. setProgressAndText replaces the label and progress and redraws. When the parent does not
 * fix the size, onMeasure derives it from the text bounds.
 */
package com.jaltatia.ipc.ui.cpesetting;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.jaltatia.ipc.R;

import lib.common.res.Styleables;
import app.log.DisplayUtils;
import app.log.Logger;

import java.util.Locale;

public class CpeProgressBarView extends View {
    private Paint bgPaint;
    private Paint progressPaint;
    private Paint textPaint;
    private Rect textBounds;

    /**
     * onDraw treats this as a percentage of the width. For example, 40 on a 300px view fills
     * 120px.
     */
    private float progress;
    private String text;

    /**
     * Preferred size computed in onMeasure, used when the parent does not give an exact size.
     */
    private int measuredWidth;
    private int measuredHeight;

    private Context context;
    Paint.FontMetrics fontMetrics;

    private static final String TAG = CpeProgressBarView.class.getSimpleName();

    public CpeProgressBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CpeProgressBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        textBounds = new Rect();
        // Attributes are read by index into this array. Each getter falls back to the default
        // passed with it when the attribute is missing.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.CpeProgressBarView);

        bgPaint = new Paint();
        int bgColor = typedArray.getColor(0, ContextCompat.getColor(context, R.color.light_gray_1));
        bgPaint.setColor(bgColor);
        bgPaint.setAntiAlias(true);

        progressPaint = new Paint();
        int progressBarColor = typedArray.getColor(5, ContextCompat.getColor(context, R.color.theme_highlight_on_bright_bg));
        progressPaint.setColor(progressBarColor);
        progressPaint.setAntiAlias(true);

        textPaint = new Paint();
        int textColor = typedArray.getColor(2, ContextCompat.getColor(context, R.color.white));
        int textSize = typedArray.getDimensionPixelOffset(3, DisplayUtils.dpToPx(12, context));
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);

        progress = typedArray.getFloat(4, 0);
        text = typedArray.getString(1);
        // The array must not be used after it is recycled, so every value is read above.
        typedArray.recycle();

        // Font metrics are cached once. They depend only on the text size set above, so later text
        // changes do not need them refreshed.
        fontMetrics = textPaint.getFontMetrics();
    }

    /**
     * An EXACTLY spec gives its size. For AT_MOST and UNSPECIFIED the preferred width from
     * onMeasure is returned as it is, even if it exceeds the AT_MOST bound.
     */
    private int measureWidth(int widthMeasureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = measuredWidth;
        }
        return result;
    }

    private int measureHeight(int heightMeasureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = measuredHeight;
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Logger.log(TAG, String.format(Locale.getDefault(), "canvas.drawRect: %d + %d", getMeasuredWidth(), getMeasuredHeight()));

        // background
        canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), bgPaint);

        // foreground
        canvas.drawRect(0, 0, getMeasuredWidth() * progress / 100, getMeasuredHeight(), progressPaint);

        // text
        canvas.drawText(text, 5, getMeasuredHeight() / 2 - (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.top, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        // The width is at least 120dp or the text width, plus 10px. This leaves 5px on each side
        // of text drawn at x = 5. The height is at least 16dp or twice the text height.
        measuredWidth = Math.max(DisplayUtils.dpToPx(120, context), textBounds.width()) + 10;
        measuredHeight = Math.max(DisplayUtils.dpToPx(16, context), textBounds.height() * 2);

        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    public void setProgressAndText(float progress, String text) {
        this.text = text;
        textPaint.getTextBounds(this.text, 0, this.text.length(), textBounds);
        this.progress = progress;
        // invalidate only redraws at the current size; no new measurement is requested here.
        invalidate();
    }
}
