/*
 * Decorates a RecyclerView that uses a LinearLayoutManager: getItemOffsets reserves space after
 * each item and onDraw paints a divider drawable into that space. In a vertical list each divider
 * spans the padded width below a child and is as tall as the drawable's intrinsic height. In a
 * horizontal list it spans the padded height to the right of a child and is as wide as the
 * drawable's intrinsic width. The divider after the last attached child can be skipped, but its
 * space is still reserved.
 */
package com.jaltatia.ipc.ui.share;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;

public class ShareListDivider extends RecyclerView.ItemDecoration {
    private Drawable divider;
    private int orientation;
    /**
     * True by default, so every attached child gets a divider.
     */
    private boolean drawLastDivider = true;

    public ShareListDivider(Context context, int orientation) {
        divider = context.getResources().getDrawable(R.drawable.list_share_divider_contact_list);
        setOrientation(orientation);
    }

    public ShareListDivider(Context context, int orientation, Drawable divider) {
        this.divider = divider;
        setOrientation(orientation);
    }

    public void setDrawLastDivider(boolean flag){
        drawLastDivider = flag;
    }

    /**
     * Each divider starts at the child's right edge plus its right margin. Example: a child whose
     * right edge is 200, with a margin of 8 and an intrinsic width of 2, gives bounds from 208 to
     * 210.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // The second clause matters only when drawLastDivider is false; then index childCount
            // - 1 is skipped.
            if(drawLastDivider || (!drawLastDivider&&i != childCount - 1)) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int left = child.getRight() + params.rightMargin;
                final int right = left + divider.getIntrinsicWidth();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }

    /**
     * Each divider starts at the child's bottom plus its bottom margin and is as tall as the
     * drawable's intrinsic height.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if(drawLastDivider || (!drawLastDivider&&i != childCount - 1)) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * Only HORIZONTAL or VERTICAL are accepted; any other value throws, so both constructors fail
     * on a bad orientation.
     */
    public void setOrientation(int orientation) {
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }
}
