/*
 * Describes one router, built either from a cloud account listing or from a LAN discovery
 * datagram; source 1 or 0 tells the two apart. The fetchModuleSpec variants pick the spec key and
 * ask the router for its function info. They then fill features and derive deviceMode and the work
 * and extend modes from them. Login, bind status, binding and unbinding are passed through
 * RouterCommands or CloudApi, and connectToDevice chains them in order. All router calls go
 * through the shared RouterComm in AppContext, so the connection must already target this device.
 */
package app.device;

import android.text.TextUtils;

import com.jaltatia.cloudrouter.api.CloudApi;
import com.jaltatia.cloudrouter.api.RouterCommands;
import com.jaltatia.cloudrouter.api.RouterDiscoverDatagram;
import com.jaltatia.cloudrouter.bean.CloudDeviceInfoBean;
import com.jaltatia.cloudrouter.util.AppPreferences;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.slpservicejni.RouterApi.RouterComm;

import app.router.AppContext;
import app.main.config.spec.ModuleSpecConstants;

public class DeviceInfo {

    public String ipAddress = "";
    public String deviceId = "";
    public String alias = "";
    public String model = "";
    public String macAddress = "";
    public String hardwareVersion = "";
    public String deviceName = "";
    public int mode = 0;
    public int source = 1;
    public int status = 1;
    public String label = "";
    /**
     * Filled only by computeDeviceMode, which runs after a successful module spec fetch; until
     * then every flag is false.
     */
    public DeviceFeatures features = new DeviceFeatures();
    public String deviceType;
    public int typeCode;
    /**
     * Derived from features 19, 20 and 21 in computeDeviceMode; stays 1 when none of them is
     * reported.
     */
    public int deviceMode = 1;
    private int workMode;
    private int extendMode;
    public boolean bound = false;
    public String bindUser = "";
    public int bindStatus = 0;


    public DeviceInfo(CloudDeviceInfoBean bean) {
        source = 1;
        // Any nonzero cloud status is folded to 1, so status holds only 0 or 1 for cloud devices.
        status = bean.status == 0 ? 0 : 1;
        alias = bean.alias;
        macAddress = bean.deviceMac;
        deviceId = bean.deviceId;
        model = bean.deviceModel;
        hardwareVersion = bean.deviceHwVer;
        deviceType = bean.deviceType;
    }

    /**
     * Reads the work and extend modes only when feature38 is set and getSystemRepeaterMode returns
     * 0; otherwise both keep their earlier values, which are 0 on a new object.
     */
    private void loadModes(){
        boolean feature38 = features.feature38;
        if (feature38) {
            if (RouterCommands.getSystemRepeaterMode() == 0) {
                RouterComm comm = AppContext.getRouterComm();
                setWorkMode(comm.getIntOption("system", "work_mode", "mode").getIntValue());
                setExtendMode(comm.getIntOption("repeater", "extend_mode", "mode").getIntValue());
            }
        }
    }

    /**
     * Loads the features first, then maps them. Without feature21, repeater support gives 3, else
     * define support gives 2, else 1. With feature21 the values are 5 and 4, and with neither the
     * current deviceMode is kept. For example, 21 and 19 reported without 20 gives 4.
     */
    private void computeDeviceMode(){
        features.loadFeatures(isLegacyModel());
        DeviceFeatures features = this.features;
        boolean modeDefine = features.feature19;
        boolean modeRepeater = features.feature20;
        boolean featureDefine = features.feature21;
        if (!featureDefine) {
            deviceMode = modeRepeater ? 3 :
                    modeDefine ? 2 :
                            1;
        } else {
            deviceMode = modeRepeater ? 5 :
                    modeDefine ? 4 :
                            deviceMode;
        }
    }

    public DeviceInfo(RouterDiscoverDatagram datagram) {
        source = 0;
        ipAddress = datagram.ip;
        alias = datagram.alias;
        macAddress = datagram.mac;
        typeCode = datagram.typeCode;
        // a local device uses its MAC as id
        deviceId = datagram.mac;
        model = datagram.model;
        hardwareVersion = datagram.hardwareVersion;
        deviceName = datagram.getDeviceName();
        mode = datagram.getMode();
        // bound reflects the authFlag on the datagram; DeviceManager.updateDatagramAuth writes
        // that flag just before it builds this object.
        bound = datagram.authFlag == 1;
        label = datagram.label;
    }

    /**
     * Mode 0 logs in with the password alone; any other mode sends the password and the username,
     * in that argument order.
     */
    public int authenticate(String username, String password) {
        return this.mode == 0 ?
                RouterCommands.loginByPassword(password) :
                RouterCommands.loginByCredentials(password, username);
    }

