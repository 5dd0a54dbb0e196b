/*
 * Popup whose content is the given TextView. It switches that view's background between two
 * drawables according to whether PopupWindow placed the popup above its anchor.
 */
package com.jaltatia.cloudrouter.widget;

import android.widget.PopupWindow;
import android.widget.TextView;

import app.res.DrawableResources;

/**
 * TextView PopupWindow
 */

public class InlineErrorPopup extends PopupWindow {

	private final TextView anchorView;
	private boolean above = false;
	private int belowBackgroundRes = 0;
	private int aboveBackgroundRes = 0;

	public InlineErrorPopup(TextView anchorView, int width, int height) {
		super(anchorView, width, height);
		this.anchorView = anchorView;
		anchorView.setBackgroundResource(DrawableResources.popup_inline_error);
	}

	public void setAboveAnchor(boolean isAbove) {
		above = isAbove;
		if (isAbove) {
			this.aboveBackgroundRes = DrawableResources.popup_inline_error_above;
		} else {
			this.belowBackgroundRes = DrawableResources.popup_inline_error;
		}
		this.anchorView.setBackgroundResource(isAbove ? aboveBackgroundRes : belowBackgroundRes);
	}

	@Override
	public void update(int x, int y, int width, int height, boolean force) {
		super.update(x, y, width, height, force);
		boolean isAbove = isAboveAnchor();
		// After each reposition, update re-reads isAboveAnchor and swaps the background only when
		// the side has changed.
		if (isAbove != above) {
			setAboveAnchor(isAbove);
		}
	}
}
