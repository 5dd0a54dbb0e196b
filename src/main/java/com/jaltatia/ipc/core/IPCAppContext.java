package com.jaltatia.ipc.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.jaltatia.foundation.input.TPEditTextValidator;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.CloudStorageOrderBean;
import com.jaltatia.ipc.bean.CouponBean;
import com.jaltatia.ipc.bean.OrderDetailDeviceBean;
import com.jaltatia.ipc.bean.PushMsgBean;
import com.jaltatia.ipc.bean.DepositDeviceBean;
import com.jaltatia.ipc.bean.CloudStorageServiceInfo;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.DeviceBeanFromOnvif;
import com.jaltatia.ipc.bean.DeviceOfflineAlarmBean;
import com.jaltatia.ipc.bean.DeviceStorageInfo;
import com.jaltatia.ipc.bean.DeviceWifiConnectionInfo;
import com.jaltatia.ipc.bean.VisitAlarmConfigBean;
import com.jaltatia.ipc.bean.FlowCardInfoBean;
import com.jaltatia.ipc.bean.FlowCardPackageInfoBean;
import com.jaltatia.ipc.bean.FlowPackageInfoBean;
import com.jaltatia.ipc.bean.GroupBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.IPCAppVersionInfo;
import com.jaltatia.ipc.bean.TaskInfo;
import com.jaltatia.ipc.bean.UserBean;
import com.jaltatia.ipc.ui.devicelist.DeviceDataManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's facade to the cloud account service and to the cameras and NVRs, which it reaches
 * through a {@link HostLink}. A request method sends its call and returns a request id (> 0), or
 * a negative error code when it cannot be sent; its result arrives later, on the main thread, as
 * an {@link IPCAppEvent.AppEvent} with that id to every registered AppEventHandler: param0 0 is
 * success, 100 an intermediate step, -1 failure with the error code in param1. Getters answer
 * what the last request fetched. AppConfig* methods read and write the app's preferences.
 */
public class IPCAppContext implements DeviceDataManager {
    /** Device list types: the cloud account's devices, the local (LAN) ones, Wi-Fi direct ones. */
    public static final int LIST_CLOUD = 0;
    public static final int LIST_LOCAL = 1;
    public static final int LIST_DIRECT = 2;

    /** Broadcast code sent when the login token is refused (BaseActivity shows token expiry on it). */
    public static final int BROADCAST_TOKEN_EXPIRED = 1;

    /** Errors found on this side before anything is sent. */
    public static final int ERR_NOT_LOGIN = -2001;
    public static final int ERR_NO_DEVICE = -2002;
    public static final int ERR_NOT_STARTED = -2003;

    private static final String PREFS = "ipc_app_config";
    /** Storage card states by status code: 0 none, 1 unformatted, 2 normal, 3 formatting, 6 abnormal, 7 full. */
    private static final List<String> STORAGE_STATUS = java.util.Arrays.asList(
            "none", "unformatted", "normal", "formatting", "", "", "abnormal", "full");
    private static final String CLOUD_ADDRESS_KEY = "cloud_server_address";

    private final Context context;
    private final HostLink hosts;
    private final SharedPreferences prefs;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Object> listeners = new CopyOnWriteArrayList<>();
    private final Map<Integer, TaskInfo> tasks = new HashMap<>();
    private final Map<Integer, Integer> loadListTasks = new HashMap<>();
    private final Map<String, JSONObject> services = new HashMap<>();
    private final java.util.Set<String> fetchedServices = new java.util.HashSet<>();
    private final Map<String, JSONObject> flowCards = new HashMap<>();
    private JSONObject appVersion = new JSONObject();
    /** Per-device configuration kept on the cloud (offline alarm, visit alarm, ring alarm), by cloudId/name. */
    private final Map<String, Object> cloudConfigs = new HashMap<>();
    private JSONObject lastVisitAlarm;
    /** Deposits (entrusts) as last fetched: those this account made, and those made to it. */
    private final List<JSONObject> ownerEntrusts = new ArrayList<>();
    private final List<JSONObject> trusteeEntrusts = new ArrayList<>();
    private final List<EntrustError> entrustErrors = new ArrayList<>();
    private final ArrayList<String> trusteeHistory = new ArrayList<>();
    private final List<JSONObject> coupons = new ArrayList<>();
    private final List<JSONObject> orders = new ArrayList<>();
    private JSONObject shopLinks = new JSONObject();
    private final List<PushMsgBean> pushMessages = new ArrayList<>();
    private String onboardQrCode = "";
    private WindowController previewWindowController;
    private WindowController playbackWindowController;
    private boolean onboardQrCodeScanned;
    /** What the last discovery found on the phone's network, by the id given to each. */
    private final Map<Long, JSONObject> discovered = new java.util.LinkedHashMap<>();
    private int nextRequestId = 1;
    private boolean started;

    private String token;
    private String username = "";
    private String email = "";
    private String mobile = "";
    private int networkType = -1;

    final List<Device> devices = new ArrayList<>();
    final List<Group> groups = new ArrayList<>();
    private long nextDeviceId = 1;

    /** A device this side knows: where it is, how to log in, and what it last answered. */
    static class Device {
        long id;
        int listType;
        String cloudId = "";
        String mac = "";
        String ip = "127.0.0.1";
        int port = 80;
        String username = "admin";
        String password = "";
        String alias = "";
        String model = "";
        /** 0 camera, 1 NVR, 5 solar controller (the codes DeviceBean.getType answers). */
        int type;
        String firmware = "";
        String qrCode = "";
        boolean online;
        boolean authenticated;
        boolean needUpgrade;
        /** Deposited with this account by its owner (the entrust's owner account). */
        boolean depositFromOthers;
        String owner = "";
        JSONArray channels = new JSONArray();
        JSONArray storage = new JSONArray();
        final Map<String, Object> settings = new HashMap<>();

        String address() {
            return ip + ":" + port;
        }

        void update(JSONObject info) {
            cloudId = info.optString("cloudId", cloudId);
            mac = info.optString("mac", mac);
            alias = info.optString("alias", alias);
            model = info.optString("model", model);
            type = info.optInt("type", type);
            firmware = info.optString("firmware", firmware);
            qrCode = info.optString("qrCode", qrCode);
            ip = info.optString("ip", ip);
            port = info.optInt("port", port);
            online = info.optBoolean("online", true);
            depositFromOthers = info.optBoolean("depositFromOthers", false);
            owner = info.optString("owner", "");
            if (info.optJSONArray("channels") != null) {
                channels = info.optJSONArray("channels");
            }
        }
    }

    static class Group {
        String id;
        String name;
        final List<String> cloudIds = new ArrayList<>();
    }

    public IPCAppContext(Context context, HostLink hosts) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.hosts = hosts;
        this.prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    // ---------------------------------------------------------------- events and requests

