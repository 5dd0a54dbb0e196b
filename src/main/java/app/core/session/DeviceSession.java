package app.core.session;

import app.router.AppContext;

/** The name of the router the program works on. */
public class DeviceSession {
    private static final DeviceSession instance = new DeviceSession();
    public String deviceName;

    public static DeviceSession getInstance() {
        instance.deviceName = AppContext.routerDeviceName;
        return instance;
    }
}
