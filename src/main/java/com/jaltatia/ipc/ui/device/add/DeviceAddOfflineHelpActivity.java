/*
 * Shows the troubleshooting screen for a device that stays offline while being added. The screen
 * picks one of three layouts from the list type and the device, then fills in the numbered tips
 * with text and pictures. onCreate reads the extras that the two start methods put in the intent
 * and loads the device bean through appContext. The device's flags, its subtype and its flow card
 * then decide which tips and details are shown. Clickable text lets the user dial the hotline,
 * change the device's HTTP port or go on to QR code onboarding. The last two send requests whose
 * ids the registered event handler matches, and a reply either closes the screen or opens the
 * smart-config add flow.
 */
package com.jaltatia.ipc.ui.device.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.FlowCardInfoBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.CommonWithPicEditTextDialog;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.producer.BaseAddDeviceProducer;

import app.log.DisplayUtils;
import app.log.ViewUtils;

import pl.droidsonroids.gif.GifImageView;

public class DeviceAddOfflineHelpActivity extends DeviceAddBaseActivity implements View.OnClickListener {

    /**
     * Also used as the fragment tag when the port dialog is shown.
     */
    public static final String TAG = DeviceAddOfflineHelpActivity.class.getSimpleName();

    /**
     * Set in onCreate and set back to null in onDestroy, so it only refers to a screen that has
     * not yet been destroyed.
     */
    public static DeviceAddOfflineHelpActivity instance = null;

    /**
     * Looked up from deviceId and listType; initView reads it on every path except the listType 2
     * layout.
     */
    private DeviceBean deviceBean;

    /**
     * Set only when loadDeviceBean finds the device; isNvrWithoutDisplay is true for an NVR that
     * is not a camera display.
     */
    private Boolean isNvrWithoutDisplay;
    private Boolean isCameraDisplay;

    /**
     * Taken from the "device_add_device_id" extra, or -1 when that extra is absent.
     */
    private long deviceId;
    /**
     * Copied from the device bean; goToQrcodeConfig checks it, and onQrcodeResult sets it again
     * after a cloud fetch.
     */
    private String qrCode;

    /**
     * Ids returned by appContext for the last port change and QR code fetch. Incoming events are
     * matched against them, so a result for any other request is ignored here.
     */
    private int qrcodeReqId;
    private int modifyPortReqId;

