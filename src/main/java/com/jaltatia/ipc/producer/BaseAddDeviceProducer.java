package com.jaltatia.ipc.producer;

import android.content.Context;
import android.widget.ImageView;

import com.jaltatia.ipc.R;

/**
 * What the add-device screens show and keep while a device is being added: the device being added
 * (from its QR code and the status queries), and the pictures and texts of the SmartConfig step.
 */
public class BaseAddDeviceProducer {
    private static final BaseAddDeviceProducer INSTANCE = new BaseAddDeviceProducer();

    private DeviceBeanForAddUI deviceBeanForAdd = new DeviceBeanForAddUI();
    private final SmartConfigStepThreeResource smartConfigStepThreeResource = new SmartConfigStepThreeResource();

    public static BaseAddDeviceProducer getInstance() {
        return INSTANCE;
    }

    public DeviceBeanForAddUI getDeviceBeanForAdd() {
        return deviceBeanForAdd;
    }

    /** Starts adding the device of this QR code; oldQRcode tells a QR code of the older form. */
    public void setDeviceBeanForAdd(String qrcode, boolean oldQRcode, int listType) {
        deviceBeanForAdd = new DeviceBeanForAddUI();
        deviceBeanForAdd.qrcode = qrcode;
        deviceBeanForAdd.oldQRcode = oldQRcode;
        deviceBeanForAdd.listType = listType;
    }

    public void setDeviceType(int devType) {
        deviceBeanForAdd.devType = devType;
    }

    public SmartConfigStepThreeResource getSmartConfigStepThreeResource() {
        return smartConfigStepThreeResource;
    }

    public CharSequence getTextByResourceId(Context context, int resId) {
        return context.getText(resId);
    }

    public void showDrawableRes(ImageView imageView, DrawableResource drawableResource) {
        imageView.setImageResource(drawableResource.res);
    }

    /**
     * The device being added: its QR code, type and model, what the status queries said (online,
     * bind and onboarding state), and what the adding steps learn (port, password, wired).
     */
    public class DeviceBeanForAddUI {
        public String qrcode;
        public boolean oldQRcode;
        public int listType;
        public int devType;
        public String devModel;
        public int onlineState;
        public int bindState;
        public int onboardingState;
        public boolean wired;
        public boolean directAdd;
        public int ledSupport;
        public int voiceSupport;
        public int devPort = 80;
        public String devPwd;
        public boolean retry;
        public int connectWifiTime;
        /** The home Wi-Fi that the device is to join (SmartConfig), and its password. */
        public String wifiSsid;
        public String wifiPwd;
    }

    /**
     * The picture and string resources of the SmartConfig step (connect to Wi-Fi, then add); 0 for
     * a line the step does not show.
     */
    public class SmartConfigStepThreeResource {
        public int deviceImgResID = R.drawable.bean_device_add_camera;
        public int connectWifiLightResID = R.drawable.bean_device_add_light;
        public int guideTitle = R.string.bean_smartconfig_guide_title;
        public int connectWifiTv = R.string.bean_smartconfig_connect_wifi;
        public int connectWifiFailTv = R.string.bean_smartconfig_connect_wifi_fail;
        public int connectWifiSuccessTv = R.string.bean_smartconfig_connect_wifi_success;
        public int connectWifiFailForLedTv = R.string.bean_smartconfig_connect_wifi_fail_led;
        public int ledWifiFailTv = R.string.bean_smartconfig_led_wifi_fail;
        public int lefWifiSuccessTv = R.string.bean_smartconfig_led_wifi_success;
        public int deviceAddTv = R.string.bean_smartconfig_device_add;
        public int deviceAddFailTv = R.string.bean_smartconfig_device_add_fail;
        public int deviceAddSuccessTv = R.string.bean_smartconfig_device_add_success;
        /** What the fail screen explains first: 0 the device did not get the Wi-Fi, 1 it could not join it. */
        public int addFailReason = 0;
    }

    /** A picture of a help step: its resource and kind (1 an animation, 0 a still picture). */
    public class DrawableResource {
        public final int res;
        public final int type;

        public DrawableResource(int res, int type) {
            this.res = res;
            this.type = type;
        }
    }
}
