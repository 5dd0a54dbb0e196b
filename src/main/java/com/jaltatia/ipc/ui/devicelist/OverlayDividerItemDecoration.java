/*
 * Item decoration that draws dividers after the children are drawn, so they lie on top of the
 * items. In vertical mode it draws a full-width strip under each child without reserving any space
 * for it. In horizontal mode it draws a strip to the right of each child and reserves its width.
 */
package com.jaltatia.ipc.ui.devicelist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class OverlayDividerItemDecoration extends RecyclerView.ItemDecoration {


    /**
     * Its intrinsic height sets the vertical strip's thickness, and its intrinsic width sets the
     * horizontal strip's thickness and the space reserved for it.
     */
    private Drawable divider;

    /**
     * Current orientation. Either {@link RecyclerView#HORIZONTAL} or {@link RecyclerView#VERTICAL}.
     */
    private int orientation;

    /**
     * 线条左边多少空间，主要用在 linearLayoutManager 的时候，纵向方向的left 偏移
     */
    private int leftOffset;

    /**
     * When false, no divider is drawn after the last attached child.
     */
    private boolean showLastDivider = true;


    public OverlayDividerItemDecoration(Context context, int orientation, Drawable divider) {
        this.divider = divider;
        setOrientation(orientation);
    }


    public void setShowLastDivider(boolean showLastDivider) {
        this.showLastDivider = showLastDivider;
    }

    /**
     * For each child, draws a strip that starts at its right edge plus its right margin and spans
     * the parent's height inside its padding.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Counts only the children currently attached. So this skips the last visible child,
            // which is the last adapter item only when the list is scrolled to its end.
            if (!showLastDivider && i == childCount - 1) {
                continue;
            }

            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The vertical strip starts at the child's right edge. Its width is taken from the
            // drawable's intrinsic width.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        // Moves the strip's start to the right of the left padding, while its end still stops at
        // the right padding.
        left += leftOffset;

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {

            if (!showLastDivider && i == childCount - 1) {
                continue;
            }

            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The strip starts just below the child's bottom margin.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Vertical mode reserves no space, so the strip covers the top of the next item. Horizontal
     * mode adds the divider's width to the right of each item, so the strip falls in that gap.
     */
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (orientation == RecyclerView.VERTICAL) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    /**
     * Draws the dividers here rather than in onDraw, so they appear on top of the item views.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (orientation == RecyclerView.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * Accepts only HORIZONTAL or VERTICAL. Any other value throws before the field changes, so the
     * decoration keeps a valid orientation.
     */
    public void setOrientation(int orientation) {
        if (orientation != RecyclerView.HORIZONTAL && orientation != RecyclerView.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }
}
