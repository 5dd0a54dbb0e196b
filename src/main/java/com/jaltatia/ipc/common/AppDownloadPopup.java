/*
 * Shows app download progress in a popup strip below the status bar and lets the user pause,
 * resume or cancel the download held by the application's UpgradeDownloader. Each updateProgress
 * call shows the window and posts a UI refresh that reads the downloader's state, swaps the pause
 * icon and status text, and stops the task or closes the popup on completion or cancellation. The
 * focusable flag picks between two touch modes: a focusable popup closes on an upward swipe and
 * otherwise opens MineAboutActivity, while a non-focusable one swallows outside touches.
 * Dismissing empties the wrapper layout.
 */
package com.jaltatia.ipc.common;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.service.UpgradeDownloader;
import com.jaltatia.ipc.ui.mine.MineAboutActivity;

import app.log.DisplayUtils;

public class AppDownloadPopup implements View.OnClickListener, PopupWindow.OnDismissListener {
    private Activity activity;
    private View popupView;
    private PopupWindow popupWindow;
    private RelativeLayout progressContainer;
    private TextView progressText;
    private TextView statusText;
    private ImageView cancelIcon;
    private ImageView pauseIcon;
    private ProgressBar progressBar;

    private boolean focusable;




    /**
     * Package-visible so AppDownloadDialogListener can stop the task and set its state through
     * this popup.
     */
    UpgradeDownloader taskService = IPCApplication.INSTANCE.getUpgradeDownloader();
    /**
     * Mirrors the downloader's state codes; it starts at 1 so that a pause click before the first
     * refresh pauses the task.
     */
    private int downloadState;
    /**
     * Finger Y positions, relative to the progress area, recorded on touch down and up to tell a
     * swipe from a tap.
     */
    private int touchDownY;
    private int touchUpY;

    private LinearLayout container;

    public AppDownloadPopup(Activity activity, boolean focusable) {
        this.activity = activity;
        this.focusable = focusable;
        // Wrapper that holds the inflated view; onDismiss removes the view from it again.
        container = new LinearLayout(activity);
        popupView = LayoutInflater.from(this.activity).inflate(R.layout.popup_window_app_download, null);
        cancelIcon = (ImageView) popupView.findViewById(R.id.download_cancel_iv);
        cancelIcon.setOnClickListener(this);
        pauseIcon = (ImageView) popupView.findViewById(R.id.download_pause_iv);
        pauseIcon.setOnClickListener(this);
        progressContainer = (RelativeLayout) popupView.findViewById(R.id.download_progress_show_relativeLayout);
        progressText = (TextView) popupView.findViewById(R.id.download_progress_tv);
        statusText = (TextView) popupView.findViewById(R.id.download_status_tv);
        popupView.findViewById(R.id.popup_window_push_bg_RelativeLayout);
        progressBar = (ProgressBar) popupView.findViewById(R.id.app_download_progressbar);

        container.addView(popupView);
        downloadState = 1;

        popupWindow = new PopupWindow(container, -1, -2);
        popupWindow.setFocusable(focusable);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.push_popup_anim);
        popupWindow.setOnDismissListener(this);

        // Always returns true so the progress area consumes the whole gesture; the swipe and tap
        // actions apply only when the popup is focusable.
        progressContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        touchDownY = (int) event.getY();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        touchUpY = (int) event.getY();
                        if (focusable) {
                            // Worked example: down at y=80 and up at y=40 gives 40, an upward
                            // swipe; if 40 exceeds 10 dp in pixels the popup closes, while any
                            // shorter or downward movement counts as a tap.
                            if (touchDownY - touchUpY > 0 && Math.abs(touchDownY - touchUpY) > DisplayUtils.dpToPx(10, activity)) {
                                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                                dismiss();

                            } else {
                                // A tap opens the about screen unless the popup is already shown
                                // there, then closes the popup.
                                if (!(activity instanceof MineAboutActivity)) {
                                    MineAboutActivity.launch(activity);
                                    dismiss();

                                }

                            }
                        }
                        break;
                    }
                }
                return true;
            }
        });


        if (focusable) {
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

        } else {
            // Non-focusable mode: outside-touch events and presses outside the view bounds are
            // consumed here instead of reaching the window's own handling; any other event returns
            // false for normal processing.
            popupWindow.setTouchInterceptor(
                new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                            return true;
                        }
                        // Coordinates are relative to the popup view, so an x below 0 or at or
                        // past its width, or the same for y and height, means the press landed
                        // outside it.
                        if (event.getAction() == MotionEvent.ACTION_DOWN && ((int) event.getX() < 0
                                || (int) event.getX() >= v.getWidth()
                                || (int) event.getY() < 0
                                || (int) event.getY() >= v.getHeight())) {
                            return true;
                        }
                        return false;

                    }
                });

        }

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.download_cancel_iv: {
                onCancelClicked();
                // This click does not close the popup itself; it closes only when a later refresh
                // reads state 2 or dismiss is called.
                taskService.requestCancel(0);
                break;
            }

            case R.id.download_pause_iv:{
                // Uses the state read by the last refresh, so in states 2 and 3 the click does
                // nothing, and the icon changes only on the next updateProgress.
                if (downloadState == 0) {
                    taskService.resumeTask(taskService.getTaskId("app_download_task_id"));
                } else if (downloadState == 1) {
                    taskService.pauseTask(taskService.getTaskId("app_download_task_id"));
                }
                break;
            }

            default:
                break;
        }
    }

    private void onCancelClicked() {
    }

    public void onDismiss() {
        // Runs whenever the window closes, whether through dismiss or the window's own handling.
        container.removeAllViews();
    }

    public void updateProgress(final int progress, final int total) {
        // Called on each progress update, so the window is placed at the top, offset down by the
        // status bar height, before the view refresh runs.
        popupWindow.showAtLocation(((ViewGroup) activity.findViewById(16908290)).getChildAt(0), 0, 0, DisplayUtils.getStatusBarHeight(activity));
        // The Handler is bound to the calling thread's looper, so this method must be called on a
        // thread that has one, normally the UI thread.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(progress);
                // progress is a percentage and total is in bytes: progress 50 with total 20971520
                // gives "10.0M / 20.0M".
                progressText.setText(String.format("%.1f", ((float) progress / 100f) * (float) total / (1024f * 1024f)) + "M" + " / " + String.format("%.1f", (float) total / (1024f * 1024f)) + "M");
                downloadState = taskService.getDownloadState();
                // Reaching 100 percent overrides whatever state the downloader reports.
                if (progress == 100) {
                    downloadState = 3;
                }
                // 0: paused, 1: downloading, 2: cancelled, 3: complete
                if (downloadState == 0) {
                    pauseIcon.setImageResource(R.drawable.mine_app_download);
                    statusText.setText(activity.getString(R.string.about_app_download_pause));
                } else if (downloadState == 1) {
                    pauseIcon.setImageResource(R.drawable.mine_app_download_pause);
                    statusText.setText(activity.getString(R.string.about_app_downloading));
                } else if (downloadState == 3) {
                    statusText.setText(activity.getString(R.string.about_app_download_complete));
                    // On completion the task is stopped and the status text changes, while the
                    // pause icon keeps its last image.
                    taskService.stopTask(taskService.getTaskId("app_download_task_id"));
                } else if (downloadState == 2) {
                    dismiss();
                }
            }
        });

    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }
    /**
     * Guarded so the touch handlers, the refresh and the dialog listener can call it when the
     * popup is already hidden.
     */
    public void dismiss(){
        if(popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }
}
