/*
 * Wraps router reads and writes as static calls on AppContext.getRouterComm(). Each call is built
 * around a command string in which "{" opens a section, "[" names a node in it and "(" names an
 * option; for example getStringOption("wireless","wlan_host_2g","ssid") reads the value listed as
 * "{wireless [wlan_host_2g (ssid". Plain getters return the code of a "get" command string. Bean
 * builders read options one by one through getIntOption, getStringOption and the indexed getters.
 * Writers first hand each option value over in its own call, then issue a "set", "do", "add" or
 * "delete" string that names those same options, and return that string's code. The class has no
 * fields, so all state lives behind getRouterComm().
 */
package com.jaltatia.cloudrouter.api;

import android.text.TextUtils;

import app.router.AppContext;
import app.main.config.spec.ModuleSpecConstants;
import app.core.session.DeviceSession;

import com.jaltatia.cloudrouter.bean.CloudWanStatusBean;
import com.jaltatia.cloudrouter.bean.RouterHostInfoBean;
import com.jaltatia.cloudrouter.bean.RouterProtocolBean;
import com.jaltatia.cloudrouter.bean.RouterProtocolDhcpBean;
import com.jaltatia.cloudrouter.bean.RouterProtocolPppoeBean;
import com.jaltatia.cloudrouter.bean.RouterProtocolStaticBean;
import com.jaltatia.cloudrouter.bean.RouterProtocolWanBean;
import com.jaltatia.cloudrouter.bean.WirelessBandSteeringBean;
import com.jaltatia.cloudrouter.bean.WirelessBean;
import com.jaltatia.cloudrouter.bean.WirelessHostBean;
import com.jaltatia.cloudrouter.entity.FilessGetDeviceSingleInfo;
import com.jaltatia.cloudrouter.entity.RouterPlanRuleEntity;
import com.jaltatia.cloudrouter.entity.TimeLimitRuleItemEntity;
import com.jaltatia.cloudrouter.entity.WifiSonBean;
import com.jaltatia.cloudrouter.util.AppPreferences;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.Logger;
import com.jaltatia.slpservicejni.RouterEntity.ValidInfoWrapperEntity;

import java.util.ArrayList;

/**
 * Every method is static and calls AppContext.getRouterComm() again on each step instead of
 * keeping a reference. A result therefore reflects whatever that object holds at that moment. Any
 * two methods that touch the same section and node share that state, for example getHostList and
 * setHostInfo on hosts_info.
 */
public class RouterCommands {

