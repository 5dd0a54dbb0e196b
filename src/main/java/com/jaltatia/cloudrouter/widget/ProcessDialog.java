/*
 * Builds non-cancelable, centered loading dialogs for an activity. The factories pick a theme and
 * a layout with or without message text, and show starts a rotating animation on the dialog's
 * image. showWithRefresh also starts a Timer that polls a MarketService for a message and pushes
 * it through setMessage, which switches to the UI thread. stopRefresh dismisses the dialog and
 * stops that Timer.
 */
package com.jaltatia.cloudrouter.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatia.cloudrouter.service.MarketService;
import com.jaltatia.cloudrouter.util.Logger;

import app.router.AppContext;
import app.res.AnimationResources;
import app.res.DimenResources;
import app.res.LayoutIds;
import app.res.StyleResources;
import app.res.ViewIds;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 自定义加载框
 */

public class ProcessDialog extends Dialog {
	private Activity activity;
	/**
	 * Holds the current polling task; each showWithRefresh replaces it and stopRefresh cancels it.
	 */
	MessageRefreshTask task;

	/**
	 * The constructor is private, so instances come only from the factories, and each factory sets
	 * activity.
	 */
	private ProcessDialog(Activity context, int theme) {
		super(context, theme);
	}

	public static ProcessDialog create(Activity context) {

		return createWithStyle(context, false);
	}

	/**
	 * When hasStyle is true, the dialog gets the default progress theme and the dialog_process
	 * layout; when false, it gets the text-free theme and layout.
	 */
	public static ProcessDialog createWithStyle(Activity context, boolean hasStyle) {
		ProcessDialog processDialog;
		if (hasStyle) {
			processDialog = new ProcessDialog(
					context, StyleResources.custom_progress_dialog);
		} else {
			processDialog = new ProcessDialog(
					context, StyleResources.custom_progress_dialog_without_text);
		}
		processDialog.activity = context;
		View dialogView = LayoutInflater.from(context).inflate(LayoutIds.dialog_process, null);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		if (!hasStyle) {
			dialogView = LayoutInflater.from(context).inflate(LayoutIds.dialog_process_without_text, null);
		}
		processDialog.setContentView(dialogView, lp);
		processDialog.setCancelable(false);

		processDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

		return processDialog;
	}

	public static ProcessDialog createSized(Activity context, boolean hasStyle) {
		ProcessDialog processDialog;
		processDialog = new ProcessDialog(context, StyleResources.custom_progress_dialog);
		processDialog.activity = context;
		View dialogView = LayoutInflater.from(context).inflate(LayoutIds.dialog_process, null);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		if (hasStyle) {
			// Only the styled variant gets a fixed width from dialog_width; the other variant
			// keeps wrap content and uses the text-free layout.
			lp.width = (int) context.getResources().getDimension(DimenResources.dialog_width);
		} else {
			dialogView = LayoutInflater.from(context).inflate(LayoutIds.dialog_process_without_text, null);
		}
		processDialog.setContentView(dialogView, lp);
		processDialog.setCancelable(false);

		processDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

		return processDialog;
	}

	public static ProcessDialog createTextual(Activity context, boolean hasStyle) {
		ProcessDialog processDialog;
		processDialog = new ProcessDialog(context, StyleResources.custom_progress_dialog);
		processDialog.activity = context;

		View dialogView = LayoutInflater.from(context).inflate(LayoutIds.dialog_process_with_text, null);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Without style, the layout with text is swapped for the text-free one, but the theme
		// stays custom_progress_dialog.
		if (!hasStyle) {
			dialogView = LayoutInflater.from(context).inflate(LayoutIds.dialog_process_without_text, null);
		}
		processDialog.setContentView(dialogView, lp);
		processDialog.setCancelable(false);

		processDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

		return processDialog;
	}

	@Override
	public void dismiss() {
		// Calls made while the dialog is hidden do nothing, so stopRefresh after a manual dismiss
		// changes nothing.
		if (activity == null || !isShowing()) {
			return;
		}
		super.dismiss();
	}

	@Override
	public void show() {
		if (activity == null) return;
		// The isShowing check keeps a second show from restarting the animation. runOnUiThread
		// runs the block at once on the UI thread and posts it from any other thread.
		if (!isShowing()) {
			super.show();
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ImageView processImage = (ImageView) (findViewById(ViewIds.iv_process_dialog_img));
					processImage.startAnimation(AnimationUtils.loadAnimation(AppContext.getContext(), AnimationResources.round_loading));
				}
			});
		}
	}

	/**
	 * This is an inner class so that run can call the enclosing dialog's setMessage. run executes
	 * on the Timer's background thread.
	 */
	public class MessageRefreshTask extends TimerTask {
		private Timer timer;
		private MarketService service;

		public MessageRefreshTask(Timer timer, MarketService service) {
			this.timer = timer;
			this.service = service;
			Logger.logVerboseDefault("RefreshMessageTimeTask");
		}

		public void cancelTimer() {
			timer.cancel();
		}

		@Override
		public void run() {
			if (null != service) {
				Logger.logVerboseDefault("TimerTask");
				setMessage(service.getMessage());

			} else {
				Logger.logErrorDefault("mService is null");
			}
		}
	}

	public void showWithRefresh(final MarketService cacheService) {
		// This calls super.show() directly and skips the activity and isShowing checks in show().
		super.show();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ImageView processImage = (ImageView) (findViewById(ViewIds.iv_process_dialog_img));
				processImage.startAnimation(AnimationUtils.loadAnimation(AppContext.getContext(), AnimationResources.round_loading));
				// Any previous poller is stopped first, so only one Timer feeds the message at a
				// time.
				if (null != task) {
					task.cancelTimer();
					task.cancel();
				}
				Timer timer = new Timer();
				task = new MessageRefreshTask(timer, cacheService);
				// The first poll comes after 100 ms, then one every 300 ms until stopRefresh.
				timer.schedule(task, 100, 300);
			}
		});
	}

	public void stopRefresh() {
		dismiss();
		if (null != task) {
			task.cancelTimer();
			task.cancel();
		}
	}

	public ProcessDialog setMessage(final String message) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TextView msg = (TextView) (findViewById(ViewIds.tv_process_dialog_msg));
				// findViewById returns null when the inflated layout has no message view, and the
				// update is then skipped.
				if (msg != null) {
					msg.setText(message);
					Logger.logVerboseTagged("Dialog", msg.getText().toString());
				}
			}
		});
		return this;
	}

	public ProcessDialog setMessageResId(int resId) {
		// Unlike setMessage, this touches the view on the calling thread, so call it from the UI
		// thread.
		TextView msg = (TextView) (findViewById(ViewIds.tv_process_dialog_msg));
		if (msg != null) {
			msg.setText(resId);
			Logger.logVerboseTagged("Dialog", msg.getText().toString());
		} else {
			Logger.logVerboseTagged("Dialog", "Msg is null");
		}
		return this;
	}

}
