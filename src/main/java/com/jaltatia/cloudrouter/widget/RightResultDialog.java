/*
 * Non-cancelable result dialog whose text view is exposed through getResultText. showThenRun shows
 * it, closes it after the given delay, then runs an optional action.
 */
package com.jaltatia.cloudrouter.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.StyleResources;
import app.ids.ViewIds;
import app.core.common.concurrent.ThreadPool;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 自定义对号提示框
 */
public class RightResultDialog extends Dialog {

	protected TextView resultText;

	public RightResultDialog(Context context) {
		super(context, StyleResources.custom_dialog);
		setContentView(LayoutIds.dialog_right_result);
		initViews();
		setCancelable(false);
	}

	private void initViews() {
		resultText = (TextView) findViewById(ViewIds.tv_right_result);
		ImageView rightImageView = (ImageView) findViewById(ViewIds.iv_right_result);
	}

	public TextView getResultText() {
		return resultText;
	}

	public void showThenRun(final int delayms, final Runnable action) {
		show();
		final Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				// This runs on the Timer's own thread. Dialog.dismiss hands the dismissal to the
				// dialog's thread, and the action goes to the shared pool rather than the UI
				// thread.
				timer.cancel();
				dismiss();
				if (action != null) {
					ThreadPool.getExecutor().execute(action);
				}
			}
		};
		timer.schedule(task, delayms);
	}
}
