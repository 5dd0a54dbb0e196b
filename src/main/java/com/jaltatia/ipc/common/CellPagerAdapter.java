/*
 * Serves pages of video cells to a ViewPager. Each page is a grid of rowCount × columnCount cells
 * inside a ConstraintLayout. Cells live in a sparse map keyed by their global index, so page p
 * holds indexes p × perPage through (p + 1) × perPage − 1. instantiateItem creates missing cells
 * and reports them through the callback, and destroyItem releases them and drops them from the
 * map. Because getItemPosition always answers POSITION_NONE, notifyDataSetChanged after setGrid
 * rebuilds every page with the new dimensions.
 */
package com.jaltatia.ipc.common;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.gridlayout.widget.GridLayout;
import androidx.viewpager.widget.PagerAdapter;

import app.log.DisplayUtils;
import app.log.Logger;
import com.jaltatia.ipc.R;

public class CellPagerAdapter extends PagerAdapter {
    private static final String TAG = CellPagerAdapter.class.getSimpleName();
    protected Context context;

    /**
     * Holds only cells of currently instantiated pages, keyed by global cell index; an absent
     * index has no live view.
     */
    protected SparseArray<VideoCellView> cells;
    protected int rowCount;
    protected int columnCount;
    protected int cellCount;
    /**
     * Focusable-in-touch-mode flag for non-focused cells, kept so cells created on later pages get
     * the latest value.
     */
    protected boolean cellsFocusable;

    protected VideoCellView.CellCallback cellListener;
    protected CellPagerCallback callback;

    /**
     * onCellCreated fires right after a new cell enters the map; onCellReleased fires just before
     * a cell on a destroyed page is released.
     */
    public interface CellPagerCallback {
        int getFocusedCellIndex();

        void onCellCreated(int cellIndex);

        void onCellReleased(int cellIndex);
    }

    public CellPagerAdapter(Context context, int rowCount, int columnCount, int cellCount, VideoCellView.CellCallback cellListener, CellPagerCallback callback) {
        this.context = context;
        this.rowCount = rowCount;
        this.columnCount = columnCount;
        this.cellCount = cellCount;
        this.cellListener = cellListener;
        this.callback = callback;
        cells = new SparseArray<>(cellCount);
        cellsFocusable = true;
    }

    private boolean isSingleCellLayout() {
        return rowCount * columnCount == 1;
    }

    public void setGrid(int row, int column, int count) {
        // Releases every live cell and empties the map before the dimensions change, so rebuilt
        // pages create fresh cells for the new grid.
        for (int index = 0; index <= cellCount; index++) {
            VideoCellView videoCellView = cells.get(index);
            if (videoCellView != null) {
                videoCellView.releaseVideoView();
                cells.remove(index);
            }
        }
        Logger.log(TAG, "changeRowAndColumn, row = " + row + ", columnCount = " + column + ", cellCount = " + count);

        rowCount = row;
        columnCount = column;
        cellCount = count;
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Logger.log(TAG, "####destroyItem, position = " + position);
        ViewGroup page = (ViewGroup) object;
        page.removeAllViews();
        container.removeView(page);

        // Same range as instantiateItem: with a 2×2 grid, page 1 covers cells 4 through 7.
        int startIndex = position * rowCount * columnCount;
        int endIndex = (position + 1) * rowCount * columnCount - 1;
        for (int index = startIndex; index <= endIndex; index++) {
            VideoCellView videoCellView = cells.get(index);
            if (videoCellView != null) {
                callback.onCellReleased(index);
                videoCellView.releaseVideoView();
                cells.remove(index);
            }
        }
    }

