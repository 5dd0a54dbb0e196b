/*
 * Splits one page between two stacked video cells at splitPosition pixels from the top, and lets
 * the user drag that split with a handle icon. A zero-height guide view at the split anchors both
 * cells: the first ends at it and the second starts there, so moving the guide's top margin
 * resizes both. Every split is clamped so the top cell keeps at least 148 dp and the bottom cell
 * at least 138 dp, and each cell's layout level is recomputed from its new height. Height changes
 * from outside re-clamp the split and call notifyDataSetChanged, which rebuilds the page because
 * the parent marks every page as stale.
 */
package com.jaltatia.ipc.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import app.log.DisplayUtils;
import com.jaltatia.ipc.R;

public class StretchPagerAdapter extends CellPagerAdapter {
    // layout related
    private RelativeLayout container;
    /**
     * Zero-height view whose top margin is the split; both cells align to it.
     */
    private View guideLine;
    private VideoCellView firstCell;
    private VideoCellView secondCell;
    private View divideLine;
    private ImageView stretchIcon;
    /**
     * Handle layout params, read again on each touch event before being changed.
     */
    private RelativeLayout.LayoutParams stretchParams;
    private boolean fullScreen;
    private boolean stretchEnabled;
    /**
     * Split in pixels from the page top, which is also the top cell's height.
     */
    private int splitPosition;
    /**
     * Page height used to size the bottom cell before the page is measured; dragging uses the
     * container's measured height instead.
     */
    private int totalHeight;
    /**
     * User split set aside when a smaller height forced the split up; 0 means nothing is saved.
     */
    private int savedSplitPosition;
    // dragging related
    private boolean isDragging;
    /**
     * Top cell height and raw touch Y at ACTION_DOWN; each move adds the Y offset since then to
     * this height.
     */
    private int dragStartHeight;
    private float dragStartY;

