package lib.shared.firmware.upgrade.core;

import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.core.IPCAppContext;

/**
 * The preview's firmware upgrade tip: it is offered once per firmware version of a device or channel (the same
 * reminder that the settings' upgrade dot clears), and its "upgrade now" starts the device's upgrade.
 */
public class FirmwareUpgradeManager {
    private static final FirmwareUpgradeManager INSTANCE = new FirmwareUpgradeManager();

    public static FirmwareUpgradeManager getInstance() {
        return INSTANCE;
    }

    /** True the first time the tip is asked for with the firmware now on the device (channel -1 is the device). */
    public boolean shouldShowUpgradeTips(long deviceId, int channelId) {
        IPCAppContext appContext = IPCApplication.INSTANCE.getAppContext();
        DeviceBean deviceBean = appContext.devGetDeviceBeanById(deviceId, 0, -1);
        if (deviceBean == null) {
            return false;
        }
        ChannelBean channelBean = channelId >= 0 ? deviceBean.getChannelBeanByID(channelId) : null;
        String firmwareVersion = channelBean != null ? channelBean.getFirmwareVersion() : deviceBean.getFirmwareVersion();
        if (!appContext.AppConfigGetDevUpgradeRemind(deviceId, channelId, firmwareVersion)) {
            return false;
        }
        appContext.AppConfigUpdateDevUpgradeRemind(deviceId, channelId, firmwareVersion);
        return true;
    }

    /** Starts the upgrade; the app context reports its progress as app events. */
    public int startUpgrade(long deviceId, int listType, int channelId) {
        return IPCApplication.INSTANCE.getAppContext().devReqUpgrade(deviceId, listType, channelId);
    }
}
