/*
 * Queries a device's status during adding, through a cloud QR-code request when the shared
 * add-device bean has oldQRcode set and through an onboard request otherwise. The constructor
 * registers an event handler on the app context, startQuery stores the returned request id, and
 * the handler passes on only events carrying that id. A successful result is copied into the
 * BaseAddDeviceProducer singleton and its add-device bean before the view is told; a failure sends
 * an error code to the view. stopQuery unregisters the handler that the constructor registered.
 */
package com.jaltatia.ipc.ui.device.add.querystatus;

import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.DeviceStatusBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.producer.BaseAddDeviceProducer;
import com.jaltatia.ipc.ui.device.add.record.DeviceAddTracker;

public class QueryStatusPresenterImpl implements QueryStatusPresenter {
    private QueryStatusView view;

    private IPCAppContext appContext;

    /**
     * Id returned by the last startQuery call; the handler ignores events whose id differs.
     */
    private int requestId;
    private int deviceType;

    public QueryStatusPresenterImpl(QueryStatusView view, int deviceType) {
        this.view = view;
        this.deviceType = deviceType;
        appContext = IPCApplication.INSTANCE.getAppContext();
        appContext.registerEventListener(eventHandler);
    }


    /**
     * Field initializers run before the constructor body, so this handler is already set when the
     * constructor registers it.
     */
    private IPCAppEvent.AppEventHandler eventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (requestId == event.id) {
                onQueryEvent(event);
            }
        }
    };

    /**
     * Takes the device type from the scanned QR code and the online, bind and model values from
     * the onboard status result.
     */
    private void applyOnboardStatus() {
        int onboardGetDeviceType = appContext.onboardGetDeviceTypeByQRCode();
        DeviceStatusBean deviceStatusBean = appContext.onboardOnGetDeviceStatus();
        int onlineStatus = deviceStatusBean.isOnline();
        int bindStatus = deviceStatusBean.getBindStatus();
        int devType = deviceStatusBean.getDevType();
        int devSubType = deviceStatusBean.getDevSubType();
        String devModel = deviceStatusBean.getDevModel();

        // A status devType other than -1 makes the status sub type replace the QR type: devType 1
        // with sub type 3 gives 3, while devType -1 keeps the QR value.
        if (devType != -1) {
            onboardGetDeviceType = devSubType;
        }

        // The chosen type goes to both the producer and the bean's devType, so the two agree.
        BaseAddDeviceProducer.getInstance().setDeviceType(onboardGetDeviceType);
        BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().onlineState = onlineStatus;
        BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().bindState = bindStatus;
        BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().devType = onboardGetDeviceType;
        BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().devModel = devModel;
    }

    @Override
    public void startQuery() {
        if (BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().oldQRcode) {
            requestId = appContext.cloudReqGetDeviceStatusByQRCode(BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().qrcode, 0);
        } else {
            requestId = appContext.onboardReqGetDeviceStatus(deviceType);
        }
        // A positive id means the result will come back as an event; zero or a negative id is
        // passed to the view as the error code.
        if (requestId > 0) {
            view.onLoadingStart();
        } else {
            view.onQueryError(requestId);
        }

    }


    @Override
    public void stopQuery() {
        appContext.unregisterEventListener(eventHandler);

    }

    private void onQueryEvent(IPCAppEvent.AppEvent event) {
        // The loading view ends before either branch runs, so success and failure both close it.
        view.onLoadingEnd();
        // The result code and buffer text go to DeviceAddTracker for every matched event, before
        // success or failure is decided.
        DeviceAddTracker.errorCode = event.param0;
        DeviceAddTracker.errorMessage = new String(event.buffer);
        if (event.param0 == 0) {
            if (BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().oldQRcode) {
                // lparam is narrowed to int and used as the bar code that looks up the cloud
                // result.
                applyCloudStatus((int) event.lparam);
            } else {
                applyOnboardStatus();
            }
            view.onQuerySuccess();
        } else {
            // On failure the view receives param1, not param0, as the error code.
            view.onQueryError(event.param1);
        }
    }

    private void applyCloudStatus(int barCode) {
        DeviceStatusBean info = appContext.cloudOnGetDeviceStatusByBarCode(barCode);
        int onlineStatus = info.isOnline();
        int bindStatus = info.getBindStatus();
        String devModel = info.getDevModel();

        // The type becomes 1 only when both devType and devSubType are 1; devType 1 with sub type
        // 2 gives 0.
        int deviceType = info.getDevType() == 1 && info.getDevSubType() == 1 ? 1 : 0;

        BaseAddDeviceProducer.getInstance().setDeviceType(deviceType);
        BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().onlineState = onlineStatus;
        BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().bindState = bindStatus;
        BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().devType = deviceType;
        // The cloud path always sets wired to true and onboardingState to 6, whatever the status
        // says.
        BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().wired = true;
        BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().devModel = devModel;
        BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().onboardingState = 6;
    }
}
