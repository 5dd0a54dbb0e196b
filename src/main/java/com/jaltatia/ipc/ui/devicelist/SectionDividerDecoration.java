/*
 * Item decoration that opens a gap above chosen adapter positions and fills it with a solid band
 * in the preview background color. Both the space it reserves and the band it draws come from the
 * same list of positions and the same height.
 */
package com.jaltatia.ipc.ui.devicelist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;

import java.util.List;

public class SectionDividerDecoration extends RecyclerView.ItemDecoration{
    private Context context;

    private Paint paint;
    private int dividerHeight;
    /**
     * Adapter positions that get a band above them. The list is kept as given, so changes made
     * later by the caller apply at the next layout and draw.
     */
    private List<Integer> positions;

    public SectionDividerDecoration(Context context, int dividerHeight, List<Integer> positions) {
        this.dividerHeight = dividerHeight;
        this.context = context;
        this.positions = positions;

        paint = new Paint();
        paint.setColor(this.context.getResources().getColor(R.color.preview_background));
    }

    public int getDividerHeight() {
        return dividerHeight;
    }

    /**
     * Fills the gap just above the child's top margin. For example, a child at top 200 with no
     * margin and a height of 24 gets a band from 176 to 200.
     */
    private void drawDivider(Canvas canvas, int left, int right, View child, RecyclerView.LayoutParams params) {
        final int top = child.getTop() - params.topMargin - dividerHeight;
        final int bottom = top + dividerHeight;
        canvas.drawRect(left, top, right, bottom, paint);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Reserves dividerHeight at the top only for listed positions, and nothing for the rest.
        final int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewPosition();
        outRect.set(0, positions.contains(position) ? dividerHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        // The band spans the parent's width inside its left and right padding.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        for(int i = 0 ; i < parent.getChildCount() ; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = params.getViewPosition();

            // Looks up each attached child's position on every frame, so bands follow the items as
            // they scroll.
            if(positions.contains(position)) {
                drawDivider(c, left, right, child, params);
            }
        }

    }

}