    @Override
    public int getCount() {
        // Integer division counts only full pages: 8 cells in a 2×2 grid give 2 pages. rows ×
        // columns must not be zero.
        return cellCount / (rowCount * columnCount);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Logger.log(TAG, "####instantiateItem, position = " + position);
        ConstraintLayout constraintLayout = new ConstraintLayout(context);
        GridLayout gridLayout = new GridLayout(context);


        constraintLayout.setId(R.id.video_pager_constraint);
        gridLayout.setId(R.id.video_pager_gridview);


        gridLayout.setRowCount(rowCount);
        gridLayout.setColumnCount(columnCount);

        int startIndex = position * rowCount * columnCount;
        int endIndex = (position + 1) * rowCount * columnCount - 1;
        for (int index = startIndex; index <= endIndex; index++) {
            VideoCellView videoCellView = cells.get(index);
            if (videoCellView == null) {
                videoCellView = new VideoCellView(context, isSingleCellLayout(), index, cellListener);
                // Single-cell layouts and the focused cell keep the view's own focus setting; only
                // the other cells take the shared flag.
                if (!isSingleCellLayout() && callback.getFocusedCellIndex() != index) {
                    videoCellView.setCanBeFocusableInTouchMode(cellsFocusable);
                }
                cells.put(index, videoCellView);
                callback.onCellCreated(index);
            }

            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            // Zero size with weight 1 in both specs makes the cells share the grid's space evenly.
            layoutParams.width = 0;
            layoutParams.height = 0;
            // The slot within the page, divided by and taken modulo the column count, gives the
            // row and column: in a 2×2 grid, cell 6 is slot 2, which is row 1, column 0.
            layoutParams.rowSpec = GridLayout.spec(index % (rowCount * columnCount) / columnCount, 1, 1f);
            layoutParams.columnSpec = GridLayout.spec(index % (rowCount * columnCount) % columnCount, 1, 1f);
            videoCellView.setLayoutParams(layoutParams);

            gridLayout.addView(videoCellView);
        }

        constraintLayout.addView(gridLayout);
        container.addView(constraintLayout);

        ConstraintSet constraintSet = new ConstraintSet();
        // Cloning after the grid is added lets the set carry its current constraints; sizes of 0
        // mean match-constraint, so with all four sides connected the grid fills the page.
        constraintSet.clone(constraintLayout);
        constraintSet.constrainHeight(gridLayout.getId(), 0);
        constraintSet.constrainWidth(gridLayout.getId(), 0);
        constraintSet.connect(gridLayout.getId(), ConstraintSet.LEFT, constraintLayout.getId(), ConstraintSet.LEFT);
        constraintSet.connect(gridLayout.getId(), ConstraintSet.RIGHT, constraintLayout.getId(), ConstraintSet.RIGHT);
        constraintSet.connect(gridLayout.getId(), ConstraintSet.TOP, constraintLayout.getId(), ConstraintSet.TOP);
        constraintSet.connect(gridLayout.getId(), ConstraintSet.BOTTOM, constraintLayout.getId(), ConstraintSet.BOTTOM);
        // On phones a multi-cell grid is held to 16:9 and pushed down by a top margin equal to the
        // first value from getScreenSize, since 0.5 × 2 is 1.
        if (!isSingleCellLayout() && !DisplayUtils.isTablet(context)) {
            constraintSet.setDimensionRatio(gridLayout.getId(), "16:9");

            float screenPartition = 0.5f;
            constraintSet.setMargin(gridLayout.getId(), ConstraintSet.TOP, (int) (DisplayUtils.getScreenSize(context)[0] * screenPartition * 2));
        }
        constraintSet.applyTo(constraintLayout);
        return constraintLayout;
    }


    @Override
    public int getItemPosition(@NonNull Object object) {
        // Marks every page as stale, so notifyDataSetChanged destroys and re-instantiates all
        // pages.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page object is its own root layout.
        return view == object;
    }

    public VideoCellView getCell(int index) {
        return cells.get(index);
    }

    public void swapCells(VideoCellView cell1, VideoCellView cell2) {
        // indexOfValue matches by reference, and nothing changes if either cell is not in the map.
        // Otherwise the two cells trade keys and each is told its new index, so later lookups use
        // the swapped positions.
        int index1InCells = cells.indexOfValue(cell1);
        int index2InCells = cells.indexOfValue(cell2);
        if (index1InCells != -1 && index2InCells != -1) {
            int cellIndex1 = cells.keyAt(index1InCells);
            int cellIndex2 = cells.keyAt(index2InCells);
            cells.put(cellIndex1, cell2);
            cell2.setCellIndex(cellIndex1);
            cells.put(cellIndex2, cell1);
            cell1.setCellIndex(cellIndex2);
        }
    }

    public void setCellsFocusable(boolean focusable) {
        cellsFocusable = focusable;
        // Single-cell layouts are skipped, as in instantiateItem, and the focused cell keeps its
        // setting.
        if (!isSingleCellLayout()) {
            int focusedIndex = callback.getFocusedCellIndex();
            for (int arrayIndex = 0; arrayIndex < cells.size(); arrayIndex++) {
                int cellKey = cells.keyAt(arrayIndex);
                if (cellKey != focusedIndex) {
                    cells.get(cells.keyAt(arrayIndex)).setCanBeFocusableInTouchMode(focusable);
                }
            }
        }
    }

    public int indexOfCell(VideoCellView cell) {
        // Scans by reference and returns the cell's key, or -1 when the cell is not live.
        for (int index = 0; index < cells.size(); index++) {
            if (cell == cells.get(cells.keyAt(index))) {
                return cells.keyAt(index);
            }
        }
        return -1;
    }

    public int getCellsPerPage() {
        return rowCount * columnCount;
    }
}