    public void registerEventListener(Object listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterEventListener(Object listener) {
        listeners.remove(listener);
    }

    private void dispatch(IPCAppEvent event) {
        for (Object listener : listeners) {
            if (event instanceof IPCAppEvent.AppEvent && listener instanceof IPCAppEvent.AppEventHandler) {
                ((IPCAppEvent.AppEventHandler) listener).onEventMainThread((IPCAppEvent.AppEvent) event);
            }
            if (event instanceof IPCAppEvent.AppBroadcastEvent && listener instanceof IPCAppEvent.AppBroadcastEventHandler) {
                ((IPCAppEvent.AppBroadcastEventHandler) listener).onEventMainThread((IPCAppEvent.AppBroadcastEvent) event);
            }
            if (event instanceof IPCAppEvent.AlbumEvent && listener instanceof IPCAppEvent.AlbumEventHandler) {
                ((IPCAppEvent.AlbumEventHandler) listener).onEventMainThread((IPCAppEvent.AlbumEvent) event);
            }
        }
    }

    private void post(final IPCAppEvent event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (event instanceof IPCAppEvent.AppEvent && event.param0 != 100) {
                    TaskInfo task = tasks.get(event.id);
                    if (task == null || task.status == 3) {
                        return;
                    }
                    task.status = 2;
                    task.lastEvent = (IPCAppEvent.AppEvent) event;
                }
                dispatch(event);
            }
        });
    }

    /** A new request id, its task marked running. */
    private synchronized int newRequest() {
        int id = nextRequestId++;
        tasks.put(id, new TaskInfo(1, null));
        return id;
    }

    private int answer(int id, int param0, int param1, long lparam, byte[] buffer) {
        post(new IPCAppEvent.AppEvent(id, param0, param1, lparam, buffer));
        return id;
    }

    private int succeed(int id) {
        return answer(id, 0, 0, 0L, null);
    }

    private int fail(int id, int code) {
        return answer(id, -1, code, 0L, null);
    }

    /** Posts a notice to the AppBroadcastEventHandlers. */
    public void postBroadcast(int code, int param1) {
        post(new IPCAppEvent.AppBroadcastEvent(code, param1, 0L, null));
    }

    public TaskInfo appGetTaskInfo(int requestId) {
        TaskInfo task = tasks.get(requestId);
        return task != null ? task : new TaskInfo(0, null);
    }

    /** The request's answer is dropped: it reaches no listener. */
    public void appCancelTask(int requestId) {
        TaskInfo task = tasks.get(requestId);
        if (task != null && task.status == 1) {
            task.status = 3;
        }
    }

    /** Calls a host; a refused token logs the account out and tells the screens. */
    private JSONObject call(String address, String method, JSONObject params) {
        JSONObject reply = hosts.call(address, method, params);
        if (reply == null) {
            reply = new JSONObject();
            put(reply, "error_code", HostLink.ERR_UNREACHABLE);
        }
        if (reply.optInt("error_code") == HostLink.ERR_TOKEN && token != null) {
            clearAccount();
            postBroadcast(BROADCAST_TOKEN_EXPIRED, 0);
        }
        return reply;
    }

    private static JSONObject put(JSONObject object, String name, Object value) {
        try {
            object.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(name, e);
        }
        return object;
    }

    private static JSONObject params(Object... nameValues) {
        JSONObject object = new JSONObject();
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            put(object, (String) nameValues[i], nameValues[i + 1] == null ? JSONObject.NULL : nameValues[i + 1]);
        }
        return object;
    }

    private static int code(JSONObject reply) {
        return reply.optInt("error_code", HostLink.ERR_BAD_REQUEST);
    }

    // ---------------------------------------------------------------- app

    /** Loads what was saved and resumes a saved login; true once started. */
    public boolean appStart() {
        if (started) {
            return true;
        }
        started = true;
        loadLocalDevices();
        JSONObject version = call(cloudAddress(), "getAppVersion", new JSONObject());
        if (code(version) == HostLink.OK && version.optJSONObject("appVersion") != null) {
            appVersion = version.optJSONObject("appVersion");
        }
        String savedToken = prefs.getString("cloud_token", null);
        if (savedToken != null) {
            token = savedToken;
            JSONObject reply = call(cloudAddress(), "getAccountInfo", params("token", savedToken));
            if (code(reply) == HostLink.OK) {
                setAccount(reply);
                refreshCloudDevices();
            } else {
                clearAccount();
            }
        }
        return true;
    }

    public boolean appIsStarted() {
        return started;
    }

    /** The cloud's address: a setting, pointing at this machine unless changed. */
    public String cloudAddress() {
        return prefs.getString(CLOUD_ADDRESS_KEY, "127.0.0.1");
    }

    public void AppConfigUpdateCloudAddress(String address) {
        prefs.edit().putString(CLOUD_ADDRESS_KEY, address).apply();
    }

    public String getErrorMessage(int errorCode) {
        int res;
        switch (errorCode) {
            case HostLink.ERR_UNREACHABLE:
                res = R.string.ipc_error_unreachable;
                break;
            case HostLink.ERR_NO_ACCOUNT:
                res = R.string.ipc_error_no_account;
                break;
            case HostLink.ERR_WRONG_PASSWORD:
                res = R.string.ipc_error_wrong_password;
                break;
            case HostLink.ERR_ACCOUNT_EXISTS:
                res = R.string.ipc_error_account_exists;
                break;
            case HostLink.ERR_TOKEN:
            case ERR_NOT_LOGIN:
                res = R.string.ipc_error_not_login;
                break;
            case HostLink.ERR_NOT_BOUND:
                res = R.string.ipc_error_not_bound;
                break;
            case HostLink.ERR_ALREADY_BOUND:
                res = R.string.ipc_error_already_bound;
                break;
            case HostLink.ERR_VERIFY_CODE:
                res = R.string.ipc_error_verify_code;
                break;
            case HostLink.ERR_NO_GROUP:
                res = R.string.ipc_error_no_group;
                break;
            case HostLink.ERR_DEVICE_AUTH:
                res = R.string.ipc_error_device_auth;
                break;
            case HostLink.ERR_DEVICE_LOCKED:
                res = R.string.ipc_error_device_locked;
                break;
            case HostLink.ERR_DEVICE_OFFLINE:
                res = R.string.ipc_error_device_offline;
                break;
            case HostLink.ERR_NO_ITEM:
            case ERR_NO_DEVICE:
                res = R.string.ipc_error_no_item;
                break;
            case ERR_NOT_STARTED:
                res = R.string.ipc_error_not_started;
                break;
            default:
                return context.getString(R.string.ipc_error_unknown, errorCode);
        }
        return context.getString(res);
    }

    /** Remembers whether the phone is on Wi-Fi (1), mobile data (0) or offline (-1). */
    @SuppressWarnings("deprecation")
    public void setCurrentNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            networkType = -1;
        } else {
            networkType = info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
        }
    }

    public int getCurrentNetworkType() {
        return networkType;
    }

    // ---------------------------------------------------------------- cloud account

    public boolean appIsLogin() {
        return token != null;
    }

    public String getUsername() {
        return username;
    }

    public String getMobileOfCurrentUser() {
        return mobile;
    }

    public String getEmailOfCurrentUser() {
        return email;
    }

    public String AppConfigGetCloudToken() {
        return token == null ? "" : token;
    }

    private void setAccount(JSONObject info) {
        username = info.optString("username", username);
        email = info.optString("email", "");
        mobile = info.optString("mobile", "");
    }

    private void clearAccount() {
        token = null;
        username = "";
        email = "";
        mobile = "";
        prefs.edit().remove("cloud_token").apply();
        for (int i = devices.size() - 1; i >= 0; i--) {
            if (devices.get(i).listType == LIST_CLOUD) {
                devices.remove(i);
            }
        }
        groups.clear();
    }

    /**
     * Logs in: answers 100 once the account is accepted, then 0 once its devices and groups are
     * fetched. remember keeps the password in the login history.
     */
    public int cloudReqLogin(String account, String password, boolean remember, String loginType) {
        int id = newRequest();
        JSONObject reply = call(cloudAddress(), "login", params("username", account, "password", password, "type", loginType));
        if (code(reply) != HostLink.OK) {
            return fail(id, code(reply));
        }
        token = reply.optString("token");
        setAccount(reply);
        prefs.edit().putString("cloud_token", token).apply();
        saveLoginHistory(username, remember ? password : "");
        answer(id, 100, 0, 0L, null);
        int code = refreshCloudDevices();
        return code == HostLink.OK ? succeed(id) : fail(id, code);
    }

    public int cloudReqLogout() {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        int code = code(call(cloudAddress(), "logout", params("token", token)));
        clearAccount();
        return code == HostLink.OK || code == HostLink.ERR_TOKEN ? succeed(id) : fail(id, code);
    }

    /** Ends the session on this side only (the token is dropped without asking the cloud). */
    public void appLogoutLocal() {
        clearAccount();
    }

    public int cloudReqModifyPassword(String account, String oldPassword, String newPassword) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        int code = code(call(cloudAddress(), "modifyPassword", params("token", token, "oldPassword", oldPassword, "newPassword", newPassword)));
        if (code != HostLink.OK) {
            return fail(id, code);
        }
        if (hasRememberedPassword(account)) {
            saveLoginHistory(account, newPassword);
        }
        return succeed(id);
    }

    private JSONArray loginHistory() {
        try {
            return new JSONArray(prefs.getString("cloud_login_history", "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    private boolean hasRememberedPassword(String account) {
        JSONArray history = loginHistory();
        for (int i = 0; i < history.length(); i++) {
            JSONObject entry = history.optJSONObject(i);
            if (entry != null && entry.optString("username").equalsIgnoreCase(account)) {
                return !entry.optString("password").isEmpty();
            }
        }
        return false;
    }

    /** The account moves to the front of the history (newest first). */
    private void saveLoginHistory(String account, String password) {
        JSONArray history = loginHistory();
        JSONArray updated = new JSONArray();
        updated.put(params("username", account, "password", password));
        for (int i = 0; i < history.length(); i++) {
            JSONObject entry = history.optJSONObject(i);
            if (entry != null && !entry.optString("username").equalsIgnoreCase(account)) {
                updated.put(entry);
            }
        }
        prefs.edit().putString("cloud_login_history", updated.toString()).apply();
    }

    // ---------------------------------------------------------------- devices

    private int refreshCloudDevices() {
        JSONObject reply = call(cloudAddress(), "getDeviceList", params("token", token));
        if (code(reply) != HostLink.OK) {
            return code(reply);
        }
        JSONArray list = reply.optJSONArray("devices");
        List<Device> fresh = new ArrayList<>();
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject info = list.optJSONObject(i);
            Device device = findCloudDevice(info.optString("cloudId"));
            if (device == null) {
                device = new Device();
                device.id = nextDeviceId++;
                device.listType = LIST_CLOUD;
            }
            device.update(info);
            fresh.add(device);
        }
        for (int i = devices.size() - 1; i >= 0; i--) {
            if (devices.get(i).listType == LIST_CLOUD) {
                devices.remove(i);
            }
        }
        devices.addAll(fresh);
        JSONObject groupReply = call(cloudAddress(), "getGroups", params("token", token));
        if (code(groupReply) != HostLink.OK) {
            return code(groupReply);
        }
        groups.clear();
        JSONArray groupList = groupReply.optJSONArray("groups");
        for (int i = 0; groupList != null && i < groupList.length(); i++) {
            JSONObject info = groupList.optJSONObject(i);
            Group group = new Group();
            group.id = String.valueOf(info.optInt("id"));
            group.name = info.optString("name");
            JSONArray ids = info.optJSONArray("devices");
            for (int j = 0; ids != null && j < ids.length(); j++) {
                group.cloudIds.add(ids.optString(j));
            }
            groups.add(group);
        }
        sortGroups();
        return HostLink.OK;
    }

    private Device findCloudDevice(String cloudId) {
        for (Device device : devices) {
            if (device.listType == LIST_CLOUD && device.cloudId.equals(cloudId)) {
                return device;
            }
        }
        return null;
    }

    Device findDevice(long deviceId, int listType) {
        for (Device device : devices) {
            if (device.id == deviceId && device.listType == listType) {
                return device;
            }
        }
        for (Device device : devices) {
            if (device.id == deviceId) {
                return device;
            }
        }
        return null;
    }

    private void loadLocalDevices() {
        JSONArray saved;
        try {
            saved = new JSONArray(prefs.getString("local_devices", "[]"));
        } catch (JSONException e) {
            saved = new JSONArray();
        }
        for (int i = 0; i < saved.length(); i++) {
            JSONObject info = saved.optJSONObject(i);
            Device device = new Device();
            device.id = nextDeviceId++;
            device.listType = LIST_LOCAL;
            device.update(info);
            device.online = false;
            device.username = info.optString("username", "admin");
            device.password = info.optString("password", "");
            devices.add(device);
        }
    }

    private void saveLocalDevices() {
        JSONArray saved = new JSONArray();
        for (Device device : devices) {
            if (device.listType == LIST_LOCAL) {
                saved.put(params("cloudId", device.cloudId, "mac", device.mac, "alias", device.alias, "model", device.model,
                        "type", device.type, "ip", device.ip, "port", device.port, "username", device.username,
                        "password", device.password, "channels", device.channels));
            }
        }
        prefs.edit().putString("local_devices", saved.toString()).apply();
    }

    /** Calls a device with its stored login. */
    private JSONObject callDevice(Device device, String method, Object... nameValues) {
        JSONObject p = params(nameValues);
        put(p, "username", device.username);
        put(p, "password", device.password);
        JSONObject reply = call(device.address(), method, p);
        int code = code(reply);
        if (code == HostLink.ERR_UNREACHABLE || code == HostLink.ERR_DEVICE_OFFLINE) {
            device.online = false;
        } else if (code == HostLink.ERR_DEVICE_AUTH || code == HostLink.ERR_DEVICE_LOCKED) {
            device.online = true;
            device.authenticated = false;
        } else {
            device.online = true;
        }
        return reply;
    }

    /**
     * Reloads a device list: the cloud's list for LIST_CLOUD (the group given, or all), then asks
     * each device of the list how it is.
     */
    @Override
    public int devReqLoadList(int listType, boolean vasRequired, String groupId) {
        if (listType == LIST_CLOUD && token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        loadListTasks.put(listType, id);
        if (listType == LIST_CLOUD) {
            int code = refreshCloudDevices();
            if (code != HostLink.OK) {
                loadListTasks.remove(listType);
                return fail(id, code);
            }
        }
        for (Device device : devices) {
            if (device.listType == listType && (groupId == null || inGroup(device, groupId))) {
                JSONObject reply = callDevice(device, "getInfo");
                if (code(reply) == HostLink.OK) {
                    device.update(reply);
                    device.authenticated = true;
                }
            }
        }
        if (listType == LIST_LOCAL) {
            saveLocalDevices();
        }
        loadListTasks.remove(listType);
        return succeed(id);
    }

    /** The id of the list's load that is running, 0 if none. */
    public int devGetLoadListTaskID(int listType) {
        Integer id = loadListTasks.get(listType);
        return id == null ? 0 : id;
    }

    private boolean inGroup(Device device, String groupId) {
        for (Group group : groups) {
            if (group.id.equals(groupId)) {
                return group.cloudIds.contains(device.cloudId);
            }
        }
        return false;
    }

    /**
     * Adds the device at ip:port with its login to a list. For LIST_CLOUD the device is also bound
     * to the account. A wrong password answers -1 with the tries left as a digit in buffer[0].
     * deviceId names a device already in a list (it is moved, e.g. a local device bound to the
     * cloud), or 0 for a new one. The event's lparam is the added device's id.
     */
    public int devReqAddDevice(String ip, int port, String user, String password, long deviceId, int type, int listType, int flag) {
        if (listType == LIST_CLOUD && token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        Device device = new Device();
        device.ip = ip;
        device.port = port;
        device.username = user;
        device.password = password;
        device.listType = listType;
        JSONObject reply = callDevice(device, "login");
        int code = code(reply);
        if (code != HostLink.OK) {
            byte[] remain = reply.has("remain") ? String.valueOf(reply.optInt("remain")).getBytes() : null;
            return answer(id, -1, code, 0L, remain);
        }
        device.update(reply);
        device.authenticated = true;
        if (listType == LIST_CLOUD) {
            code = code(call(cloudAddress(), "bindDevice", params("token", token, "cloudId", device.cloudId)));
            if (code != HostLink.OK) {
                return fail(id, code);
            }
        }
        Device old = findDevice(deviceId, listType);
        if (old != null && deviceId != 0) {
            devices.remove(old);
        }
        for (int i = devices.size() - 1; i >= 0; i--) {
            Device other = devices.get(i);
            if (other.listType == listType && other.address().equals(device.address())) {
                devices.remove(i);
            }
        }
        device.id = old != null && deviceId != 0 && old.listType == listType ? old.id : nextDeviceId++;
        devices.add(device);
        if (listType == LIST_LOCAL || (old != null && old.listType == LIST_LOCAL)) {
            saveLocalDevices();
        }
        return answer(id, 0, 0, device.id, null);
    }

    /** Removes a device from its list; a cloud device is unbound from the account. */
    public int devReqRemoveDevice(long deviceId, int listType) {
        Device device = findDevice(deviceId, listType);
        if (device == null) {
            return ERR_NO_DEVICE;
        }
        int id = newRequest();
        if (device.listType == LIST_CLOUD) {
            int code = code(call(cloudAddress(), "unbindDevice", params("token", token, "cloudId", device.cloudId)));
            if (code != HostLink.OK) {
                return fail(id, code);
            }
            for (Group group : groups) {
                group.cloudIds.remove(device.cloudId);
            }
        }
        devices.remove(device);
        if (device.listType == LIST_LOCAL) {
            saveLocalDevices();
        }
        return succeed(id);
    }

    /** Logs in to the device again with the user and password given; they are kept on success. */
    public int devReqAuthenticate(long deviceId, int listType, String user, String password) {
        Device device = findDevice(deviceId, listType);
        if (device == null) {
            return ERR_NO_DEVICE;
        }
        int id = newRequest();
        String oldUser = device.username;
        String oldPassword = device.password;
        device.username = user;
        device.password = password;
        JSONObject reply = callDevice(device, "login");
        if (code(reply) != HostLink.OK) {
            device.username = oldUser;
            device.password = oldPassword;
            byte[] remain = reply.has("remain") ? String.valueOf(reply.optInt("remain")).getBytes() : null;
            return answer(id, -1, code(reply), 0L, remain);
        }
        device.update(reply);
        device.authenticated = true;
        if (device.listType == LIST_LOCAL) {
            saveLocalDevices();
        }
        return succeed(id);
    }

    public boolean devIsAuthenticationRequired(long deviceId, int listType) {
        Device device = findDevice(deviceId, listType);
        return device != null && device.online && !device.authenticated;
    }

    /** Changes the device's admin password (checked against oldPassword first). */
    public int devReqModifyPassword(long deviceId, int listType, String user, String oldPassword, String newPassword,
                                    String question, boolean resetQuestion) {
        Device device = findDevice(deviceId, listType);
        if (device == null) {
            return ERR_NO_DEVICE;
        }
        int id = newRequest();
        String stored = device.password;
        device.password = oldPassword;
        JSONObject reply = callDevice(device, "modifyPassword", "newPassword", newPassword);
        if (code(reply) != HostLink.OK) {
            device.password = stored;
            return fail(id, code(reply));
        }
        device.password = newPassword;
        device.authenticated = true;
        if (device.listType == LIST_LOCAL) {
            saveLocalDevices();
        }
        return succeed(id);
    }

    /** Renames a device: on the cloud for an account's device, on the device itself otherwise. */
    public int devReqModifyDeviceAlias(long deviceId, String alias, int listType, int channelId, int type, int depositFlag) {
        Device device = findDevice(deviceId, listType);
        if (device == null) {
            return ERR_NO_DEVICE;
        }
        int id = newRequest();
        int code = device.listType == LIST_CLOUD
                ? code(call(cloudAddress(), "setDeviceAlias", params("token", token, "cloudId", device.cloudId, "alias", alias)))
                : code(callDevice(device, "setAlias", "alias", alias));
        if (code != HostLink.OK) {
            return fail(id, code);
        }
        device.alias = alias;
        if (device.listType == LIST_LOCAL) {
            saveLocalDevices();
        }
        return succeed(id);
    }

    public int devReqModifyDeviceHttpPort(long deviceId, int port, int listType) {
        Device device = findDevice(deviceId, listType);
        if (device == null) {
            return ERR_NO_DEVICE;
        }
        int id = newRequest();
        int code = code(callDevice(device, "setPort", "port", port));
        if (code != HostLink.OK) {
            return fail(id, code);
        }
        device.port = port;
        if (device.listType == LIST_LOCAL) {
            saveLocalDevices();
        }
        return succeed(id);
    }

    /** Restores the device's factory settings. */
    public int devReqReset(long deviceId, int listType) {
        Device device = findDevice(deviceId, listType);
        if (device == null) {
            return ERR_NO_DEVICE;
        }
        int id = newRequest();
        int code = code(callDevice(device, "reset"));
        if (code != HostLink.OK) {
            return fail(id, code);
        }
        device.settings.clear();
        return succeed(id);
    }

    /** Fetches the device's storage cards (devGetStorageInfos answers them afterwards). */
    public int devReqGetSDInfos(long deviceId, int channelId) {
        Device device = findDevice(deviceId, LIST_CLOUD);
        if (device == null) {
            return ERR_NO_DEVICE;
        }
        int id = newRequest();
        JSONObject reply = callDevice(device, "getStorage");
        if (code(reply) != HostLink.OK) {
            return fail(id, code(reply));
        }
        device.storage = reply.optJSONArray("storage") == null ? new JSONArray() : reply.optJSONArray("storage");
        return succeed(id);
    }

    public int devReqGetHardDiskInfo(long deviceId, int channelId) {
        return devReqGetSDInfos(deviceId, channelId);
    }

    /** Formats a storage card; the event ends the request once the device has finished. */
    public int devReqFormatSD(long deviceId, String diskName, int channelId) {
        Device device = findDevice(deviceId, LIST_CLOUD);
        if (device == null) {
            return ERR_NO_DEVICE;
        }
        int id = newRequest();
        int code = code(callDevice(device, "formatStorage", "name", diskName));
        if (code != HostLink.OK) {
            return fail(id, code);
        }
        JSONObject reply = callDevice(device, "getStorage");
        if (code(reply) == HostLink.OK && reply.optJSONArray("storage") != null) {
            device.storage = reply.optJSONArray("storage");
        }
        return succeed(id);
    }

    /** Reads settings from the device into its cache (devGet* answer from it). */
    int devReqGetSettings(long deviceId, int listType, String... keys) {
        Device device = findDevice(deviceId, listType);
        if (device == null) {
            return ERR_NO_DEVICE;
        }
        int id = newRequest();
        for (String key : keys) {
            JSONObject reply = callDevice(device, "get", "key", key);
            int code = code(reply);
            if (code == HostLink.OK) {
                device.settings.put(key, reply.opt("value"));
            } else if (code != HostLink.ERR_NO_ITEM) {
                return fail(id, code);
            }
        }
        return succeed(id);
    }

    /** Writes a setting on the device; the cache follows on success. */
    int devReqSetSetting(long deviceId, int listType, String key, Object value) {
        Device device = findDevice(deviceId, listType);
        if (device == null) {
            return ERR_NO_DEVICE;
        }
        int id = newRequest();
        int code = code(callDevice(device, "set", "key", key, "value", value));
        if (code != HostLink.OK) {
            return fail(id, code);
        }
        device.settings.put(key, value);
        return succeed(id);
    }

    Object devGetSetting(long deviceId, int listType, String key) {
        Device device = findDevice(deviceId, listType);
        return device == null ? null : device.settings.get(key);
    }

    public int devReqSetMessagePush(long deviceId, boolean enabled, int listType, int channelId) {
        return devReqSetSetting(deviceId, listType, "msg_push." + Math.max(channelId, 0), enabled);
    }

    public int devReqSetMediaEncryptSwitch(long deviceId, int listType, boolean enabled) {
        return devReqSetSetting(deviceId, listType, "media_encrypt", enabled);
    }

    public int devReqSetIsHideInactiveChannels(long deviceId, int listType, boolean hide) {
        return devReqSetSetting(deviceId, listType, "hide_inactive_channels", hide);
    }

    public int devReqSetIsHideChannel(long deviceId, int listType, int channelId, boolean hide) {
        return devReqSetSetting(deviceId, listType, "hide_channel." + channelId, hide);
    }

    public int devReqSetHeatMapSwitchStatus(long deviceId, int listType, boolean enabled) {
        return devReqSetSetting(deviceId, listType, "heat_map", enabled);
    }

    public int devReqSetRemotePlayEnable(long deviceId, int listType, int channelId, int enabled) {
        return devReqSetSetting(deviceId, listType, "remote_play." + channelId, enabled);
    }

    public int devReqSetDisplayFishEyeConfig(long deviceId, int listType, int channelId, int type) {
        return devReqSetSetting(deviceId, listType, "fish_eye." + channelId, type);
    }

    public int devGetDisplayFishEyeType(long deviceId, int listType, int channelId) {
        Object value = devGetSetting(deviceId, listType, "fish_eye." + channelId);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public boolean devGetDisplayRemoteEnableState(long deviceId, int listType, int channelId) {
        Object value = devGetSetting(deviceId, listType, "remote_play." + channelId);
        return value instanceof Number && ((Number) value).intValue() == 1;
    }

    // ---------------------------------------------------------------- groups

    public boolean devIsGroupNameExisted(String name) {
        for (Group group : groups) {
            if (group.name.equals(name)) {
                return true;
            }
        }
        return false;
    }

    public int cloudReqSetDeviceGroupName(String groupId, String name) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        int code = code(call(cloudAddress(), "renameGroup", params("token", token, "id", Integer.parseInt(groupId), "name", name)));
        if (code != HostLink.OK) {
            return fail(id, code);
        }
        for (Group group : groups) {
            if (group.id.equals(groupId)) {
                group.name = name;
            }
        }
        return succeed(id);
    }

    public int cloudReqDeleteDeviceGroup(String groupId) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        int code = code(call(cloudAddress(), "deleteGroup", params("token", token, "id", Integer.parseInt(groupId))));
        if (code != HostLink.OK) {
            return fail(id, code);
        }
        for (int i = groups.size() - 1; i >= 0; i--) {
            if (groups.get(i).id.equals(groupId)) {
                groups.remove(i);
            }
        }
        return succeed(id);
    }

    // ---------------------------------------------------------------- feedback

    public int cloudReqUploadFeedback(String app, String content, List<String> imagePaths, String type, String contact,
                                      String os, String osVersion, String clientInfo) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        JSONArray images = new JSONArray();
        if (imagePaths != null) {
            for (String path : imagePaths) {
                images.put(path);
            }
        }
        int code = code(call(cloudAddress(), "uploadFeedback", params("token", token, "app", app, "content", content,
                "images", images, "type", type, "contact", contact, "os", os, "osVersion", osVersion, "clientInfo", clientInfo)));
        return code == HostLink.OK ? succeed(id) : fail(id, code);
    }

    // ---------------------------------------------------------------- app configuration

    public void AppConfigUpdateIsAuthenticationCompleted(boolean completed, long deviceId) {
        prefs.edit().putBoolean("auth_completed_" + deviceId, completed).apply();
    }

    public boolean AppConfigGetIsAuthenticationCompleted(long deviceId) {
        return prefs.getBoolean("auth_completed_" + deviceId, false);
    }

    public String AppConfigGetFindPwdPhoneNum() {
        return prefs.getString("find_pwd_phone_num", "");
    }

    public void AppConfigUpdateFindPwdPhoneNum(String phone) {
        prefs.edit().putString("find_pwd_phone_num", phone).apply();
    }

    public boolean AppConfigGetBiometricSetting(String account) {
        return prefs.getBoolean("biometric_" + account, false);
    }

    public void AppConfigUpdateBiometricSetting(String account, boolean enabled) {
        prefs.edit().putBoolean("biometric_" + account, enabled).apply();
    }

    public void AppConfigUpdateCellularUsageRemind(boolean enabled, int limitMb) {
        prefs.edit().putBoolean("cellular_remind", enabled).putInt("cellular_remind_mb", limitMb).apply();
    }

    /** The cellular-data reminder limit in MB, 0 when the reminder is off. */
    public int AppConfigGetCellularUsageRemind() {
        return prefs.getBoolean("cellular_remind", false) ? prefs.getInt("cellular_remind_mb", 0) : 0;
    }

    public int AppConfigGetDecodeMode() {
        return prefs.getInt("decode_mode", 0);
    }

    public void AppConfigUpdateDecodeMode(int mode) {
        prefs.edit().putInt("decode_mode", mode).apply();
    }

    public boolean AppConfigGetDownloadSuccessRemind() {
        return prefs.getBoolean("download_success_remind", true);
    }

    public void AppConfigUpdateDownloadSuccessRemind(boolean remind) {
        prefs.edit().putBoolean("download_success_remind", remind).apply();
    }

    public void AppConfigSetListType(int listType) {
        prefs.edit().putInt("list_type", listType).apply();
    }

    public int AppConfigGetListType() {
        return prefs.getInt("list_type", LIST_CLOUD);
    }

    /** True while the firmware version has not been marked as reminded for this device/channel. */
    public boolean AppConfigGetDevUpgradeRemind(long deviceId, int channelId, String firmwareVersion) {
        return !String.valueOf(firmwareVersion).equals(prefs.getString("dev_upgrade_reminded_" + deviceId + "_" + channelId, null));
    }

    public void AppConfigUpdateDevUpgradeRemind(long deviceId, int channelId, String firmwareVersion) {
        prefs.edit().putString("dev_upgrade_reminded_" + deviceId + "_" + channelId, String.valueOf(firmwareVersion)).apply();
    }

    public void AppConfigUpdateAppVersionRemind(Context context, boolean remind) {
        prefs.edit().putBoolean("app_version_remind", remind).apply();
    }

    public boolean AppConfigGetAppVersionRemind() {
        return prefs.getBoolean("app_version_remind", true);
    }

    public void AppConfigUpdateDeviceNeedUpgradeAppRemind(boolean remind, int listType) {
        prefs.edit().putBoolean("device_need_upgrade_app_remind_" + listType, remind).apply();
    }

    public boolean AppConfigGetServiceRemind(String serviceId) {
        return prefs.getBoolean("service_remind_" + serviceId, true);
    }

    public void AppConfigUpdateServiceRemind(String serviceId, boolean remind) {
        prefs.edit().putBoolean("service_remind_" + serviceId, remind).apply();
    }

    public int AppConfigGetFishEyeIPCInstallStyle(long deviceId) {
        return prefs.getInt("fish_eye_install_style_" + deviceId, 0);
    }

    public void AppConfigUpdateFishEyeIPCInstallStyle(int style, long deviceId) {
        prefs.edit().putInt("fish_eye_install_style_" + deviceId, style).apply();
    }

    public void AppConfigUpdateHasNewFileInLocalAlbum(boolean hasNew) {
        prefs.edit().putBoolean("has_new_file_in_local_album", hasNew).apply();
    }

    public boolean AppConfigGetHasNewFileInLocalAlbum() {
        return prefs.getBoolean("has_new_file_in_local_album", false);
    }

    public long AppConfigGetManualAlarmCountDownEndTime(long deviceId, int channelId) {
        return prefs.getLong("manual_alarm_end_" + deviceId + "_" + channelId, 0L);
    }

    public void AppConfigUpdateManualAlarmCountDownEndTime(long endTime, long deviceId, int channelId) {
        prefs.edit().putLong("manual_alarm_end_" + deviceId + "_" + channelId, endTime).apply();
    }

    // ---------------------------------------------------------------- beans of what was fetched

    public List<UserBean> AppConfigGetCloudLoginHistory() {
        List<UserBean> users = new ArrayList<>();
        JSONArray history = loginHistory();
        for (int i = 0; i < history.length(); i++) {
            JSONObject entry = history.optJSONObject(i);
            if (entry != null) {
                users.add(new UserBean(entry.optString("username"), entry.optString("password")));
            }
        }
        return users;
    }

    private DeviceBean toBean(Device device, int channelId) {
        DeviceBean bean = new DeviceBean();
        bean.setDeviceID(device.id);
        bean.setCloudDeviceID(device.cloudId);
        bean.setChannelID(channelId);
        bean.setAlias(device.alias);
        bean.setModel(device.model);
        bean.setType(device.type);
        bean.setNVR(device.type == 1);
        bean.setSolarController(device.type == 5);
        bean.setFirmwareVersion(device.firmware);
        bean.setQRCode(device.qrCode);
        bean.setOnline(device.online);
        bean.setIP(device.ip);
        bean.setHttpPort(device.port);
        bean.setUserName(device.username);
        bean.setPassword(device.password);
        bean.setIsBind(device.listType == LIST_CLOUD);
        bean.setNeedUpgrade(device.needUpgrade);
        bean.setDepositFromOthers(device.depositFromOthers);
        bean.setDepositing(findEntrust(ownerEntrusts, device.cloudId) != null);
        bean.setOthers(false);
        bean.setDeviceStatusString(context.getString(device.online ? R.string.device_status_online : R.string.device_status_offline));
        Object push = device.settings.get("msg_push." + Math.max(channelId, 0));
        bean.setMessagePushOn(Boolean.TRUE.equals(push));
        bean.setHideInactiveChannels(Boolean.TRUE.equals(device.settings.get("hide_inactive_channels")));
        ArrayList<ChannelBean> channels = new ArrayList<>();
        for (int i = 0; i < device.channels.length(); i++) {
            JSONObject info = device.channels.optJSONObject(i);
            if (info == null) {
                continue;
            }
            ChannelBean channel = new ChannelBean();
            channel.setDeviceId((int) device.id);
            channel.setChannelID(info.optInt("id", i));
            channel.setAlias(info.optString("alias"));
            channel.setDeviceCloudID(device.cloudId);
            channel.setOnline(device.online && info.optBoolean("online", true));
            channel.setActive(info.optBoolean("active", true));
            channel.setFirmwareVersion(info.optString("firmware", device.firmware));
            channel.setChannelMessagePushStatus(Boolean.TRUE.equals(device.settings.get("msg_push." + channel.getChannelID())));
            channels.add(channel);
        }
        bean.setChannelNum(channels.size());
        bean.setChannelList(channels);
        for (Group group : groups) {
            if (group.cloudIds.contains(device.cloudId)) {
                bean.setBelongGroupId(group.id);
            }
        }
        return bean;
    }

    @Override
    public DeviceBean devGetDeviceBeanById(long deviceId, int listType) {
        return devGetDeviceBeanById(deviceId, listType, -1);
    }

    /** The device as last fetched, null when no list holds it. */
    public DeviceBean devGetDeviceBeanById(long deviceId, int listType, int channelId) {
        Device device = findDevice(deviceId, listType);
        return device == null ? null : toBean(device, channelId);
    }

    public DeviceBean devGetDeviceBeanByCloudId(String cloudId, int listType) {
        return devGetDeviceBeanByCloudId(cloudId, listType, -1);
    }

    public DeviceBean devGetDeviceBeanByCloudId(String cloudId, int listType, int channelId) {
        for (Device device : devices) {
            if (device.cloudId.equals(cloudId) && device.listType == listType) {
                return toBean(device, channelId);
            }
        }
        return null;
    }

    public ArrayList<DeviceBean> devGetDeviceList(int listType) {
        ArrayList<DeviceBean> list = new ArrayList<>();
        for (Device device : devices) {
            if (device.listType == listType) {
                list.add(toBean(device, -1));
            }
        }
        return list;
    }

    /** The account's devices in the group; all of them for an empty group id. */
    @Override
    public ArrayList<DeviceBean> devGetGroupDeviceList(String groupId) {
        ArrayList<DeviceBean> list = new ArrayList<>();
        for (Device device : devices) {
            if (device.listType == LIST_CLOUD && (groupId == null || groupId.isEmpty() || inGroup(device, groupId))) {
                list.add(toBean(device, -1));
            }
        }
        return list;
    }

    public ArrayList<GroupBean> devGetGroupList() {
        ArrayList<GroupBean> list = new ArrayList<>();
        for (Group group : groups) {
            list.add(new GroupBean(group.id, group.name, group.cloudIds.size()));
        }
        return list;
    }

    /** The storage cards (or disks) the last devReqGetSDInfos/devReqFormatSD fetched. */
    public ArrayList<DeviceStorageInfo> devGetStorageInfos(long deviceId, int listType, int channelId) {
        ArrayList<DeviceStorageInfo> list = new ArrayList<>();
        Device device = findDevice(deviceId, listType);
        if (device == null) {
            return list;
        }
        for (int i = 0; i < device.storage.length(); i++) {
            JSONObject card = device.storage.optJSONObject(i);
            if (card == null) {
                continue;
            }
            DeviceStorageInfo info = new DeviceStorageInfo(card.optString("name"));
            info.setTotalSpace(card.optLong("total"));
            info.setFreeSpace(card.optLong("free"));
            // the device's words for the card's state, as the status codes the screens read
            String status = card.optString("status", "normal");
            int code = STORAGE_STATUS.indexOf(status);
            info.setStatus(code < 0 ? 0 : code);
            info.setStorageInvalid("invalid".equals(status));
            info.setReadOnly(card.optBoolean("readOnly"));
            info.setLoop(card.optBoolean("loop", true));
            info.setAlmostFull(card.optLong("total") > 0 && card.optDouble("free", 0) < card.optLong("total") * 0.05);
            list.add(info);
        }
        return list;
    }

    /**
     * The cloud storage service of a device channel as last fetched by
     * cloudStorageReqGetServiceInfo: without one it is not opened (state 0).
     */
    public CloudStorageServiceInfo cloudStorageGetCurServiceInfo(String cloudId, int channelId) {
        return cloudGetCurServiceInfo(cloudId, channelId, 0);
    }

    /** The device channel's service of a type (0 cloud storage, 5 cloud AI) as last fetched. */
    public CloudStorageServiceInfo cloudGetCurServiceInfo(String cloudId, int channelId, int type) {
        JSONObject service = services.get(cloudId + "/" + channelId + "/" + type);
        boolean fetched = fetchedServices.contains(cloudId + "/" + channelId);
        if (service == null) {
            return new CloudStorageServiceInfo(cloudId, channelId, "", type, 0, 0, 0, "", 0, 0L, 0L, 0L, 0, 0, 0, 0,
                    false, false, fetched);
        }
        long end = service.optLong("end");
        long remain = Math.max(0L, end - System.currentTimeMillis() / 1000L);
        return new CloudStorageServiceInfo(cloudId, channelId, service.optString("serviceId"), type, service.optInt("state"),
                service.optInt("origin"), service.optInt("productId"), service.optString("productName"), (int) (remain / 86400L),
                remain, end, end, (int) (remain / 86400L), service.optInt("fileDuration"), service.optInt("deviceNum", 1),
                service.optInt("shareUserNum"), true, "trial".equals(service.optString("productName")), fetched);
    }

    /** Fetches the device channel's services (cloud storage, cloud AI...). */
    public int cloudStorageReqGetServiceInfo(String cloudId, int channelId) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        JSONObject reply = call(cloudAddress(), "getServices", params("token", token, "cloudId", cloudId, "channel", channelId));
        if (code(reply) != HostLink.OK) {
            return fail(id, code(reply));
        }
        for (java.util.Iterator<String> keys = services.keySet().iterator(); keys.hasNext(); ) {
            if (keys.next().startsWith(cloudId + "/" + channelId + "/")) {
                keys.remove();
            }
        }
        JSONArray found = reply.optJSONArray("services");
        for (int i = 0; found != null && i < found.length(); i++) {
            JSONObject service = found.optJSONObject(i);
            if (service != null) {
                services.put(cloudId + "/" + channelId + "/" + service.optInt("type", 0), service);
            }
        }
        fetchedServices.add(cloudId + "/" + channelId);
        return succeed(id);
    }

    public int cloudAIReqGetServiceInfo(String cloudId, int channelId) {
        return cloudStorageReqGetServiceInfo(cloudId, channelId);
    }

    /** Switches a service the account holds on or off for the device channel. */
    public int cloudStorageReqEnableService(String cloudId, int channelId, String serviceId, boolean enable, int type) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        JSONObject reply = call(cloudAddress(), "enableService", params("token", token, "cloudId", cloudId, "channel", channelId,
                "serviceId", serviceId, "enable", enable));
        if (code(reply) != HostLink.OK) {
            return fail(id, code(reply));
        }
        services.put(cloudId + "/" + channelId + "/" + type, reply.optJSONObject("service"));
        return succeed(id);
    }

    /** Asks the cloud whether an account exists: param1 0 no such account, 1 registered, 2 locked. */
    public int cloudReqGetAccountStatus(String account) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        JSONObject reply = call(cloudAddress(), "getAccountStatus", params("token", token, "account", account));
        return code(reply) == HostLink.OK ? answer(id, 0, reply.optInt("status"), 0L, null) : fail(id, code(reply));
    }

    /** Fetches the data SIM (flow card) of a cloud device. */
    public int cloudReqGetFlowCardInfo(String cloudId) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        JSONObject reply = call(cloudAddress(), "getFlowCard", params("token", token, "cloudId", cloudId));
        if (code(reply) != HostLink.OK) {
            return fail(id, code(reply));
        }
        flowCards.put(cloudId, reply.optJSONObject("flowCard") == null ? new JSONObject() : reply.optJSONObject("flowCard"));
        return succeed(id);
    }

    /** The device's data SIM as last fetched: none (not the vendor's card, no packages) until then. */
    public FlowCardInfoBean cloudGetFlowCardInfo(String cloudId) {
        JSONObject card = flowCards.get(cloudId);
        List<FlowCardPackageInfoBean> packages = new ArrayList<>();
        List<FlowPackageInfoBean> bags = new ArrayList<>();
        JSONArray list = card == null ? null : card.optJSONArray("packages");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            FlowPackageInfoBean info = new FlowPackageInfoBean(item.optDouble("size"), item.optDouble("used"),
                    item.optDouble("size") - item.optDouble("used"), item.optString("startDate"), item.optString("endDate"),
                    item.optInt("status"), item.optInt("number", 1));
            packages.add(new FlowCardPackageInfoBean(item.optInt("status"), info));
            if (item.optBoolean("bag")) {
                bags.add(info);
            }
        }
        return new FlowCardInfoBean(card != null && card.optBoolean("vendorCard"), card == null ? "" : card.optString("iccId"),
                packages, bags);
    }

    /**
     * Asks the cloud to open the device channel's free trial, where the account is offered one;
     * the service is then the channel's current one.
     */
    public int cloudStorageReqAutoStartService(String cloudId, int channelId, int flag) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        JSONObject reply = call(cloudAddress(), "autoStartService", params("token", token, "cloudId", cloudId, "channel", channelId));
        if (code(reply) != HostLink.OK) {
            return fail(id, code(reply));
        }
        services.put(cloudId + "/" + channelId + "/0", reply.optJSONObject("service"));
        fetchedServices.add(cloudId + "/" + channelId);
        return succeed(id);
    }

    /** The web shop of the cloud services, on the cloud's address. */
    public String cloudStorageGetShopUrl() {
        return "http://" + cloudAddress() + "/shop";
    }

    /** The newest app version the cloud named when the app started (level 0: no upgrade). */
    public IPCAppVersionInfo cloudGetNewestAppVersionInfo() {
        return new IPCAppVersionInfo(appVersion.optString("versionName"), appVersion.optString("url"), appVersion.optInt("upgradeLevel"));
    }

    // ---------------------------------------------------------------- device settings

    /** Reads the device's whole settings store into the cache the devGet* getters answer from. */
    public int devReqLoadSettings(long deviceId, int listType, int channelId) {
        Device device = findDevice(deviceId, listType);
        if (device == null) {
            return ERR_NO_DEVICE;
        }
        int id = newRequest();
        JSONObject reply = callDevice(device, "getAll");
        if (code(reply) != HostLink.OK) {
            return fail(id, code(reply));
        }
        JSONObject settings = reply.optJSONObject("settings");
        device.settings.clear();
        for (java.util.Iterator<String> keys = settings == null ? null : settings.keys(); keys != null && keys.hasNext(); ) {
            String key = keys.next();
            device.settings.put(key, settings.opt(key));
        }
        return succeed(id);
    }

    public int devReqLoadChannelSettings(long deviceId, int listType, int channelId) {
        return devReqLoadSettings(deviceId, listType, channelId);
    }

    public int devReqLoadNVRChannelSettings(long deviceId, int listType, int channelId) {
        return devReqLoadSettings(deviceId, listType, channelId);
    }

    /** Asks the device how many clients are connected to it: the count is the event's param1. */
    public int devReqGetNumOfClientConnectionInfos(long deviceId, int listType) {
        Device device = findDevice(deviceId, listType);
        if (device == null) {
            return ERR_NO_DEVICE;
        }
        int id = newRequest();
        JSONObject reply = callDevice(device, "getClients");
        if (code(reply) != HostLink.OK) {
            return fail(id, code(reply));
        }
        JSONArray clients = reply.optJSONArray("clients");
        return answer(id, 0, clients == null ? 0 : clients.length(), 0L, null);
    }

    /** Fetches how the device reaches the network (Wi-Fi name and signal). */
    public int devReqGetWifiConnectionInfo(long deviceId, int listType) {
        return devReqGetSettings(deviceId, listType, "wifi");
    }

    public DeviceWifiConnectionInfo devGetWifiConnectionInfo(long deviceId, int listType) {
        Object value = devGetSetting(deviceId, listType, "wifi");
        JSONObject wifi = value instanceof JSONObject ? (JSONObject) value : new JSONObject();
        return new DeviceWifiConnectionInfo(wifi.optInt("networkType"), wifi.optString("ssid"), wifi.optInt("rssi"));
    }

    /** Asks the cloud for the newest firmware of the device's model; param1 is 1 when it is newer. */
    public int devReqCheckFirmwareUpgrade(long deviceId, int listType, int channelId) {
        Device device = findDevice(deviceId, listType);
        if (device == null) {
            return ERR_NO_DEVICE;
        }
        int id = newRequest();
        JSONObject reply = call(cloudAddress(), "getFirmware", params("model", device.model));
        if (code(reply) == HostLink.ERR_NO_ITEM) {
            device.needUpgrade = false;
            return answer(id, 0, 0, 0L, null);
        }
        if (code(reply) != HostLink.OK) {
            return fail(id, code(reply));
        }
        device.needUpgrade = compareVersions(reply.optJSONObject("firmware").optString("version"), device.firmware) > 0;
        return answer(id, 0, device.needUpgrade ? 1 : 0, 0L, null);
    }

    /** Compares dotted version numbers part by part ("1.10.0" is newer than "1.9.3"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+");
        String[] y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long u = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0L;
            long v = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0L;
            if (u != v) {
                return u > v ? 1 : -1;
            }
        }
        return 0;
    }

    // ---------------------------------------------------------------- device configuration on the cloud

    private int cloudReqGetConfig(String cloudId, String name) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        JSONObject reply = call(cloudAddress(), "getDeviceConfig", params("token", token, "cloudId", cloudId, "name", name));
        if (code(reply) == HostLink.ERR_NO_ITEM) {
            cloudConfigs.put(cloudId + "/" + name, JSONObject.NULL);
            return succeed(id);
        }
        if (code(reply) != HostLink.OK) {
            return fail(id, code(reply));
        }
        cloudConfigs.put(cloudId + "/" + name, reply.opt("value"));
        return succeed(id);
    }

    private int cloudReqSetConfig(String cloudId, String name, Object value) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        int code = code(call(cloudAddress(), "setDeviceConfig", params("token", token, "cloudId", cloudId, "name", name, "value", value)));
        if (code != HostLink.OK) {
            return fail(id, code);
        }
        cloudConfigs.put(cloudId + "/" + name, value);
        return succeed(id);
    }

    /** Fetches whether the cloud alarms when the device goes offline. */
    public int cloudReqGetOfflineMsgConfig(String cloudId) {
        return cloudReqGetConfig(cloudId, "offlineAlarm");
    }

    public DeviceOfflineAlarmBean cloudGetDeviceOfflineAlarmConfig(String cloudId) {
        return new DeviceOfflineAlarmBean(cloudConfigs.containsKey(cloudId + "/offlineAlarm"),
                Boolean.TRUE.equals(cloudConfigs.get(cloudId + "/offlineAlarm")));
    }

    /** Fetches the visitor (face) alarm of a device channel; cloudGetVisitAlarmConfig answers it. */
    public int cloudReqGetVisitAlarmConfig(String cloudId, int channelId) {
        int id = cloudReqGetConfig(cloudId, "visitAlarm." + channelId);
        Object value = cloudConfigs.get(cloudId + "/visitAlarm." + channelId);
        lastVisitAlarm = value instanceof JSONObject ? (JSONObject) value : new JSONObject();
        return id;
    }

    public VisitAlarmConfigBean cloudGetVisitAlarmConfig() {
        JSONObject config = lastVisitAlarm != null ? lastVisitAlarm : new JSONObject();
        return new VisitAlarmConfigBean(config.optBoolean("enabled"), config.optInt("comparisonType"));
    }

    /** Turns the doorbell ring alarm of a device channel on or off. */
    public int cloudReqModifyRingAlarmConfig(String cloudId, int channelId, boolean enabled) {
        return cloudReqSetConfig(cloudId, "ringAlarm." + channelId, enabled);
    }

    // ---------------------------------------------------------------- discovery

    /** Looks for devices on the phone's network; devGetScannedNewDevices answers them. */
    public int devReqDiscover() {
        int id = newRequest();
        JSONObject reply = call("lan", "discover", new JSONObject());
        if (code(reply) != HostLink.OK) {
            return fail(id, code(reply));
        }
        JSONArray found = reply.optJSONArray("devices");
        Map<Long, JSONObject> fresh = new java.util.LinkedHashMap<>();
        for (int i = 0; found != null && i < found.length(); i++) {
            JSONObject info = found.optJSONObject(i);
            long key = 0;
            for (Map.Entry<Long, JSONObject> old : discovered.entrySet()) {
                if (old.getValue().optString("mac").equals(info.optString("mac"))) {
                    key = old.getKey();
                }
            }
            fresh.put(key != 0 ? key : nextDeviceId++, info);
        }
        discovered.clear();
        discovered.putAll(fresh);
        return succeed(id);
    }

    /** The devices the last discovery found, each marked added when the list already holds it. */
    public ArrayList<DeviceBeanFromOnvif> devGetScannedNewDevices(int listType) {
        ArrayList<DeviceBeanFromOnvif> list = new ArrayList<>();
        for (Map.Entry<Long, JSONObject> entry : discovered.entrySet()) {
            JSONObject info = entry.getValue();
            boolean added = false;
            for (Device device : devices) {
                added |= device.listType == listType && device.mac.equalsIgnoreCase(info.optString("mac"));
            }
            list.add(new DeviceBeanFromOnvif(entry.getKey(), info.optString("ip"), info.optString("mac"), info.optInt("type"),
                    info.optInt("subType"), info.optString("alias"), added));
        }
        return list;
    }

    /** Changes the password of the camera behind an NVR channel. */
    public int devReqModChnPwd(long deviceId, int listType, int channelId, String newPassword) {
        Device device = findDevice(deviceId, listType);
        if (device == null) {
            return ERR_NO_DEVICE;
        }
        int id = newRequest();
        int code = code(callDevice(device, "setChannelPassword", "channel", channelId, "newPassword", newPassword));
        return code == HostLink.OK ? succeed(id) : fail(id, code);
    }

    /** Removes a channel from an NVR or display device. */
    public int devReqDisplayDelChannel(long deviceId, int listType, int channelId) {
        Device device = findDevice(deviceId, listType);
        if (device == null) {
            return ERR_NO_DEVICE;
        }
        int id = newRequest();
        int code = code(callDevice(device, "deleteChannel", "channel", channelId));
        if (code != HostLink.OK) {
            return fail(id, code);
        }
        for (int i = device.channels.length() - 1; i >= 0; i--) {
            JSONObject channel = device.channels.optJSONObject(i);
            if (channel != null && channel.optInt("id", i) == channelId) {
                device.channels.remove(i);
            }
        }
        return succeed(id);
    }

    /** Keeps the groups in the order given (this phone's order for the account). */
    public void devUpdateGroupListOrder(List<GroupBean> order) {
        JSONArray ids = new JSONArray();
        for (GroupBean bean : order) {
            ids.put(bean.getId());
        }
        prefs.edit().putString("group_order_" + username, ids.toString()).apply();
        sortGroups();
    }

    private void sortGroups() {
        final List<String> order = new ArrayList<>();
        try {
            JSONArray ids = new JSONArray(prefs.getString("group_order_" + username, "[]"));
            for (int i = 0; i < ids.length(); i++) {
                order.add(ids.optString(i));
            }
        } catch (JSONException ignored) {
            // no saved order: the cloud's order stays
        }
        java.util.Collections.sort(groups, new java.util.Comparator<Group>() {
            @Override
            public int compare(Group a, Group b) {
                int x = order.indexOf(a.id);
                int y = order.indexOf(b.id);
                return Integer.compare(x < 0 ? Integer.MAX_VALUE : x, y < 0 ? Integer.MAX_VALUE : y);
            }
        });
    }

    // ---------------------------------------------------------------- local files

    /** The bytes of all files under dir, -1 when it does not exist. */
    public long fileManagerGetDirFilesSize(String dir) {
        java.io.File file = new java.io.File(dir);
        return file.exists() ? filesSize(file) : -1L;
    }

    private static long filesSize(java.io.File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0L;
        java.io.File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            size += filesSize(children[i]);
        }
        return size;
    }

    /** Deletes what is under each dir (the dirs stay); a dir that cannot be emptied fails the request. */
    public int fileMangerReqDelFiles(String[] dirs) {
        int id = newRequest();
        for (String dir : dirs) {
            if (!deleteChildren(new java.io.File(dir))) {
                return fail(id, HostLink.ERR_NO_ITEM);
            }
        }
        return succeed(id);
    }

    private static boolean deleteChildren(java.io.File dir) {
        boolean deleted = true;
        java.io.File[] children = dir.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            deleted &= deleteChildren(children[i]) && children[i].delete();
        }
        return deleted;
    }

    /** Empties the app's file cache (in the external cache dir when mounted); 0 when done. */
    public int appClearFileCache() {
        java.io.File cache = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return deleteChildren(new java.io.File(cache, "filecache")) ? 0 : -1;
    }

    // ---------------------------------------------------------------- deposits (entrusts)

    /** A device whose deposit could not be made, with the cloud's error code. */
    public static class EntrustError {
        public final String cloudDeviceId;
        public final int errorCode;

        EntrustError(String cloudDeviceId, int errorCode) {
            this.cloudDeviceId = cloudDeviceId;
            this.errorCode = errorCode;
        }
    }

    private static JSONObject findEntrust(List<JSONObject> entrusts, String cloudId) {
        for (JSONObject entrust : entrusts) {
            if (entrust.optString("cloudId").equals(cloudId)) {
                return entrust;
            }
        }
        return null;
    }

    /** Deposits the devices with the accounts they name, for their durations and permissions. */
    public int entrustReqNewEntrustment(ArrayList<DepositDeviceBean> beans) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        JSONArray items = new JSONArray();
        for (DepositDeviceBean bean : beans) {
            items.put(params("cloudId", bean.getCloudDeviceId(), "trustee", bean.getDepositAccount(),
                    "permission", bean.getPermission(), "duration", bean.getDurationTime()));
        }
        JSONObject reply = call(cloudAddress(), "newEntrust", params("token", token, "items", items));
        if (code(reply) != HostLink.OK) {
            return fail(id, code(reply));
        }
        entrustErrors.clear();
        JSONArray failed = reply.optJSONArray("failed");
        for (int i = 0; failed != null && i < failed.length(); i++) {
            JSONObject item = failed.optJSONObject(i);
            entrustErrors.add(new EntrustError(item.optString("cloudId"), item.optInt("error_code")));
        }
        loadEntrusts(true, null);
        return entrustErrors.size() == beans.size() && !beans.isEmpty() ? fail(id, entrustErrors.get(0).errorCode) : succeed(id);
    }

    /** The devices the last entrustReqNewEntrustment could not deposit. */
    public List<EntrustError> entrustGetCreateEntrustErrorResult() {
        return new ArrayList<>(entrustErrors);
    }

    private int loadEntrusts(boolean owner, String cloudId) {
        JSONObject p = params("token", token, "role", owner ? "owner" : "trustee");
        if (cloudId != null) {
            put(p, "cloudId", cloudId);
        }
        JSONObject reply = call(cloudAddress(), "getEntrusts", p);
        if (code(reply) != HostLink.OK) {
            return code(reply);
        }
        List<JSONObject> target = owner ? ownerEntrusts : trusteeEntrusts;
        if (cloudId == null) {
            target.clear();
        } else {
            target.remove(findEntrust(target, cloudId));
        }
        JSONArray found = reply.optJSONArray("entrusts");
        for (int i = 0; found != null && i < found.length(); i++) {
            target.add(found.optJSONObject(i));
        }
        return HostLink.OK;
    }

    private int entrustRequest(boolean owner, String cloudId) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        int code = loadEntrusts(owner, cloudId);
        return code == HostLink.OK ? succeed(id) : fail(id, code);
    }

    public int entrustReqGetEntrustListAsOwner() {
        return entrustRequest(true, null);
    }

    /** Fetches the deposits made to this account; isConnectDevice also asks each device how it is. */
    public int entrustReqGetEntrustListAsTrustee(boolean isConnectDevice) {
        int id = entrustRequest(false, null);
        if (id > 0 && isConnectDevice) {
            for (Device device : devices) {
                if (device.depositFromOthers && code(callDevice(device, "getInfo")) == HostLink.OK) {
                    device.authenticated = true;
                }
            }
        }
        return id;
    }

    public int entrustReqGetEntrustListByDevIdsAsOwner(String cloudId) {
        return entrustRequest(true, cloudId);
    }

    public int entrustReqGetEntrustListByDevIdsAsTrustee(String cloudId) {
        return entrustRequest(false, cloudId);
    }

    private DepositDeviceBean toDepositBean(JSONObject entrust) {
        Device device = null;
        for (Device candidate : devices) {
            if (candidate.listType == LIST_CLOUD && candidate.cloudId.equals(entrust.optString("cloudId"))) {
                device = candidate;
            }
        }
        DepositDeviceBean bean = new DepositDeviceBean(device == null ? -1 : device.id, entrust.optString("cloudId"));
        bean.setDeviceAlias(device == null ? "" : device.alias);
        bean.setPermission(entrust.optInt("permission"));
        bean.setDurationTime(entrust.optInt("duration"));
        bean.setRemainTime(entrust.optLong("remain"));
        bean.setDepositAccount(entrust.optString("trustee"));
        bean.setDepositCode(entrust.optString("code"));
        bean.setOwnerAccount(entrust.optString("owner"));
        return bean;
    }

    /** The deposits this account made, as last fetched. */
    public List<DepositDeviceBean> entrustGetOwnerList() {
        List<DepositDeviceBean> list = new ArrayList<>();
        for (JSONObject entrust : ownerEntrusts) {
            list.add(toDepositBean(entrust));
        }
        return list;
    }

    /** The deposits made to this account, as last fetched. */
    public List<DepositDeviceBean> entrustGetTrusteeList() {
        List<DepositDeviceBean> list = new ArrayList<>();
        for (JSONObject entrust : trusteeEntrusts) {
            list.add(toDepositBean(entrust));
        }
        return list;
    }

    public DepositDeviceBean entrustGetEntrustInfoByDeviceId(long deviceId, boolean isOwner) {
        for (JSONObject entrust : isOwner ? ownerEntrusts : trusteeEntrusts) {
            DepositDeviceBean bean = toDepositBean(entrust);
            if (bean.getDeviceId() == deviceId) {
                return bean;
            }
        }
        return null;
    }

    /** The account's own cloud devices that are not deposited yet. */
    public List<DeviceBean> entrustGetDeviceListForEntrustSelect() {
        List<DeviceBean> list = new ArrayList<>();
        for (Device device : devices) {
            if (device.listType == LIST_CLOUD && !device.depositFromOthers && findEntrust(ownerEntrusts, device.cloudId) == null) {
                list.add(toBean(device, -1));
            }
        }
        return list;
    }

    public int entrustReqCancelEntrustment(String cloudId, boolean isOwner) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        int code = code(call(cloudAddress(), "cancelEntrust", params("token", token, "cloudId", cloudId, "isOwner", isOwner)));
        if (code != HostLink.OK) {
            return fail(id, code);
        }
        if (isOwner) {
            ownerEntrusts.remove(findEntrust(ownerEntrusts, cloudId));
        } else {
            entrustClearEntrustDevice(cloudId);
        }
        return succeed(id);
    }

    public int entrustReqUpdateEntrustment(String cloudId, int permission) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        int code = code(call(cloudAddress(), "updateEntrust", params("token", token, "cloudId", cloudId, "permission", permission)));
        if (code != HostLink.OK) {
            return fail(id, code);
        }
        JSONObject entrust = findEntrust(ownerEntrusts, cloudId);
        if (entrust != null) {
            put(entrust, "permission", permission);
        }
        return succeed(id);
    }

    /** Takes over the device deposited under the code; it joins this account's devices. */
    public int entrustReqTakeOverDevByEntrustCode(String code) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        int result = code(call(cloudAddress(), "takeOverEntrust", params("token", token, "code", code)));
        if (result != HostLink.OK) {
            return fail(id, result);
        }
        loadEntrusts(false, null);
        result = refreshCloudDevices();
        return result == HostLink.OK ? succeed(id) : fail(id, result);
    }

    /** Drops a device deposited with this account that its owner took back. */
    public void entrustClearEntrustDevice(String cloudId) {
        trusteeEntrusts.remove(findEntrust(trusteeEntrusts, cloudId));
        for (int i = devices.size() - 1; i >= 0; i--) {
            if (devices.get(i).depositFromOthers && devices.get(i).cloudId.equals(cloudId)) {
                devices.remove(i);
            }
        }
    }

    public int entrustReqGetHistoryTrustee() {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        JSONObject reply = call(cloudAddress(), "getTrusteeHistory", params("token", token));
        if (code(reply) != HostLink.OK) {
            return fail(id, code(reply));
        }
        trusteeHistory.clear();
        JSONArray accounts = reply.optJSONArray("accounts");
        for (int i = 0; accounts != null && i < accounts.length(); i++) {
            if (!trusteeHistory.contains(accounts.optString(i))) {
                trusteeHistory.add(accounts.optString(i));
            }
        }
        return succeed(id);
    }

    /** The accounts devices were deposited with before, as last fetched. */
    public ArrayList<String> entrustGetHistoryAccountList() {
        return new ArrayList<>(trusteeHistory);
    }

    /** Has the cloud send a verification code to the account, to confirm a deposit. */
    public int entrustReqGetEntrustDevVeriCode(String account) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        int code = code(call(cloudAddress(), "sendVerifyCode", params("token", token, "account", account, "purpose", "deposit")));
        return code == HostLink.OK ? succeed(id) : fail(id, code);
    }

    public int entrustReqVerifyEntrustDevVeriCode(String verifyCode) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        int code = code(call(cloudAddress(), "checkVerifyCode", params("token", token, "code", verifyCode)));
        return code == HostLink.OK ? succeed(id) : fail(id, code);
    }

    // ---------------------------------------------------------------- coupons and orders

    /** Fetches the account's coupons in the statuses given (0 unused, 1 used, 2 expired). */
    public int cloudReqGetCoupons(int productType, int[] statuses) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        JSONObject reply = call(cloudAddress(), "getCoupons", params("token", token, "statuses", toArray(statuses)));
        if (code(reply) != HostLink.OK) {
            return fail(id, code(reply));
        }
        coupons.clear();
        JSONArray found = reply.optJSONArray("coupons");
        for (int i = 0; found != null && i < found.length(); i++) {
            coupons.add(found.optJSONObject(i));
        }
        return succeed(id);
    }

    /** Counts the account's coupons in the statuses given: the count is the event's param1. */
    public int cloudReqGetCouponCount(int productType, int[] statuses) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        JSONObject reply = call(cloudAddress(), "getCoupons", params("token", token, "statuses", toArray(statuses)));
        if (code(reply) != HostLink.OK) {
            return fail(id, code(reply));
        }
        JSONArray found = reply.optJSONArray("coupons");
        return answer(id, 0, found == null ? 0 : found.length(), 0L, null);
    }

    private static JSONArray toArray(int[] values) {
        JSONArray array = new JSONArray();
        for (int value : values) {
            array.put(value);
        }
        return array;
    }

    /** The coupons the last cloudReqGetCoupons fetched. */
    public List<CouponBean> cloudGetCoupons() {
        List<CouponBean> list = new ArrayList<>();
        for (JSONObject item : coupons) {
            CouponBean bean = new CouponBean();
            bean.setCouponId(item.optString("couponId"));
            bean.setProductId(item.optInt("productId"));
            bean.setProductName(item.optString("productName"));
            bean.setStatus(item.optInt("status"));
            bean.setExpireTime(item.optString("expireTime"));
            bean.setUsedTime(item.optString("usedTime"));
            list.add(bean);
        }
        return list;
    }

    /** Uses coupons of a product, each for the device channel it names. */
    public int cloudReqExchangeCoupons(int productId, List<CouponBean> beans) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        JSONArray items = new JSONArray();
        for (CouponBean bean : beans) {
            items.put(params("couponId", bean.getCouponId(), "cloudId", bean.getDeviceId(), "channel", bean.getChannelId()));
        }
        int code = code(call(cloudAddress(), "exchangeCoupons", params("token", token, "productId", productId, "coupons", items)));
        return code == HostLink.OK ? succeed(id) : fail(id, code);
    }

    /** Gives unused coupons to another account. */
    public int cloudReqTransferCoupons(String account, String[] couponIds) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        JSONArray ids = new JSONArray();
        for (String couponId : couponIds) {
            ids.put(couponId);
        }
        int code = code(call(cloudAddress(), "transferCoupons", params("token", token, "account", account, "couponIds", ids)));
        return code == HostLink.OK ? succeed(id) : fail(id, code);
    }

    /** Fetches the account's orders. */
    public int cloudStorageReqGetOrders() {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        JSONObject reply = call(cloudAddress(), "getOrders", params("token", token));
        if (code(reply) != HostLink.OK) {
            return fail(id, code(reply));
        }
        orders.clear();
        JSONArray found = reply.optJSONArray("orders");
        for (int i = 0; found != null && i < found.length(); i++) {
            orders.add(found.optJSONObject(i));
        }
        return succeed(id);
    }

    /** The order as last fetched, null when unknown. */
    public CloudStorageOrderBean cloudStorageGetOrder(String orderId) {
        for (JSONObject order : orders) {
            if (order.optString("orderId").equals(orderId)) {
                return toOrderBean(order);
            }
        }
        return null;
    }

    private CloudStorageOrderBean toOrderBean(JSONObject order) {
        JSONArray ids = order.optJSONArray("deviceIds");
        String[] deviceIds = new String[ids == null ? 0 : ids.length()];
        String[] aliases = new String[deviceIds.length];
        List<OrderDetailDeviceBean> infos = new ArrayList<>();
        for (int i = 0; i < deviceIds.length; i++) {
            deviceIds[i] = ids.optString(i);
            Device device = findCloudDevice(deviceIds[i]);
            aliases[i] = device == null ? deviceIds[i] : device.alias;
            infos.add(new OrderDetailDeviceBean(aliases[i], false, false));
        }
        int openStatus = order.optInt("openStatus");
        CloudStorageOrderBean.OrderType type = openStatus == 160 ? CloudStorageOrderBean.OrderType.OrderCancel
                : order.optInt("isPaid") != 0 ? CloudStorageOrderBean.OrderType.OrderFinish : CloudStorageOrderBean.OrderType.OrderPay;
        CloudStorageOrderBean bean = new CloudStorageOrderBean(order.optString("orderId"), type, order.optInt("productType"),
                order.optInt("productId"), order.optString("productName"), order.optInt("totalPrice"), order.optInt("amount", 1),
                order.optLong("createTime"), openStatus, order.optInt("payType"), order.optInt("isPaid"),
                order.optInt("isInvoiceRequested"), order.optInt("bizOrderType"), order.optString("iccId"), deviceIds.length,
                deviceIds, aliases, infos);
        JSONObject pay = order.optJSONObject("payInfo");
        if (pay != null) {
            bean.setPayInfo(pay.optString("appId"), pay.optString("partnerId"), pay.optString("prepayId"), pay.optString("package"),
                    pay.optString("nonceStr"), pay.optString("timeStamp"), pay.optString("sign"), pay.optString("signType"),
                    pay.optString("charset"), pay.optString("bizContent"));
        }
        return bean;
    }

    /**
     * Asks the cloud to prepare the payment of an order (payType 10 WeChat, 20 Alipay); the
     * prepared payment is in the order's pay info. The order stays unpaid until the payment
     * provider confirms it.
     */
    public int cloudStorageReqPayOrder(String orderId, int payType) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        JSONObject reply = call(cloudAddress(), "payOrder", params("token", token, "orderId", orderId, "payType", payType));
        if (code(reply) != HostLink.OK) {
            return fail(id, code(reply));
        }
        for (JSONObject order : orders) {
            if (order.optString("orderId").equals(orderId)) {
                put(order, "payType", payType);
                put(order, "payInfo", params("prepayId", reply.optString("prepayId"), "nonceStr", reply.optString("nonceStr"),
                        "timeStamp", reply.optString("timeStamp"), "charset", "utf-8", "signType", "RSA2"));
            }
        }
        return succeed(id);
    }

    /** Deletes (140) or cancels (160) orders. */
    public int cloudStorageReqUpdateOrdersState(List<CloudStorageOrderBean> beans, int state) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        JSONArray ids = new JSONArray();
        for (CloudStorageOrderBean bean : beans) {
            ids.put(bean.getOrderID());
        }
        int code = code(call(cloudAddress(), "updateOrders", params("token", token, "orderIds", ids, "state", state)));
        if (code != HostLink.OK) {
            return fail(id, code);
        }
        for (int i = orders.size() - 1; i >= 0; i--) {
            for (CloudStorageOrderBean bean : beans) {
                if (orders.get(i).optString("orderId").equals(bean.getOrderID())) {
                    if (state == 140) {
                        orders.remove(i);
                    } else {
                        put(orders.get(i), "openStatus", state);
                    }
                    break;
                }
            }
        }
        return succeed(id);
    }

    /** Where Alipay reports a payment: the cloud's address. */
    public String cloudStorageGetAliNotifyUrl() {
        return "http://" + cloudAddress() + "/pay/alipay/notify";
    }

    /** Opens the device channel's free trial of cloud storage, where the account is offered one. */
    public int cloudStorageReqOpenProbationService(String cloudId, int channelId, int subType) {
        return cloudStorageReqAutoStartService(cloudId, channelId, 0);
    }

    /** Fetches the links to the third-party shops of the product types given. */
    public int cloudReqGetThirdPartyShopLinkList(int[] productTypes) {
        int id = newRequest();
        JSONObject reply = call(cloudAddress(), "getShopLinks", params("token", token, "types", toArray(productTypes)));
        if (code(reply) != HostLink.OK) {
            return fail(id, code(reply));
        }
        shopLinks = reply.optJSONObject("links") == null ? new JSONObject() : reply.optJSONObject("links");
        return succeed(id);
    }

    public String cloudGetThirdPartyShopLinkByProductType(int productType) {
        return shopLinks.optString(String.valueOf(productType), "");
    }

    // ---------------------------------------------------------------- onboarding and pushes

    /** Fetches the QR code (onboarding code) of a cloud device; its DeviceBean holds it afterwards. */
    public int cloudReqGetQrcodeByDeviceID(String cloudId) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        JSONObject reply = call(cloudAddress(), "getDeviceQrCode", params("token", token, "cloudId", cloudId));
        if (code(reply) != HostLink.OK) {
            return fail(id, code(reply));
        }
        Device device = findCloudDevice(cloudId);
        if (device != null) {
            device.qrCode = reply.optString("qrCode");
        }
        return succeed(id);
    }

    /** The QR code of the device being onboarded. */
    public void onboardSetQRCode(String qrCode, boolean scanned) {
        onboardQrCode = qrCode == null ? "" : qrCode;
        onboardQrCodeScanned = scanned;
    }

    public String onboardGetQRCode() {
        return onboardQrCode;
    }

    /** Keeps a push message that arrived; answers its index for pushGetPushMsg. */
    public int pushAddPushMsg(PushMsgBean message) {
        pushMessages.add(message);
        return pushMessages.size() - 1;
    }

    public PushMsgBean pushGetPushMsg(int index) {
        return index >= 0 && index < pushMessages.size() ? pushMessages.get(index) : null;
    }

    // ---------------------------------------------------------------- input checks

    private TPEditTextValidator.SanityCheckResult result(SanityRules rules) {
        String message = rules.message == 0 ? null
                : rules.limit > 0 ? context.getString(rules.message, rules.limit) : context.getString(rules.message);
        return new TPEditTextValidator.SanityCheckResult(rules.code, message);
    }

    /**
     * Checks a cloud input: "cloudUserName" an account (email or mobile number), "cloudPassword" a
     * new password (for "login" only present and not too long), "oldCloudPassword" a password to
     * check, "devicePassword" a device password, anything else a name of at most 32 characters.
     */
    public TPEditTextValidator.SanityCheckResult cloudSanityCheck(String value, String field, String action) {
        switch (field) {
            case "cloudUserName":
                return result(SanityRules.accountName(value));
            case "cloudPassword":
                return result("login".equals(action) ? SanityRules.existingPassword(value) : SanityRules.newPassword(value));
            case "oldCloudPassword":
                return result(SanityRules.existingPassword(value));
            case "devicePassword":
                return result(SanityRules.newPassword(value));
            default:
                return result(SanityRules.name(value, 32));
        }
    }

    /** Checks a device group name: at most 32 characters. */
    public TPEditTextValidator.SanityCheckResult groupSanityCheck(String value, String field, String action) {
        return result(SanityRules.name(value, 32));
    }

    /**
     * Checks a device input: "dev_name"/"dev_alias" a device name of at most 31 characters, "key" a
     * Wi-Fi key, "password" a device login password, anything else a name of at most 32 characters.
     */
    public TPEditTextValidator.SanityCheckResult devSanityCheck(String value, String field, String section, String module) {
        switch (field) {
            case "dev_name":
            case "dev_alias":
                return result(SanityRules.name(value, 31));
            case "key":
                return result(SanityRules.wifiKey(value));
            case "password":
                return result(SanityRules.existingPassword(value));
            default:
                return result(SanityRules.name(value, 32));
        }
    }

    /** Checks a cloud service input (a friend's alias): at most 32 characters. */
    public TPEditTextValidator.SanityCheckResult cloudStorageSanityCheck(String value, String field, String action) {
        return result(SanityRules.name(value, 32));
    }

    public TPEditTextValidator.SanityCheckResult sanityCheckAllPhoneNumber(String value) {
        return result(SanityRules.mobile(value));
    }

    // ---------------------------------------------------------------- video windows

    /** The video windows of the live preview screens (one set for the app). */
    public WindowController getPreviewWindowController() {
        if (previewWindowController == null) {
            previewWindowController = new WindowController(this, false);
        }
        return previewWindowController;
    }

    /** The video windows of the playback screens (one set for the app). */
    public WindowController getPlaybackWindowController() {
        if (playbackWindowController == null) {
            playbackWindowController = new WindowController(this, true);
        }
        return playbackWindowController;
    }
}
