/*
 * Shows the last stage of a device setup: a progress bar plus two status rows, one for joining
 * Wi-Fi and one for adding the device. The ConnectStateListener callbacks switch each row between
 * running, success and failure states. Screen text and the device image come from the shared
 * producer, read in initDeviceData. That method has to run before initViews, because the guide
 * title and the image read that resource. Two timed animators drive the bar, one for connecting
 * and one for success, and both pass their values through the same curve. When Wi-Fi joining
 * completes, the screen itself asks progressListener to add the device.
 */
package com.jaltatia.ipc.ui.device.add;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.foundation.dialog.RoundProgressBar;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.producer.BaseAddDeviceProducer;

import pl.droidsonroids.gif.GifImageView;

public class SmartConfigStepThreeActivity extends DeviceAddBaseActivity implements ConnectStateListener, View.OnClickListener {

    protected ImageView devImageView;
    protected ImageView realDevImageView;
    protected ImageView loadingImageView;
    protected GifImageView realDevLightGif;
    protected GifImageView realDevGif;
    protected ProgressBar progressBar;

    protected ValueAnimator connectAnimator;
    protected ValueAnimator successAnimator;

    /**
     * On API 24 and later the bar animates to the new value. Earlier versions only have the setter
     * that jumps straight to it.
     */
    private void updateProgress(int progress) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            progressBar.setProgress(progress, true);
        } else {
            progressBar.setProgress(progress);
        }
    }

    protected LinearLayout connectWifiLayout;
    protected RoundProgressBar connectWifiProgressBar;
    protected ImageView connectWifiIcon;
    protected TextView connectWifiText;

    private void initConnectWifiViews() {
        connectWifiLayout = findViewById(R.id.device_adding_connect_wifi_layout);
        connectWifiProgressBar = connectWifiLayout.findViewById(R.id.device_adding_loading_progress_bar);
        connectWifiIcon = connectWifiLayout.findViewById(R.id.device_adding_connect_wifi_iv);
        connectWifiText = connectWifiLayout.findViewById(R.id.device_adding_connect_wifi_tv);
    }

    protected LinearLayout addDeviceLayout;
    protected RoundProgressBar addDeviceProgressBar;
    protected ImageView addDeviceIcon;
    protected TextView addDeviceText;

    /**
     * Uses the same child ids as the Wi-Fi row, but searches inside its own container, so the two
     * rows resolve to different views. The row starts hidden and is shown once the add stage
     * begins or fails.
     */
    private void initAddDeviceViews() {
        addDeviceLayout = findViewById(R.id.device_adding_add_device_layout);
        addDeviceProgressBar = addDeviceLayout.findViewById(R.id.device_adding_loading_progress_bar);
        addDeviceIcon = addDeviceLayout.findViewById(R.id.device_adding_connect_wifi_iv);
        addDeviceText = addDeviceLayout.findViewById(R.id.device_adding_connect_wifi_tv);
        addDeviceLayout.setVisibility(View.GONE);
    }

    protected ConfigProgressListener progressListener;

    protected BaseAddDeviceProducer.SmartConfigStepThreeResource smartConfigResource;

    private void initGuideTitle() {
        TextView guide = findViewById(R.id.device_adding_guide_title_tv);
        guide.setText(smartConfigResource.guideTitle);
    }

    private void initWirelessViews() {
        devImageView = findViewById(R.id.device_adding_three_wireless_dev_iv);
        realDevImageView = findViewById(R.id.device_adding_three_wireless_real_dev_iv);
        loadingImageView = findViewById(R.id.device_adding_three_wireless_loading_iv);
        realDevLightGif = findViewById(R.id.device_adding_three_wireless_real_dev_light_giv);
        realDevGif = findViewById(R.id.device_adding_three_wireless_real_dev_giv);
        setupDeviceImage(loadingImageView, smartConfigResource.deviceImgResID, devImageView, realDevImageView, 0, null);
    }

    private void initProgressBar() {
        progressBar = findViewById(R.id.device_adding_progressbar);
    }

    /**
     * Each timeout is both the animator's duration in seconds and its top value. The curve divides
     * by 10, so changing a timeout also changes how far the bar gets: at 10 the bar ends near 46%,
     * and at 90 near 100%.
     */
    protected int connectTimeoutSec, successTimeoutSec;

    /**
     * Fills the shared state that initViews reads, so it must be called first. deviceModel is
     * inherited from the base class.
     */
    protected void initDeviceData() {
        smartConfigResource = BaseAddDeviceProducer.getInstance().getSmartConfigStepThreeResource();
        connectTimeoutSec = 90;
        successTimeoutSec = 10;
        deviceModel = BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().devModel;
    }

    protected void initViews() {
        initTitleBar();
        initGuideTitle();
        initWirelessViews();
        initProgressBar();
        initConnectWifiViews();
        initAddDeviceViews();
    }

    private void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftImage(R.drawable.selector_titlebar_back_light, this);
        titleBar.setDividerVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's back arrow is handled here. It goes through onBackPressed, so the
        // back key and the arrow share one path.
        if (v.getId() == R.id.title_bar_left_back_iv) {
            onBackPressed();
        }
    }

    @Override
    protected boolean isCancelable() {
        return true;
    }

    @Override
    public void onStepProgress(int progress) {
    }

    @Override
    public void onStepFinished() {
    }

    @Override
    public void startSuccessAnimation() {
        realDevGif.setImageResource(R.drawable.connect_app);
        // Putting the normal drawable back undoes an error drawable left by an earlier failure.
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_onboard_background));
        // Starts from zero, since the bar may still hold the connect stage's value.
        updateProgress(0);
        successAnimator = ValueAnimator.ofFloat(0f, successTimeoutSec);
        successAnimator.setDuration(successTimeoutSec * 1000);
        successAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (Float) valueAnimator.getAnimatedValue();
                // (e^(v/10) − 1)/(e^(v/10) + 1) equals tanh(v/20), which rises fast and then
                // flattens. With v running to 10: v=0 gives 0, v=5 gives 0.649/2.649≈24, and v=10
                // gives 1.718/3.718≈46. This bar therefore tops out near 46%.
                float tmp = (float) Math.pow(Math.E, value / 10);
                int progress = Math.round((tmp - 1) / (tmp + 1) * 100);
                updateProgress(progress);
            }
        });
        successAnimator.start();

        // The Wi-Fi row is marked done with a check, and the add row shows its spinner while the
        // device is being added.
        addDeviceLayout.setVisibility(View.VISIBLE);
        connectWifiLayout.setVisibility(View.VISIBLE);
        connectWifiProgressBar.setVisibility(View.GONE);
        connectWifiIcon.setVisibility(View.VISIBLE);
        connectWifiIcon.setImageResource(R.drawable.devicelist_grouplist_check);
        connectWifiText.setVisibility(View.VISIBLE);
        connectWifiText.setText(smartConfigResource.connectWifiSuccessTv);
        addDeviceProgressBar.setVisibility(View.VISIBLE);
        addDeviceIcon.setVisibility(View.GONE);
        addDeviceText.setText(smartConfigResource.deviceAddTv);
    }

    @Override
    public void startConnectAnimation() {
        connectAnimator = ValueAnimator.ofFloat(0f, connectTimeoutSec);
        connectAnimator.setDuration(connectTimeoutSec * 1000);
        connectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (Float) valueAnimator.getAnimatedValue();
                // This is the same curve over 90 s: v=10 gives 46, v=20 gives 76, v=30 gives 91,
                // and v=90 rounds to 100.
                float tmp = (float) Math.pow(Math.E, value / 10);
                int progress = Math.round((tmp - 1) / (tmp + 1) * 100);
                updateProgress(progress);
            }
        });
        connectAnimator.start();
        realDevGif.setImageResource(R.drawable.connect_wifi);
        // Resets the bar from any error drawable that a previous failed attempt left.
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_onboard_background));

        // The add row stays hidden until Wi-Fi is joined, while the Wi-Fi row shows its spinner.
        addDeviceLayout.setVisibility(View.GONE);
        connectWifiLayout.setVisibility(View.VISIBLE);
        connectWifiProgressBar.setVisibility(View.VISIBLE);
        connectWifiIcon.setVisibility(View.GONE);
        connectWifiText.setVisibility(View.VISIBLE);
        connectWifiText.setText(smartConfigResource.connectWifiTv);
    }

    @Override
    public void onConnectError() {
        // Ends the add-stage animator so it cannot keep moving the bar after the error drawable is
        // set. ValueAnimator.end jumps to its final value first.
        if (successAnimator != null && successAnimator.isRunning())
            successAnimator.end();

        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.device_add_error_progree));
        realDevGif.setImageResource(R.drawable.step3_error_product_image);


        // The failure is in the add stage, so the Wi-Fi row stays marked done and only the add row
        // shows the error icon and text.
        addDeviceLayout.setVisibility(View.VISIBLE);

        connectWifiLayout.setVisibility(View.VISIBLE);
        connectWifiProgressBar.setVisibility(View.GONE);
        connectWifiIcon.setVisibility(View.VISIBLE);
        connectWifiIcon.setImageResource(R.drawable.devicelist_grouplist_check);
        connectWifiText.setVisibility(View.VISIBLE);
        connectWifiText.setText(smartConfigResource.connectWifiSuccessTv);
        addDeviceProgressBar.setVisibility(View.GONE);
        addDeviceIcon.setVisibility(View.VISIBLE);
        addDeviceIcon.setImageResource(R.drawable.device_add_smartconfig_three_error);
        addDeviceText.setText(smartConfigResource.deviceAddFailTv);
    }

    @Override
    public void onConnectWifiComplete() {
        // ValueAnimator.end jumps to the last value and fires the update listener once more. The
        // fill below then starts from the bar's current value.
        if (connectAnimator != null && connectAnimator.isRunning()) {
            connectAnimator.end();

            // finish the bar up to 100% before showing the success state
            ObjectAnimator completeAnimator = ObjectAnimator.ofInt(progressBar, "progress", progressBar.getProgress(), 100);
            completeAnimator.setDuration(1000);
            // The success state, and with it the add request, waits until this one-second fill
            // ends.
            completeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    showConnectSuccess();
                }
            });
            completeAnimator.start();
        } else {
            // If the connect animator has already run out or was never started, success is shown
            // at once with no fill.
            showConnectSuccess();
        }
    }

    /**
     * Reached either straight from onConnectWifiComplete or after its fill animation. It switches
     * the rows to the add stage, then starts the add request.
     */
    private void showConnectSuccess() {
        connectWifiLayout.setVisibility(View.VISIBLE);
        connectWifiProgressBar.setVisibility(View.GONE);
        connectWifiIcon.setVisibility(View.VISIBLE);
        connectWifiIcon.setImageResource(R.drawable.devicelist_grouplist_check);
        connectWifiText.setVisibility(View.VISIBLE);
        connectWifiText.setText(smartConfigResource.connectWifiSuccessTv);
        addDeviceLayout.setVisibility(View.VISIBLE);
        addDeviceProgressBar.setVisibility(View.VISIBLE);
        addDeviceIcon.setVisibility(View.GONE);
        addDeviceText.setText(smartConfigResource.deviceAddTv);
        // progressListener is not set in this class. It must be assigned before this runs. Once
        // Wi-Fi is connected the device is added at port 80, with no password.
        progressListener.addDevice(80, "");
    }


    @Override
    public void onDeviceAdded(long deviceId) {
        // Ends the success animator early so the bar stops moving once the device is added.
        if (successAnimator != null && successAnimator.isRunning())
            successAnimator.end();

        // Both rows end in the checked state with the success text.
        addDeviceLayout.setVisibility(View.VISIBLE);
        connectWifiLayout.setVisibility(View.VISIBLE);
        connectWifiProgressBar.setVisibility(View.GONE);
        connectWifiIcon.setVisibility(View.VISIBLE);
        connectWifiIcon.setImageResource(R.drawable.devicelist_grouplist_check);
        connectWifiText.setVisibility(View.VISIBLE);
        connectWifiText.setText(smartConfigResource.connectWifiSuccessTv);
        addDeviceProgressBar.setVisibility(View.GONE);
        addDeviceIcon.setVisibility(View.VISIBLE);
        addDeviceIcon.setImageResource(R.drawable.devicelist_grouplist_check);
        addDeviceText.setText(smartConfigResource.deviceAddSuccessTv);
    }

    @Override
    public void onConnectWifiFailed(int networkCurrStatus) {
        if (connectAnimator != null) {
            // Stops the connect curve before the bar switches to the error drawable.
            connectAnimator.end();
        }
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.device_add_error_progree));
        realDevGif.setImageResource(R.drawable.step2_wireless_error_product_image);

        // The failure came before any add attempt, so the add row is hidden and only the Wi-Fi row
        // shows the error icon and text.
        addDeviceLayout.setVisibility(View.GONE);
        connectWifiLayout.setVisibility(View.VISIBLE);
        connectWifiProgressBar.setVisibility(View.GONE);
        connectWifiIcon.setVisibility(View.VISIBLE);
        connectWifiIcon.setImageResource(R.drawable.device_add_smartconfig_three_error);
        connectWifiText.setVisibility(View.VISIBLE);
        connectWifiText.setText(smartConfigResource.connectWifiFailTv);
    }


}
