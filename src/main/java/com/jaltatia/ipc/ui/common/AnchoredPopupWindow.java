/*
 * Opens a focusable, outside-touchable popup beside a given point and picks a side so it fits on
 * screen. The constructor takes or inflates a content view, measures it against the activity's
 * decor view, then chooses between two x positions (left or right of the point) and two y
 * positions (above or below). It calls showAtLocation itself, so the popup is shown as soon as it
 * is built. The offset and margin fields are read only by that constructor, and their initializers
 * run before its body.
 */
package com.jaltatia.ipc.ui.common;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.LayoutRes;

import com.jaltatia.ipc.R;

import app.log.DisplayUtils;

public class AnchoredPopupWindow extends PopupWindow {

    /**
     * Pixel gaps between the point and the popup, plus the room the popup must leave before the
     * right and bottom edges of the visible frame; minTop is the smallest y an upward opening may
     * use.
     */
    private int leftOffset = 0, rightOffset = 0, topOffset = 60, bottomOffset = 60, horizontalMargin = 100, minTop = 0, bottomMargin = 160;
    private View contentView;
    private int heightThresholdDp = 80;

    /**
     * Inflates with no parent, so the view has no layout params; the other constructor sets them.
     */
    public AnchoredPopupWindow(Activity context, @LayoutRes int layout, View anchor, int anchorX, int anchorY) {
        this(context, LayoutInflater.from(context).inflate(layout, null), anchor, anchorX, anchorY);
    }

    public void setContentClickListener(View.OnClickListener l) {
        contentView.setOnClickListener(l);
    }

    /**
     * WRAP_CONTENT and MATCH_PARENT both become AT_MOST the decor view's width or height, and any
     * fixed size becomes EXACTLY that size; with no layout params both axes count as WRAP_CONTENT.
     */
    private int[] measureSpecs(Activity context, View content) {
        ViewGroup.LayoutParams layoutParams = content.getLayoutParams();
        int[] defaultSizes = layoutParams == null ? new int[]{ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT} : new int[]{layoutParams.width, layoutParams.height};
        int[] mds = new int[2];
        int[] sizes = new int[2];
        int[] maxSizes = new int[]{context.getWindow().getDecorView().getWidth(), context.getWindow().getDecorView().getHeight()};
        for (int i = 0; i < defaultSizes.length; i++) {
            switch (defaultSizes[i]) {
                case ViewGroup.LayoutParams.MATCH_PARENT:
                    mds[i] = View.MeasureSpec.AT_MOST;
                    sizes[i] = maxSizes[i];
                    break;
                case ViewGroup.LayoutParams.WRAP_CONTENT:
                    mds[i] = View.MeasureSpec.AT_MOST;
                    sizes[i] = maxSizes[i];
                    break;
                default:
                    mds[i] = View.MeasureSpec.EXACTLY;
                    sizes[i] = defaultSizes[i];
                    break;
            }
        }
        return new int[]{View.MeasureSpec.makeMeasureSpec(sizes[0], mds[0]), View.MeasureSpec.makeMeasureSpec(sizes[1], mds[1])};
    }

    public AnchoredPopupWindow(Activity context, View content, View anchor, int x, int y) {
        super(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
        setFocusable(true);
        // We need to open this pop window for two directions. So I capture the inside content view not this pop view.
        contentView = getContentView();
        // With WRAP_CONTENT on both axes, measureSpecs yields AT_MOST the decor size, so the
        // measured size is the content's natural size capped by the window.
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.popupwindow_shadow_bg));

        int[] contentSpecs = measureSpecs(context, contentView);
        contentView.measure(contentSpecs[0], contentSpecs[1]);

        int popWidth = contentView.getMeasuredWidth();
        int popHeight = contentView.getMeasuredHeight();
        Rect rect = new Rect();
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // xOpen1 puts the popup's right edge at x (opening left), and xOpen2 puts its left edge at
        // x.
        int xOpen1 = x - leftOffset - popWidth, xOpen2 = x + rightOffset;
        // yOpen1 puts the popup's bottom 60 px above y, and yOpen2 puts its top 60 px below y;
        // popups no taller than 80 dp start above, taller ones below.
        int yOpen1 = y - topOffset - popHeight, yOpen2 = y + bottomOffset;
        int fixedY;
        int fixedX;

        // <start> Vertical Direction
        fixedY = popHeight <= DisplayUtils.dpToPx(heightThresholdDp, context) ? yOpen1 : yOpen2;
        // <end> Vertical Direction

        // <start> Horizontal Adjustment
        if (xOpen2 + popWidth + horizontalMargin > rect.width()) {
            // Opening right would leave less than horizontalMargin before the frame's right edge.
            // Example: x 500, width 300, frame 800 gives 500+300+100 = 900 > 800, so fixedX =
            // 500-0-300 = 200.
            fixedX = xOpen1;
        } else {
            fixedX = xOpen2;
        }
        // <end> Horizontal Adjustment

        // <start> Vertical Adjustment
        if (fixedY < minTop) {
            // An upward opening above minTop flips to below.
            fixedY = yOpen2;
        }
        // This check runs after the minTop check, so it wins when neither side fits. Example: y
        // 1700, height 200, frame 1920 gives 1760+200+160 = 2120 > 1920, so fixedY = 1700-60-200 =
        // 1440.
        if (fixedY + popHeight + bottomMargin > rect.height()) {
            fixedY = yOpen1;
        }
        // <end> Vertical Adjustment

        showAtLocation(anchor, Gravity.NO_GRAVITY, fixedX, fixedY);
    }
}