    public StretchPagerAdapter(Context context, boolean fullScreen, boolean twinkleEnabled, boolean stretchEnabled, int totalHeight, int splitPosition, VideoCellView.CellCallback cellListener, CellPagerAdapter.CellPagerCallback callback) {
        super(context, 2, 1, 2, cellListener, callback);
        this.fullScreen = fullScreen;
        this.stretchEnabled = stretchEnabled;
        this.totalHeight = totalHeight;
        this.splitPosition = splitPosition;
        savedSplitPosition = 0;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The field, not the ViewPager parameter of the same name, holds the page root, so the
        // touch handler can read its height later.
        this.container = new RelativeLayout(context);

        this.container.setId(R.id.video_pager_constraint);

        guideLine = new View(context);
        guideLine.setId(R.id.video_pager_guide_line);
        this.container.addView(guideLine);
        // Cells 0 and 1 are reused from the inherited map when they survive a rebuild; only newly
        // created ones go through onCellCreated.
        firstCell = cells.get(0);
        if (firstCell == null) {
            firstCell = new VideoCellView(context, fullScreen, 0, cellListener);
            cells.put(0, firstCell);
            callback.onCellCreated(0);
        }
        firstCell.setId(R.id.video_pager_first_video_cell_view);
        this.container.addView(firstCell);

        secondCell = cells.get(1);
        if (secondCell == null) {
            secondCell = new VideoCellView(context, fullScreen, 1, cellListener);
            cells.put(1, secondCell);
            callback.onCellCreated(1);
        }
        secondCell.setId(R.id.video_pager_second_video_cell_view);
        this.container.addView(secondCell);

        divideLine = new View(context);
        divideLine.setId(R.id.video_pager_divide_line);
        divideLine.setBackgroundColor(context.getResources().getColor(R.color.preview_sync_window_divider));
        this.container.addView(divideLine);

        stretchIcon = new ImageView(context);
        stretchIcon.setId(R.id.video_pager_stretch_iv);
        stretchIcon.setImageResource(R.drawable.window_stretch_normal);
        this.container.addView(stretchIcon);

        container.addView(this.container);

        // Each view was added before its params are read, so each already holds RelativeLayout
        // params to adjust.
        RelativeLayout.LayoutParams guideLineParams = (RelativeLayout.LayoutParams) guideLine.getLayoutParams();
        guideLineParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        guideLineParams.height = 0;
        guideLineParams.topMargin = splitPosition;
        guideLine.setLayoutParams(guideLineParams);

        RelativeLayout.LayoutParams firstCellParams = (RelativeLayout.LayoutParams) firstCell.getLayoutParams();
        firstCellParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        firstCellParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        firstCellParams.addRule(RelativeLayout.ALIGN_BOTTOM, guideLine.getId());
        firstCellParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        firstCell.setLayoutParams(firstCellParams);

        RelativeLayout.LayoutParams secondCellParams = (RelativeLayout.LayoutParams) secondCell.getLayoutParams();
        secondCellParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        secondCellParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        secondCellParams.addRule(RelativeLayout.ALIGN_TOP, guideLine.getId());
        secondCellParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        secondCell.setLayoutParams(secondCellParams);

        RelativeLayout.LayoutParams dividerLineParams = (RelativeLayout.LayoutParams) divideLine.getLayoutParams();
        dividerLineParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dividerLineParams.height = DisplayUtils.dpToPx(2, context);
        // The 2 dp divider is centred on the split and is shown only while dragging.
        dividerLineParams.topMargin = splitPosition - DisplayUtils.dpToPx(1, context);
        divideLine.setLayoutParams(dividerLineParams);
        divideLine.setVisibility(View.GONE);

        RelativeLayout.LayoutParams stretchIconParams = (RelativeLayout.LayoutParams) stretchIcon.getLayoutParams();
        stretchIconParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        stretchIconParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // At rest the handle sits 16 dp above the split, at the right edge.
        stretchIconParams.topMargin = splitPosition - DisplayUtils.dpToPx(16, context);
        stretchIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        stretchIcon.setLayoutParams(stretchIconParams);

        // These minimums match the clamps: 148 dp for the top cell and 138 dp for the bottom one.
        setCellLevel(firstCell, splitPosition, 148);
        setCellLevel(secondCell, totalHeight - splitPosition, 138);

        // With stretching off, the handle is hidden and has no listener, so the split changes only
        // through onTotalHeightChanged or updateLayout.
        if (!stretchEnabled) {
            stretchIcon.setVisibility(View.GONE);
            return this.container;
        }
        // dragging the stretch icon moves the split between the two cells
        stretchIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // start dragging, save current status.
                        isDragging = true;
                        dragStartHeight = firstCell.getHeight();
                        dragStartY = motionEvent.getRawY();
                        stretchIcon.setImageResource(R.drawable.window_stretch_active);
                        stretchParams = (RelativeLayout.LayoutParams) stretchIcon.getLayoutParams();
                        stretchParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                        // Raises the handle 27.5 dp while it is held; ACTION_UP lowers it by the
                        // same amount.
                        stretchParams.topMargin = stretchParams.topMargin - DisplayUtils.dpToPx(27.5f, context);
                        stretchIcon.setLayoutParams(stretchParams);
                        divideLine.setVisibility(View.VISIBLE);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (isDragging) {
                            // A drag discards any split saved by onTotalHeightChanged.
                            savedSplitPosition = 0;
                            // The top minimum is applied first and the bottom one second, so the
                            // bottom one wins when both can't hold. At density 1, with a 600 px
                            // container, a 300 px start height and a 250 px drag: 550 passes the
                            // 148 check, but 600 − 550 = 50 is not above 138, so the split becomes
                            // 462.
                            splitPosition = dragStartHeight + (int) (motionEvent.getRawY() - dragStartY) > DisplayUtils.dpToPx(148, context) ? dragStartHeight + (int) (motionEvent.getRawY() - dragStartY) : DisplayUtils.dpToPx(148, context);
                            splitPosition = StretchPagerAdapter.this.container.getHeight() - splitPosition > DisplayUtils.dpToPx(138, context) ? splitPosition : StretchPagerAdapter.this.container.getHeight() - DisplayUtils.dpToPx(138, context);
                            RelativeLayout.LayoutParams dividerLineParams = (RelativeLayout.LayoutParams) divideLine.getLayoutParams();
                            dividerLineParams.topMargin = splitPosition - DisplayUtils.dpToPx(1, context);
                            divideLine.setLayoutParams(dividerLineParams);

                            RelativeLayout.LayoutParams guideLineParams = (RelativeLayout.LayoutParams) guideLine.getLayoutParams();
                            guideLineParams.topMargin = splitPosition;
                            guideLine.setLayoutParams(guideLineParams);

                            stretchParams = (RelativeLayout.LayoutParams) stretchIcon.getLayoutParams();
                            // 43.5 dp is the 16 dp resting offset plus the 27.5 dp active raise.
                            stretchParams.topMargin = splitPosition - DisplayUtils.dpToPx(43.5f, context);
                            stretchIcon.setLayoutParams(stretchParams);
                            setCellLevel(firstCell, splitPosition, 148);
                            setCellLevel(secondCell, StretchPagerAdapter.this.container.getHeight() - splitPosition, 138);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // stop moving divider line, reset the stretch icon
                        if (isDragging) {
                            isDragging = false;
                        }
                        stretchIcon.setImageResource(R.drawable.window_stretch_normal);
                        stretchParams = (RelativeLayout.LayoutParams) stretchIcon.getLayoutParams();
                        // After a drag the handle ends at split − 43.5 + 27.5 = split − 16 dp, its
                        // resting place.
                        stretchParams.topMargin = stretchParams.topMargin + DisplayUtils.dpToPx(27.5f, context);
                        stretchIcon.setLayoutParams(stretchParams);
                        divideLine.setVisibility(View.GONE);
                        break;
                }
                // Consuming every event keeps MOVE and UP events going to the handle after DOWN.
                return true;
            }
        });
        return this.container;
    }

    public int getSplitPosition() {
        return splitPosition;
    }

    public void onTotalHeightChanged(int newHeight) {
        totalHeight = newHeight;
        // Restores a split saved by an earlier shrink before clamping against the new height.
        if (savedSplitPosition != 0) {
            splitPosition = savedSplitPosition;
            savedSplitPosition = 0;
        }

        splitPosition = Math.max(splitPosition, DisplayUtils.dpToPx(148, context));
        // At density 1, with split 500 and new height 550, only 50 px remain below, so 500 is
        // saved and the split becomes 412; a later height of 800 restores 500.
        if (totalHeight - splitPosition < DisplayUtils.dpToPx(138, context)) {
            savedSplitPosition = splitPosition;
            splitPosition = totalHeight - DisplayUtils.dpToPx(138, context);
        }
        notifyDataSetChanged();
    }

    public void updateLayout(int newHeight, int newPosition) {
        totalHeight = newHeight;
        splitPosition = newPosition;
        splitPosition = Math.max(splitPosition, DisplayUtils.dpToPx(148, context));
        // Same clamps as a drag, measured against the given height; any saved split is left as it
        // is.
        splitPosition = totalHeight - splitPosition > DisplayUtils.dpToPx(138, context) ? splitPosition : totalHeight - DisplayUtils.dpToPx(138, context);
        notifyDataSetChanged();
    }

    // Picks the cell's layout level from its height:
    // 5 at exactly the minimum height, then 4, 3, 2, 1 up to the minimum
    // plus 36, 44, 52, 60 dp, and 0 above that.
    private void setCellLevel(VideoCellView videoCellView, int cellHeight, int collapseDpLimit) {
        // The first test is exact equality, so a height below the minimum gets level 4, not 5. At
        // density 1, a 170 px top cell is within 148 + 36 and gets level 4.
        videoCellView.setFocusingLayoutMode(cellHeight ==
                DisplayUtils.dpToPx(collapseDpLimit, context) ?
                5 :
                cellHeight <= DisplayUtils.dpToPx(collapseDpLimit + 36, context) ?
                        4 :
                        cellHeight <= DisplayUtils.dpToPx(collapseDpLimit + 44, context) ?
                                3 :
                                cellHeight <= DisplayUtils.dpToPx(collapseDpLimit + 52, context) ?
                                        2 :
                                        cellHeight <= DisplayUtils.dpToPx(collapseDpLimit + 60, context) ?
                                                1 :
                                                0);
    }
}
