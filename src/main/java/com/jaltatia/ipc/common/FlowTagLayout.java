/*
 * A wrapping tag container: setAdapter builds one child view per provider item and wires its click
 * and focus to the listeners, onMeasure packs visible children into rows to size the container,
 * and onLayout places them with the same row-breaking rule. Tags and rows are separated by a fixed
 * 8 dp gap.
 */
package com.jaltatia.ipc.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Tags laid out left to right, wrapping to a new row when a row is full. The tags come from a
 * ViewItemProvider; a tap on a tag and a tag gaining or losing focus are reported with its position.
 */
public class FlowTagLayout extends ViewGroup {

    public interface OnTagClickListener {
        void onTagClick(int position, ViewGroup parent);
    }

    public interface OnTagFocusChangeListener {
        void onTagFocusChange(boolean hasFocus, int position, ViewGroup parent);
    }

    private OnTagClickListener tagClickListener;
    private OnTagFocusChangeListener tagFocusChangeListener;
    private int spacing;

    public FlowTagLayout(Context context) {
        this(context, null);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    /** Replaces the tags with the provider's views. */
    public void setAdapter(ViewItemProvider provider) {
        removeAllViews();
        for (int i = 0; i < provider.getCount(); i++) {
            // Each listener captures its own copy of the index, so a tag always reports the
            // position it was built at.
            final int position = i;
            View tag = provider.getView(i, this);
            // Lets a tag take focus from a touch, which is what the focus listener reports.
            tag.setFocusableInTouchMode(true);
            tag.setOnClickListener(v -> {
                if (tagClickListener != null) {
                    tagClickListener.onTagClick(position, FlowTagLayout.this);
                }
            });
            tag.setOnFocusChangeListener((v, hasFocus) -> {
                if (tagFocusChangeListener != null) {
                    tagFocusChangeListener.onTagFocusChange(hasFocus, position, FlowTagLayout.this);
                }
            });
            addView(tag);
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.tagClickListener = listener;
    }

    public void setOnTagFocusChangeListener(OnTagFocusChangeListener listener) {
        this.tagFocusChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With no width limit no row ever wraps, so all tags stay on one row.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // A new row starts only when the row already has a tag, so a tag wider than the row
            // still sits alone on its own row. Example at density 1 (gap 8) and width 200: tags of
            // 100 and 90 share a row (108 + 90 = 198), and a third of 50 wraps (206 + 50 > 200).
            if (!unbounded && x > 0 && x + w > maxWidth) {
                height += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            x += w + spacing;
            // x carries a trailing gap after each tag, so the gap is taken off again for the row's
            // true width.
            widest = Math.max(widest, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The last row's height is added here, since no wrap follows it.
        height += rowHeight;
        int width = unbounded ? widest : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(unbounded ? width + getPaddingLeft() + getPaddingRight() : width,
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            // The same wrap test as onMeasure, here against the width the layout received.
            if (x > 0 && x + w > maxWidth) {
                y += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            child.layout(getPaddingLeft() + x, y, getPaddingLeft() + x + w, y + child.getMeasuredHeight());
            x += w + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
