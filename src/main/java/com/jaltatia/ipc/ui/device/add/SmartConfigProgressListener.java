package com.jaltatia.ipc.ui.device.add;

import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.DeviceBeanFromOnvif;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.producer.BaseAddDeviceProducer;
import com.jaltatia.ipc.util.IpcCommonUtils;

/**
 * The SmartConfig adding flow behind SmartConfigAddingActivity. start sends the home Wi-Fi kept
 * on BaseAddDeviceProducer's device to the device of the onboarding QR code; once it has joined,
 * the screen calls addDevice(port, password), which logs in to the device and adds it to the
 * list. A device added directly (already on the network) is first looked for on the network.
 * Results go back through ConnectStateListener: a wrong or missing password asks for it with
 * onStepProgress (the tries left, 9 before any was typed), other failures are onConnectWifiFailed
 * or onConnectError. stop stops listening for a running request; release lets the flow go.
 */
public class SmartConfigProgressListener implements ConfigProgressListener {
    private static final int STEP_NONE = 0;
    private static final int STEP_CONNECT = 1;
    private static final int STEP_SEARCH = 2;
    private static final int STEP_ADD = 3;

    protected final ConnectStateListener listener;
    private final int listType;
    protected final IPCAppContext appContext;
    private int requestId;
    private int step = STEP_NONE;
    private boolean registered;

    public SmartConfigProgressListener(ConnectStateListener listener, int listType) {
        this.listener = listener;
        this.listType = listType;
        this.appContext = IPCApplication.INSTANCE.getAppContext();
    }

    private final IPCAppEvent.AppEventHandler eventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (step != STEP_NONE && event.id == requestId) {
                onStepEvent(event);
            }
        }
    };

    /** Waits for the answer of a join request (SmartConfig, SoftAP), then onJoined. */
    protected void sendJoin(int requestId) {
        send(STEP_CONNECT, requestId);
    }

    private void send(int step, int requestId) {
        if (!registered) {
            appContext.registerEventListener(eventHandler);
            registered = true;
        }
        this.step = step;
        this.requestId = requestId;
    }

    @Override
    public void start() {
        BaseAddDeviceProducer.DeviceBeanForAddUI device = BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd();
        listener.startConnectAnimation();
        int id = appContext.onboardReqSmartConfig(device.wifiSsid, device.wifiPwd);
        if (id > 0) {
            sendJoin(id);
        } else {
            listener.onConnectWifiFailed(id);
        }
    }

    @Override
    public void addDevice(int port, String password) {
        BaseAddDeviceProducer.DeviceBeanForAddUI device = BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd();
        device.devPort = port;
        device.devPwd = password;
        listener.startSuccessAnimation();
        if (appContext.onboardGetDevice() == null) {
            int id = appContext.onboardReqSearchDevice();
            if (id > 0) {
                send(STEP_SEARCH, id);
            } else {
                listener.onConnectError();
            }
            return;
        }
        addFoundDevice();
    }

    private void addFoundDevice() {
        BaseAddDeviceProducer.DeviceBeanForAddUI device = BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd();
        DeviceBeanFromOnvif found = appContext.onboardGetDevice();
        int id = appContext.devReqAddDevice(found.getIp(), device.devPort, "admin", device.devPwd == null ? "" : device.devPwd,
                0, found.getType(), listType, 0);
        if (id > 0) {
            send(STEP_ADD, id);
        } else {
            listener.onConnectError();
        }
    }

    private void onStepEvent(IPCAppEvent.AppEvent event) {
        int done = step;
        step = STEP_NONE;
        if (done == STEP_CONNECT) {
            onJoined(event);
        } else if (done == STEP_SEARCH) {
            if (event.param0 == 0) {
                addFoundDevice();
            } else {
                listener.onConnectError();
            }
        } else if (event.param0 == 0) {
            listener.onStepFinished();
            listener.onDeviceAdded(event.lparam);
        } else if (IpcCommonUtils.isLoginConflictEvent(event)) {
            String typed = BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().devPwd;
            boolean triesLeft = event.buffer != null && event.buffer.length > 0;
            listener.onStepProgress(typed == null || typed.isEmpty() || !triesLeft ? 9 : event.buffer[0] - 48);
        } else {
            listener.onConnectError();
        }
    }

    /** The device answered whether it joined the home Wi-Fi. */
    protected void onJoined(IPCAppEvent.AppEvent event) {
        if (event.param0 == 0) {
            listener.onConnectWifiComplete();
        } else {
            listener.onConnectWifiFailed(event.param1);
        }
    }

    @Override
    public void stop() {
        step = STEP_NONE;
    }

    @Override
    public void release() {
        step = STEP_NONE;
        if (registered) {
            appContext.unregisterEventListener(eventHandler);
            registered = false;
        }
    }
}