    /**
     * Each one-line getter of this shape logs the code at verbose level and returns it unchanged;
     * the fetched option values are not part of the result. Callers read them afterwards through
     * getters such as getIntOption. Every command-string call in the class passes 10 as its second
     * argument.
     */
    public static int getAllPushMsg() {
        int ec = AppContext.getRouterComm().a("get {system [all_push_msg", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    /**
     * Because each "[" adds another node to the same section, this string asks for two
     * cloud_config nodes, bind and device_status. getWlanHost2g5gStatus uses the same pattern to
     * fetch two wireless nodes at once.
     */
    public static int getBindDeviceStatus() {
        int ec = AppContext.getRouterComm().a("get {cloud_config [bind [device_status", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    public static int getBridgeStatus() {
        int ec = AppContext.getRouterComm().a("get {network [bridge_status", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    public static int getWifiSwitch() {
        int ec = AppContext.getRouterComm().a("get {custom_wireless [wifi_switch", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    public static int getDeviceInfo() {
        int ec = AppContext.getRouterComm().a("get {device_info [info", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    /**
     * Spans two sections in one string, dhcpd/udhcpd and network/lan. setDhcpdConfig writes to the
     * same dhcpd/udhcpd node.
     */
    public static int getDhcpdLanConfig() {
        int ec = AppContext.getRouterComm().a("get {dhcpd [udhcpd {network [lan", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    /**
     * Fetches two cloud_status nodes, download_fw and client_info; getCloudClientInfo fetches
     * client_info alone.
     */
    public static int getClientDownloadFwInfo() {
        int ec = AppContext.getRouterComm().a("get {cloud_status [download_fw [client_info", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    public static int getElinkStatus() {
        int ec = AppContext.getRouterComm().a("get {elink [status", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    /**
     * Fetches the hyfi/connected_ext node, whose indexed records getConnectedExtList walks.
     */
    public static int getHyfiConnectedExt() {
        int ec = AppContext.getRouterComm().a("get {hyfi [connected_ext", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    /**
     * Fetches the hyfi/connected_ext_usb_status node, whose indexed records
     * getConnectedExtUsbDevices walks.
     */
    public static int getHyfiConnectedExtUsbStatus() {
        int ec = AppContext.getRouterComm().a("get {hyfi [connected_ext_usb_status", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    /**
     * Fetches hnat/main, the node whose enable option setHnatEnable writes.
     */
    public static int getHnatMain() {
        int ec = AppContext.getRouterComm().a("get {hnat [main", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    /**
     * Builds the 2.4G host bean field by field. It reads eight options unconditionally, then reads
     * the rest only behind isFunctionSupported checks with the numbers 27/43, 52, 44 and 48.
     * setWirelessConfig uses exactly these numbers for the same band, so a read and a later write
     * cover the same options. A field whose check fails is never assigned and keeps whatever value
     * a new WirelessHostBean starts with.
     */
    public static WirelessHostBean getWlanHost2g() {
        WirelessHostBean bean = new WirelessHostBean();
        bean.ssid = AppContext.getRouterComm().getStringOption("wireless","wlan_host_2g","ssid").getStringValue();
        bean.key = AppContext.getRouterComm().getStringOption("wireless","wlan_host_2g","key").getStringValue();
        bean.enable = AppContext.getRouterComm().getIntOption("wireless","wlan_host_2g","enable").getIntValue();
        bean.encryption = AppContext.getRouterComm().getIntOption("wireless","wlan_host_2g","encryption").getIntValue();
        bean.ssidbrd = AppContext.getRouterComm().getIntOption("wireless","wlan_host_2g","ssidbrd").getIntValue();
        bean.channel = AppContext.getRouterComm().getIntOption("wireless","wlan_host_2g","channel").getIntValue();
        bean.mode = AppContext.getRouterComm().getIntOption("wireless","wlan_host_2g","mode").getIntValue();
        bean.bandwidth = AppContext.getRouterComm().getIntOption("wireless","wlan_host_2g","bandwidth").getIntValue();

        // The else-if gives 27 precedence: when 27 is supported, 43 is never asked and both auth
        // and cipher are read. When only 43 is supported, auth is read but cipher is not. When
        // neither is supported, neither is read.
        if(AppContext.getRouterComm().isFunctionSupported(27)) {
            bean.auth = AppContext.getRouterComm().getIntOption("wireless","wlan_host_2g","auth").getIntValue();
            bean.cipher = AppContext.getRouterComm().getIntOption("wireless","wlan_host_2g","cipher").getIntValue();
        } else if(AppContext.getRouterComm().isFunctionSupported(43)) {
            bean.auth = AppContext.getRouterComm().getIntOption("wireless","wlan_host_2g","auth").getIntValue();
        }

        if(AppContext.getRouterComm().isFunctionSupported(52)) {
            bean.vhtmubfer = AppContext.getRouterComm().getIntOption("wireless","wlan_host_2g","vhtmubfer").getIntValue();
        }

        if(AppContext.getRouterComm().isFunctionSupported(44)) {
            bean.twt = AppContext.getRouterComm().getIntOption("wireless","wlan_host_2g","twt").getIntValue();
        }

        if(AppContext.getRouterComm().isFunctionSupported(48)) {
            bean.ofdma = AppContext.getRouterComm().getIntOption("wireless","wlan_host_2g","ofdma").getIntValue();
        }

        return bean;
    }

    /**
     * Same shape as getWlanHost2g, but the checks for this band use different numbers: 22 for
     * vhtmubfer, 27 then 53 for auth/cipher, 45 for twt and 49 for ofdma. vhtmubfer is checked
     * first here, which only changes the order of the reads, not the result.
     */
    public static WirelessHostBean getWlanHost5g() {
        WirelessHostBean bean = new WirelessHostBean();
        bean.ssid = AppContext.getRouterComm().getStringOption("wireless","wlan_host_5g","ssid").getStringValue();
        bean.key = AppContext.getRouterComm().getStringOption("wireless","wlan_host_5g","key").getStringValue();
        bean.enable = AppContext.getRouterComm().getIntOption("wireless","wlan_host_5g","enable").getIntValue();
        bean.encryption = AppContext.getRouterComm().getIntOption("wireless","wlan_host_5g","encryption").getIntValue();
        bean.ssidbrd = AppContext.getRouterComm().getIntOption("wireless","wlan_host_5g","ssidbrd").getIntValue();
        bean.channel = AppContext.getRouterComm().getIntOption("wireless","wlan_host_5g","channel").getIntValue();
        bean.mode = AppContext.getRouterComm().getIntOption("wireless","wlan_host_5g","mode").getIntValue();
        bean.bandwidth = AppContext.getRouterComm().getIntOption("wireless","wlan_host_5g","bandwidth").getIntValue();

        if(AppContext.getRouterComm().isFunctionSupported(22)) {
            bean.vhtmubfer = AppContext.getRouterComm().getIntOption("wireless","wlan_host_5g","vhtmubfer").getIntValue();
        }

        if(AppContext.getRouterComm().isFunctionSupported(27)) {
            bean.auth = AppContext.getRouterComm().getIntOption("wireless","wlan_host_5g","auth").getIntValue();
            bean.cipher = AppContext.getRouterComm().getIntOption("wireless","wlan_host_5g","cipher").getIntValue();
        } else if(AppContext.getRouterComm().isFunctionSupported(53)) {
            bean.auth = AppContext.getRouterComm().getIntOption("wireless","wlan_host_5g","auth").getIntValue();
        }

        if(AppContext.getRouterComm().isFunctionSupported(45)) {
            bean.twt = AppContext.getRouterComm().getIntOption("wireless","wlan_host_5g","twt").getIntValue();
        }

        if(AppContext.getRouterComm().isFunctionSupported(49)) {
            bean.ofdma = AppContext.getRouterComm().getIntOption("wireless","wlan_host_5g","ofdma").getIntValue();
        }

        return bean;
    }

    /**
     * Reads node wlan_host_5g_1 with its own set of checks: 24 for vhtmubfer, 27 then 54 for
     * auth/cipher, 46 for twt and 50 for ofdma. Those numbers match the wlan_host_5g_1 branch of
     * setWirelessConfig.
     */
    public static WirelessHostBean getWlanHost5g1() {
        WirelessHostBean bean = new WirelessHostBean();
        bean.ssid = AppContext.getRouterComm().getStringOption("wireless","wlan_host_5g_1","ssid").getStringValue();
        bean.key = AppContext.getRouterComm().getStringOption("wireless","wlan_host_5g_1","key").getStringValue();
        bean.enable = AppContext.getRouterComm().getIntOption("wireless","wlan_host_5g_1","enable").getIntValue();
        bean.encryption = AppContext.getRouterComm().getIntOption("wireless","wlan_host_5g_1","encryption").getIntValue();
        bean.ssidbrd = AppContext.getRouterComm().getIntOption("wireless","wlan_host_5g_1","ssidbrd").getIntValue();
        bean.channel = AppContext.getRouterComm().getIntOption("wireless","wlan_host_5g_1","channel").getIntValue();
        bean.mode = AppContext.getRouterComm().getIntOption("wireless","wlan_host_5g_1","mode").getIntValue();
        // The mode is logged at info level between two reads; the log has no effect on the bean.
        Logger.logInfoDefault("mWireless.wlan_host_5g_1.mode:" + bean.mode);
        bean.bandwidth = AppContext.getRouterComm().getIntOption("wireless","wlan_host_5g_1","bandwidth").getIntValue();

        if(AppContext.getRouterComm().isFunctionSupported(24)) {
            bean.vhtmubfer = AppContext.getRouterComm().getIntOption("wireless","wlan_host_5g_1","vhtmubfer").getIntValue();
        }

        if(AppContext.getRouterComm().isFunctionSupported(27)) {
            bean.auth = AppContext.getRouterComm().getIntOption("wireless","wlan_host_5g_1","auth").getIntValue();
            bean.cipher = AppContext.getRouterComm().getIntOption("wireless","wlan_host_5g_1","cipher").getIntValue();
        } else if(AppContext.getRouterComm().isFunctionSupported(54)) {
            bean.auth = AppContext.getRouterComm().getIntOption("wireless","wlan_host_5g_1","auth").getIntValue();
        }

        if(AppContext.getRouterComm().isFunctionSupported(46)) {
            bean.twt = AppContext.getRouterComm().getIntOption("wireless","wlan_host_5g_1","twt").getIntValue();
        }

        if(AppContext.getRouterComm().isFunctionSupported(50)) {
            bean.ofdma = AppContext.getRouterComm().getIntOption("wireless","wlan_host_5g_1","ofdma").getIntValue();
        }

        return bean;
    }

    /**
     * Reads node wlan_host_5g_4 with checks 25 for vhtmubfer, 27 then 55 for auth/cipher, 47 for
     * twt and 51 for ofdma, matching the wlan_host_5g_4 branch of setWirelessConfig.
     */
    public static WirelessHostBean getWlanHost5g4() {
        WirelessHostBean bean = new WirelessHostBean();
        bean.ssid = AppContext.getRouterComm().getStringOption("wireless","wlan_host_5g_4","ssid").getStringValue();
        bean.key = AppContext.getRouterComm().getStringOption("wireless","wlan_host_5g_4","key").getStringValue();
        bean.enable = AppContext.getRouterComm().getIntOption("wireless","wlan_host_5g_4","enable").getIntValue();
        bean.encryption = AppContext.getRouterComm().getIntOption("wireless","wlan_host_5g_4","encryption").getIntValue();
        bean.ssidbrd = AppContext.getRouterComm().getIntOption("wireless","wlan_host_5g_4","ssidbrd").getIntValue();
        bean.channel = AppContext.getRouterComm().getIntOption("wireless","wlan_host_5g_4","channel").getIntValue();
        bean.mode = AppContext.getRouterComm().getIntOption("wireless","wlan_host_5g_4","mode").getIntValue();
        bean.bandwidth = AppContext.getRouterComm().getIntOption("wireless","wlan_host_5g_4","bandwidth").getIntValue();

        if(AppContext.getRouterComm().isFunctionSupported(25)) {
            bean.vhtmubfer = AppContext.getRouterComm().getIntOption("wireless","wlan_host_5g_4","vhtmubfer").getIntValue();
        }

        if(AppContext.getRouterComm().isFunctionSupported(27)) {
            bean.auth = AppContext.getRouterComm().getIntOption("wireless","wlan_host_5g_4","auth").getIntValue();
            bean.cipher = AppContext.getRouterComm().getIntOption("wireless","wlan_host_5g_4","cipher").getIntValue();
        } else if(AppContext.getRouterComm().isFunctionSupported(55)) {
            bean.auth = AppContext.getRouterComm().getIntOption("wireless","wlan_host_5g_4","auth").getIntValue();
        }

        if(AppContext.getRouterComm().isFunctionSupported(47)) {
            bean.twt = AppContext.getRouterComm().getIntOption("wireless","wlan_host_5g_4","twt").getIntValue();
        }

        if(AppContext.getRouterComm().isFunctionSupported(51)) {
            bean.ofdma = AppContext.getRouterComm().getIntOption("wireless","wlan_host_5g_4","ofdma").getIntValue();
        }

        return bean;
    }

    /**
     * Reads the wireless/wlan_bs node. It has no channel, mode, bandwidth or per-band extras, only
     * the switches, SSID, key and security fields. The auth fallback accepts either 43 or 53, the
     * same numbers the 2.4G and wlan_host_5g builders use for their own fallbacks. So auth is read
     * if either of those checks passes, even when 27 is unsupported.
     */
    public static WirelessBandSteeringBean getWlanBandSteering() {
        WirelessBandSteeringBean bean = new WirelessBandSteeringBean();
        bean.bs_enable = AppContext.getRouterComm().getIntOption("wireless","wlan_bs","bs_enable").getIntValue();
        bean.wifi_enable = AppContext.getRouterComm().getIntOption("wireless","wlan_bs","wifi_enable").getIntValue();
        bean.ssidbrd = AppContext.getRouterComm().getIntOption("wireless","wlan_bs","ssidbrd").getIntValue();
        bean.encryption = AppContext.getRouterComm().getIntOption("wireless","wlan_bs","encryption").getIntValue();
        bean.ssid = AppContext.getRouterComm().getStringOption("wireless","wlan_bs","ssid").getStringValue();
        bean.key = AppContext.getRouterComm().getStringOption("wireless","wlan_bs","key").getStringValue();

        if(AppContext.getRouterComm().isFunctionSupported(27)) {
            bean.auth = AppContext.getRouterComm().getIntOption("wireless","wlan_bs","auth").getIntValue();
            bean.cipher = AppContext.getRouterComm().getIntOption("wireless","wlan_bs","cipher").getIntValue();
        } else if(AppContext.getRouterComm().isFunctionSupported(43)
            || AppContext.getRouterComm().isFunctionSupported(53)) {
            bean.auth = AppContext.getRouterComm().getIntOption("wireless","wlan_bs","auth").getIntValue();
        }

        return bean;
    }



    /**
     * Fetches only hosts_info/host_info; getHostList walks the indexed records of this node.
     */
    public static int getHostsInfo() {
        int ec = AppContext.getRouterComm().a("get {hosts_info [host_info", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    /**
     * Fetches the limit_time and host_info nodes together; getHostsLimitTime fetches limit_time
     * alone.
     */
    public static int getHostsInfoLimitTime() {
        int ec = AppContext.getRouterComm().a("get {hosts_info [limit_time [host_info", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    public static int getNetworkLan() {
        int ec = AppContext.getRouterComm().a("get {network [lan", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }


    /**
     * Builds the entry that describes the router itself. Its ip and mac come from AppPreferences,
     * not from the router, and its name comes from DeviceSession. All other fields are read from
     * the device_info and cloud_config options. getWifiSonList places this bean at index 0 of its
     * list.
     */
    public static WifiSonBean getLocalWifiSonInfo() {
        WifiSonBean bean = new WifiSonBean();
        bean.ip = AppPreferences.getRouterIp(null);
        bean.mac = AppPreferences.getRouterMac(null);
        bean.name = DeviceSession.getInstance().deviceName;
        bean.model = AppContext.getRouterComm().getStringOption("device_info","info","device_model").getStringValue();
        bean.cur_fw_version = AppContext.getRouterComm().getStringOption("device_info","info","sw_version").getStringValue();
        bean.newest_fw_version = AppContext.getRouterComm().getStringOption("cloud_config","upgrade_info","version").getStringValue();
        bean.hw_version = AppContext.getRouterComm().getStringOption("device_info","info","hw_version").getStringValue();
        // The replace order matters. First the real CR LF pairs become "\n". Then the
        // two-character escape sequences "\r\n" (backslash, r, backslash, n) become a newline, and
        // only then are lone "\n" escapes converted. If "\n" were converted first, a text such as
        // a\r\nb would keep a literal backslash-r before the new line. In this order it ends as
        // "a", newline, "b".
        bean.updateLog = AppContext.getRouterComm().getStringOption("cloud_config","upgrade_info","release_log").getStringValue()
                .replace("\r\n","\n")
                .replace("\\r\\n","\n")
                .replace("\\n","\n");

        String fwNewNotifyStr = AppContext.getRouterComm().getStringOption("cloud_config","new_firmware","fw_new_notify").getStringValue();
        // TextUtils.isEmpty treats both null and "" as empty, giving 0 in either case. A
        // non-numeric string such as "yes" makes Integer.parseInt throw NumberFormatException out
        // of this method. Extender entries get updateStatus from a version comparison instead, in
        // getConnectedExtList.
        bean.updateStatus = TextUtils.isEmpty(fwNewNotifyStr)?0:Integer.parseInt(fwNewNotifyStr);
        return bean;
    }

    /**
     * The node list comes from ModuleSpecConstants.FUNCTION_MODULES, appended right after "[". The
     * constant must therefore supply node names in the same bracket syntax for the string to stay
     * well formed.
     */
    public static int getFunctionInfo() {
        int ec = AppContext.getRouterComm().a("get {function ["+ ModuleSpecConstants.FUNCTION_MODULES, 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    /**
     * The same function query as getFunctionInfo, with the network/bridge_status node appended, so
     * one round trip covers both.
     */
    public static int getFunctionBridgeStatus() {
        int ec = AppContext.getRouterComm().a("get {function ["+ ModuleSpecConstants.FUNCTION_MODULES+" {network [bridge_status", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    /**
     * Extends the function query with device_info/info and network/lan, the section and node that
     * getLocalWifiSonInfo later reads model and versions from.
     */
    public static int getFunctionDeviceLanInfo() {
        int ec = AppContext.getRouterComm().a("get {function ["+ ModuleSpecConstants.FUNCTION_MODULES+" {device_info [info {network [lan", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    public static int getNasMountInfo() {
        int ec = AppContext.getRouterComm().a("get {nas [mount_info", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    public static int getHyfiPlc() {
        int ec = AppContext.getRouterComm().a("get {hyfi [plc", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    public static int getProtocolWan() {
        int ec = AppContext.getRouterComm().a("get {protocol [wan", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    /**
     * The password is handed over as option "password" of node "null" in section "login" before
     * the "do" string. The string's in part names that option and its out part names stok. On code
     * 0 nothing else happens here; loginAndGetFunction chains the function query.
     */
    public static int loginByPassword(String pwd) {

        AppContext.getRouterComm().a("login","null","password", pwd);

        int ec = AppContext.getRouterComm().a("do in {login [null (password out {login [null (stok", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    /**
     * Hands over an empty value for an option literally named "null", then issues a "do" string
     * whose out part names work_mode. Only the code is returned; the mode has to be read
     * separately.
     */
    public static int getSysWorkMode() {
        AppContext.getRouterComm().a("get_sys_work_mode","null","null", "");
        int ec = AppContext.getRouterComm().a("do in {get_sys_work_mode [null (null out {get_sys_work_mode [null (work_mode", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    /**
     * getFunctionInfo runs only when login returns 0. The result is the login code on failure and
     * the function query's code on success. For example, a login code of -1 is returned as is,
     * with no function query.
     */
    public static int loginAndGetFunction(String pwd) {
        int ec = loginByPassword(pwd);
        if(ec == 0) {
            ec = getFunctionInfo();
        }
        Logger.logVerboseDefault("ec:" + ec);

        return ec;
    }


    public static int getSystemRuntime() {
        int ec = AppContext.getRouterComm().a("get {system [runtime", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    /**
     * Sends username and password to cloud_config/bind, starts the bind with a "do" string, then
     * polls cloud_status/bind. If the start string fails, its code is returned and no polling
     * happens. Thread.sleep blocks the calling thread for one second per round, so the call can
     * take as long as the status stays outside the stop values.
     */
    public static int bindCloud(String identity, String pwd) {


        // Both values must be handed over before the "do" string, which names username and
        // password as its in options.
        AppContext.getRouterComm().a("cloud_config","bind","username", identity);
        AppContext.getRouterComm().a("cloud_config","bind","password", pwd);

        int ec = AppContext.getRouterComm().a("do in {cloud_config [bind (username (password", 10);
        if(ec == 0) {
            int action_status = 0;
            // Polls the bind status once a second until the status query fails, action_status
            // reaches 0, 4 or 5, or the thread is interrupted. If the query fails, ec is that
            // query's code. Otherwise ec is the err_code read in the last round.
            do {
                ec = AppContext.getRouterComm().a("get {cloud_status [bind", 10);
                if(ec != 0) {
                    break;
                }
                action_status = AppContext.getRouterComm().getIntOption("cloud_status","bind","action_status").getIntValue();
                // the bind result code becomes the return value
                ec = AppContext.getRouterComm().getIntOption("cloud_status","bind","err_code").getIntValue();
                if(action_status == 4 || action_status == 5) {
                    break;
                }
                if(action_status == 0) {
                    break;
                }
                // Thread.sleep clears the thread's interrupt flag when it throws. Calling
                // interrupt() again puts the flag back so code up the stack can still see it. On
                // that path, ec holds the err_code read just before the sleep.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    break;
                }
            } while (true);
        }
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    /**
     * Fetches the cloud_config new_firmware and upgrade_info nodes. getLocalWifiSonInfo reads
     * upgrade_info's version and release_log, and new_firmware's fw_new_notify.
     */
    public static int getNewFirmwareUpgradeInfo() {
        int ec = AppContext.getRouterComm().a("get {cloud_config [new_firmware [upgrade_info", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    /**
     * The port is handed over as a string, and the out part of the "set" string names wait_time
     * under protocol/null. Only the code is returned, so the caller reads wait_time itself if it
     * needs it.
     */
    public static int setProtocolWanPort(String port) {
        AppContext.getRouterComm().a("protocol","wan","wan_port", port);
        int ec = AppContext.getRouterComm().a("set {protocol [wan (wan_port out {protocol [null (wait_time", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    public static int getHyfiUpgradeExtStatus() {
        int ec = AppContext.getRouterComm().a("get {hyfi [upgrade_ext_status", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    /**
     * Same flow as bindCloud, but only the username is handed over, and polling reads
     * cloud_status/unbind instead of cloud_status/bind.
     */
    public static int unbindCloud(String identity) {
        AppContext.getRouterComm().a("cloud_config","unbind","username", identity);

        int ec = AppContext.getRouterComm().a("do in {cloud_config [unbind (username", 10);

        if(ec == 0) {
            int action_status = 0;

            // Same polling rule as bindCloud: stop on a failed status query, on action_status
            // 0, 4 or 5, or on an interrupt. Otherwise wait a second and query again.
            do {
                ec = AppContext.getRouterComm().a("get {cloud_status [unbind", 10);
                if(ec != 0) {
                    break;
                }
                action_status = AppContext.getRouterComm().getIntOption("cloud_status","unbind","action_status").getIntValue();
                // the unbind result code becomes the return value
                ec = AppContext.getRouterComm().getIntOption("cloud_status","unbind","err_code").getIntValue();
                if(action_status == 4 || action_status == 5) {
                    break;
                }
                if(action_status == 0) {
                    break;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    break;
                }
            } while (true);
        }
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }


    public static int getWanPortDetectConfig() {
        int ec = AppContext.getRouterComm().a("get {wan_port_detect [config", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    public static int getNetworkSys() {
        int ec = AppContext.getRouterComm().a("get {network [sys", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    /**
     * One request covering every node getProtocolConfig reads (protocol wan, pppoe, dhcp, static)
     * plus network wan_status, read by getCloudWanStatus, and network lan.
     */
    public static int getProtocolAllConfig() {
        int ec = AppContext.getRouterComm().a("get {protocol [wan [pppoe [dhcp [static {network [wan_status [lan", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }


    /**
     * The four change_wan_status writers differ only in the values they hand over as proto and
     * operate. This one sends 2 and 3, setWanStatusOperate2 sends 2 and 2, setWanStatusOperate1
     * sends 0 and 1, and setWanStatusOperate0 sends 0 and 0. setPppoeWanConfig repeats this 2/3
     * pair after a successful set.
     */
    public static int setWanStatusDhcpOperate3() {
        AppContext.getRouterComm().b("network","change_wan_status","proto", 2);
        AppContext.getRouterComm().b("network","change_wan_status","operate", 3);
        int ec = AppContext.getRouterComm().a("do in {network [change_wan_status (proto (operate", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    public static int getWlanWds2g5g() {
        int ec = AppContext.getRouterComm().a("get {wireless [wlan_wds_2g [wlan_wds_5g", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    /**
     * Builds one RouterProtocolBean from four sub-beans for the dhcp, pppoe, static and wan nodes.
     * Options that may be absent are guarded by their error code. The others are read directly.
     */
    public static RouterProtocolBean getProtocolConfig() {

        RouterProtocolBean bean = new RouterProtocolBean();
        RouterProtocolDhcpBean dhcpBean = new RouterProtocolDhcpBean();
        RouterProtocolPppoeBean pppoeBean = new RouterProtocolPppoeBean();
        RouterProtocolStaticBean staticIpBean = new RouterProtocolStaticBean();
        RouterProtocolWanBean wanBean = new RouterProtocolWanBean();

        dhcpBean.hostname = AppContext.getRouterComm().getStringOption("protocol","dhcp","hostname").getStringValue();
        dhcpBean.mtu = AppContext.getRouterComm().getIntOption("protocol","dhcp","mtu").getIntValue();

        pppoeBean.dial_mode = AppContext.getRouterComm().getIntOption("protocol","pppoe","dial_mode").getIntValue();
        pppoeBean.conn_mode = AppContext.getRouterComm().getIntOption("protocol","pppoe","conn_mode").getIntValue();
        // Optional PPPoE strings are read twice: once for the error code and once more for the
        // value. Any code of 0 or above counts as present. A negative code stores "" instead of
        // whatever value the getter would return.
        int err_code = AppContext.getRouterComm().getStringOption("protocol","pppoe","server").getErrorCode();
        if(err_code >= 0) {
            pppoeBean.server = AppContext.getRouterComm().getStringOption("protocol","pppoe","server").getStringValue();
        } else {
            pppoeBean.server = "";
        }
        err_code = AppContext.getRouterComm().getStringOption("protocol","pppoe","access").getErrorCode();
        if(err_code >= 0) {
            pppoeBean.access = AppContext.getRouterComm().getStringOption("protocol","pppoe","access").getStringValue();
        } else {
            pppoeBean.access = "";
        }
        err_code = AppContext.getRouterComm().getStringOption("protocol","pppoe","username").getErrorCode();
        if(err_code >= 0) {
            pppoeBean.username = AppContext.getRouterComm().getStringOption("protocol","pppoe","username").getStringValue();
        } else {
            pppoeBean.username = "";
        }
        err_code = AppContext.getRouterComm().getStringOption("protocol","pppoe","password").getErrorCode();
        if(err_code >= 0) {
            pppoeBean.password = AppContext.getRouterComm().getStringOption("protocol","pppoe","password").getStringValue();
        } else {
            pppoeBean.password = "";
        }
        pppoeBean.mtu = AppContext.getRouterComm().getIntOption("protocol","pppoe","mtu").getIntValue();

        // Static addresses are held as ints here, the same form setStaticWanConfig writes. The DNS
        // entries fall back to 0 when their code is negative.
        staticIpBean.ipaddr = AppContext.getRouterComm().getIntOption("protocol","static","ipaddr").getIntValue();
        staticIpBean.netmask = AppContext.getRouterComm().getIntOption("protocol","static","netmask").getIntValue();
        staticIpBean.gateway = AppContext.getRouterComm().getIntOption("protocol","static","gateway").getIntValue();
        err_code = AppContext.getRouterComm().getIntOption("protocol","static","pri_dns").getErrorCode();
        if(err_code >= 0) {
            staticIpBean.pri_dns = AppContext.getRouterComm().getIntOption("protocol","static","pri_dns").getIntValue();
        } else {
            staticIpBean.pri_dns = 0;
        }
        err_code = AppContext.getRouterComm().getIntOption("protocol","static","snd_dns").getErrorCode();
        if(err_code >= 0) {
            staticIpBean.snd_dns = AppContext.getRouterComm().getIntOption("protocol","static","snd_dns").getIntValue();
        } else {
            staticIpBean.snd_dns = 0;
        }
        staticIpBean.mtu = AppContext.getRouterComm().getIntOption("protocol","static","mtu").getIntValue();

        // wan_port is a string and wan_rate an int. These are the same forms setWanPortAndRate and
        // setProtocolWanPort hand back.
        wanBean.wan_type = AppContext.getRouterComm().getIntOption("protocol","wan","wan_type").getIntValue();
        wanBean.wan_rate = AppContext.getRouterComm().getIntOption("protocol","wan","wan_rate").getIntValue();
        wanBean.wan_port = AppContext.getRouterComm().getStringOption("protocol","wan","wan_port").getStringValue();

        bean.dhcp = dhcpBean;
        bean.pppoe = pppoeBean;
        bean.static_ip = staticIpBean;
        bean.wan = wanBean;
        return bean;
    }

    public static int getWlanWds5g1And5g4() {
        int ec = AppContext.getRouterComm().a("get {wireless [wlan_wds_2g [wlan_wds_5g_1 [wlan_wds_5g_4", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    /**
     * Reads network/wan_status into a CloudWanStatusBean. Only up_time is guarded; every other
     * option is read without checking its code.
     */
    public static CloudWanStatusBean getCloudWanStatus() {
        CloudWanStatusBean bean = new CloudWanStatusBean();
        bean.proto = AppContext.getRouterComm().getIntOption("network","wan_status","proto").getIntValue();
        bean.link_status = AppContext.getRouterComm().getIntOption("network","wan_status","link_status").getIntValue();
        bean.ipaddr = AppContext.getRouterComm().getIntOption("network","wan_status","ipaddr").getIntValue();
        bean.netmask = AppContext.getRouterComm().getIntOption("network","wan_status","netmask").getIntValue();
        bean.gateway = AppContext.getRouterComm().getIntOption("network","wan_status","gateway").getIntValue();
        bean.pri_dns = AppContext.getRouterComm().getIntOption("network","wan_status","pri_dns").getIntValue();
        bean.snd_dns = AppContext.getRouterComm().getIntOption("network","wan_status","snd_dns").getIntValue();
        // The guard here accepts only a code of exactly 0, whereas getProtocolConfig accepts any
        // code of 0 or above. A code of 1 therefore gives up_time 0 here but would give the stored
        // value there.
        int err = AppContext.getRouterComm().getIntOption("network","wan_status","up_time").getErrorCode();
        if(err == 0) {
            bean.up_time = AppContext.getRouterComm().getIntOption("network","wan_status","up_time").getIntValue();
        } else {
            bean.up_time = 0;
        }
        bean.error_code = AppContext.getRouterComm().getIntOption("network","wan_status","error_code").getIntValue();
        bean.phy_status = AppContext.getRouterComm().getIntOption("network","wan_status","phy_status").getIntValue();
        return bean;
    }

    public static int getWlanWds2g() {
        int ec = AppContext.getRouterComm().a("get {wireless [wlan_wds_2g", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    /**
     * The composite getters fill only the band fields they name. setWirelessConfig skips every
     * band field that is null, so if the other fields of this bean are null, passing it back
     * touches just 2.4G and wlan_host_5g.
     */
    public static WirelessBean getWirelessHost2g5g() {
        WirelessBean wirelessBean = new WirelessBean();
        wirelessBean.wlan_host_2g = getWlanHost2g();
        wirelessBean.wlan_host_5g = getWlanHost5g();
        return wirelessBean;
    }

    /**
     * getConnectedExtList returns a new ArrayList that this method may change. The router's own
     * entry is inserted at index 0, so extenders start at index 1. With two extenders the list has
     * three items: the router, then the extenders in slot order.
     */
    public static ArrayList<WifiSonBean> getWifiSonList() {

        ArrayList<WifiSonBean> wifiSonBeanList = getConnectedExtList();
        wifiSonBeanList.add(0,getLocalWifiSonInfo());

        return wifiSonBeanList;
    }

    /**
     * Variant for the layout with two 5G nodes, wlan_host_5g_1 and wlan_host_5g_4, instead of
     * wlan_host_5g. It matches what getWlanHost2g5g1And5g4Status fetches.
     */
    public static WirelessBean getWirelessHost2g5g1And5g4() {
        WirelessBean wirelessBean = new WirelessBean();
        wirelessBean.wlan_host_2g = getWlanHost2g();
        wirelessBean.wlan_host_5g_1 = getWlanHost5g1();
        wirelessBean.wlan_host_5g_4 = getWlanHost5g4();
        return wirelessBean;
    }

    /**
     * Asks for the node named start_get_ext_fw_ver_status under hyfi. startGetExtFwVer issues the
     * "do" on the related start_get_ext_fw_ver node.
     */
    public static int getHyfiExtFwVerStatus() {
        int ec = AppContext.getRouterComm().a("get {hyfi [start_get_ext_fw_ver_status", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    /**
     * Adds band steering to the two-5G layout, matching the nodes getWlanHost2gHost5g1And5g4Bs
     * fetches.
     */
    public static WirelessBean getWirelessHost2g5g1And5g4Bs() {
        WirelessBean wirelessBean = new WirelessBean();
        wirelessBean.wlan_host_2g = getWlanHost2g();
        wirelessBean.wlan_host_5g_1 = getWlanHost5g1();
        wirelessBean.wlan_host_5g_4 = getWlanHost5g4();
        wirelessBean.wlan_bs = getWlanBandSteering();
        return wirelessBean;
    }



    /**
     * Covers two sections in one string: system/work_mode and repeater/extend_mode.
     */
    public static int getSystemRepeaterMode() {
        int ec = AppContext.getRouterComm().a("get {system [work_mode {repeater [extend_mode", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    /**
     * Adds band steering to the single-5G layout, matching getWlanHost2g5gBsStatus.
     */
    public static WirelessBean getWirelessHost2g5gBs() {
        WirelessBean wirelessBean = new WirelessBean();
        wirelessBean.wlan_host_2g = getWlanHost2g();
        wirelessBean.wlan_host_5g = getWlanHost5g();
        wirelessBean.wlan_bs = getWlanBandSteering();
        return wirelessBean;
    }

    /**
     * An empty value is handed over for system/null/reboot, then a "do" string whose out part
     * names wait_time. The returned code says nothing about that wait; callers read wait_time
     * separately.
     */
    public static int rebootDevice() {
        AppContext.getRouterComm().a("system","null","reboot", "");
        int ec = AppContext.getRouterComm().a("do in {system [null (reboot out {system [null (wait_time", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    public static WirelessBean getWirelessHost2gOnly() {
        WirelessBean wirelessBean = new WirelessBean();
        wirelessBean.wlan_host_2g = getWlanHost2g();
        return wirelessBean;
    }

    /**
     * Same steps as rebootDevice with option reset in place of reboot.
     */
    public static int resetDevice() {
        AppContext.getRouterComm().a("system","null","reset", "");
        int ec = AppContext.getRouterComm().a("do in {system [null (reset out {system [null (wait_time", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    /**
     * The out part names proto under network/null; only the code of the "do" string is returned.
     */
    public static int detectWanProto() {
        AppContext.getRouterComm().a("network","null","detect_wan_proto", "");
        int ec = AppContext.getRouterComm().a("do in {network [null (detect_wan_proto out {network [null (proto", 10);
        Logger.logVerboseDefault("ec:" + ec);

        return ec;
    }

    /**
     * Walks the hyfi/connected_ext_usb_status records. getValidInfo with index -1 gives a per-slot
     * validity list and a slot count. The loop expects that list to hold at least getMaxNum()
     * entries, since it indexes it for every slot.
     */
    public static ArrayList<FilessGetDeviceSingleInfo> getConnectedExtUsbDevices() {
        ArrayList<FilessGetDeviceSingleInfo> infos = new ArrayList<>();


        ValidInfoWrapperEntity wrapperEntity = AppContext.getRouterComm().getValidInfo("hyfi", "connected_ext_usb_status", -1);
        ArrayList<Integer> validList = wrapperEntity.getValidInfoList();
        int nMaxRecord = wrapperEntity.getMaxNum();

        for(int i=0; i<nMaxRecord; i++) {
            // A slot is used only when its validity entry is above 0. The record index i is passed
            // to the indexed getters together with 0.
            if(validList.get(i) > 0) {
                String strExtIdx = AppContext.getRouterComm().c("hyfi", "connected_ext_usb_status", "idx", i, 0).getStringValue();
                int usbState = AppContext.getRouterComm().a("hyfi", "connected_ext_usb_status", "usb_status", i, 0).getIntValue();
                long macLong = AppContext.getRouterComm().b("hyfi", "connected_ext_usb_status", "mac", i, 0).getLongValue();


                FilessGetDeviceSingleInfo info = new FilessGetDeviceSingleInfo();

                info.extIdx = strExtIdx;
                info.extUsbStatus = usbState;
                // Unlike the host and extender lists, which call formatMacAddress, this stores the
                // result of AppUtil.getMacTail, so the mac field here has a different form.
                info.mac = AppUtil.getMacTail(macLong);
                info.type = 1;
                // Records are kept only when usb_status is 1 or more. A valid slot with status 0
                // is read and then dropped. Every kept item has type 1, while getNasMountList
                // marks its items type 0.
                if(info.extUsbStatus >= 1) {
                    infos.add(info);
                }


            }
        }
        return infos;
    }

    public static int getNetworkWanStatus() {
        int ec = AppContext.getRouterComm().a("get {network [wan_status", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;

    }

    /**
     * Builds one RouterHostInfoBean per valid hosts_info/host_info slot. For each host it also
     * queries plan_rule with the host's slot index to set hasPlanRule. The optional limit_time and
     * forbid_domain strings are read only when their error code is not negative.
     */
    public static ArrayList<RouterHostInfoBean> getHostList() {
        ArrayList<RouterHostInfoBean> hostInfoBeanArrayList = new ArrayList<>();

        ValidInfoWrapperEntity wrapperEntity =  AppContext.getRouterComm().getValidInfo("hosts_info", "host_info", -1);
        ArrayList<Integer> validList = wrapperEntity.getValidInfoList();
        int nMaxNum = wrapperEntity.getMaxNum();
        boolean hasPlanRule = false;

        for(int i=0;i<nMaxNum; i++) {
            if(validList.get(i) > 0) {
                ArrayList<Integer> validPlanList = new ArrayList<>();

                // The plan_rule query passes the host's slot index i instead of -1, so each host
                // gets its own validity list.
                ValidInfoWrapperEntity wrapperEntity2 = AppContext.getRouterComm().getValidInfo("hosts_info", "plan_rule", i);
                int nMaxNum2 = wrapperEntity2.getMaxNum();
                int errCode = wrapperEntity2.getErrorCode();
                validPlanList = wrapperEntity2.getValidInfoList();

                // A negative code means no plan_rule data for this host, so the flag is false.
                // Otherwise the first valid entry sets it true and stops the scan. For example,
                // entries [0,0,1] give true after the third check; [0,0] gives false.
                if(errCode < 0) {
                    Logger.logInfoDefault("不支持旧版plan_rule");
                    hasPlanRule = false;
                } else {
                    for(int j=0; j<nMaxNum2; j++) {
                        if(validPlanList.get(j) > 0) {
                            Logger.logInfoDefault("支持旧版plan_rule,且条目不为空");
                            hasPlanRule = true;
                            break;
                        } else {
                            Logger.logInfoDefault("支持旧版plan_rule,条目为空");
                            hasPlanRule = false;
                        }
                    }
                }

                // Every option is read through the indexed getters with the same slot i. Strings
                // come from the c(...) getter, ints from a(...) and the mac from b(...) as a long.
                String hostname = AppContext.getRouterComm().c("hosts_info", "host_info", "hostname", i, 0).getStringValue();
                int blocked = AppContext.getRouterComm().a("hosts_info", "host_info", "blocked", i, 0).getIntValue();
                long mac = AppContext.getRouterComm().b("hosts_info", "host_info", "mac", i, 0).getLongValue();
                int is_cur_host = AppContext.getRouterComm().a("hosts_info", "host_info", "is_cur_host", i, 0).getIntValue();
                int type = AppContext.getRouterComm().a("hosts_info", "host_info", "type", i, 0).getIntValue();
                int up_speed = AppContext.getRouterComm().a("hosts_info", "host_info", "up_speed", i, 0).getIntValue();
                int down_speed = AppContext.getRouterComm().a("hosts_info", "host_info", "down_speed", i, 0).getIntValue();
                int ip = AppContext.getRouterComm().a("hosts_info", "host_info", "ip", i, 0).getIntValue();
                int wifi_mode = AppContext.getRouterComm().a("hosts_info", "host_info", "wifi_mode", i, 0).getIntValue();
                int wifi_up_limit = AppContext.getRouterComm().a("hosts_info", "host_info", "up_limit", i, 0).getIntValue();
                int wifi_down_limit = AppContext.getRouterComm().a("hosts_info", "host_info", "down_limit", i, 0).getIntValue();

                RouterHostInfoBean hostInfoBean = new RouterHostInfoBean();
                hostInfoBean.hostname = hostname;
                hostInfoBean.lmac = mac;
                // The long mac is kept in lmac and a formatted copy in mac. setHostInfo takes the
                // long form, so callers can pass lmac back unchanged.
                hostInfoBean.mac = AppUtil.formatMacAddress(hostInfoBean.lmac);
                hostInfoBean.blocked = blocked;
                hostInfoBean.is_cur_host = is_cur_host;
                hostInfoBean.type = type;
                hostInfoBean.up_speed = up_speed;
                hostInfoBean.down_speed = down_speed;
                hostInfoBean.up_limit = wifi_up_limit;
                hostInfoBean.down_limit = wifi_down_limit;
                hostInfoBean.ip = AppUtil.formatIpAddress(ip);
                hostInfoBean.hasPlanRule = hasPlanRule;
                hostInfoBean.wifi_mode = wifi_mode;
                // Each optional string is queried twice, once for the code and once for the value.
                // When the code is negative the field is never assigned, so it keeps the initial
                // value of RouterHostInfoBean.
                if(AppContext.getRouterComm().c("hosts_info", "host_info", "limit_time", i, 0).getErrorCode() < 0) {
                    Logger.logInfoDefault("不支持新版limit_time,或该字段暂为空");
                } else {
                    hostInfoBean.limit_time = AppContext.getRouterComm().c("hosts_info", "host_info", "limit_time", i, 0).getStringValue();
                    Logger.logInfoDefault("支持新版limit_time");
                }
                if(AppContext.getRouterComm().c("hosts_info", "host_info", "forbid_domain", i, 0).getErrorCode() < 0) {
                    Logger.logInfoDefault("不支持新版forbid_domain,或该字段暂时为空");
                } else {
                    hostInfoBean.forbid_domain = AppContext.getRouterComm().c("hosts_info", "host_info", "forbid_domain", i, 0).getStringValue();
                    Logger.logInfoDefault("支持新版forbid_domain");
                }
                hostInfoBeanArrayList.add(hostInfoBean);


            }
        }

        return hostInfoBeanArrayList;
    }

    public static int setWanStatusOperate2() {
        AppContext.getRouterComm().b("network","change_wan_status","proto", 2);
        AppContext.getRouterComm().b("network","change_wan_status","operate", 2);
        int ec = AppContext.getRouterComm().a("do in {network [change_wan_status (proto (operate", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    /**
     * Walks nas/mount_info with the same validity scheme as the USB list. Unlike that list, every
     * valid slot is kept; there is no status filter.
     */
    public static ArrayList<FilessGetDeviceSingleInfo> getNasMountList() {

        ArrayList<FilessGetDeviceSingleInfo> mountDeviceList = new ArrayList<>();

        ValidInfoWrapperEntity wrapperEntity = AppContext.getRouterComm().getValidInfo("nas", "mount_info", -1);
        ArrayList<Integer> validList = wrapperEntity.getValidInfoList();
        int nMaxRecord = wrapperEntity.getMaxNum();

        for (int i = 0; i < nMaxRecord; i++) {
            if (validList.get(i) > 0) {

                String nasName = AppContext.getRouterComm().c("nas", "mount_info", "name", i, 0).getStringValue();
                String sizeValue = AppContext.getRouterComm().c("nas", "mount_info", "size", i, 0).getStringValue();
                String usedValue = AppContext.getRouterComm().c("nas", "mount_info", "used", i, 0).getStringValue();
                String freeValue = AppContext.getRouterComm().c("nas", "mount_info", "free", i, 0).getStringValue();
                String devNameValue = AppContext.getRouterComm().c("nas", "mount_info", "devname", i, 0).getStringValue();
                String percentValue = AppContext.getRouterComm().c("nas", "mount_info", "percent", i, 0).getStringValue();
                int position = AppContext.getRouterComm().a("nas", "mount_info", "position", i, 0).getIntValue();

                FilessGetDeviceSingleInfo info = new FilessGetDeviceSingleInfo();

                info.name = nasName;
                info.size = sizeValue;
                info.used = usedValue;
                info.free = freeValue;
                info.devname = devNameValue;
                info.percent = percentValue;
                // The int position is stored as a string, for example 3 becomes "3". unmountDevice
                // takes an int, so callers parse it back before unmounting.
                info.position = "" + position;
                info.type = 0;
                mountDeviceList.add(info);

            }
        }

        return mountDeviceList;
    }

    public static int setWanStatusOperate1() {
        AppContext.getRouterComm().b("network","change_wan_status","proto", 0);
        AppContext.getRouterComm().b("network","change_wan_status","operate", 1);
        int ec = AppContext.getRouterComm().a("do in {network [change_wan_status (proto (operate", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }


    /**
     * Reads every valid hyfi/connected_ext slot into a WifiSonBean. The mac is kept both as a long
     * and as formatted text, and the ip is formatted from its int.
     */
    public static ArrayList<WifiSonBean> getConnectedExtList() {
        ArrayList<WifiSonBean> wifiSonBeanList = new ArrayList<>();

        ValidInfoWrapperEntity wrapperEntity = AppContext.getRouterComm().getValidInfo("hyfi", "connected_ext", -1);
        ArrayList<Integer> validList = wrapperEntity.getValidInfoList();
        int nMaxRecord = wrapperEntity.getMaxNum();


        for (int i = 0; i < nMaxRecord; i++) {
            if (validList.get(i) > 0) {
                String idx = AppContext.getRouterComm().c("hyfi", "connected_ext", "idx", i, 0).getStringValue();
                String name = AppContext.getRouterComm().c("hyfi", "connected_ext", "name", i, 0).getStringValue();
                String model = AppContext.getRouterComm().c("hyfi", "connected_ext", "model", i, 0).getStringValue();
                String cur_fw_version = AppContext.getRouterComm().c("hyfi", "connected_ext", "cur_fw_version", i, 0).getStringValue();
                String newest_fw_version = AppContext.getRouterComm().c("hyfi", "connected_ext", "newest_fw_version", i, 0).getStringValue();
                String hw_version = AppContext.getRouterComm().c("hyfi", "connected_ext", "hw_version", i, 0).getStringValue();
                long lmac = AppContext.getRouterComm().b("hyfi", "connected_ext", "mac", i, 0).getLongValue();
                int ip = AppContext.getRouterComm().a("hyfi", "connected_ext", "ip", i, 0).getIntValue();
                int support_ol_upgrade = AppContext.getRouterComm().a("hyfi", "connected_ext", "support_ol_upgrade", i, 0).getIntValue();
                int sta_num_host = AppContext.getRouterComm().a("hyfi", "connected_ext", "sta_num_host", i, 0).getIntValue();
                int sta_num_guest = AppContext.getRouterComm().a("hyfi", "connected_ext", "sta_num_guest", i, 0).getIntValue();


                WifiSonBean bean = new WifiSonBean();
                bean.idx = idx;
                bean.lmac = lmac;
                bean.mac = AppUtil.formatMacAddress(lmac);
                bean.name = name;
                bean.model = model;
                bean.cur_fw_version = cur_fw_version;
                bean.newest_fw_version = newest_fw_version;
                bean.hw_version = hw_version;
                bean.support_ol_upgrade = support_ol_upgrade;
                bean.ip = AppUtil.formatIpAddress(ip);
                bean.sta_num_host = sta_num_host;
                bean.sta_num_guest = sta_num_guest;
                // updateStatus is 0 only when the two version strings are exactly equal, otherwise
                // 1. For example, "1.0.2" against "1.0.3" gives 1. A null newest_fw_version would
                // throw here, because equals is called on it.
                bean.updateStatus = newest_fw_version.equals(cur_fw_version) ? 0 : 1;

                wifiSonBeanList.add(bean);
            }
        }
        return wifiSonBeanList;
    }

    public static int setWanStatusOperate0() {
        AppContext.getRouterComm().b("network","change_wan_status","proto", 0);
        AppContext.getRouterComm().b("network","change_wan_status","operate", 0);
        int ec = AppContext.getRouterComm().a("do in {network [change_wan_status (proto (operate", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    /**
     * Hands over 2 as wan_type and sets only that option. setWanTypeDhcpAgain does the same,
     * setDhcpWanConfig also writes 2, the PPPoE writers write 0 and the static writers write 1.
     */
    public static int setWanTypeDhcp() {
        AppContext.getRouterComm().b("protocol","wan","wan_type", 2);
        int ec = AppContext.getRouterComm().a("set {protocol [wan (wan_type", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    /**
     * Hands over an empty fw_download value and runs a "do" whose out part names wait_time under
     * cloud_config/null.
     */
    public static int downloadFirmware() {
        AppContext.getRouterComm().a("cloud_config","null","fw_download", "");
        int ec = AppContext.getRouterComm().a("do in {cloud_config [null (fw_download out {cloud_config [null (wait_time", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    /**
     * Always hands over 1 for cloud_config/bind_tip/not_show; there is no way to set it back to 0
     * through this class.
     */
    public static int setBindTipNotShow() {
        AppContext.getRouterComm().b("cloud_config","bind_tip","not_show", 1);
        int ec = AppContext.getRouterComm().a("set {cloud_config [bind_tip (not_show", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    public static int getWlanHost2gStatus() {
        int ec = AppContext.getRouterComm().a("get {wireless [wlan_host_2g", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    /**
     * Same steps and values as setWanTypeDhcp.
     */
    public static int setWanTypeDhcpAgain() {
        AppContext.getRouterComm().b("protocol","wan","wan_type", 2);
        int ec = AppContext.getRouterComm().a("set {protocol [wan (wan_type", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    public static int getWlanHost2gHost5g1And5g4Bs() {
        int ec = AppContext.getRouterComm().a("get {wireless [wlan_host_2g [wlan_host_5g_1 [wlan_host_5g_4 [wlan_bs", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    /**
     * Always hands over 0 for system/sys/is_factory.
     */
    public static int setFactoryFlag() {
        AppContext.getRouterComm().b("system","sys","is_factory", 0);
        int ec = AppContext.getRouterComm().a("set {system [sys (is_factory", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;

    }

    public static int getWlanHost2g5g1And5g4Status() {
        int ec = AppContext.getRouterComm().a("get {wireless [wlan_host_2g [wlan_host_5g_1 [wlan_host_5g_4", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    /**
     * Hands over 1 as ip_mode and nothing else. setLanIpAddress hands over 0 as ip_mode together
     * with the address and netmask.
     */
    public static int setLanIpMode() {

        AppContext.getRouterComm().b("network","lan","ip_mode", 1);
        int ec = AppContext.getRouterComm().a("set {network [lan (ip_mode", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;


    }

    public static int getWlanHost2g5gBsStatus() {
        int ec = AppContext.getRouterComm().a("get {wireless [wlan_host_2g [wlan_host_5g [wlan_bs", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    public static int getWlanHost2g5gStatus() {
        int ec = AppContext.getRouterComm().a("get {wireless [wlan_host_2g [wlan_host_5g", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    public static int getHostsLimitTime() {
        int ec = AppContext.getRouterComm().a("get {hosts_info [limit_time", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }



    /**
     * Reads hosts_info/limit_time slots into entities. When bDetailInfo is false, each invalid
     * slot adds an empty entity, so list position i equals slot index i. That index is what
     * setTimeLimitRule and deleteTimeLimitRule take. For example, validity [1,0,1] gives three
     * items when false but two when true, where the third slot's rule sits at position 1.
     */
    public static ArrayList<TimeLimitRuleItemEntity> getTimeLimitRules(boolean bDetailInfo) {

        ArrayList<TimeLimitRuleItemEntity> itemEntityArrayList = new ArrayList<>();

        ValidInfoWrapperEntity wrapperEntity = AppContext.getRouterComm().getValidInfo("hosts_info", "limit_time", -1);
        ArrayList<Integer> validList = wrapperEntity.getValidInfoList();
        int nMaxNum = wrapperEntity.getMaxNum();

        //获取每个有效节点时间限制对应的详细数据
        for(int i=0; i<nMaxNum; i++) {
            if(validList.get(i) > 0) { //此条规则存在

                TimeLimitRuleItemEntity itemEntity = new TimeLimitRuleItemEntity();

                itemEntity.name = AppContext.getRouterComm().c("hosts_info", "limit_time", "name", i, 0).getStringValue();
                itemEntity.mon = AppContext.getRouterComm().a("hosts_info", "limit_time", "mon", i, 0).getIntValue();
                itemEntity.tue = AppContext.getRouterComm().a("hosts_info", "limit_time", "tue", i, 0).getIntValue();
                itemEntity.wed = AppContext.getRouterComm().a("hosts_info", "limit_time", "wed", i, 0).getIntValue();
                itemEntity.thu = AppContext.getRouterComm().a("hosts_info", "limit_time", "thu", i, 0).getIntValue();
                itemEntity.fri = AppContext.getRouterComm().a("hosts_info", "limit_time", "fri", i, 0).getIntValue();
                itemEntity.sat = AppContext.getRouterComm().a("hosts_info", "limit_time", "sat", i, 0).getIntValue();
                itemEntity.sun = AppContext.getRouterComm().a("hosts_info", "limit_time", "sun", i, 0).getIntValue();
                itemEntity.start_time = AppContext.getRouterComm().c("hosts_info", "limit_time", "start_time", i, 0).getStringValue();
                itemEntity.end_time = AppContext.getRouterComm().c("hosts_info", "limit_time", "end_time", i, 0).getStringValue();

                itemEntityArrayList.add(itemEntity);
            } else if(!bDetailInfo) {
                TimeLimitRuleItemEntity timeLimitRuleItemEntity = new TimeLimitRuleItemEntity();
                itemEntityArrayList.add(timeLimitRuleItemEntity);
            }
        }

        return itemEntityArrayList;
    }

    /**
     * The password is handed over before the username, and the "do" string lists them in that same
     * order. The out part names stok.
     */
    public static int loginByCredentials(String password, String username) {
        AppContext.getRouterComm().a("login","null","password", password);
        AppContext.getRouterComm().a("login","null","username", username);
        int ec = AppContext.getRouterComm().a("do in {login [null (password (username out {login [null (stok", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    /**
     * Same chaining as loginAndGetFunction: the function query runs only after a code of 0 from
     * the credential login.
     */
    public static int loginAndGetFunctionWithCredentials(String password, String username) {
        int ec = loginByCredentials(password, username);
        if(ec == 0) {
            ec = getFunctionInfo();
        }
        Logger.logVerboseDefault("ec:" + ec);

        return ec;
    }

    /**
     * With the flag set, the custom_wireless wifi_switch node is not added; instead wifi_switch is
     * added as a fourth wireless node, after wlan_host_2g, wlan_host_5g and wlan_bs.
     */
    public static int getWirelessWifiSwitchStatus(boolean bWifiSwitch) {
        String strCommand = "";

        if(bWifiSwitch) {
            strCommand = "get {wireless [wlan_host_2g [wlan_host_5g [wlan_bs [wifi_switch";
        } else {
            strCommand = "get {wireless [wlan_host_2g [wlan_host_5g [wlan_bs";
        }
        int ec = AppContext.getRouterComm().a(strCommand, 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    /**
     * The boolean maps to 1 or 0 before it is handed over.
     */
    public static int setHyfiPlcEnable(boolean bEnable) {
        int enableInt = 0;
        if(bEnable) {
            enableInt = 1;
        }

        AppContext.getRouterComm().b("hyfi", "plc", "plc_enable", enableInt);
        int ec = AppContext.getRouterComm().a("set {hyfi [plc (plc_enable", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    /**
     * Unlike the other boolean writers, this issues a "do" string on network/bridge_status, not a
     * "set".
     */
    public static int setBridgeStatus(boolean bBridge) {
        int enableInt = 0;
        if(bBridge) {
            enableInt = 1;
        }
        AppContext.getRouterComm().b("network", "bridge_status", "enable", enableInt);
        int ec = AppContext.getRouterComm().a("do in {network [bridge_status (enable", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    /**
     * Both passwords go to system/chg_pwd before the "do" string that names them.
     * changeSysCredentials adds the two usernames to the same node.
     */
    public static int changeSysPassword(String oldPassword, String newPassword) {
        AppContext.getRouterComm().a("system","chg_pwd","old_pwd", oldPassword);
        AppContext.getRouterComm().a("system","chg_pwd","new_pwd", newPassword);
        int ec = AppContext.getRouterComm().a("do in {system [chg_pwd (old_pwd (new_pwd", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }


    /**
     * Covers three sections: cloud_config/device_status, cloud_status/client_info and network/lan.
     */
    public static int getCloudDeviceInfo() {
        int ec = AppContext.getRouterComm().a("get {cloud_config [device_status {cloud_status [client_info {network [lan", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    /**
     * An empty value triggers apply_lan_config; the out part names wait_time under network/null.
     */
    public static int applyLanConfig() {
        AppContext.getRouterComm().a("network","null","apply_lan_config", "");
        int ec = AppContext.getRouterComm().a("do in {network [null (apply_lan_config out {network [null (wait_time", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    /**
     * Picks the WDS nodes by getType: 1 adds wlan_wds_2g, 2 adds wlan_wds_2g and wlan_wds_5g, and
     * any other value adds wlan_wds_2g, wlan_wds_5g_1 and wlan_wds_5g_4. The network and protocol
     * part is the same in all three.
     */
    public static int getWirelessWdsStatus(int getType) {
        String strCommand;
        if(getType == 1) {
            strCommand = "get {network [wan_status [lan {protocol [wan [dhcp [static [pppoe {wireless [wlan_wds_2g";
        } else if(getType == 2) {
            strCommand = "get {network [wan_status [lan {protocol [wan [dhcp [static [pppoe {wireless [wlan_wds_2g [wlan_wds_5g";
        } else {
            strCommand = "get {network [wan_status [lan {protocol [wan [dhcp [static [pppoe {wireless [wlan_wds_2g [wlan_wds_5g_1 [wlan_wds_5g_4";
        }

        int ec = AppContext.getRouterComm().a(strCommand, 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    /**
     * Hands over 0 as wan_type plus the PPPoE username and password, and sets all three in one
     * string. Unlike setPppoeWanConfig, it leaves wan_rate alone and sends no change_wan_status
     * afterwards.
     */
    public static int setPppoeCredentials(String username, String password) {
        AppContext.getRouterComm().b("protocol","wan","wan_type", 0);
        AppContext.getRouterComm().a("protocol","pppoe","username", username);
        AppContext.getRouterComm().a("protocol","pppoe","password", password);
        int ec = AppContext.getRouterComm().a("set {protocol [wan (wan_type [pppoe (username (password", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    /**
     * Sets port and rate together; setProtocolWanPort sets only the port, with a wait_time out
     * part.
     */
    public static int setWanPortAndRate(String wanPort, int rate) {
        AppContext.getRouterComm().a("protocol","wan","wan_port", wanPort);
        AppContext.getRouterComm().b("protocol","wan","wan_rate", rate);
        int ec = AppContext.getRouterComm().a("set {protocol [wan (wan_port (wan_rate", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }


    /**
     * An empty value triggers check_fw_version. getCloudFwCheck reads the related
     * cloud_status/check_fw_ver node.
     */
    public static int checkFirmwareVersion() {
        AppContext.getRouterComm().a("cloud_config","null","check_fw_version", "");
        int ec = AppContext.getRouterComm().a("do in {cloud_config [null (check_fw_version", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    /**
     * Sends the rate and the bean's PPPoE settings, but not its username, password or wan_type.
     * Those are written by setPppoeCredentials or setPppoeWanConfig.
     */
    public static int setPppoeConfig(int rate, RouterProtocolPppoeBean bean) {
        AppContext.getRouterComm().b("protocol","wan","wan_rate", rate);
        AppContext.getRouterComm().b("protocol","pppoe","mtu", bean.mtu);
        AppContext.getRouterComm().b("protocol","pppoe","conn_mode", bean.conn_mode);
        AppContext.getRouterComm().b("protocol","pppoe","dial_mode", bean.dial_mode);
        AppContext.getRouterComm().a("protocol","pppoe","server", bean.server);
        AppContext.getRouterComm().a("protocol","pppoe","access", bean.access);
        int ec = AppContext.getRouterComm().a("set {protocol [wan (wan_rate [pppoe (mtu (conn_mode (dial_mode (server (access", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }
    /**
     * Hands over ip_mode 0 with the address and netmask as ints. setLanIpMode is the variant that
     * writes 1.
     */
    public static int setLanIpAddress(int ipaddr, int netmask) {
        AppContext.getRouterComm().b("network","lan","ip_mode", 0);
        AppContext.getRouterComm().b("network","lan","ipaddr", ipaddr);
        AppContext.getRouterComm().b("network","lan","netmask", netmask);
        int ec = AppContext.getRouterComm().a("set {network [lan (ip_mode (ipaddr (netmask", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    /**
     * The mode goes to system/set_sys_work_mode, while the out part names wait_time under
     * system/null.
     */
    public static int setSysWorkMode(int mode) {
        AppContext.getRouterComm().b("system","set_sys_work_mode","mode", mode);
        int ec = AppContext.getRouterComm().a("do in {system [set_sys_work_mode (mode out {system [null (wait_time", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }


    /**
     * Repeater-layout variant: the flag adds wifi_switch as an extra wireless node after
     * wlan_host_2g, wlan_host_5g_1 and wlan_host_5g_4.
     */
    public static int getWirelessWifiSwitchRepeater(boolean bWifiSwitch) {
        String strCommand = "";

        if(bWifiSwitch) {
            strCommand = "get {wireless [wlan_host_2g [wlan_host_5g_1 [wlan_host_5g_4 [wifi_switch";
        } else {
            strCommand = "get {wireless [wlan_host_2g [wlan_host_5g_1 [wlan_host_5g_4";
        }
        int ec = AppContext.getRouterComm().a(strCommand, 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    /**
     * Single-5G variant without band steering; the flag again adds wifi_switch as a wireless node.
     */
    public static int getWireless2g5gWifiSwitch(boolean bWifiSwitch) {
        String strCommand = "";

        if(bWifiSwitch) {
            strCommand = "get {wireless [wlan_host_2g [wlan_host_5g [wifi_switch";
        } else {
            strCommand = "get {wireless [wlan_host_2g [wlan_host_5g";
        }
        int ec = AppContext.getRouterComm().a(strCommand, 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    public static int setHnatEnable(boolean enable) {

        int enableInt = 0;
        if(enable) {
            enableInt = 1;
        }
        AppContext.getRouterComm().b("hnat","main","enable", enableInt);
        int ec = AppContext.getRouterComm().a("set {hnat [main (enable", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }



    /**
     * Two-5G layout with band steering; the flag appends wifi_switch after wlan_bs.
     */
    public static int getWirelessBsSwitch(boolean bWifiSwitch) {
        String strCommand = "";

        if(bWifiSwitch) {
            strCommand = "get {wireless [wlan_host_2g [wlan_host_5g_1 [wlan_host_5g_4 [wlan_bs [wifi_switch";
        } else {
            strCommand = "get {wireless [wlan_host_2g [wlan_host_5g_1 [wlan_host_5g_4 [wlan_bs";
        }
        int ec = AppContext.getRouterComm().a(strCommand, 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    /**
     * enable is handed over as a string, not an int. The out part names dfs_wait_time under
     * wireless/null, as setWirelessConfig does.
     */
    public static int setCustomWirelessEnable(String enable) {
        AppContext.getRouterComm().a("custom_wireless","wifi_switch","enable", enable);
        int ec = AppContext.getRouterComm().a("set {custom_wireless [wifi_switch (enable out {wireless [null (dfs_wait_time", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    public static int getCloudFwCheck() {
        int ec = AppContext.getRouterComm().a("get {cloud_status [check_fw_ver", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }


    /**
     * Each rule option goes in through the indexed writer with the slot index and 0, then the
     * "set" string addresses the slot as limit_time@:<index>. For index 2 the string starts "set
     * {hosts_info [limit_time@:2 (name". addTimeLimitRule uses the same steps with "add".
     */
    public static int setTimeLimitRule(TimeLimitRuleItemEntity itemEntity, int index) {
        AppContext.getRouterComm().a("hosts_info", "limit_time", "mon", index,0, itemEntity.mon);
        AppContext.getRouterComm().a("hosts_info", "limit_time", "tue", index,0, itemEntity.tue);
        AppContext.getRouterComm().a("hosts_info", "limit_time", "wed", index,0, itemEntity.wed);
        AppContext.getRouterComm().a("hosts_info", "limit_time", "thu", index,0, itemEntity.thu);
        AppContext.getRouterComm().a("hosts_info", "limit_time", "fri", index,0, itemEntity.fri);
        AppContext.getRouterComm().a("hosts_info", "limit_time", "sat", index,0, itemEntity.sat);
        AppContext.getRouterComm().a("hosts_info", "limit_time", "sun", index,0, itemEntity.sun);
        AppContext.getRouterComm().a("hosts_info", "limit_time", "name", index,0, itemEntity.name);
        AppContext.getRouterComm().a("hosts_info", "limit_time", "start_time", index,0, itemEntity.start_time);
        AppContext.getRouterComm().a("hosts_info", "limit_time", "end_time", index,0, itemEntity.end_time);

        int ec = AppContext.getRouterComm().a("set {hosts_info [limit_time@:" + index + " (name (mon (tue (wed (thu (fri (sat (sun (start_time (end_time", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }


    /**
     * position is the int form of the value getNasMountList stores as text.
     */
    public static int unmountDevice(int position) {
        AppContext.getRouterComm().b("nas","unmount_dev","position", position);
        int ec = AppContext.getRouterComm().a("do in {nas [unmount_dev (position", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    /**
     * Spans two nodes in one "set": wan/wan_rate and static/mtu.
     */
    public static int setWanRateStaticMtu(int wanRate, int staticMtu) {

        AppContext.getRouterComm().b("protocol","wan","wan_rate", wanRate);
        AppContext.getRouterComm().b("protocol","static","mtu", staticMtu);

        int ec = AppContext.getRouterComm().a("set {protocol [wan (wan_rate [static (mtu", 10);


        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    /**
     * Modes 1 to 5 pick the same node sets that setWirelessMode writes for the same numbers. Any
     * other value leaves strCommand as "", and that empty string is still passed to the call.
     */
    public static int getWirelessStatusByMode(int wifiMode) {
        String strCommand = "";

        switch (wifiMode) {
            case 1:
                strCommand = "get {wireless [wlan_host_2g";
                break;
            case 2:
                strCommand = "get {wireless [wlan_host_2g [wlan_host_5g";
                break;
            case 3:
                strCommand = "get {wireless [wlan_host_2g [wlan_host_5g_1 [wlan_host_5g_4";
                break;
            case 4:
                strCommand = "get {wireless [wlan_host_2g [wlan_host_5g [wlan_bs";
                break;
            case 5:
                strCommand = "get {wireless [wlan_host_2g [wlan_host_5g_1 [wlan_host_5g_4 [wlan_bs";
                break;
            default:
                break;
        }


        int ec = AppContext.getRouterComm().a(strCommand, 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }


    public static int getCloudClientInfo() {
        int ec = AppContext.getRouterComm().a("get {cloud_status [client_info", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    /**
     * Hands over 0 for both wan_type and wan_rate, plus the credentials, then sets them in one
     * string. Only on code 0 does it send the change_wan_status pair 2 and 3.
     */
    public static int setPppoeWanConfig(String username, String passwrod) {

        AppContext.getRouterComm().b("protocol","wan","wan_type", 0);
        AppContext.getRouterComm().b("protocol","wan","wan_rate", 0);
        AppContext.getRouterComm().a("protocol","pppoe","username", username);
        AppContext.getRouterComm().a("protocol","pppoe","password", passwrod);
        int ec = AppContext.getRouterComm().a("set {protocol [wan (wan_type (wan_rate [pppoe (username (password", 10);

        // The code of this follow-up "do" is not stored. The method returns the set command's code
        // even if the follow-up fails.
        if(ec == 0) {
            AppContext.getRouterComm().b("network","change_wan_status","proto", 2);
            AppContext.getRouterComm().b("network","change_wan_status","operate", 3);
            AppContext.getRouterComm().a("do in {network [change_wan_status (proto (operate", 10);
        }

        Logger.logVerboseDefault("ec:" + ec);
        return ec;

    }


    /**
     * Takes addresses already converted to ints. setStaticWanConfigStrings does the same from
     * strings via AppUtil.ipToInt.
     */
    public static int setStaticWanConfig(int ipAddr, int netMask, int gateway, int preDns, int sndDns) {
        AppContext.getRouterComm().b("protocol","wan","wan_type", 1);
        AppContext.getRouterComm().b("protocol","static","ipaddr", ipAddr);
        AppContext.getRouterComm().b("protocol","static","netmask", netMask);
        AppContext.getRouterComm().b("protocol","static","gateway", gateway);
        AppContext.getRouterComm().b("protocol","static","pri_dns", preDns);
        AppContext.getRouterComm().b("protocol","static","snd_dns", sndDns);

        int ec = AppContext.getRouterComm().a("set {protocol [wan (wan_type [static (ipaddr (netmask (gateway (pri_dns (snd_dns", 10);

        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }


    /**
     * The level sent is one less than the argument, so level 1 goes out as 0 and level 3 as 2. On
     * success the same string is then used to log in again, and the login code becomes the result.
     */
    public static int setPasswordLevel(String oldPwd, int level) {

        AppContext.getRouterComm().a("set_password","null","password", oldPwd);
        AppContext.getRouterComm().b("set_password","null","level", level - 1);
        int ec = AppContext.getRouterComm().a("do in {set_password [null (password (level out {set_password [null (stok", 10);

        if(ec == 0) {
            AppContext.getRouterComm().a("login","null","password", oldPwd);
            ec = AppContext.getRouterComm().a("do in {login [null (password out {login [null (stok", 10);
        }
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    /**
     * Hands over wan_type 2 with the rate and the DHCP mtu and hostname, all set in one string.
     */
    public static int setDhcpWanConfig(int rate, int mtu, String hostname) {

        AppContext.getRouterComm().b("protocol","wan","wan_type", 2);
        AppContext.getRouterComm().b("protocol","wan","wan_rate", rate);
        AppContext.getRouterComm().b("protocol","dhcp","mtu", mtu);
        AppContext.getRouterComm().a("protocol","dhcp","hostname", hostname);
        int ec = AppContext.getRouterComm().a("set {protocol [wan (wan_type (wan_rate [dhcp (mtu (hostname", 10);

        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    /**
     * Takes the extender index as a string, the form getConnectedExtUsbDevices stores in extIdx.
     */
    public static int umountUsbOnExt(String extIdx) {
        AppContext.getRouterComm().a("hyfi","umount_usb_on_ext","idx", extIdx);
        int ec = AppContext.getRouterComm().a("do in {hyfi [umount_usb_on_ext (idx", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    /**
     * bMac picks the option name only; extIdx is passed as the value either way. For example, bMac
     * true gives "do in {hyfi [reset_ext (mac out {hyfi [null (wait_time", with extIdx handed over
     * as mac.
     */
    public static int resetExt(String extIdx, boolean bMac) {
        String userParam = bMac?"mac":"idx";
        AppContext.getRouterComm().a("hyfi","reset_ext",userParam, extIdx);

        int ec = AppContext.getRouterComm().a("do in {hyfi [reset_ext ("+ userParam +" out {hyfi [null (wait_time", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    /**
     * Flag true adds wifi_switch as a wireless node next to wlan_host_2g.
     */
    public static int getWirelessWifiSwitch2g(boolean bWifiSwitch) {
        String strCommand = "";

        if(bWifiSwitch) {
            strCommand = "get {wireless [wlan_host_2g [wifi_switch";
        } else {
            strCommand = "get {wireless [wlan_host_2g";
        }
        int ec = AppContext.getRouterComm().a(strCommand, 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }


    /**
     * Builds one "set" string from up to five fragments in a fixed order: 2.4G, wlan_host_5g,
     * wlan_host_5g_1, wlan_host_5g_4, band steering. A null band adds an empty fragment and hands
     * over nothing. A band whose enable is anything other than 1 sends only enable, so its other
     * settings on the router are left as they are. Each fragment ends with a space to keep names
     * apart when joined.
     */
    public static int setWirelessConfig(WirelessBean wirelessBean) {
        String strCommand = "set {wireless ";
        String strCommand2g = "";
        String strCommand5g = "";
        String strCommand5g1 = "";
        String strCommand5g4 = "";
        String strCommandBandsteer = "";
        //2g
        if(wirelessBean.wlan_host_2g != null) {
            if(wirelessBean.wlan_host_2g.enable == 1) {
                AppContext.getRouterComm().a("wireless","wlan_host_2g","ssid", wirelessBean.wlan_host_2g.ssid);
                AppContext.getRouterComm().a("wireless","wlan_host_2g","key", wirelessBean.wlan_host_2g.key);
                AppContext.getRouterComm().b("wireless","wlan_host_2g","enable", wirelessBean.wlan_host_2g.enable);
                AppContext.getRouterComm().b("wireless","wlan_host_2g","encryption", wirelessBean.wlan_host_2g.encryption);
                AppContext.getRouterComm().b("wireless","wlan_host_2g","ssidbrd", wirelessBean.wlan_host_2g.ssidbrd);
                AppContext.getRouterComm().b("wireless","wlan_host_2g","bandwidth", wirelessBean.wlan_host_2g.bandwidth);
                AppContext.getRouterComm().b("wireless","wlan_host_2g","mode", wirelessBean.wlan_host_2g.mode);
                AppContext.getRouterComm().b("wireless","wlan_host_2g","channel", wirelessBean.wlan_host_2g.channel);
                strCommand2g = "[wlan_host_2g (enable (ssid (ssidbrd (encryption (key (channel (mode (bandwidth ";

                // The feature checks use the same numbers as getWlanHost2g. On this band vhtmubfer
                // is appended last, after auth, twt and ofdma, whereas the 5G branches put it in
                // the base list.
                if(AppContext.getRouterComm().isFunctionSupported(27)) {
                    AppContext.getRouterComm().b("wireless","wlan_host_2g","auth", wirelessBean.wlan_host_2g.auth);
                    AppContext.getRouterComm().b("wireless","wlan_host_2g","cipher", wirelessBean.wlan_host_2g.cipher);
                    strCommand2g += "(auth (cipher ";
                } else if(AppContext.getRouterComm().isFunctionSupported(43)) {
                    AppContext.getRouterComm().b("wireless","wlan_host_2g","auth", wirelessBean.wlan_host_2g.auth);
                    strCommand2g += "(auth ";
                }

                if(AppContext.getRouterComm().isFunctionSupported(44)) {
                    AppContext.getRouterComm().b("wireless","wlan_host_2g","twt", wirelessBean.wlan_host_2g.twt);
                    strCommand2g += "(twt ";
                }

                if(AppContext.getRouterComm().isFunctionSupported(48)) {
                    AppContext.getRouterComm().b("wireless","wlan_host_2g","ofdma", wirelessBean.wlan_host_2g.ofdma);
                    strCommand2g += "(ofdma ";
                }

                if(AppContext.getRouterComm().isFunctionSupported(52)) {
                    AppContext.getRouterComm().b("wireless","wlan_host_2g","vhtmubfer", wirelessBean.wlan_host_2g.vhtmubfer);
                    strCommand2g += "(vhtmubfer ";
                }

            } else {
                AppContext.getRouterComm().b("wireless","wlan_host_2g","enable", wirelessBean.wlan_host_2g.enable);
                strCommand2g = "[wlan_host_2g (enable ";
            }
        }

        if(wirelessBean.wlan_host_5g != null) {
            if(wirelessBean.wlan_host_5g.enable == 1) {
                AppContext.getRouterComm().a("wireless","wlan_host_5g","ssid", wirelessBean.wlan_host_5g.ssid);
                AppContext.getRouterComm().a("wireless","wlan_host_5g","key", wirelessBean.wlan_host_5g.key);
                AppContext.getRouterComm().b("wireless","wlan_host_5g","enable", wirelessBean.wlan_host_5g.enable);
                AppContext.getRouterComm().b("wireless","wlan_host_5g","encryption", wirelessBean.wlan_host_5g.encryption);
                AppContext.getRouterComm().b("wireless","wlan_host_5g","ssidbrd", wirelessBean.wlan_host_5g.ssidbrd);
                AppContext.getRouterComm().b("wireless","wlan_host_5g","bandwidth", wirelessBean.wlan_host_5g.bandwidth);
                AppContext.getRouterComm().b("wireless","wlan_host_5g","mode", wirelessBean.wlan_host_5g.mode);
                AppContext.getRouterComm().b("wireless","wlan_host_5g","channel", wirelessBean.wlan_host_5g.channel);

                // For the 5G nodes, the vhtmubfer check picks between two base strings instead of
                // appending, so vhtmubfer ends up before auth in the option list.
                if(AppContext.getRouterComm().isFunctionSupported(22)) {
                    AppContext.getRouterComm().b("wireless","wlan_host_5g","vhtmubfer", wirelessBean.wlan_host_5g.vhtmubfer);
                    strCommand5g = "[wlan_host_5g (enable (ssid (ssidbrd (encryption (key (channel (mode (bandwidth (vhtmubfer ";
                } else {
                    strCommand5g = "[wlan_host_5g (enable (ssid (ssidbrd (encryption (key (channel (mode (bandwidth ";
                }


                if(AppContext.getRouterComm().isFunctionSupported(27)) {
                    AppContext.getRouterComm().b("wireless","wlan_host_5g","auth", wirelessBean.wlan_host_5g.auth);
                    AppContext.getRouterComm().b("wireless","wlan_host_5g","cipher", wirelessBean.wlan_host_5g.cipher);
                    strCommand5g += "(auth (cipher ";
                } else if(AppContext.getRouterComm().isFunctionSupported(53)) {
                    AppContext.getRouterComm().b("wireless","wlan_host_5g","auth", wirelessBean.wlan_host_5g.auth);
                    strCommand5g += "(auth ";
                }

                if(AppContext.getRouterComm().isFunctionSupported(45)) {
                    AppContext.getRouterComm().b("wireless","wlan_host_5g","twt", wirelessBean.wlan_host_5g.twt);
                    strCommand5g += "(twt ";
                }

                if(AppContext.getRouterComm().isFunctionSupported(49)) {
                    AppContext.getRouterComm().b("wireless","wlan_host_5g","ofdma", wirelessBean.wlan_host_5g.ofdma);
                    strCommand5g += "(ofdma ";
                }

            } else {
                AppContext.getRouterComm().b("wireless","wlan_host_5g","enable", wirelessBean.wlan_host_5g.enable);
                strCommand5g = "[wlan_host_5g (enable ";
            }
        }

        if(wirelessBean.wlan_host_5g_1 != null) {
            if(wirelessBean.wlan_host_5g_1.enable == 1) {
                AppContext.getRouterComm().a("wireless","wlan_host_5g_1","ssid", wirelessBean.wlan_host_5g_1.ssid);
                AppContext.getRouterComm().a("wireless","wlan_host_5g_1","key", wirelessBean.wlan_host_5g_1.key);
                AppContext.getRouterComm().b("wireless","wlan_host_5g_1","enable", wirelessBean.wlan_host_5g_1.enable);
                AppContext.getRouterComm().b("wireless","wlan_host_5g_1","encryption", wirelessBean.wlan_host_5g_1.encryption);
                AppContext.getRouterComm().b("wireless","wlan_host_5g_1","ssidbrd", wirelessBean.wlan_host_5g_1.ssidbrd);
                AppContext.getRouterComm().b("wireless","wlan_host_5g_1","bandwidth", wirelessBean.wlan_host_5g_1.bandwidth);
                AppContext.getRouterComm().b("wireless","wlan_host_5g_1","mode", wirelessBean.wlan_host_5g_1.mode);
                AppContext.getRouterComm().b("wireless","wlan_host_5g_1","channel", wirelessBean.wlan_host_5g_1.channel);

                if(AppContext.getRouterComm().isFunctionSupported(24)) {
                    AppContext.getRouterComm().b("wireless","wlan_host_5g_1","vhtmubfer", wirelessBean.wlan_host_5g_1.vhtmubfer);
                    strCommand5g1 = "[wlan_host_5g_1 (enable (ssid (ssidbrd (encryption (key (channel (mode (bandwidth (vhtmubfer ";
                } else {
                    strCommand5g1 = "[wlan_host_5g_1 (enable (ssid (ssidbrd (encryption (key (channel (mode (bandwidth ";
                }

                if(AppContext.getRouterComm().isFunctionSupported(27)) {
                    AppContext.getRouterComm().b("wireless","wlan_host_5g_1","auth", wirelessBean.wlan_host_5g_1.auth);
                    AppContext.getRouterComm().b("wireless","wlan_host_5g_1","cipher", wirelessBean.wlan_host_5g_1.cipher);
                    strCommand5g1 += "(auth (cipher ";
                } else if(AppContext.getRouterComm().isFunctionSupported(54)) {
                    AppContext.getRouterComm().b("wireless","wlan_host_5g_1","auth", wirelessBean.wlan_host_5g_1.auth);
                    strCommand5g1 += "(auth ";
                }

                if(AppContext.getRouterComm().isFunctionSupported(46)) {
                    AppContext.getRouterComm().b("wireless","wlan_host_5g_1","twt", wirelessBean.wlan_host_5g_1.twt);
                    strCommand5g1 += "(twt ";
                }

                if(AppContext.getRouterComm().isFunctionSupported(50)) {
                    AppContext.getRouterComm().b("wireless","wlan_host_5g_1","ofdma", wirelessBean.wlan_host_5g_1.ofdma);
                    strCommand5g1 += "(ofdma ";
                }


            } else {
                AppContext.getRouterComm().b("wireless","wlan_host_5g_1","enable", wirelessBean.wlan_host_5g_1.enable);
                strCommand5g1 = "[wlan_host_5g_1 (enable ";
            }
        }

        if(wirelessBean.wlan_host_5g_4 != null) {
            if(wirelessBean.wlan_host_5g_4.enable == 1) {
                AppContext.getRouterComm().a("wireless","wlan_host_5g_4","ssid", wirelessBean.wlan_host_5g_4.ssid);
                AppContext.getRouterComm().a("wireless","wlan_host_5g_4","key", wirelessBean.wlan_host_5g_4.key);
                AppContext.getRouterComm().b("wireless","wlan_host_5g_4","enable", wirelessBean.wlan_host_5g_4.enable);
                AppContext.getRouterComm().b("wireless","wlan_host_5g_4","encryption", wirelessBean.wlan_host_5g_4.encryption);
                AppContext.getRouterComm().b("wireless","wlan_host_5g_4","ssidbrd", wirelessBean.wlan_host_5g_4.ssidbrd);
                AppContext.getRouterComm().b("wireless","wlan_host_5g_4","bandwidth", wirelessBean.wlan_host_5g_4.bandwidth);
                AppContext.getRouterComm().b("wireless","wlan_host_5g_4","mode", wirelessBean.wlan_host_5g_4.mode);
                AppContext.getRouterComm().b("wireless","wlan_host_5g_4","channel", wirelessBean.wlan_host_5g_4.channel);

                if(AppContext.getRouterComm().isFunctionSupported(25)) {
                    AppContext.getRouterComm().b("wireless","wlan_host_5g_4","vhtmubfer", wirelessBean.wlan_host_5g_4.vhtmubfer);
                    strCommand5g4 = "[wlan_host_5g_4 (enable (ssid (ssidbrd (encryption (key (channel (mode (bandwidth (vhtmubfer ";
                } else {
                    strCommand5g4 = "[wlan_host_5g_4 (enable (ssid (ssidbrd (encryption (key (channel (mode (bandwidth ";
                }

                if(AppContext.getRouterComm().isFunctionSupported(27)) {
                    AppContext.getRouterComm().b("wireless","wlan_host_5g_4","auth", wirelessBean.wlan_host_5g_4.auth);
                    AppContext.getRouterComm().b("wireless","wlan_host_5g_4","cipher", wirelessBean.wlan_host_5g_4.cipher);
                    strCommand5g4 += "(auth (cipher ";
                } else if(AppContext.getRouterComm().isFunctionSupported(55)) {
                    AppContext.getRouterComm().b("wireless","wlan_host_5g_4","auth", wirelessBean.wlan_host_5g_4.auth);
                    strCommand5g4 += "(auth ";
                }

                if(AppContext.getRouterComm().isFunctionSupported(47)) {
                    AppContext.getRouterComm().b("wireless","wlan_host_5g_4","twt", wirelessBean.wlan_host_5g_4.twt);
                    strCommand5g4 += "(twt ";
                }

                if(AppContext.getRouterComm().isFunctionSupported(51)) {
                    AppContext.getRouterComm().b("wireless","wlan_host_5g_4","ofdma", wirelessBean.wlan_host_5g_4.ofdma);
                    strCommand5g4 += "(ofdma ";
                }



            } else {
                AppContext.getRouterComm().b("wireless","wlan_host_5g_4","enable", wirelessBean.wlan_host_5g_4.enable);
                strCommand5g4 = "[wlan_host_5g_4 (enable ";
            }
        }

        // bs_enable is always handed over. wifi_enable follows only when bs_enable is 1, and the
        // SSID and security options follow only when wifi_enable is also 1. So bs_enable 0 gives
        // the fragment "[wlan_bs (bs_enable ".
        if(wirelessBean.wlan_bs != null) {
            AppContext.getRouterComm().b("wireless","wlan_bs","bs_enable", wirelessBean.wlan_bs.bs_enable);
            if(wirelessBean.wlan_bs.bs_enable == 1) {
                AppContext.getRouterComm().b("wireless","wlan_bs","wifi_enable", wirelessBean.wlan_bs.wifi_enable);
                if(wirelessBean.wlan_bs.wifi_enable == 1) {
                    AppContext.getRouterComm().a("wireless","wlan_bs","ssid", wirelessBean.wlan_bs.ssid);
                    AppContext.getRouterComm().a("wireless","wlan_bs","key", wirelessBean.wlan_bs.key);
                    AppContext.getRouterComm().b("wireless","wlan_bs","ssidbrd", wirelessBean.wlan_bs.ssidbrd);
                    AppContext.getRouterComm().b("wireless","wlan_bs","encryption", wirelessBean.wlan_bs.encryption);
                    strCommandBandsteer = "[wlan_bs (bs_enable (wifi_enable (ssid (encryption (key (ssidbrd ";
                    if(AppContext.getRouterComm().isFunctionSupported(27)) {
                        AppContext.getRouterComm().b("wireless","wlan_bs","auth", wirelessBean.wlan_bs.auth);
                        AppContext.getRouterComm().b("wireless","wlan_bs","cipher", wirelessBean.wlan_bs.cipher);
                        strCommandBandsteer += "(auth (cipher ";
                    } else if(AppContext.getRouterComm().isFunctionSupported(43)
                            || AppContext.getRouterComm().isFunctionSupported(53)) {
                        AppContext.getRouterComm().b("wireless","wlan_bs","auth", wirelessBean.wlan_bs.auth);
                        strCommandBandsteer += "(auth ";
                    }
                } else {
                    strCommandBandsteer = "[wlan_bs (bs_enable (wifi_enable ";
                }

            } else {
                strCommandBandsteer = "[wlan_bs (bs_enable ";
            }
        }

        // With only a disabled 2.4G band, the result is "set {wireless [wlan_host_2g (enable out
        // {wireless [null (dfs_wait_time". With every band null, it is "set {wireless out
        // {wireless [null (dfs_wait_time".
        strCommand += strCommand2g;
        strCommand += strCommand5g;
        strCommand += strCommand5g1;
        strCommand += strCommand5g4;
        strCommand += strCommandBandsteer;
        strCommand += "out {wireless [null (dfs_wait_time";
        int ec = AppContext.getRouterComm().a(strCommand.trim(), 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    /**
     * Sends both the extender index as a string and the mac as a long to hyfi/upgrade_ext before
     * the "do".
     */
    public static int upgradeExt(String extIdx, long mac) {
        AppContext.getRouterComm().a("hyfi","upgrade_ext","idx", extIdx);
        AppContext.getRouterComm().a("hyfi","upgrade_ext","mac", mac);
        int ec = AppContext.getRouterComm().a("do in {hyfi [upgrade_ext (idx (mac", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    public static int setElinkSynEnable(boolean bEnable) {
        int enableInt = 0;
        if(bEnable) {
            enableInt = 1;
        }

        AppContext.getRouterComm().b("elink", "status", "elink_syn_enable", enableInt);
        int ec = AppContext.getRouterComm().a("set {elink [status (elink_syn_enable", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    /**
     * The four values go to system/chg_pwd in the same order the "do" string lists them.
     */
    public static int changeSysCredentials(String oldUsername, String newUsername, String oldPassword, String newPassword) {

        AppContext.getRouterComm().a("system","chg_pwd","old_usr", oldUsername);
        AppContext.getRouterComm().a("system","chg_pwd","new_usr", newUsername);
        AppContext.getRouterComm().a("system","chg_pwd","old_pwd", oldPassword);
        AppContext.getRouterComm().a("system","chg_pwd","new_pwd", newPassword);
        int ec = AppContext.getRouterComm().a("do in {system [chg_pwd (old_usr (new_usr (old_pwd (new_pwd", 10);

        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    /**
     * The eight values are handed over first, auto among them. The "set" string lists auto last
     * but names all eight, so every value is included.
     */
    public static int setDhcpdConfig(int auto, int enable, int poolStart, int poolEnd, int leaseTime, int gateway, int preDns, int sndDns) {

        AppContext.getRouterComm().b("dhcpd", "udhcpd", "auto", auto);
        AppContext.getRouterComm().b("dhcpd", "udhcpd", "enable", enable);
        AppContext.getRouterComm().b("dhcpd", "udhcpd", "pool_start", poolStart);
        AppContext.getRouterComm().b("dhcpd", "udhcpd", "pool_end", poolEnd);
        AppContext.getRouterComm().b("dhcpd", "udhcpd", "lease_time", leaseTime);
        AppContext.getRouterComm().b("dhcpd", "udhcpd", "gateway", gateway);
        AppContext.getRouterComm().b("dhcpd", "udhcpd", "pri_dns", preDns);
        AppContext.getRouterComm().b("dhcpd", "udhcpd", "snd_dns", sndDns);
        int ec  = AppContext.getRouterComm().a("set {dhcpd [udhcpd (enable (pool_start (pool_end (lease_time (gateway (pri_dns (snd_dns (auto", 10);

        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    /**
     * mac is handed over as a long, the form getHostList keeps in lmac. limit_time and
     * forbid_domain are strings, like the ones getHostList reads back.
     */
    public static int setHostInfo(long macLong, int isBlocked, String name, int upLimit, int downLimit, String limit_time, String forbid_domain) {

        AppContext.getRouterComm().a("hosts_info", "set_host_info", "mac", macLong);
        AppContext.getRouterComm().b("hosts_info", "set_host_info", "is_blocked", isBlocked);
        AppContext.getRouterComm().a("hosts_info", "set_host_info", "name", name);
        AppContext.getRouterComm().b("hosts_info", "set_host_info", "up_limit", upLimit);
        AppContext.getRouterComm().b("hosts_info", "set_host_info", "down_limit", downLimit);
        AppContext.getRouterComm().a("hosts_info", "set_host_info", "limit_time", limit_time);
        AppContext.getRouterComm().a("hosts_info", "set_host_info", "forbid_domain", forbid_domain);

        int ec = AppContext.getRouterComm().a("do in {hosts_info [set_host_info (mac (is_blocked (name (down_limit (up_limit (forbid_domain (limit_time", 10);

        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    /**
     * Same per-option steps as setTimeLimitRule, but the string verb is "add". nIndex chooses the
     * slot both for the indexed values and in limit_time@:<nIndex>.
     */
    public static int addTimeLimitRule(TimeLimitRuleItemEntity itemEntity, int nIndex) {

        AppContext.getRouterComm().a("hosts_info", "limit_time", "mon", nIndex,0, itemEntity.mon);
        AppContext.getRouterComm().a("hosts_info", "limit_time", "tue", nIndex,0, itemEntity.tue);
        AppContext.getRouterComm().a("hosts_info", "limit_time", "wed", nIndex,0, itemEntity.wed);
        AppContext.getRouterComm().a("hosts_info", "limit_time", "thu", nIndex,0, itemEntity.thu);
        AppContext.getRouterComm().a("hosts_info", "limit_time", "fri", nIndex,0, itemEntity.fri);
        AppContext.getRouterComm().a("hosts_info", "limit_time", "sat", nIndex,0, itemEntity.sat);
        AppContext.getRouterComm().a("hosts_info", "limit_time", "sun", nIndex,0, itemEntity.sun);
        AppContext.getRouterComm().a("hosts_info", "limit_time", "name", nIndex,0, itemEntity.name);
        AppContext.getRouterComm().a("hosts_info", "limit_time", "start_time", nIndex,0, itemEntity.start_time);
        AppContext.getRouterComm().a("hosts_info", "limit_time", "end_time", nIndex,0, itemEntity.end_time);

        int ec = AppContext.getRouterComm().a("add {hosts_info [limit_time@:" + nIndex + " (name (mon (tue (wed (thu (fri (sat (sun (start_time (end_time", 10);

        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    /**
     * The address joins the mac text and the index. For example, "AABB" and 1 give "delete
     * {hosts_info [plan_rule@AABB:1".
     */
    public static int deleteHostPlanRule(String macHex, int nIndex) {

        int ec = AppContext.getRouterComm().a("delete {hosts_info [plan_rule@" + macHex + ":" + nIndex, 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    public static int addHostPlanRule(RouterPlanRuleEntity itemEntity, int lMac, String macHex) {


        // The slot index is taken from the call with lMac. It is then used both for every indexed
        // value and in the plan_rule@<macHex>:<index> address, so the two must agree on the same
        // host.
        int nIndex =AppContext.getRouterComm().e("hosts_info", "plan_rule", lMac);

        AppContext.getRouterComm().a("hosts_info", "plan_rule", "mon", nIndex,0, itemEntity.mon);
        AppContext.getRouterComm().a("hosts_info", "plan_rule", "tue", nIndex,0, itemEntity.tue);
        AppContext.getRouterComm().a("hosts_info", "plan_rule", "wed", nIndex,0, itemEntity.wed);
        AppContext.getRouterComm().a("hosts_info", "plan_rule", "thu", nIndex,0, itemEntity.thu);
        AppContext.getRouterComm().a("hosts_info", "plan_rule", "fri", nIndex,0, itemEntity.fri);
        AppContext.getRouterComm().a("hosts_info", "plan_rule", "sat", nIndex,0, itemEntity.sat);
        AppContext.getRouterComm().a("hosts_info", "plan_rule", "sun", nIndex,0, itemEntity.sun);
        AppContext.getRouterComm().a("hosts_info", "plan_rule", "name", nIndex,0, itemEntity.name);
        AppContext.getRouterComm().a("hosts_info", "plan_rule", "start_time", nIndex,0, itemEntity.start_time);
        AppContext.getRouterComm().a("hosts_info", "plan_rule", "end_time", nIndex,0, itemEntity.end_time);

        int ec = AppContext.getRouterComm().a("add {hosts_info [plan_rule@" + macHex + ":" + nIndex+ " (name (mon (tue (wed (thu (fri (sat (sun (start_time (end_time", 10);

        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }


    public static int setHostPlanRule(RouterPlanRuleEntity itemEntity, int lMac, int nPlanIndex, String macHex) {


        // The index comes from the call with lMac and nPlanIndex. It is used for the values and in
        // the address, in place of nPlanIndex itself.
        int nMaxIndex =AppContext.getRouterComm().a("hosts_info", "plan_rule", lMac, nPlanIndex);

        AppContext.getRouterComm().a("hosts_info", "plan_rule", "mon", nMaxIndex,0, itemEntity.mon);
        AppContext.getRouterComm().a("hosts_info", "plan_rule", "tue", nMaxIndex,0, itemEntity.tue);
        AppContext.getRouterComm().a("hosts_info", "plan_rule", "wed", nMaxIndex,0, itemEntity.wed);
        AppContext.getRouterComm().a("hosts_info", "plan_rule", "thu", nMaxIndex,0, itemEntity.thu);
        AppContext.getRouterComm().a("hosts_info", "plan_rule", "fri", nMaxIndex,0, itemEntity.fri);
        AppContext.getRouterComm().a("hosts_info", "plan_rule", "sat", nMaxIndex,0, itemEntity.sat);
        AppContext.getRouterComm().a("hosts_info", "plan_rule", "sun", nMaxIndex,0, itemEntity.sun);
        AppContext.getRouterComm().a("hosts_info", "plan_rule", "name", nMaxIndex,0, itemEntity.name);
        AppContext.getRouterComm().a("hosts_info", "plan_rule", "start_time", nMaxIndex,0, itemEntity.start_time);
        AppContext.getRouterComm().a("hosts_info", "plan_rule", "end_time", nMaxIndex,0, itemEntity.end_time);
        int ec = AppContext.getRouterComm().a("set {hosts_info [plan_rule@" + macHex + ":" + nMaxIndex+ " (name (mon (tue (wed (thu (fri (sat (sun (start_time (end_time", 10);

        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    /**
     * The existing comment shows index 0; index 3 would give "delete {hosts_info [limit_time@:3".
     */
    public static int deleteTimeLimitRule(int index) {
        //delete {hosts_info [limit_time@:0
        int ec = AppContext.getRouterComm().a("delete {hosts_info [limit_time@:" + index, 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    /**
     * Like setPasswordLevel, the level is reduced by one. Username and password are handed over,
     * and on success both are sent to login, whose code is returned.
     */
    public static int setPasswordWithLevel(String username, String password, int level) {
        AppContext.getRouterComm().a("set_password","null","username", username);
        AppContext.getRouterComm().a("set_password","null","password", password);

        AppContext.getRouterComm().b("set_password","null","level", level - 1);
        int ec = AppContext.getRouterComm().a("do in {set_password [null (username (password (level out {set_password [null (stok", 10);

        if(ec == 0) {
            AppContext.getRouterComm().a("login","null","username", username);
            AppContext.getRouterComm().a("login","null","password", password);
            ec = AppContext.getRouterComm().a("do in {login [null (username (password out {login [null (stok", 10);
        }
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    /**
     * Each address string is converted with AppUtil.ipToInt and then handed over exactly as
     * setStaticWanConfig does with its ints, wan_type 1 included.
     */
    public static int setStaticWanConfigStrings(String ipAddr, String netMask, String gateway, String pre_dns, String snd_dns) {
        AppContext.getRouterComm().b("protocol","wan","wan_type", 1);

        AppContext.getRouterComm().b("protocol","static","ipaddr", AppUtil.ipToInt(ipAddr));
        AppContext.getRouterComm().b("protocol","static","netmask", AppUtil.ipToInt(netMask));
        AppContext.getRouterComm().b("protocol","static","gateway", AppUtil.ipToInt(gateway));
        AppContext.getRouterComm().b("protocol","static","pri_dns", AppUtil.ipToInt(pre_dns));
        AppContext.getRouterComm().b("protocol","static","snd_dns", AppUtil.ipToInt(snd_dns));

        int ec = AppContext.getRouterComm().a("set {protocol [wan (wan_type [static (ipaddr (netmask (gateway (pri_dns (snd_dns", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    /**
     * Writes a fixed set of nodes per mode, the same mapping getWirelessStatusByMode uses. Every
     * band written gets enable 1, the given SSID and key, and encryption 0 for an empty key or 1
     * otherwise. A null key throws at its length() call. Any mode other than 1 to 5 leaves
     * strCommand as "" and passes it on.
     */
    public static int setWirelessMode(
                                      int mode, boolean bBandSteering,
                                      String ssidBS, String keyBS,
                                      String ssid2g, String key2g,
                                      String ssid5g, String key5g,
                                      String ssid5g_4, String key5g_4) {

        String strCommand = "";
        switch (mode) {
            case 1:
                {
                //2g
                AppContext.getRouterComm().b("wireless", "wlan_host_2g", "enable", 1);
                AppContext.getRouterComm().a("wireless", "wlan_host_2g", "ssid", ssid2g);
                AppContext.getRouterComm().a("wireless", "wlan_host_2g", "key", key2g);
                // Encryption follows the key alone. For example, key "" gives 0, while key
                // "abcd1234" gives 1 with no check of its length or content.
                if(key2g.length() == 0) {
                    AppContext.getRouterComm().b("wireless", "wlan_host_2g", "encryption", 0);
                } else {
                    AppContext.getRouterComm().b("wireless", "wlan_host_2g", "encryption", 1);
                }
                strCommand = "set {wireless [wlan_host_2g (enable (ssid (key (encryption";
            }
                break;
            case 2:
                {
                //2g
                AppContext.getRouterComm().b("wireless", "wlan_host_2g", "enable", 1);
                AppContext.getRouterComm().a("wireless", "wlan_host_2g", "ssid", ssid2g);
                AppContext.getRouterComm().a("wireless", "wlan_host_2g", "key", key2g);
                if(key2g.length() == 0) {
                    AppContext.getRouterComm().b("wireless", "wlan_host_2g", "encryption", 0);
                } else {
                    AppContext.getRouterComm().b("wireless", "wlan_host_2g", "encryption", 1);
                }

                //5g
                AppContext.getRouterComm().b("wireless", "wlan_host_5g", "enable", 1);
                AppContext.getRouterComm().a("wireless", "wlan_host_5g", "ssid", ssid5g);
                AppContext.getRouterComm().a("wireless", "wlan_host_5g", "key", key5g);
                if(key5g.length() == 0) {
                    AppContext.getRouterComm().b("wireless", "wlan_host_5g", "encryption", 0);
                } else {
                    AppContext.getRouterComm().b("wireless", "wlan_host_5g", "encryption", 1);
                }

                strCommand = "set {wireless [wlan_host_2g (enable (ssid (key (encryption [wlan_host_5g (enable (ssid (key (encryption";


            }
                break;

            case 3:
                //2g
                AppContext.getRouterComm().b("wireless", "wlan_host_2g", "enable", 1);
                AppContext.getRouterComm().a("wireless", "wlan_host_2g", "ssid", ssid2g);
                AppContext.getRouterComm().a("wireless", "wlan_host_2g", "key", key2g);
                if(key2g.length() == 0) {
                    AppContext.getRouterComm().b("wireless", "wlan_host_2g", "encryption", 0);
                } else {
                    AppContext.getRouterComm().b("wireless", "wlan_host_2g", "encryption", 1);
                }

                //5g
                AppContext.getRouterComm().b("wireless", "wlan_host_5g_1", "enable", 1);
                // Mode 3 uses ssid5g and key5g for wlan_host_5g_1, the same arguments mode 2 uses
                // for wlan_host_5g. ssid5g_4 and key5g_4 are read only in modes 3 and 5.
                AppContext.getRouterComm().a("wireless", "wlan_host_5g_1", "ssid", ssid5g);
                AppContext.getRouterComm().a("wireless", "wlan_host_5g_1", "key", key5g);
                if(key5g.length() == 0) {
                    AppContext.getRouterComm().b("wireless", "wlan_host_5g_1", "encryption", 0);
                } else {
                    AppContext.getRouterComm().b("wireless", "wlan_host_5g_1", "encryption", 1);
                }
                //5g4
                AppContext.getRouterComm().b("wireless", "wlan_host_5g_4", "enable", 1);
                AppContext.getRouterComm().a("wireless", "wlan_host_5g_4", "ssid", ssid5g_4);
                AppContext.getRouterComm().a("wireless", "wlan_host_5g_4", "key", key5g_4);
                if(key5g_4.length() == 0) {
                    AppContext.getRouterComm().b("wireless", "wlan_host_5g_4", "encryption", 0);
                } else {
                    AppContext.getRouterComm().b("wireless", "wlan_host_5g_4", "encryption", 1);
                }

                strCommand = "set {wireless [wlan_host_2g (enable (ssid (key (encryption [wlan_host_5g_1 (enable (ssid (key (encryption [wlan_host_5g_4 (enable (ssid (key (encryption";
                break;
            case 4:
                // Without band steering, modes 4 and 5 also hand over bs_enable 0 and list it
                // first in the string. With band steering, only the wlan_bs options are sent and
                // the band nodes are not named at all.
                if(!bBandSteering) {
                    //2g
                    AppContext.getRouterComm().b("wireless", "wlan_host_2g", "enable", 1);
                    AppContext.getRouterComm().a("wireless", "wlan_host_2g", "ssid", ssid2g);
                    AppContext.getRouterComm().a("wireless", "wlan_host_2g", "key", key2g);
                    if(key2g.length() == 0) {
                        AppContext.getRouterComm().b("wireless", "wlan_host_2g", "encryption", 0);
                    } else {
                        AppContext.getRouterComm().b("wireless", "wlan_host_2g", "encryption", 1);
                    }

                    //5g
                    AppContext.getRouterComm().b("wireless", "wlan_host_5g", "enable", 1);
                    AppContext.getRouterComm().a("wireless", "wlan_host_5g", "ssid", ssid5g);
                    AppContext.getRouterComm().a("wireless", "wlan_host_5g", "key", key5g);
                    if(key5g.length() == 0) {
                        AppContext.getRouterComm().b("wireless", "wlan_host_5g", "encryption", 0);
                    } else {
                        AppContext.getRouterComm().b("wireless", "wlan_host_5g", "encryption", 1);
                    }

                    //bs模式关闭
                    AppContext.getRouterComm().b("wireless", "wlan_bs", "bs_enable", 0);

                    strCommand = "set {wireless [wlan_bs (bs_enable [wlan_host_2g (enable (ssid (key (encryption [wlan_host_5g (enable (ssid (key (encryption";


                } else {
                    //bs模式开启
                    AppContext.getRouterComm().b("wireless", "wlan_bs", "bs_enable", 1);
                    AppContext.getRouterComm().b("wireless", "wlan_bs", "wifi_enable", 1);
                    AppContext.getRouterComm().a("wireless", "wlan_bs", "ssid", ssidBS);
                    AppContext.getRouterComm().a("wireless", "wlan_bs", "key", keyBS);
                    if(keyBS.length() == 0) {
                        AppContext.getRouterComm().b("wireless", "wlan_bs", "encryption", 0);
                    } else {
                        AppContext.getRouterComm().b("wireless", "wlan_bs", "encryption", 1);
                    }


                    strCommand = "set {wireless [wlan_bs (bs_enable (wifi_enable (ssid (key (encryption";
                }
                break;
            case 5:
                if(!bBandSteering) {
                    //2g
                    AppContext.getRouterComm().b("wireless", "wlan_host_2g", "enable", 1);
                    AppContext.getRouterComm().a("wireless", "wlan_host_2g", "ssid", ssid2g);
                    AppContext.getRouterComm().a("wireless", "wlan_host_2g", "key", key2g);
                    if(key2g.length() == 0) {
                        AppContext.getRouterComm().b("wireless", "wlan_host_2g", "encryption", 0);
                    } else {
                        AppContext.getRouterComm().b("wireless", "wlan_host_2g", "encryption", 1);
                    }

                    //5g1
                    AppContext.getRouterComm().b("wireless", "wlan_host_5g_1", "enable", 1);
                    AppContext.getRouterComm().a("wireless", "wlan_host_5g_1", "ssid", ssid5g);
                    AppContext.getRouterComm().a("wireless", "wlan_host_5g_1", "key", key5g);
                    if(key5g.length() == 0) {
                        AppContext.getRouterComm().b("wireless", "wlan_host_5g_1", "encryption", 0);
                    } else {
                        AppContext.getRouterComm().b("wireless", "wlan_host_5g_1", "encryption", 1);
                    }

                    //5g4
                    AppContext.getRouterComm().b("wireless", "wlan_host_5g_4", "enable", 1);
                    AppContext.getRouterComm().a("wireless", "wlan_host_5g_4", "ssid", ssid5g_4);
                    AppContext.getRouterComm().a("wireless", "wlan_host_5g_4", "key", key5g_4);
                    if(key5g_4.length() == 0) {
                        AppContext.getRouterComm().b("wireless", "wlan_host_5g_4", "encryption", 0);
                    } else {
                        AppContext.getRouterComm().b("wireless", "wlan_host_5g_4", "encryption", 1);
                    }

                    //bs模式关闭
                    AppContext.getRouterComm().b("wireless", "wlan_bs", "bs_enable", 0);

                    strCommand = "set {wireless [wlan_bs (bs_enable [wlan_host_2g (enable (ssid (key (encryption [wlan_host_5g_1 (enable (ssid (key (encryption [wlan_host_5g_4 (enable (ssid (key (encryption";


                } else {
                    //bs模式开启
                    AppContext.getRouterComm().b("wireless", "wlan_bs", "bs_enable", 1);
                    AppContext.getRouterComm().b("wireless", "wlan_bs", "wifi_enable", 1);
                    AppContext.getRouterComm().a("wireless", "wlan_bs", "ssid", ssidBS);
                    AppContext.getRouterComm().a("wireless", "wlan_bs", "key", keyBS);
                    if(keyBS.length() == 0) {
                        AppContext.getRouterComm().b("wireless", "wlan_bs", "encryption", 0);
                    } else {
                        AppContext.getRouterComm().b("wireless", "wlan_bs", "encryption", 1);
                    }

                    strCommand = "set {wireless [wlan_bs (bs_enable (wifi_enable (ssid (key (encryption";

                }
                break;
        }
        // The same call is used for every mode, including the empty string from the default path.
        int ec = AppContext.getRouterComm().a(strCommand, 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }

    /**
     * Same option-name choice as resetExt: bMac false hands extIdx over as idx, true as mac.
     */
    public static int rebootExt(String extIdx, boolean bMac) {
        String userParam = bMac?"mac":"idx";
        AppContext.getRouterComm().a("hyfi","reboot_ext",userParam, extIdx);
        int ec = AppContext.getRouterComm().a("do in {hyfi [reboot_ext ("+ userParam +" out {hyfi [null (wait_time", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }




    /**
     * Hands over the index as a string and the mac as a long to hyfi/start_get_ext_fw_ver.
     * getHyfiExtFwVerStatus fetches the status node that goes with it.
     */
    public static int startGetExtFwVer(String extIdx, long mac) {
        AppContext.getRouterComm().a("hyfi","start_get_ext_fw_ver","idx", extIdx);
        AppContext.getRouterComm().a("hyfi","start_get_ext_fw_ver","mac", mac);
        int ec = AppContext.getRouterComm().a("do in {hyfi [start_get_ext_fw_ver (idx (mac", 10);
        Logger.logVerboseDefault("ec:" + ec);
        return ec;
    }
}
