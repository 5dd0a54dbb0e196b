/*
 * Shows a non-cancelable dialog that counts down once per second from the given seconds, writing
 * the remainder, such as "5s", into the content text and calling onTimeout at zero. Each tick is a
 * Handler runnable that reposts itself; onStart restarts it and onStop removes it.
 */
package com.jaltatia.cloudrouter.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.StyleResources;
import app.res.ViewIds;

/**
 * 倒计时对话框
 */
public class CountdownDialog extends Dialog {

	private TextView titleText;
	private TextView contentText;

	private int remainingSeconds = 70; // 倒计时
	private int tickIntervalMs = 1000;
	/**
	 * The handler is bound to the looper of the thread that builds the dialog, and every tick runs
	 * on that thread.
	 */
	private Handler handler = new Handler();

	private CountdownListener listener;

	public CountdownDialog(Context context, int remainingSeconds) {
		super(context, StyleResources.custom_dialog);
		this.remainingSeconds = remainingSeconds;
		setContentView(LayoutIds.dialog_dfs);
		initViews();
		setCancelable(false);

		handler.postDelayed(tickRunnable, tickIntervalMs);
	}

	@Override
	protected void onStop() {
		super.onStop();
		handler.removeCallbacks(tickRunnable);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Removing the callback first drops the tick the constructor queued, so showing the dialog
		// does not start a second chain.
		handler.removeCallbacks(tickRunnable);
		if (remainingSeconds > 0) {
			handler.postDelayed(tickRunnable, tickIntervalMs);
		}
	}

	protected void initViews() {
		titleText = (TextView) findViewById(ViewIds.dialog_dfs_title);
		contentText = (TextView) findViewById(ViewIds.tv_dialog_dfs_content);
	}

	public void setTitleText(String title) {
		titleText.setText(title);
	}


	public void setContent(String content) {
		contentText.setText(content);
	}


	public void setListener(CountdownListener listener) {
		this.listener = listener;
	}

	public interface CountdownListener {
		void onTimeout();
	}

	Runnable tickRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				remainingSeconds--;
				contentText.setText(remainingSeconds + "s");

				// Starting from 3, the ticks show 2s, 1s and 0s, and onTimeout fires on the third
				// tick, about 3 s in. The dialog is not dismissed here.
				if (remainingSeconds <= 0) {
					if (listener != null) {
						listener.onTimeout();
					}
				} else {
					handler.postDelayed(this, tickIntervalMs);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
