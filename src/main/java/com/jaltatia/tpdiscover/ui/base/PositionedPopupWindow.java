/*
 * Shows a popup next to an anchor point, choosing a side that fits the visible window area. The
 * constructor measures the content view with specs from computeMeasureSpecs and reads the visible
 * display frame. It then derives candidate positions above, below, left and right of the point and
 * applies the fit checks in a fixed order. Finally it shows the window at once, so constructing an
 * instance is what displays it.
 */
package com.jaltatia.tpdiscover.ui.base;

import com.jaltatia.tpdiscover.R;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jaltatia.tpdiscover.util.DisplayUtils;

/**
 * 可以处理popupwindow没显示全的情况
 */
public class PositionedPopupWindow extends PopupWindow {

    private View contentView;

    /**
     * Offsets and margins are raw pixel values; only heightThreshold is in dp and is converted
     * with dpToPx.
     */
    private int offsetLeft = 0;
    private int offsetRight = 0;
    private int offsetTop = 60;
    private int offsetBottom = 60;

    private int horizontalMargin = 100;
    private int minTop = 0;

    private int bottomMargin = 160;

    private int heightThreshold = 80;

    public PositionedPopupWindow(Activity activity, View contentView, View anchor, int anchorPointX, int anchorPointY) {
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        /**
         * popuowindow初始化
         */
        setOutsideTouchable(true);
        setFocusable(true);
        this.contentView = getContentView();
        // Forcing WRAP_CONTENT here makes computeMeasureSpecs produce AT_MOST specs bounded by the
        // decor view's size for both dimensions.
        this.contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.popupwindow_shadow_bg));

        /**
         * 计算宽高
         */
        int[] specs = computeMeasureSpecs(activity, this.contentView);
        // Measuring before showing is required because every placement below uses the measured
        // width and height.
        this.contentView.measure(specs[0], specs[1]);
        int popupWidth = this.contentView.getMeasuredWidth();
        int popupHeight = this.contentView.getMeasuredHeight();

        /**
         * 计算popupwindow出现的矩形框范围
         */
        Rect rect = new Rect();
        // Only the frame's width and height are used by the fit checks, not its left or top edge.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        /**
         * 从四个位置计算popupwindow的位置
         */
        // 左上
        int leftTopPosX = anchorPointX - offsetLeft - popupWidth;
        int leftTopPosY = anchorPointY - offsetTop - popupHeight;

        // 右上
        int rightTopPosX = anchorPointX + offsetRight;

        // 右下
        int rightBottomPosY = anchorPointY + offsetBottom;

        // 左下
        int leftBottomPosX = anchorPointX - offsetLeft - popupWidth;
        int leftBottomPosY = anchorPointY + offsetBottom;

        /**
         * 最终计算得到的position
         */
        int x;
        int y;

        // 小popupwindow默认在左上角，大popupwindow默认在左下角
        if (popupHeight <= DisplayUtils.dpToPx(heightThreshold)) {
            x = leftTopPosX;
            y = leftTopPosY;
        } else {
            x = leftBottomPosX;
            y = leftBottomPosY;
        }

        // 如果右边够显示就在右边
        if (rightTopPosX + popupWidth + horizontalMargin <= rect.width()){
            x = rightTopPosX;
        }

        // 如果上面不够显示就在下面
        if (y < minTop){
            y = rightBottomPosY;
        }

        // 如果下面不够显示，就在上面
        if (y + popupHeight + bottomMargin > rect.height()){
            y = leftTopPosY;
        }

        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    private int[] computeMeasureSpecs(Activity activity, View contentView) {
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        int[] specSize = new int[2];
        int[] specMode = new int[2];

        int[] originSize = layoutParams == null ? new int[]{ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT} : new int[]{layoutParams.width, layoutParams.height};
        int[] windowSize = new int[]{activity.getWindow().getDecorView().getWidth(), activity.getWindow().getDecorView().getHeight()};

        // Both WRAP_CONTENT and MATCH_PARENT become AT_MOST the decor view's size; any explicit
        // size is measured EXACTLY.
        for (int index = 0; index < originSize.length; index++) {
            switch (originSize[index]) {
                case ViewGroup.LayoutParams.WRAP_CONTENT:
                    specMode[index] = View.MeasureSpec.AT_MOST;
                    specSize[index] = windowSize[index];
                    break;
                case ViewGroup.LayoutParams.MATCH_PARENT:
                    specMode[index] = View.MeasureSpec.AT_MOST;
                    specSize[index] = windowSize[index];
                    break;
                default:
                    specMode[index] = View.MeasureSpec.EXACTLY;
                    specSize[index] = originSize[index];
            }
        }
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(specSize[0], specMode[0]);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(specSize[1], specMode[1]);
        return new int[]{widthMeasureSpec, heightMeasureSpec};
    }

}
