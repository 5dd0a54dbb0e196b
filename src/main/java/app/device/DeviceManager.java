/*
 * Keeps the single app-wide list of known routers, merging cloud-account devices with routers
 * discovered on the local Wi-Fi, and tracks which one is current. refreshCloudDevices and
 * discoverLocalDevices each replace only their own source's entries. Cloud entries displace any
 * entry with the same MAC, while discovered ones are added only when no entry has that MAC.
 * switchDevice points the shared RouterComm at a device and fetches its spec. On success it makes
 * the device current and copies its settings into AppContext and AppPreferences through
 * applyDevice.
 */
package app.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.jaltatia.cloudrouter.api.CloudApi;
import com.jaltatia.cloudrouter.api.DiscoverCallback;
import com.jaltatia.cloudrouter.api.RouterCommands;
import com.jaltatia.cloudrouter.api.RouterDiscoverDatagram;
import com.jaltatia.cloudrouter.api.RouterDiscovery;
import com.jaltatia.cloudrouter.bean.CloudDeviceInfoBean;
import com.jaltatia.cloudrouter.entity.ModuleSpecEntity;
import com.jaltatia.cloudrouter.entity.TPException;
import com.jaltatia.cloudrouter.util.AppPreferences;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.StringUtil;

import app.router.AppContext;
import app.main.config.spec.ModuleSpecConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class DeviceManager {
    /**
     * Raw beans from the last cloud list request; applyDevice looks up the current cloud device's
     * bean here.
     */
    private ArrayList<CloudDeviceInfoBean> cloudDevices = new ArrayList<>();
    /**
     * Datagrams from the last discovery; null after a discovery error or when the phone is not on
     * Wi-Fi.
     */
    private List<RouterDiscoverDatagram> discoveredDatagrams = new ArrayList<>();
    private ArrayList<DeviceInfo> deviceList;
    /**
     * Set only by switchDevice after a successful spec fetch, and cleared by clearCurrentDevice.
     */
    private String currentDeviceId;
    private static volatile DeviceManager instance = null;

    private DeviceManager() {
        this.deviceList = new ArrayList<>();
    }

    /**
     * Lazy creation with a second null check inside the lock, so concurrent first calls build one
     * object; instance is volatile so other threads see it fully built.
     */
    public static DeviceManager getInstance(){
        if (instance == null){
            synchronized (DeviceInfo.class){
                if (instance == null){
                    instance = new DeviceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when nothing is current, because equalsIgnoreCase(null) is false, or when the
     * current id has been removed from the list.
     */
    public DeviceInfo getCurrentDevice(){
        return getDeviceById(currentDeviceId);
    }

    /**
     * Returns a new list, so callers can change it without touching deviceList.
     */
    public synchronized ArrayList<DeviceInfo> getCloudDevices(){
        ArrayList<DeviceInfo> devices = new ArrayList<>();
        for (DeviceInfo deviceInfo : deviceList){
            if (deviceInfo.source == 1) devices.add(deviceInfo);
        }
        return devices;
    }

    public synchronized  int getDeviceCount(){
        return deviceList == null ? 0 : deviceList.size();
    }

    public synchronized ArrayList<DeviceInfo> getLocalDevices(){
        ArrayList<DeviceInfo> devices = new ArrayList<>();
        for (DeviceInfo deviceInfo : deviceList){
            if (deviceInfo.source == 0) devices.add(deviceInfo);
        }
        return devices;
    }

    /** The router found on the LAN the phone is on (the first one discovered), or null. */
    public synchronized DeviceInfo getLocalDevice(){
        ArrayList<DeviceInfo> devices = getLocalDevices();
        return devices.isEmpty() ? null : devices.get(0);
    }

    public synchronized void removeDevice(String id){
        DeviceInfo deviceInfo = getDeviceById(id);
        if (deviceInfo != null) deviceList.remove(deviceInfo);
    }

    /**
     * Matches ignoring case; when ids repeat, the first entry in list order wins.
     */
    public synchronized DeviceInfo getDeviceById(String id){
        for (DeviceInfo deviceInfo : deviceList){
            if (deviceInfo.deviceId.equalsIgnoreCase(id)) return deviceInfo;
        }
        return null;
    }

    /**
     * Prefers the recently used device saved in preferences unless its status is 0. Otherwise it
     * returns the first cloud device with a nonzero status, or null. For example, a saved device
     * with status 0 falls through to the next cloud device with status 1.
     */
    public synchronized DeviceInfo getActiveDevice() {
        String deviceId = AppPreferences.getGlobalRecentlyDevice();
        DeviceInfo deviceInfo = getDeviceById(deviceId);
        if(deviceInfo!=null && deviceInfo.status == 0){
            deviceInfo = null;
        }
        if (deviceInfo == null && deviceList.size() > 0){
            for(DeviceInfo d : deviceList){
                if(d.source == 1 && d.status != 0)
                    return d;
            }
        }
        return deviceInfo;
    }

    public synchronized int refreshCloudDevices(){
        // All cloud entries are dropped first, so a failed request leaves only local entries in
        // the list.
        removeBySource(1);
        ArrayList modelList = new ArrayList();
        // The model names in ModuleSpecConstants.moduleSpecs are passed along with the cloud list
        // request.
        modelList.addAll(Arrays.asList(ModuleSpecConstants.moduleSpecs));
        if (cloudDevices == null){
            cloudDevices = new ArrayList<>();
        }else {
            cloudDevices.clear();
        }
        int code = CloudApi.getDeviceList("", modelList, cloudDevices);
        if (code == 0){
            // On success AppContext shares this same bean list object, which the next refresh
            // clears and refills in place.
            AppContext.deviceList = cloudDevices;
            for (CloudDeviceInfoBean bean : cloudDevices){
                // A cloud entry replaces any entry with the same MAC, including a discovered local
                // one.
                removeByMac(bean.deviceMac);
                deviceList.add(new DeviceInfo(bean));
            }
        }
        return code;
    }

    /**
     * Blocks the caller until a discovery callback fires. Returns -1 when there is no active
     * network or it is not Wi-Fi, and 0 otherwise, even if no router answered.
     */
    public synchronized int discoverLocalDevices() {
        removeBySource(0);
        NetworkInfo networkInfo = ((ConnectivityManager) AppContext.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (networkInfo == null
                || networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
            discoveredDatagrams = null;
            return -1;
        }
        final WifiInfo wifiInfo = ((WifiManager) AppContext.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        // The latch has one count, released by whichever callback runs; the await below waits for
        // it.
        final CountDownLatch latch = new CountDownLatch(1);
        // WifiInfo gives the phone's IPv4 address as an int, which is turned into text for the
        // discovery call.
        RouterDiscovery.discover(StringUtil.ipToString(wifiInfo.getIpAddress()),
                new DiscoverCallback() {
            @Override
            public void onDiscovered(ArrayList<RouterDiscoverDatagram> datagrams)
            {
                DeviceManager.this.discoveredDatagrams = datagrams;
                latch.countDown();
            }

            @Override
            public void onError(TPException exception)
            {
                DeviceManager.this.discoveredDatagrams = null;
                latch.countDown();
            }
        });

        try
        {
            latch.await();
        }
        catch (InterruptedException e) { }

        // Each datagram is probed before it is wrapped, so DeviceInfo reads the authFlag just set.
        // A MAC already in the list, for example from a cloud entry, is not added again.
        if (discoveredDatagrams != null && discoveredDatagrams.size() > 0)
        {
            for (RouterDiscoverDatagram datagram : discoveredDatagrams)
            {
                updateDatagramAuth(datagram);
                if (!hasMac(datagram.mac))
                    deviceList.add(new DeviceInfo(datagram));
            }
        }
        // The probes moved the shared connection to the routers found; it goes back to the current one.
        DeviceInfo current = getCurrentDevice();
        // With no current device, the connection is left on the last router probed.
        if (current != null && current.source == 1) {
            AppContext.getRouterComm().setConnectionType(1);
            AppContext.getRouterComm().setDeviceId(current.deviceId);
        } else if (current != null) {
            AppContext.getRouterComm().setConnectionType(0);
            AppContext.getRouterComm().setRouterIp(current.ipAddress);
        }
        return 0;
    }

    /**
     * Empties the whole list, cloud entries included.
     */
    public synchronized void clearLocalDevices() {
        if (deviceList != null && deviceList.size() > 0)
        {
            deviceList.clear();
        }
    }

    /**
     * Only forgets the id; the RouterComm connection and the AppContext values set by applyDevice
     * stay as they were.
     */
    public void clearCurrentDevice(){
        currentDeviceId = null;
    }

    public synchronized DeviceInfo getDeviceByMac(String mac) {
        for (DeviceInfo d : deviceList) {
            if (d.macAddress.equalsIgnoreCase(mac)) return d;
        }
        return null;
    }

    /**
     * Returns -1 for an unknown id. The connection is switched before the spec fetch and stays
     * switched even if the fetch fails. A local device whose fetch returns -40401 is still
     * accepted and reported as 0. Only cloud devices are saved as the recently used device.
     */
    public int switchDevice(String id) {
        DeviceInfo deviceInfo = getDeviceById(id);
        if (deviceInfo == null) return -1;
        int code;
        if (deviceInfo.source == 1){
            AppContext.getRouterComm().setConnectionType(1);
            AppContext.getRouterComm().setDeviceId(deviceInfo.deviceId);
        }else {
            AppContext.getRouterComm().setConnectionType(0);
            AppContext.getRouterComm().setRouterIp(deviceInfo.ipAddress);
        }
        code = deviceInfo.fetchModuleSpecWithLanInfo();
        if (code == 0 || (deviceInfo.source == 0 && code == -40401)) {
            currentDeviceId = id;
            if (deviceInfo.source == 1){
                AppPreferences.setGlobalRecentlyDevice(id);
            }
            applyDevice(deviceInfo);
            code = 0;
        }

        return code;
    }

    /**
     * Case-insensitive MAC check, called from the synchronized discoverLocalDevices.
     */
    private boolean hasMac(String mac) {
        for (DeviceInfo deviceInfo : deviceList) {
            if (deviceInfo.macAddress.equalsIgnoreCase(mac)) return true;
        }
        return false;
    }

    private synchronized CloudDeviceInfoBean findCloudBeanById(String id) {
        for (CloudDeviceInfoBean deviceInfoBean : cloudDevices) {
            if (deviceInfoBean.deviceId.equalsIgnoreCase(id)) {
                return deviceInfoBean;
            }
        }
        return null;
    }
    /**
     * Copies the device's version and endpoint-rule flags into AppContext, then stores
     * source-specific values. A local device's address, model, MAC, label, mode, name and
     * discovery datagram go to preferences and AppContext. A cloud device takes its bean from the
     * last cloud list.
     */
    public void applyDevice(DeviceInfo device){
        ModuleSpecEntity entity = new ModuleSpecEntity();
        entity.app_version = device.features.appVersion;
        AppContext.setModuleSpec(entity);
        DeviceFeatures f = device.features;
        AppContext.eptManageEnabled = f.eptManageEnabled;
        AppContext.blockEptRule = f.blockEptRule;
        AppContext.emptyEptRule = f.emptyEptRule;
        AppContext.planRule = f.planRule;
        AppContext.domainRule = f.domainRule;
        AppContext.feature34 = f.feature34;
        // setSettingFlag is false for local devices and true for cloud devices.
        if (device.source == 0) {
            AppPreferences.setRouterIp(device.ipAddress);
            AppPreferences.setRouterModel(device.model);
            AppPreferences.setRouterMac(device.macAddress);
            AppPreferences.setRouterSlp(device.label);
            AppContext.routerMode = device.mode;
            AppContext.routerDeviceName = device.deviceName;
            AppContext.discoverDatagram = findDatagram(device.macAddress);
            AppContext.setSettingFlag(false);
        } else {
            AppContext.deviceInfo = findCloudBeanById(device.deviceId);
            // A router of the cloud account: its name and MAC as the cloud lists it, its address on
            // its own network as it answered the switch (network lan).
            AppPreferences.setRouterIp(AppUtil.formatIpAddress(AppContext.getRouterComm().getIntOption("network", "lan", "ipaddr").getIntValue()));
            AppPreferences.setRouterMac(AppContext.deviceInfo.getMac());
            AppContext.routerDeviceName = AppContext.deviceInfo.deviceName;
            AppContext.setSettingFlag(true);
        }
    }
    /**
     * Exact, case-sensitive MAC match, unlike the case-insensitive lookups elsewhere; datagrams
     * without a MAC are skipped.
     */
    private RouterDiscoverDatagram findDatagram(String mac) {
        for (RouterDiscoverDatagram d : discoveredDatagrams) {
            if (d.mac == null || !d.mac.equals(mac)) continue;
            return d;
        }
        return null;
    }

    /**
     * Removes every entry with that MAC, not only the first, through the iterator so the list can
     * shrink while it is being walked.
     */
    private void removeByMac(String macAddress) {

        for (Iterator<DeviceInfo> iterator = deviceList.iterator(); iterator.hasNext(); ) {
            DeviceInfo value = iterator.next();
            if (value.macAddress.equalsIgnoreCase(macAddress))
                iterator.remove();
        }

    }

    /**
     * 遍历清除某source所有设备
     */
    private void removeBySource(int source) {
        // The iterator's remove is used so entries can be dropped mid-loop without a
        // ConcurrentModificationException.
        for (Iterator<DeviceInfo> iterator = deviceList.iterator(); iterator.hasNext(); ) {
            DeviceInfo value = iterator.next();
            if (value.source == source)
                iterator.remove();
        }
    }

    /**
     * Points the shared connection at the datagram's address and probes it. authFlag becomes 1
     * only when the probe returns -40401 and the authentication code read afterwards is anything
     * but -40405; every other outcome gives 0. The connection is left on this router.
     */
    private void updateDatagramAuth(RouterDiscoverDatagram datagram) {
        AppContext.getRouterComm().setRouterIp(datagram.getAddress());
        AppContext.getRouterComm().setConnectionType(0);

        int code = RouterCommands.getNetworkSys();
        if (code == -40401) {
            int channelCode = AppContext.getRouterComm().getIntOption("authentication", "data", "code").getIntValue();
            if (channelCode == -40405) {
                datagram.authFlag = 0;
            } else {
                datagram.authFlag = 1;
            }
        } else {
            datagram.authFlag = 0;
        }
    }
}
