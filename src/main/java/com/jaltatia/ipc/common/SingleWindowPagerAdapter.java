/*
 * Shows two cells on one page: a chosen cell fills the page and the other sits over it as a small
 * inset window. The parent is set up as 2 rows, 1 column and 2 cells, so getCount gives one page.
 * The inherited destroyItem for position 0 releases cells 0 and 1 together. Cells come from the
 * inherited map, so a rebuilt page reuses any that were not released.
 */
package com.jaltatia.ipc.common;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import app.log.DisplayUtils;
import com.jaltatia.ipc.R;

public class SingleWindowPagerAdapter extends CellPagerAdapter {
    private boolean fullScreen;
    /**
     * Index, 0 or 1, of the cell that fills the page.
     */
    private int cellIndex;

    public SingleWindowPagerAdapter(Context context, boolean fullScreen, int cellIndex, VideoCellView.CellCallback cellListener, CellPagerCallback callback) {
        super(context, 2, 1, 2, cellListener, callback);
        this.fullScreen = fullScreen;
        this.cellIndex = cellIndex;
    }

    private int getOtherCellIndex() {
        // Relies on cellIndex being 0 or 1: 1 gives 0, and 0 gives 1.
        return 1 - cellIndex;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        RelativeLayout relativeLayout = new RelativeLayout(context);

        relativeLayout.setId(R.id.video_pager_constraint);

        VideoCellView firstCellView = cells.get(cellIndex);
        if (firstCellView == null) {
            firstCellView = new VideoCellView(context, fullScreen, cellIndex, cellListener);
            // The border is set only when the cell is created; a cell reused from the map keeps
            // its current background.
            firstCellView.setBackgroundResource(R.drawable.selector_videocellview_single_window_border);
            cells.put(cellIndex, firstCellView);
            callback.onCellCreated(cellIndex);
        }
        firstCellView.setId(R.id.video_pager_first_video_cell_view);
        relativeLayout.addView(firstCellView, 0);

        VideoCellView secondCellView = cells.get(getOtherCellIndex());
        if (secondCellView == null) {
            secondCellView = new VideoCellView(context, fullScreen, getOtherCellIndex(), cellListener);
            secondCellView.setBackgroundResource(R.drawable.selector_videocellview_small_window_border);
            cells.put(getOtherCellIndex(), secondCellView);
            callback.onCellCreated(getOtherCellIndex());
        }
        secondCellView.setId(R.id.video_pager_second_video_cell_view);
        secondCellView.setIsInsideCellView(true);
        // Added at child index 1, after the main cell, so it draws above it.
        relativeLayout.addView(secondCellView, 1);

        container.addView(relativeLayout);

        // Params are read after addView, which gives a view without params RelativeLayout ones;
        // the cast depends on that order.
        RelativeLayout.LayoutParams firstCellParams = (RelativeLayout.LayoutParams) firstCellView.getLayoutParams();
        firstCellParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        firstCellParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        firstCellView.setLayoutParams(firstCellParams);

        RelativeLayout.LayoutParams secondCellParams = (RelativeLayout.LayoutParams) secondCellView.getLayoutParams();
        secondCellParams.width = DisplayUtils.dpToPx(186, context);
        secondCellParams.height = DisplayUtils.dpToPx(105, context);
        secondCellParams.leftMargin = DisplayUtils.dpToPx(16, context);
        // Centres the 105 dp inset vertically: the second value from getScreenSize minus the inset
        // height, halved.
        secondCellParams.topMargin = (DisplayUtils.getScreenSize(context)[1]
                - DisplayUtils.dpToPx(105, context)) / 2;
        secondCellView.setLayoutParams(secondCellParams);
        return relativeLayout;
    }
}