    /**
     * Returns the RouterCommands code unchanged; bindStatus and bindUser are refreshed only when
     * it is 0, so after a failure they keep their earlier values.
     */
    public int fetchBindStatus() {
        int code = RouterCommands.getBindDeviceStatus();
        if (code == 0) {
            RouterComm routerComm = AppContext.getRouterComm();
            this.bindStatus = routerComm.getIntOption("cloud_config", "device_status", "bind_status").getIntValue();
            this.bindUser = routerComm.getStringOption("cloud_config", "bind", "username").getStringValue();
        }
        return code;
    }

    /**
     * Runs cloud info, bind status, an optional unbind and the bind in sequence, stopping at the
     * first nonzero code and returning it. The router MAC is saved to preferences as soon as the
     * cloud info call succeeds.
     */
    public int connectToDevice(String cloudUsername, String cloudPassword) {
        int code = RouterCommands.getCloudDeviceInfo();
        if (code == 0) {
            AppPreferences.setRouterMac(AppUtil.formatMacAddress( AppContext.getRouterComm().getLongOption("network", "", "macaddr").getLongValue()));
            code = this.fetchBindStatus();
            if (code == 0) {
                // A bound router with a known bind user is first unbound from that user, and
                // bindCloud is not tried if that fails. A bound status with no user name, or an
                // unbound router, goes straight to bindCloud.
                if (this.bindStatus != 0) {
                    String unbindUser = this.bindUser;
                    if (!TextUtils.isEmpty(unbindUser)) {
                        code = this.fetchConfig(unbindUser);
                        if (code == 0) {
                            code = RouterCommands.bindCloud(cloudUsername, cloudPassword);
                        }
                    } else {
                        code = RouterCommands.bindCloud(cloudUsername, cloudPassword);
                    }
                } else {
                    code = RouterCommands.bindCloud(cloudUsername, cloudPassword);
                }
            }
        }
        return code;
    }

    /**
     * Unbinds the given user. A local device asks the router directly, while a cloud device goes
     * through CloudApi with its deviceId.
     */
    public int fetchConfig(String unbindUser) {
        int code = this.source == 0 ?
                RouterCommands.unbindCloud(unbindUser) :
                CloudApi.unbindDevice(this.deviceId, unbindUser);
        return code;
    }

    public void setExtendMode(int extendMode) {
        this.extendMode = extendMode;
    }

    public int getExtendMode() {
        return extendMode;
    }

    public int getWorkMode() {
        return workMode;
    }

    public String getAlias() {
        return alias;
    }

    public void setWorkMode(int workMode) {
        this.workMode = workMode;
    }

    public boolean isLegacyModel() {
        return "".equals(model) && "1.0".equals(hardwareVersion);
    }

    /**
     * Tries the new_module_spec key first and falls back to module_spec on any nonzero code. The
     * global key stays set to whichever was tried last, and the features are read only after a
     * success.
     */
    public int fetchModuleSpec() {
        int code;
        ModuleSpecConstants.moduleSpecKey = "new_module_spec";
        code = RouterCommands.getFunctionInfo();
        if (code != 0) {
            ModuleSpecConstants.moduleSpecKey = "module_spec";
            code = RouterCommands.getFunctionInfo();
        }
        if (code == 0) {
            this.computeDeviceMode();
            // loadModes reads feature38, so it must run after computeDeviceMode has loaded the
            // features.
            this.loadModes();
        }
        return code;
    }

    /**
     * Same key fallback and follow-up as fetchModuleSpec, using the bridge status fetch.
     */
    public int fetchModuleSpecWithBridgeStatus() {
        int code;
        ModuleSpecConstants.moduleSpecKey = "new_module_spec";
        code = RouterCommands.getFunctionBridgeStatus();
        if (code != 0) {
            ModuleSpecConstants.moduleSpecKey = "module_spec";
            code = RouterCommands.getFunctionBridgeStatus();
        }
        if (code == 0) {
            this.computeDeviceMode();
            this.loadModes();
        }
        return code;
    }

    /**
     * Same key fallback and follow-up as fetchModuleSpec, using the LAN info fetch;
     * DeviceManager.switchDevice relies on this variant.
     */
    public int fetchModuleSpecWithLanInfo() {
        int code;
        ModuleSpecConstants.moduleSpecKey = "new_module_spec";
        code = RouterCommands.getFunctionDeviceLanInfo();
        if (code != 0) {
            ModuleSpecConstants.moduleSpecKey = "module_spec";
            code = RouterCommands.getFunctionDeviceLanInfo();
        }
        if (code == 0) {
            this.computeDeviceMode();
            this.loadModes();
        }
        return code;
    }
}