    /**
     * Compares each incoming event id with the port request id first and then with the QR code
     * request id; any other event is ignored.
     */
    private IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {

        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            // Any reply to the port change, whatever its params, ends the loading state and closes
            // this screen.
            if (modifyPortReqId == event.id) {
                dismissLoading();
                finish();
            } else if (qrcodeReqId == event.id) {
                onQrcodeResult(event);
            }
        }

    };

    /**
     * If no device matches, the bean and the flags derived from it keep their earlier values.
     */
    private void loadDeviceBean() {
        deviceBean = appContext.devGetDeviceBeanById(deviceId, listType);
        if (deviceBean != null) {
            isNvrWithoutDisplay = deviceBean.isNVR() && !deviceBean.isCameraDisplay();
            isCameraDisplay = deviceBean.isCameraDisplay();
            qrCode = deviceBean.getQRCode();
        }
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_device_add_offline_help);
        // initData must run before initView, because initView reads listType, deviceBean and the
        // display flags that initData sets.
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData, so no event reaches this screen after it is
        // destroyed.
        appContext.unregisterEventListener(appEventHandler);
        instance = null;
    }

    private void initData() {
        // Registered before any click can send a request, so no reply is missed.
        appContext.registerEventListener(appEventHandler);
        // Defaults to 0 when the extra is absent; the value chooses both the layout and which
        // request variants appContext uses.
        listType = getIntent().getIntExtra("list_type", 0);
        qrCode = null;
        deviceId = getIntent().getLongExtra("device_add_device_id", -1L);
        loadDeviceBean();
    }

    /**
     * Builds one of three layouts. The direct and solar branches return early after filling their
     * numbered rows, and only the normal branch fills three titled tips with detail lines, images
     * and clickable texts.
     */
    private void initView() {

        TitleBar titleBar = findViewById(R.id.device_add_offline_help_titlebar);
        setTitleBar(titleBar);
        getTitleBar().setLeftImage(R.drawable.selector_titlebar_back_light, this);
        getTitleBar().setRightVisibility(View.INVISIBLE);

        ScrollView normalHelpLayout = findViewById(R.id.normal_help_layout);
        LinearLayout directHelpLayout = findViewById(R.id.direct_help_layout);
        LinearLayout solarHelpLayout = findViewById(R.id.solar_controller_help_layout);

        boolean isFlowCardInstalled = false;

        // This check comes before any use of deviceBean, so the direct layout is built without
        // reading the device.
        if (listType == 2) {
            // 直连离线帮助页
            normalHelpLayout.setVisibility(View.GONE);
            directHelpLayout.setVisibility(View.VISIBLE);
            solarHelpLayout.setVisibility(View.GONE);

            // Each row reuses the same child ids for its number and text, so the lookups are
            // scoped to the row view.
            View help1 = findViewById(R.id.direct_help_1_layout);
            View help2 = findViewById(R.id.direct_help_2_layout);
            help1.setVisibility(View.VISIBLE);
            help2.setVisibility(View.VISIBLE);

            TextView indexTv1 = help1.findViewById(R.id.number_index_tv);
            TextView indexTv2 = help2.findViewById(R.id.number_index_tv);
            indexTv1.setText(String.valueOf(1));
            indexTv2.setText(String.valueOf(2));

            TextView directHelpTv1 = help1.findViewById(R.id.device_add_offline_help_tv);
            TextView directHelpTv2 = help2.findViewById(R.id.device_add_offline_help_tv);
            directHelpTv1.setText(R.string.device_add_wifidirect_offline_help_1);
            directHelpTv2.setText(R.string.device_add_wifidirect_offline_help_2);

            return;
        } else if (deviceBean.isSolarController()) {
            // 太阳能控制器离线帮助页
            normalHelpLayout.setVisibility(View.GONE);
            directHelpLayout.setVisibility(View.GONE);
            solarHelpLayout.setVisibility(View.VISIBLE);

            View help1 = findViewById(R.id.solar_controller_help_1_layout);
            View help2 = findViewById(R.id.solar_controller_help_2_layout);
            View help3 = findViewById(R.id.solar_controller_help_3_layout);
            ViewUtils.setViewsVisibility(View.VISIBLE, help1, help2, help3);

            TextView indexTv1 = help1.findViewById(R.id.number_index_tv);
            TextView indexTv2 = help2.findViewById(R.id.number_index_tv);
            TextView indexTv3 = help3.findViewById(R.id.number_index_tv);
            indexTv1.setText(String.valueOf(1));
            indexTv2.setText(String.valueOf(2));
            indexTv3.setText(String.valueOf(3));

            TextView content1 = help1.findViewById(R.id.device_add_offline_help_tv);
            TextView content2 = help2.findViewById(R.id.device_add_offline_help_tv);
            TextView content3 = help3.findViewById(R.id.device_add_offline_help_tv);
            content1.setText(R.string.device_add_solar_controller_offline_help_1);
            content2.setText(R.string.device_add_solar_controller_offline_help_2);
            content3.setText(R.string.device_add_solar_controller_offline_help_3);

            return;
        } else {
            normalHelpLayout.setVisibility(View.VISIBLE);
            directHelpLayout.setVisibility(View.GONE);
            solarHelpLayout.setVisibility(View.GONE);
        }

        TextView tipTitle1Tv = findViewById(R.id.tip_title_1_tv);
        TextView tipTitle2Tv = findViewById(R.id.tip_title_2_tv);
        TextView tipTitle3Tv = findViewById(R.id.tip_title_3_tv);
        TextView tipContent1Tv = findViewById(R.id.tip_content_1_tv);
        TextView tipContent2Tv = findViewById(R.id.tip_content_2_tv);
        TextView tipContent3Tv = findViewById(R.id.tip_content_3_tv);
        GifImageView tipImage1Giv = findViewById(R.id.tip_1_giv);
        ImageView tipImage2Iv = findViewById(R.id.tip_2_iv);
        ImageView tipImage3Iv = findViewById(R.id.tip_3_iv);

        LinearLayout tipLayout1 = findViewById(R.id.tip_layout_1);
        LinearLayout tipLayout2 = findViewById(R.id.tip_layout_2);
        LinearLayout tipLayout3 = findViewById(R.id.tip_layout_3);

        // All three detail blocks use the same child ids tip_1_tv to tip_3_tv, so each lookup goes
        // through its own block view.
        View tip_1_detail = findViewById(R.id.tip_1_detail);
        TextView tip_1_detail_1_Tv = tip_1_detail.findViewById(R.id.tip_1_tv);
        TextView tip_1_detail_2_Tv = tip_1_detail.findViewById(R.id.tip_2_tv);
        TextView tip_1_detail_3_Tv = tip_1_detail.findViewById(R.id.tip_3_tv);

        View tip_2_detail = findViewById(R.id.tip_2_detail);
        TextView tip_2_detail_1_Tv = tip_2_detail.findViewById(R.id.tip_1_tv);
        TextView tip_2_detail_2_Tv = tip_2_detail.findViewById(R.id.tip_2_tv);
        TextView tip_2_detail_3_Tv = tip_2_detail.findViewById(R.id.tip_3_tv);
        View tip_3_detail = findViewById(R.id.tip_3_detail);
        TextView tip_3_detail_1_Tv = tip_3_detail.findViewById(R.id.tip_1_tv);
        TextView tip_3_detail_2_Tv = tip_3_detail.findViewById(R.id.tip_2_tv);
        TextView tip_3_detail_3_Tv = tip_3_detail.findViewById(R.id.tip_3_tv);

        TextView bottomContractTv = findViewById(R.id.bottom_contract_tv);

        LinearLayout localTipLayout3 = findViewById(R.id.local_tip_layout_3);
        TextView localTipContent3Tv = findViewById(R.id.local_tip_content_3);

        LinearLayout devReonboardTip4Layout = findViewById(R.id.dev_reonboard_tip_4);
        TextView devReonboardTipContent4Tv = findViewById(R.id.dev_reonboard_tip_content_4);

        // Filled by either the flow card branch or the subtype switch; the default case makes
        // every path assign them.
        int resTitle1;
        int resTitle2;
        int resTitle3;

        CharSequence line1Content;
        String line2Content;
        String line3Content;
        BaseAddDeviceProducer.DrawableResource line1Image;
        BaseAddDeviceProducer.DrawableResource line2Image;
        BaseAddDeviceProducer.DrawableResource line3Image;

        // Looked up by the device's cloud id; a null result simply takes the subtype switch below.
        FlowCardInfoBean flowCardInfoBean = appContext.cloudGetFlowCardInfo(deviceBean.getCloudDeviceID());

        // Taken only for list type 0 with a card that isTPCard reports as true. Besides picking
        // the texts, it sets isFlowCardInstalled, which later swaps the tip 2 details and hides
        // tip layout 3.
        if(listType == 0 && flowCardInfoBean != null && flowCardInfoBean.isTPCard()) {
            isFlowCardInstalled = true;
            line1Content = DisplayUtils.getSpannedString(R.string.device_add_offline_help_ipc_content_1,
                    R.string.device_add_offline_help_ipc_bold, this);
            line2Content = getString(R.string.device_add_offline_help_flow_ipc_content_2);
            line3Content = getString(R.string.device_add_offline_help_flow_ipc_content_3);

            line1Image = BaseAddDeviceProducer.getInstance().new DrawableResource(R.drawable.check_ipc_light, 1);
            line2Image = BaseAddDeviceProducer.getInstance().new DrawableResource(R.drawable.check_data_card_install, 0);
            line3Image = BaseAddDeviceProducer.getInstance().new DrawableResource(R.drawable.check_network_environment, 0);

            resTitle1 = R.string.device_add_offline_help_ipc_title_1;
            resTitle2 = R.string.device_add_offline_help_flow_ipc_title_2;
            resTitle3 = R.string.device_add_offline_help_flow_ipc_title_3;
        } else {
            switch (deviceBean.getSubType()) {
                default:
                    line1Content = DisplayUtils.getSpannedString(R.string.device_add_offline_help_ipc_content_1,
                            R.string.device_add_offline_help_ipc_bold, this);
                    line2Content = getString(R.string.device_add_offline_help_ipc_content_2);
                    line3Content = getString(R.string.device_add_offline_help_ipc_content_3);

                    line1Image = BaseAddDeviceProducer.getInstance().new DrawableResource(R.drawable.check_ipc_light, 1);
                    line2Image = BaseAddDeviceProducer.getInstance().new DrawableResource(R.drawable.check_wifi, 0);
                    line3Image = BaseAddDeviceProducer.getInstance().new DrawableResource(R.drawable.check_internet, 0);

                    resTitle1 = R.string.device_add_offline_help_ipc_title_1;
                    resTitle2 = R.string.device_add_offline_help_ipc_title_2;
                    resTitle3 = R.string.device_add_offline_help_ipc_title_3;
                    break;
                case 1:
                    line1Content = getString(R.string.device_add_offline_help_nvr_content_1);
                    line2Content = getString(R.string.device_add_offline_help_nvr_content_2);
                    line3Content = getString(R.string.device_add_offline_help_nvr_content_3);

                    line1Image = BaseAddDeviceProducer.getInstance().new DrawableResource(R.drawable.check_nvrrouterconnect, 0);
                    line2Image = BaseAddDeviceProducer.getInstance().new DrawableResource(R.drawable.check_nvrinternersetting, 0);
                    line3Image = BaseAddDeviceProducer.getInstance().new DrawableResource(R.drawable.check_internet, 0);

                    resTitle1 = R.string.device_add_offline_help_nvr_title_1;
                    resTitle2 = R.string.device_add_offline_help_nvr_title_2;
                    resTitle3 = R.string.device_add_offline_help_nvr_title_3;
                    break;
                case 3:
                    line1Content = getString(R.string.device_add_offline_help_dp_content_1);
                    line2Content = getString(R.string.device_add_offline_help_ipc_content_2);
                    line3Content = getString(R.string.device_add_offline_help_ipc_content_3);

                    line1Image = BaseAddDeviceProducer.getInstance().new DrawableResource(R.drawable.display_with_power, 0);
                    line2Image = BaseAddDeviceProducer.getInstance().new DrawableResource(R.drawable.check_wifi_camera_display, 0);
                    line3Image = BaseAddDeviceProducer.getInstance().new DrawableResource(R.drawable.check_internet, 0);

                    resTitle1 = R.string.device_add_offline_help_dp_title_1;
                    resTitle2 = R.string.device_add_offline_help_ipc_title_2;
                    resTitle3 = R.string.device_add_offline_help_ipc_title_3;
                    break;
            }

        }

        tipTitle1Tv.setText(resTitle1);
        tipTitle2Tv.setText(resTitle2);
        tipTitle3Tv.setText(resTitle3);
        tipContent1Tv.setText(line1Content);
        tipContent2Tv.setText(line2Content);
        tipContent3Tv.setText(line3Content);
        // The first picture is a GifImageView and goes through the producer; the other two are
        // plain ImageViews.
        BaseAddDeviceProducer.getInstance().showDrawableRes(tipImage1Giv, line1Image);
        tipImage2Iv.setImageResource(line2Image.res);
        tipImage3Iv.setImageResource(line3Image.res);

        // A camera display hides tip 1 and gets fixed details for tips 2 and 3. Otherwise the
        // details depend on isNvrWithoutDisplay and isFlowCardInstalled.
        if (isCameraDisplay) {
            tipLayout1.setVisibility(View.GONE);

            tip_2_detail_1_Tv.setVisibility(View.VISIBLE);
            tip_2_detail_1_Tv.setText(DisplayUtils.getSpannedString(R.string.device_add_offline_help_display_2_1,
                    R.string.device_add_offline_help_tip_start_1, this));

            tip_2_detail_2_Tv.setVisibility(View.VISIBLE);
            tip_2_detail_2_Tv.setText(DisplayUtils.getSpannedString(R.string.device_add_offline_help_ipc_2_2,
                    R.string.device_add_offline_help_tip_start_2, this));

            tip_2_detail_3_Tv.setVisibility(View.VISIBLE);
            tip_2_detail_3_Tv.setText(DisplayUtils.getSpannedString(R.string.device_add_offline_help_ipc_2_3,
                    R.string.device_add_offline_help_tip_start_3, this));

            tip_3_detail_1_Tv.setVisibility(View.VISIBLE);
            tip_3_detail_1_Tv.setText(DisplayUtils.getSpannedString(R.string.device_add_offline_help_nvr_3_1, R.string.device_add_offline_help_tip_start_1, this));

            tip_3_detail_2_Tv.setVisibility(View.VISIBLE);
            tip_3_detail_2_Tv.setText(DisplayUtils.getSpannedString(R.string.device_add_offline_help_nvr_3_2,
                    R.string.device_add_offline_help_tip_start_2, this));

            // Tip 3 shows two detail lines in both branches.
            tip_3_detail_3_Tv.setVisibility(View.GONE);
        } else {
            // Example: an NVR without display and no flow card shows nvr_1_1 and nvr_1_2 in tip 1,
            // nvr_2_1 and nvr_2_2 in tip 2 with the third line hidden, and nvr_3_1 and nvr_3_2 in
            // tip 3.
            tip_1_detail_1_Tv.setVisibility(View.VISIBLE);
            tip_1_detail_1_Tv.setText(DisplayUtils.getSpannedString(isNvrWithoutDisplay ?
                            R.string.device_add_offline_help_nvr_1_1 : R.string.device_add_offline_help_ipc_1,
                    R.string.device_add_offline_help_tip_start_1, this));

            // The text is always set, but the line is only visible for an NVR without display.
            tip_1_detail_2_Tv.setVisibility(isNvrWithoutDisplay ? View.VISIBLE : View.GONE);
            tip_1_detail_2_Tv.setText(DisplayUtils.getSpannedString(R.string.device_add_offline_help_nvr_1_2,
                    R.string.device_add_offline_help_tip_start_2, this));

            tip_1_detail_3_Tv.setVisibility(View.GONE);


            // With a flow card, tip 2 shows two flow-card lines whatever the device kind.
            if (isFlowCardInstalled) {
                tip_2_detail_1_Tv.setVisibility(View.VISIBLE);
                tip_2_detail_1_Tv.setText(DisplayUtils.getSpannedString(R.string.device_add_offline_help_flow_ipc_2_1,
                        R.string.device_add_offline_help_tip_start_1, this));

                tip_2_detail_2_Tv.setVisibility(View.VISIBLE);
                tip_2_detail_2_Tv.setText(DisplayUtils.getSpannedString(R.string.device_add_offline_help_flow_ipc_2_2,
                        R.string.device_add_offline_help_tip_start_2, this));

                tip_2_detail_3_Tv.setVisibility(View.GONE);

            } else {
                tip_2_detail_1_Tv.setVisibility(View.VISIBLE);
                tip_2_detail_1_Tv.setText(DisplayUtils.getSpannedString(isNvrWithoutDisplay ?
                                R.string.device_add_offline_help_nvr_2_1 : R.string.device_add_offline_help_ipc_2_1,
                        R.string.device_add_offline_help_tip_start_1, this));

                tip_2_detail_2_Tv.setVisibility(View.VISIBLE);
                tip_2_detail_2_Tv.setText(DisplayUtils.getSpannedString(isNvrWithoutDisplay ?
                                R.string.device_add_offline_help_nvr_2_2 : R.string.device_add_offline_help_ipc_2_2,
                        R.string.device_add_offline_help_tip_start_2, this));

                // The third tip 2 line shows for every device except an NVR without display.
                tip_2_detail_3_Tv.setVisibility(isNvrWithoutDisplay ? View.GONE : View.VISIBLE);
                tip_2_detail_3_Tv.setText(DisplayUtils.getSpannedString(R.string.device_add_offline_help_ipc_2_3,
                        R.string.device_add_offline_help_tip_start_3, this));
            }

            tip_3_detail_1_Tv.setVisibility(View.VISIBLE);
            tip_3_detail_1_Tv.setText(DisplayUtils.getSpannedString(isNvrWithoutDisplay ?
                            R.string.device_add_offline_help_nvr_3_1 : R.string.device_add_offline_help_ipc_3_1,
                    R.string.device_add_offline_help_tip_start_1, this));

            tip_3_detail_2_Tv.setVisibility(View.VISIBLE);
            tip_3_detail_2_Tv.setText(DisplayUtils.getSpannedString(isNvrWithoutDisplay ?
                            R.string.device_add_offline_help_nvr_3_2 : R.string.device_add_offline_help_ipc_3_2,
                    R.string.device_add_offline_help_tip_start_2, this));

            tip_3_detail_3_Tv.setVisibility(View.GONE);
        }

        // The third tip is only shown for list type 0, and its detail layout is also hidden when a
        // flow card is installed. The local port tip is only shown for list type 1. Example:
        // listType 1 hides tip 3 and shows the port tip.
        tipTitle3Tv.setVisibility(listType == 0 ? View.VISIBLE : View.GONE);
        tipContent3Tv.setVisibility(listType == 0 ? View.VISIBLE : View.GONE);
        tipImage3Iv.setVisibility(listType == 0 ? View.VISIBLE : View.GONE);
        tipLayout3.setVisibility(listType == 0 && !isFlowCardInstalled ? View.VISIBLE : View.GONE);
        localTipLayout3.setVisibility(listType == 1 ? View.VISIBLE : View.GONE);
        // The reonboarding tip, which leads to QR code onboarding, is only shown when the device
        // supports reonboarding.
        devReonboardTip4Layout.setVisibility(!deviceBean.isSupportReonboarding() ? View.GONE : View.VISIBLE);

        // All three spans override updateDrawState only to drop the underline; their colours come
        // from the getSpannedString calls below.
        ClickableSpan callSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String tel = getString(R.string.device_add_service_hotline);
                // The tel: URI goes through openUri, which the base class provides.
                DeviceAddOfflineHelpActivity.this.openUri("tel:" + tel);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan modifyPortSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showModifyPortDialog();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan qrcodeGetSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                goToQrcodeConfig();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        // Only the part of the text given by the _click string becomes clickable, and a click
        // opens the port dialog.
        localTipContent3Tv.setText(DisplayUtils.getSpannedString(modifyPortSpan,
                R.string.device_add_offline_help_local_content_3,
                R.string.device_add_offline_help_local_content_3_click,
                this, R.color.theme_highlight_on_bright_bg, null));
        // Without LinkMovementMethod a TextView does not pass touches to its ClickableSpans.
        localTipContent3Tv.setMovementMethod(LinkMovementMethod.getInstance());

        devReonboardTipContent4Tv.setText(DisplayUtils.getSpannedString(qrcodeGetSpan,
                R.string.device_add_offline_help_reonboard_content_4,
                R.string.device_add_offline_help_reonboard_content_4_click,
                this, R.color.devicelist_tab_active, null));
        devReonboardTipContent4Tv.setMovementMethod(LinkMovementMethod.getInstance());

        bottomContractTv.setText(DisplayUtils.getSpannedString(callSpan,
                R.string.device_add_nvr_offline_help_bottom, R.string.device_add_nvr_hotline,
                this, R.color.common_click_text, null));
        bottomContractTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Asks for a new HTTP port in an edit dialog and, on confirm, sends the change request whose
     * reply the event handler waits for.
     */
    private void showModifyPortDialog() {
        CommonWithPicEditTextDialog.newInstance(
                getString(R.string.device_add_offline_modify_local_port), true, false, 1)
                .setOnConfirmListener(new CommonWithPicEditTextDialog.OnConfirmListener() {
            @Override
            public void onConfirm(CommonWithPicEditTextDialog d) {
                // The dialog is closed before parsing, so non-numeric input such as "8o" closes it
                // without any message.
                d.dismiss();
                String s = d.getEditTextCombine().getClearEditText().getText().toString();
                // An empty input falls back to the default HTTP port
                int port;
                try {
                    port = !s.equals("") ? Integer.valueOf(s) : 80;
                } catch (NumberFormatException e) {
                    return;
                }
                // A positive id means the request was sent, and the id is kept so the handler can
                // match the reply. Any other value is passed to getErrorMessage as an error code.
                modifyPortReqId = appContext.devReqModifyDeviceHttpPort(deviceId, port, listType);
                if (modifyPortReqId > 0) {
                    showLoading(null);
                } else {
                    showToast(appContext.getErrorMessage(modifyPortReqId));
                }
            }
        }).show(getSupportFragmentManager(), TAG);
    }

    /**
     * An empty stored QR code starts a cloud fetch that is finished in onQrcodeResult. Otherwise
     * the stored code is handed to onboarding straight away.
     */
    private void goToQrcodeConfig() {
        if (qrCode.equals("")) {
            qrcodeReqId = appContext.cloudReqGetQrcodeByDeviceID(deviceBean.getCloudDeviceID());
            if (qrcodeReqId > 0) {
                showLoading(null);
            } else {
                showToast(appContext.getErrorMessage(qrcodeReqId));
            }
        } else {
            // The code must be set on appContext before the smart-config screen starts.
            appContext.onboardSetQRCode(qrCode, false);
            AddDeviceBySmartConfigActivity.start(this, listType, deviceId);
        }
    }

    /**
     * This screen attaches itself as a click listener only to the title bar's left image, so that
     * button closes the screen.
     */
    @Override
    public void onClick(View v) {
        finish();
    }

    /**
     * A param0 of 0 counts as success. The device bean is then read again to get the QR code that
     * the fetch stored, and the same onboarding steps as in goToQrcodeConfig follow. Otherwise
     * param1 is shown as an error.
     */
    private void onQrcodeResult(IPCAppEvent event) {
        dismissLoading();
        if (event.param0 == 0) {
            qrCode = appContext.devGetDeviceBeanById(deviceId, listType).getQRCode();
            appContext.onboardSetQRCode(qrCode, false);
            AddDeviceBySmartConfigActivity.start(this, listType, deviceId);
        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }
    }

    /**
     * Both start methods write the extra keys that initData reads and use request code 503. This
     * variant sends the result back to the activity.
     */
    public static void start(Activity activity, int type, long modifyId) {
        Intent intent = new Intent(activity, DeviceAddOfflineHelpActivity.class);
        intent.putExtra("list_type", type);
        intent.putExtra("device_add_device_id", modifyId);
        activity.startActivityForResult(intent, 503);
    }

    /**
     * Same extras, but the result goes to the fragment's onActivityResult.
     */
    public static void start(Fragment fragment, int type, long modifyId) {
        Intent intent = new Intent(fragment.getActivity(), DeviceAddOfflineHelpActivity.class);
        intent.putExtra("list_type", type);
        intent.putExtra("device_add_device_id", modifyId);
        fragment.startActivityForResult(intent, 503);
    }
}
