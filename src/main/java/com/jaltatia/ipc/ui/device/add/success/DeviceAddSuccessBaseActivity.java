/*
 * Base success screen shown after a device is added. It loads the device from intent extras, picks
 * a success message from the QR code and the sub type, animates the cloud-service card and the
 * background image into view, and sets up the finish buttons. Subclasses create an AddRequester in
 * loadDeviceFromIntent, override the AddSuccessView callbacks, and must call loadDeviceFromIntent
 * before initViews. initFinishButton and hideRightFinishButton are hooks for changing button
 * visibility, and onDestroy releases any requester.
 */
package com.jaltatia.ipc.ui.device.add.success;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.log.DisplayUtils;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.ui.device.add.DeviceAddBaseActivity;

public class DeviceAddSuccessBaseActivity extends DeviceAddBaseActivity implements AddSuccessView {

    protected long deviceId;
    protected TextView modelTextView;
    protected DeviceBean deviceBean;
    protected TextView finishButton;
    /**
     * Stays null unless a subclass creates it; onDestroy checks for that.
     */
    protected AddRequester requester;

    protected void initFinishButton() {
        finishButton = findViewById(R.id.device_add_finish_btn);
        finishButton.setOnClickListener(this);
        finishButton.setVisibility(View.VISIBLE);
    }

    protected void loadDeviceFromIntent() {
        // Both values default to -1 when the extras are missing, and the device is looked up with
        // both.
        listType = getIntent().getIntExtra("list_type", -1);
        deviceId = getIntent().getLongExtra("device_id", -1);
        deviceBean = appContext.devGetDeviceBeanById(deviceId, listType);
    }

    protected void hideRightFinishButton() {
        findViewById(R.id.right_finish_btn).setVisibility(View.GONE);
    }

    @Override
    public void onLoadingStart() {
        showLoadingDialog(null);
    }

    @Override
    public void onLoadingFinished(boolean success) {
        hideLoadingDialog();
    }


    /**
     * Private, so subclass methods with the same name do not replace this step in initViews.
     */
    private void updateModelText() {
        modelTextView = findViewById(R.id.device_add_model_tv);
        int modelTextResId = R.string.cloud_add_ipc_success;
        // For a 23-character QR code, '1' at index 19 selects the wireless text and '2' selects
        // the wired text; any other QR code keeps the generic camera text.
        if (deviceBean.getQRCode().length() == 23 && ('1' == deviceBean.getQRCode().charAt(19))) {
            modelTextResId = R.string.cloud_add_wireless_ipc_success;
        } else if (deviceBean.getQRCode().length() == 23 && '2' == deviceBean.getQRCode().charAt(19)) {
            modelTextResId = R.string.cloud_add_wired_ipc_success;
        }
        // The sub type is checked after the QR code, so sub types 1, 3, 4 and 5 win over it; for
        // example, sub type 1 gives the NVR text even when index 19 is '1'.
        switch (deviceBean.getSubType()) {
            case 1:
                modelTextResId = R.string.cloud_add_nvr_success;
                break;
            case 3:
                modelTextResId = R.string.cloud_add_dp_success;
                break;
            case 5:
                modelTextResId = R.string.cloud_add_solar_controller_success;
                break;
            case 4:
                modelTextResId = R.string.cloud_add_door_success;
                break;
        }
        // Each chosen string is formatted with the device model.
        modelTextView.setText(getString(modelTextResId, deviceBean.getModel()));
    }

    protected void initViews() {
        LinearLayout cloudLayout = findViewById(R.id.device_add_cloud_service_success_layout);
        ImageView imageView = findViewById(R.id.cloud_service_backgroud_iv);

        TextView successTipTV = findViewById(R.id.success_tip_tv);
        successTipTV.setText(R.string.device_add_success);

        updateModelText();

        // post delays the animation until the layout has run, so the card has been measured.
        cloudLayout.post(new Runnable() {
            @Override
            public void run() {

                // Moves the card up by 38 dp, or by 30 dp when the brand_type_tplink resource
                // matches the compared literal, ignoring case.
                int translationYSpace = -38;
                if (DeviceAddSuccessBaseActivity.this.getString(R.string.brand_type_tplink).equalsIgnoreCase("tplink")) {
                    translationYSpace = -30;
                }
                // With one value, ObjectAnimator animates from the current translationY to that
                // value in pixels.
                ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(cloudLayout, "translationY", DisplayUtils.dpToPx(translationYSpace, DeviceAddSuccessBaseActivity.this));
                // ObjectAnimator capitalizes the property name to find the setter, so "Alpha"
                // resolves to setAlpha.
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(cloudLayout, "Alpha", 0, 1);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(translationAnimator, alphaAnimator);
                animatorSet.setDuration(300);
                animatorSet.start();
            }
        });

        imageView.post(new Runnable() {
            @Override
            public void run() {
                AlphaAnimation alphaAnim = new AlphaAnimation(0, 1);
                // Grows the image from 80% to full size, anchored at its bottom center, while it
                // fades in.
                ScaleAnimation scaleAnim = new ScaleAnimation(
                        0.8f, 1, 0.8f, 1,  // fromX, toX, fromY, toY
                        Animation.RELATIVE_TO_SELF, 0.5f,   // pivot X
                        Animation.RELATIVE_TO_SELF, 1.0f);   // pivot Y
                // false lets each child animation keep its own interpolator.
                AnimationSet set = new AnimationSet(false);
                set.addAnimation(alphaAnim);
                set.addAnimation(scaleAnim);
                set.setDuration(300);

                imageView.startAnimation(set);
            }
        });

        // Runs last, so subclass button hooks act on views that are already set up.
        initFinishButton();
        hideRightFinishButton();

    }

    @Override
    public void onClick(View view){
        switch (view.getId()){
            case R.id.device_add_finish_btn:
                finishDeviceAdd(deviceId, listType);
                break;
        }
    }

    @Override
    public void onFlowCardQueried(@Nullable IPCAppEvent event) {
        /* 默认不查询流量卡状态 */
    }

    @Override
    public void onRequestSuccess(IPCAppEvent event) {

    }

    @Override
    public void onRequestError(int error, IPCAppEvent.AppEvent event) {

    }

    @Override
    protected boolean isBackAllowed() {
        return true;
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Subclasses that never create a requester, such as the reonboard screen, leave it null.
        if (requester != null) {
            requester.release();
        }
    }
}
