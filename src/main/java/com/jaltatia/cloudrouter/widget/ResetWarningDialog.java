/*
 * Non-cancelable warning dialog with a tips text and two buttons. It attaches no click handlers,
 * so callers wire behavior through getLeftButton and getRightButton.
 */
package com.jaltatia.cloudrouter.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.StyleResources;
import app.ids.ViewIds;

public class ResetWarningDialog extends Dialog {

	private TextView tipsText;
	private Button leftButton;
	private Button rightButton;


	public ResetWarningDialog(Context context) {
		super(context, StyleResources.custom_dialog);
		setContentView(LayoutIds.dialog_reset_warning);
		initViews();
		// Because it is not cancelable, the back key does not close it; only code that calls
		// dismiss does, such as a button handler.
		setCancelable(false);
	}

	private void initViews() {
		leftButton = (Button) findViewById(ViewIds.btn_dialog_warning_left);
		rightButton = (Button) findViewById(ViewIds.btn_dialog_warning_right);
		tipsText = (TextView) findViewById(ViewIds.router_reset_tips_tv);
	}


	public Button getLeftButton() {
		return leftButton;
	}

	public Button getRightButton() {
		return rightButton;
	}

	public void setTips(String tip) {
		tipsText.setText(tip);
	}


}
