/*
 * Builds a focusable, outside-touchable popup from a custom view and shows it at once from the
 * constructor, near the point x, y. The constructor measures the content through measureSpecs,
 * bounded by the activity's decor view size. It then picks a side: above or below by the content's
 * height against a dp threshold, and left or right by the room left in the visible display frame.
 * Last, it flips vertically if that side breaks the top or bottom limit. All offsets and margins
 * are raw pixels; only the height threshold goes through dpToPx.
 */
package com.jaltatia.cloudrouter.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.res.DrawableResources;

/**
 * 各类pop popupwindows
 */
public class AnchoredPopup extends PopupWindow {

	private View contentView;

	//edge for the anchor view
	private int offsetLeft = 0;
	private int offsetRight = 0;
	private int offsetTop = 60;
	private int offsetBottom = 60;
	/**
	 * Pixels that must stay free to the right of the popup; with less room it is placed to the
	 * left of x.
	 */
	private int minSpaceRight = 100;

	private int minTop = 0;
	private int bottomMargin = 160;

	private int heightThresholdDp = 80;

	public AnchoredPopup(Activity context, View customView, View anchor, int x, int y) {
		super(customView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		setOutsideTouchable(true);
		setFocusable(true);
		//customView需要与这里设置的LayoutParams相同
		contentView = getContentView();
		// measureSpecs reads these params, so both dimensions are measured at most the decor size.
		contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		setBackgroundDrawable(context.getResources().getDrawable(DrawableResources.popupwindow_shadow_bg));

		//need to measure the view to get its width/height
		int[] measureSpec = measureSpecs(context, contentView);
		contentView.measure(measureSpec[0], measureSpec[1]);
		int measureWidth = contentView.getMeasuredWidth();
		int measureHeight = contentView.getMeasuredHeight();

		//make sure popup view is on the screen wrt the actual widht and height of screen
		Rect frame = new Rect();
		context.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

		int leftAlign = x - offsetLeft - measureWidth;
		int rightAlign = x + offsetRight;
		int topAlign = y - offsetTop - measureHeight;
		int bottomAlign = y + offsetBottom;

		//高度小于阈值，上下颠倒显示
		if (measureHeight <= dpToPx(heightThresholdDp, context)) {
			y = topAlign;
		} else {
			y = bottomAlign;
		}

		//x and width should wrt to the container size
		if (rightAlign + measureWidth + minSpaceRight > frame.width()) {
			x = leftAlign;
		} else {
			x = rightAlign;
		}

		//top align and the height of screen
		if (y < minTop) {
			y = bottomAlign;
		}
		//bottom margin
		if (y + measureHeight + bottomMargin > frame.height()) {
			y = topAlign;
		}
		showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
	}

	public int dpToPx(int dp, Context ctx) {
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, ctx.getResources().getDisplayMetrics());
		return (int) px;
	}

	private int[] measureSpecs(Activity context, View v) {
		ViewGroup.LayoutParams layout = v.getLayoutParams();
		int[] sizes = new int[2];
		int[] widthHeight = new int[2];
		if (layout == null) {
			widthHeight[0] = ViewGroup.LayoutParams.WRAP_CONTENT;
			widthHeight[1] = ViewGroup.LayoutParams.WRAP_CONTENT;
		} else {
			widthHeight[0] = layout.width;
			widthHeight[1] = layout.height;
		}
		int[] contentSize = new int[2];
		// The decor view's current size bounds the measurement; before the decor is laid out, both
		// values are 0.
		contentSize[0] = context.getWindow().getDecorView().getWidth();
		contentSize[1] = context.getWindow().getDecorView().getHeight();

		//Convert to MeasureSpec
		for (int i = 0; i < widthHeight.length; i++) {
			switch (widthHeight[i]) { //We convert value each
				case ViewGroup.LayoutParams.WRAP_CONTENT:
					sizes[i] = View.MeasureSpec.makeMeasureSpec(contentSize[i], View.MeasureSpec.AT_MOST);
					break;
				case ViewGroup.LayoutParams.MATCH_PARENT:
					sizes[i] = View.MeasureSpec.makeMeasureSpec(contentSize[i], View.MeasureSpec.AT_MOST);
					break;
				default:
					sizes[i] = View.MeasureSpec.makeMeasureSpec(widthHeight[i], View.MeasureSpec.EXACTLY);
					break;
			}
		}
		return new int[]{sizes[0], sizes[1]};
	}


}
