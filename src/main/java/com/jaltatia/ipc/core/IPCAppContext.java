package com.jaltatia.ipc.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.jaltatia.foundation.input.TPEditTextValidator;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.AIPlugBean;
import com.jaltatia.ipc.bean.BlueToothConnectInfo;
import com.jaltatia.ipc.bean.BlueToothInfo;
import com.jaltatia.ipc.bean.BroadcastAssistantBean;
import com.jaltatia.ipc.bean.DeviceLTEBaseInfoBean;
import com.jaltatia.ipc.bean.DeviceLTEStatusInfoBean;
import com.jaltatia.ipc.bean.DeviceVideoCapabilityBean;
import com.jaltatia.ipc.bean.DeviceVideoInfoBean;
import com.jaltatia.ipc.bean.DoorbellRingScheduleBean;
import com.jaltatia.ipc.bean.DoorbellSettingBean;
import com.jaltatia.ipc.bean.FeedbackProblemBean;
import com.jaltatia.ipc.bean.LineCrossingDetectRegionInfo;
import com.jaltatia.ipc.bean.RecordPlanBean;
import com.jaltatia.ipc.bean.RegionInfo;
import com.jaltatia.ipc.bean.AudioAlarmClockPlanBean;
import com.jaltatia.ipc.bean.BusinessShareDeviceBean;
import com.jaltatia.ipc.bean.CallRecordBean;
import com.jaltatia.ipc.bean.CameraDisplayProbeDeviceBean;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.CloudVoiceBean;
import com.jaltatia.ipc.bean.CloudVoiceConfigBean;
import com.jaltatia.ipc.bean.NVRAddMultiCamerasResult;
import com.jaltatia.ipc.bean.DetectionInfoBean;
import com.jaltatia.ipc.bean.DoorbellCapabilityBean;
import com.jaltatia.ipc.bean.LinkageCapabilityBean;
import com.jaltatia.ipc.bean.MessageBean;
import com.jaltatia.ipc.bean.MultiSensorLinkageBean;
import com.jaltatia.ipc.bean.ParamBean;
import com.jaltatia.ipc.bean.PlanBean;
import com.jaltatia.ipc.bean.CloudStorageEvent;
import com.jaltatia.ipc.bean.FaceComparisonFaceInfo;
import com.jaltatia.ipc.bean.FaceComparisonGroupInfo;
import com.jaltatia.ipc.bean.FollowedPersonBean;
import com.jaltatia.ipc.bean.PeopleAttrCapabilityBean;
import com.jaltatia.ipc.bean.PeopleGalleryBean;
import com.jaltatia.ipc.bean.CloudThumbnailInfo;
import com.jaltatia.ipc.bean.CloudStorageOrderBean;
import com.jaltatia.ipc.bean.CouponBean;
import com.jaltatia.ipc.bean.OrderDetailDeviceBean;
import com.jaltatia.ipc.bean.PassengerFlowSettingBean;
import com.jaltatia.ipc.bean.PlaybackScaleBean;
import com.jaltatia.ipc.bean.SmartPlaybackCapabilityBean;
import com.jaltatia.ipc.bean.PresetBean;
import com.jaltatia.ipc.bean.PushMsgBean;
import com.jaltatia.ipc.bean.ServiceMsgBean;
import com.jaltatia.ipc.bean.ShareContactsBean;
import com.jaltatia.ipc.bean.SolarControllerStatusModel;
import com.jaltatia.ipc.bean.SupplyTimePlanBean;
import com.jaltatia.ipc.bean.ShareDeviceBean;
import com.jaltatia.ipc.bean.ShareInfoBean;
import com.jaltatia.ipc.bean.ShareInfoDeviceBean;
import com.jaltatia.ipc.bean.ShareInfoSocialBean;
import com.jaltatia.ipc.bean.DepositDeviceBean;
import com.jaltatia.ipc.bean.CloudStorageServiceInfo;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.DeviceBeanFromOnvif;
import com.jaltatia.ipc.bean.DeviceOfflineAlarmBean;
import com.jaltatia.ipc.bean.DeviceStatusBean;
import com.jaltatia.ipc.bean.DeviceStorageInfo;
import com.jaltatia.ipc.bean.DeviceWifiConnectionInfo;
import com.jaltatia.ipc.bean.VisitAlarmConfigBean;
import com.jaltatia.ipc.bean.FlowCardInfoBean;
import com.jaltatia.ipc.bean.FlowCardPackageInfoBean;
import com.jaltatia.ipc.bean.FlowPackageInfoBean;
import com.jaltatia.ipc.bean.GroupBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.IPCDeviceForPreview;
import com.jaltatia.ipc.bean.IPCWindowConfig;
import com.jaltatia.ipc.bean.PtzZoomMultipleBean;
import com.jaltatia.ipc.bean.IPCAppVersionInfo;
import com.jaltatia.ipc.bean.TaskInfo;
import com.jaltatia.ipc.bean.UserBean;
import com.jaltatia.ipc.ui.devicelist.DeviceDataManager;
import com.jaltatia.ipc.ui.share.ShareContactsCache;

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
 * success, 100 an intermediate step, -10 a host's refusal with its error code in param1 and lparam
 * (a wrong device password also carries the tries left as a digit in buffer[0]). Getters answer
 * what the last request fetched. AppConfig* methods read and write the app's preferences.
 */
public class IPCAppContext implements DeviceDataManager {
    /** Device list types: the cloud account's devices, the local (LAN) ones, Wi-Fi direct ones. */
    public static final int LIST_CLOUD = 0;
    public static final int LIST_LOCAL = 1;
    public static final int LIST_DIRECT = 2;

    /** Broadcast code sent when the login token is refused (BaseActivity shows token expiry on it). */
    public static final int BROADCAST_TOKEN_EXPIRED = 1;
    /** Broadcast code (param1 the list type) sent when a device of a list needs a newer app than this one. */
    public static final int BROADCAST_DEVICE_NEEDS_NEWER_APP = 19;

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
    private final Map<Integer, TaskInfo> tasks = new java.util.concurrent.ConcurrentHashMap<>();
    private final Map<Integer, Integer> loadListTasks = new HashMap<>();
    private final Map<String, JSONObject> services = new HashMap<>();
    private final java.util.Set<String> fetchedServices = new java.util.HashSet<>();
    /** The free trials of cloud storage the cloud offers, by device channel: the trial's product name. */
    private final Map<String, String> trialOffers = new HashMap<>();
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
    /** The account's company share service as last fetched (null before). */
    private JSONObject companyShare;
    private boolean terminalBindEnabled;
    private boolean currentTerminalBound;
    private final List<String> terminals = new ArrayList<>();
    private final List<FeedbackProblemBean> feedbackQuestions = new ArrayList<>();
    /** Device shares as last fetched: those the account made, and those made to it. */
    private final List<JSONObject> ownShares = new ArrayList<>();
    private final List<JSONObject> otherShares = new ArrayList<>();
    private final List<JSONObject> socialShares = new ArrayList<>();
    /** The names the account gave its friends, by account. */
    private final Map<String, String> friendNames = new HashMap<>();
    /** Device states the cloud reported for QR codes, by the key the answering event's lparam carries. */
    private final Map<Integer, JSONObject> qrStatuses = new HashMap<>();
    /** Cloud recordings of device channels as last fetched, by "cloudId/channel". */
    private final Map<String, List<JSONObject>> cloudEvents = new HashMap<>();
    private final java.util.Set<String> cloudEventDays = new java.util.HashSet<>();
    /** The doorbell calls (ms) last fetched. */
    private final ArrayList<Long> ringHistory = new ArrayList<>();
    /** The pictures of those calls, by time; and the device channel they are of ("cloudId/channel"). */
    private final Map<Long, String> ringPictures = new HashMap<>();
    private String ringHistoryOf = "";
    private final List<PushMsgBean> pushMessages = new ArrayList<>();
    private String onboardQrCode = "";
    private WindowController previewWindowController;
    /** The group each list last loaded (the page shown), by list type. */
    private final Map<Integer, String> currentGroups = new HashMap<>();
    /** Days with recordings, as "deviceId/channelId/yyyyMMdd", from the last calendar inquiries. */
    private final java.util.Set<String> recordDays = new java.util.HashSet<>();
    private String albumExportPath;
    /** The message list shown: the device channel's messages at the last msgSnapshot, newest first. */
    private final List<JSONObject> messageSnapshot = new ArrayList<>();
    private final List<Boolean> messageSelected = new ArrayList<>();
    private String messageSnapshotOf = "";
    /** The account's service messages at the last serviceMsgSnapShot, newest first. */
    private final List<JSONObject> serviceMessages = new ArrayList<>();
    private final List<Boolean> serviceSelected = new ArrayList<>();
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
        /** 1 NVR, 3 camera display... (the codes DeviceBean.getSubType answers). */
        int subType;
        String firmware = "";
        String qrCode = "";
        /** The serial number the device reports ("" when it reports none). */
        String serial = "";
        boolean online;
        boolean authenticated;
        boolean needUpgrade;
        /** Deposited with this account by its owner (the entrust's owner account). */
        boolean depositFromOthers;
        String owner = "";
        JSONArray channels = new JSONArray();
        JSONArray storage = new JSONArray();
        /** The cameras the NVR last found on its network, and the results of the last batch add. */
        JSONArray probed = new JSONArray();
        JSONArray addResults = new JSONArray();
        /** What the device says it can do (playback scales...), from its info. */
        JSONObject capabilities = new JSONObject();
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
            subType = info.optInt("subType", subType);
            firmware = info.optString("firmware", firmware);
            qrCode = info.optString("qrCode", qrCode);
            serial = info.optString("serialNumber", serial);
            ip = info.optString("ip", ip);
            port = info.optInt("port", port);
            online = info.optBoolean("online", true);
            depositFromOthers = info.optBoolean("depositFromOthers", false);
            owner = info.optString("owner", "");
            if (info.optJSONArray("channels") != null) {
                channels = info.optJSONArray("channels");
            }
            if (info.optJSONObject("capabilities") != null) {
                capabilities = info.optJSONObject("capabilities");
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
                if (!(event instanceof IPCAppEvent.AppBroadcastEvent)) {
                    TaskInfo task = tasks.get(event.id);
                    if (task == null || task.status == 3) {
                        return;
                    }
                    if (event instanceof IPCAppEvent.AppEvent && event.param0 != 100) {
                        task.status = 2;
                        task.lastEvent = (IPCAppEvent.AppEvent) event;
                    }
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
        // an event always carries a buffer, empty where the answer has no data: the pages read it
        post(new IPCAppEvent.AppEvent(id, param0, param1, lparam, buffer == null ? new byte[0] : buffer));
        return id;
    }

    private int succeed(int id) {
        return answer(id, 0, 0, 0L, null);
    }

    /** A host's refusal: param0 -10, the host's error code in param1 (for getErrorMessage) and lparam. */
    private int fail(int id, int code) {
        return answer(id, -10, code, code, null);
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

    /**
     * Sends one command of the logged-in account to the cloud (its token first, then the name/value pairs
     * given); the request's event tells the result.
     */
    private int cloudCommand(String method, Object... nameValues) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        Object[] withToken = new Object[nameValues.length + 2];
        withToken[0] = "token";
        withToken[1] = token;
        System.arraycopy(nameValues, 0, withToken, 2, nameValues.length);
        int code = code(call(cloudAddress(), method, params(withToken)));
        return code == HostLink.OK ? succeed(id) : fail(id, code);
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
            // a saved session the cloud no longer knows just ends here: nothing to tell the screens
            JSONObject reply = hosts.call(cloudAddress(), "getAccountInfo", params("token", savedToken));
            token = savedToken;
            if (reply != null && code(reply) == HostLink.OK) {
                setAccount(reply);
                refreshCloudDevices();
            } else if (reply != null && code(reply) == HostLink.ERR_TOKEN) {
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
            case HostLink.ERR_ACCOUNT_FORMAT:
                res = R.string.ipc_error_account_format;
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
            case HostLink.ERR_SECURITY_CODE:
                res = R.string.ipc_error_security_code;
                break;
            case HostLink.ERR_TERMINAL_NOT_BOUND:
                res = R.string.ipc_error_terminal_not_bound;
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
            case HostLink.ERR_CAMERA_PASSWORD:
                res = R.string.ipc_error_camera_password;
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
        if (!info.optString("username", username).equals(username)) {
            // another account: its shares and friends come with its own shares
            ownShares.clear();
            otherShares.clear();
            socialShares.clear();
            loadFriends(new JSONObject());
        }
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
        JSONObject reply = call(cloudAddress(), "login", params("username", account, "password", password, "type", loginType,
                "terminal", terminalId()));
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

    /** Registers a cloud account; the login screen then logs in with it. */
    public int cloudReqRegister(String account, String password) {
        int id = newRequest();
        int code = code(call(cloudAddress(), "register", params("username", account, "password", password,
                "email", account.contains("@") ? account : "", "mobile", account.contains("@") ? "" : account)));
        return code == HostLink.OK ? succeed(id) : fail(id, code);
    }

    /** A code to the account, to reset its forgotten password. */
    public int cloudReqGetVC4ResetPassword(String account) {
        int id = newRequest();
        int code = code(call(cloudAddress(), "sendResetCode", params("account", account)));
        return code == HostLink.OK ? succeed(id) : fail(id, code);
    }

    /** Sets a forgotten password with the code cloudReqGetVC4ResetPassword sent. */
    public int cloudReqResetPassword(String account, String verifyCode, String newPassword) {
        int id = newRequest();
        int code = code(call(cloudAddress(), "resetPassword", params("account", account, "code", verifyCode,
                "password", newPassword)));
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
        // the shares made to the account: its devices shared from others
        return loadShares(false);
    }

    private Device findCloudDevice(String cloudId) {
        for (Device device : devices) {
            if (device.listType == LIST_CLOUD && device.cloudId.equals(cloudId)) {
                return device;
            }
        }
        return null;
    }

    /** The entry of the device's channel of that id, null when the device has none. */
    private static JSONObject channelEntry(Device device, int channelId) {
        for (int i = 0; i < device.channels.length(); i++) {
            JSONObject channel = device.channels.optJSONObject(i);
            if (channel != null && channel.optInt("id", i) == channelId) {
                return channel;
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
        if (device.listType == LIST_CLOUD && token != null) {
            // an account's device is reached through the cloud's relay, on the account's session
            put(p, "token", token);
        }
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
        currentGroups.put(listType, groupId);
        if (listType == LIST_CLOUD) {
            int code = refreshCloudDevices();
            if (code != HostLink.OK) {
                loadListTasks.remove(listType);
                return fail(id, code);
            }
        }
        boolean newerAppAsked = false;
        for (Device device : new ArrayList<>(devices)) {
            if (device.listType == listType && (groupId == null || inGroup(device, groupId))) {
                JSONObject reply = callDevice(device, "getInfo");
                if (code(reply) == HostLink.OK) {
                    device.update(reply);
                    device.authenticated = true;
                    newerAppAsked |= compareVersions(reply.optString("minAppVersion"), appVersionName()) > 0;
                }
            }
        }
        if (listType == LIST_LOCAL) {
            saveLocalDevices();
            // a device here needs a newer app: the local list reminds of the upgrade until told not to
            if (newerAppAsked && prefs.getBoolean("device_need_upgrade_app_remind_" + LIST_LOCAL, true)) {
                postBroadcast(BROADCAST_DEVICE_NEEDS_NEWER_APP, 1);
            }
        }
        loadListTasks.remove(listType);
        return succeed(id);
    }

    /** This app's version name ("" when the phone does not know it). */
    private String appVersionName() {
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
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
            return answer(id, -10, code, code, remain);
        }
        device.update(reply);
        device.authenticated = true;
        // an NVR still in its factory state is set up first (its overview asks for it)
        readSettings(device, "factory_default");
        if (listType == LIST_CLOUD) {
            code = code(call(cloudAddress(), "bindDevice", params("token", token, "cloudId", device.cloudId)));
            if (code != HostLink.OK) {
                return fail(id, code);
            }
            // the add's success page offers the cloud storage that the channel is offered
            fetchServices(device.cloudId, 0);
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
        // a device named by its id (found by discovery, or moved from another list) keeps that id
        device.id = deviceId > 0 ? deviceId : nextDeviceId++;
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
            return answer(id, -10, code(reply), code(reply), remain);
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

    /**
     * Renames a device: on the cloud for an account's device, on the device itself otherwise; a channel
     * (channelId not -1) on the NVR that keeps its channels.
     */
    public int devReqModifyDeviceAlias(long deviceId, String alias, int listType, int channelId, int type, int depositFlag) {
        Device device = findDevice(deviceId, listType);
        if (device == null) {
            return ERR_NO_DEVICE;
        }
        int id = newRequest();
        int code = channelId != -1 ? code(callDevice(device, "setChannelAlias", "channel", channelId, "alias", alias))
                : device.listType == LIST_CLOUD
                ? code(call(cloudAddress(), "setDeviceAlias", params("token", token, "cloudId", device.cloudId, "alias", alias)))
                : code(callDevice(device, "setAlias", "alias", alias));
        if (code != HostLink.OK) {
            return fail(id, code);
        }
        JSONObject channel = channelEntry(device, channelId);
        if (channelId == -1) {
            device.alias = alias;
        } else if (channel != null) {
            put(channel, "alias", alias);
        }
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

    /** Reads the device's storage cards again; they stay as they were when the device does not answer. */
    private void reloadStorage(Device device) {
        JSONObject reply = callDevice(device, "getStorage");
        if (code(reply) == HostLink.OK && reply.optJSONArray("storage") != null) {
            device.storage = reply.optJSONArray("storage");
        }
    }

    /** Formats a storage card: progress (161) then the end (162) once the device has finished, or a refusal. */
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
        reloadStorage(device);
        // a format reports its progress (161, param1 the percent) and ends with 162
        answer(id, 161, 100, 0L, null);
        return answer(id, 162, 0, 0L, null);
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

    /** Reads settings from the device into its cache; the host's code (a setting it lacks is skipped). */
    private int readSettings(Device device, String... keys) {
        for (String key : keys) {
            JSONObject reply = callDevice(device, "get", "key", key);
            int code = code(reply);
            if (code == HostLink.OK) {
                device.settings.put(key, reply.opt("value"));
            } else if (code != HostLink.ERR_NO_ITEM) {
                return code;
            }
        }
        return HostLink.OK;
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

    /** Whether the camera follows a moving target (target) or turns to a sound (sound). */
    public int devReqSetTrackEnable(long deviceId, int listType, int channelId, boolean sound, boolean enabled) {
        return devReqSetSetting(deviceId, listType, (sound ? "sound_track." : "target_track.") + Math.max(channelId, 0), enabled);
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

    /** Creates a group named name holding the devices of cloudIds. */
    public int cloudReqAddDeviceGroup(String name, List<String> cloudIds) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        JSONObject reply = call(cloudAddress(), "addGroup", params("token", token, "name", name, "devices", new JSONArray(cloudIds)));
        int code = code(reply);
        if (code != HostLink.OK) {
            return fail(id, code);
        }
        Group group = new Group();
        group.id = String.valueOf(reply.optInt("id"));
        group.name = name;
        group.cloudIds.addAll(cloudIds);
        groups.add(group);
        sortGroups();
        return succeed(id);
    }

    /** Sets the devices of the group to those of cloudIds. */
    public int cloudReqSetDeviceGroupDevices(String groupId, List<String> cloudIds) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        int code = code(call(cloudAddress(), "setGroupDevices", params("token", token, "id", Integer.parseInt(groupId), "devices", new JSONArray(cloudIds))));
        if (code != HostLink.OK) {
            return fail(id, code);
        }
        for (Group group : groups) {
            if (group.id.equals(groupId)) {
                group.cloudIds.clear();
                group.cloudIds.addAll(cloudIds);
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

    /** The cellular-data reminder: iParam0 1 when it is on, iParam1 its limit in MB. */
    public com.jaltatia.ipc.bean.ParamBean AppConfigGetCellularUsageRemind() {
        return new com.jaltatia.ipc.bean.ParamBean(prefs.getBoolean("cellular_remind", false) ? 1 : 0,
                prefs.getInt("cellular_remind_mb", 0), "");
    }

    public int AppConfigGetDecodeMode() {
        return prefs.getInt("decode_mode", 0);
    }

    /** Saves the decode mode (1 soft decoding); 0 when saved. */
    public int AppConfigUpdateDecodeMode(int mode) {
        prefs.edit().putInt("decode_mode", mode).apply();
        return 0;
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
        bean.setSubType(device.subType);
        bean.setCameraDisplay(device.subType == 3);
        bean.setNVR(device.type == 1);
        bean.setSolarController(device.type == 5);
        bean.setFirmwareVersion(device.firmware);
        bean.setQRCode(device.qrCode);
        bean.setSerialNumber(device.serial);
        bean.setSupportReonboarding(device.capabilities.optBoolean("reonboarding"));
        bean.setOnline(device.online);
        bean.setIP(device.ip);
        bean.setHttpPort(device.port);
        bean.setUserName(device.username);
        bean.setPassword(device.password);
        bean.setIsBind(device.listType == LIST_CLOUD);
        bean.setNeedUpgrade(device.needUpgrade);
        bean.setDepositFromOthers(device.depositFromOthers);
        JSONObject entrust = findEntrust(ownerEntrusts, device.cloudId);
        // a deposit whose time ran out has ended
        bean.setDepositing(entrust != null && entrust.optLong("start") + entrust.optInt("duration") * 3600000L > System.currentTimeMillis());
        // deposited with no one yet while its code waits to be taken
        bean.setDepositaryAccount(entrust == null ? "" : entrust.optString("trustee"));
        bean.setOthers(false);
        bean.setDeviceStatusString(context.getString(device.online ? R.string.device_status_online : R.string.device_status_offline));
        bean.setDeviceStatusResource(device.online ? R.drawable.nvroverview_channel_online : R.drawable.nvroverview_channel_offline);
        Object push = device.settings.get("msg_push." + Math.max(channelId, 0));
        bean.setMessagePushOn(Boolean.TRUE.equals(push));
        bean.setHideInactiveChannels(Boolean.TRUE.equals(device.settings.get("hide_inactive_channels")));
        bean.setConfigWifiPassword(device.settings.get("wifi_direct_password") != null);
        bean.setNVRFactory(Boolean.TRUE.equals(device.settings.get("factory_default")));
        fillSettingCapabilities(bean, device, Math.max(channelId, 0));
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
            channel.setChannelPwdError(info.optBoolean("pwdError"));
            channel.setFirmwareVersion(info.optString("firmware", device.firmware));
            channel.setNeedUpgrade(Boolean.TRUE.equals(device.settings.get("need_upgrade." + channel.getChannelID())));
            channel.setOurOwnDevice(info.optBoolean("ownDevice"));
            // the camera on the channel, when the account holds it (a display's channels name its cloudId)
            Device camera = findCloudDevice(info.optString("cloudId"));
            channel.setDeviceIdUnderChannel(camera == null ? -1 : camera.id);
            channel.setChannelMessagePushStatus(Boolean.TRUE.equals(device.settings.get("msg_push." + channel.getChannelID())));
            channel.setSupportMessagePush(device.capabilities.optBoolean("messagePush"));
            channel.setSharing(hasShare(ownShares, device.cloudId, channel.getChannelID()));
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

    /** What the settings pages show: the device's capabilities, and the states its settings store holds. */
    private void fillSettingCapabilities(DeviceBean bean, Device device, int channel) {
        JSONObject caps = device.capabilities;
        bean.setSupportMessagePush(caps.optBoolean("messagePush"));
        bean.setSupportCloudStorage(caps.optBoolean("cloudStorage"));
        bean.setSupportLTE(caps.optBoolean("lte"));
        bean.setSupportLocalStorage(caps.optBoolean("localStorage"));
        bean.setSupportMultiSensor(caps.optBoolean("multiSensor"));
        bean.setSupportClientConnectionInfo(caps.optBoolean("clientConnectionInfo"));
        bean.setSupportMediaEncrypt(caps.optBoolean("mediaEncrypt"));
        bean.setSupportVerificationChangePwd(caps.optBoolean("verificationChangePwd"));
        bean.setSupportCallRecord(caps.optBoolean("callRecord"));
        bean.setSupportDeposit(caps.optBoolean("deposit"));
        bean.setSupportTimingReboot(caps.optBoolean("timingReboot"));
        bean.setSupportModuleSpecProtocol(caps.optBoolean("moduleSpecProtocol"));
        bean.setSupportVoiceCallMode(caps.optBoolean("voiceCallMode"));
        bean.setSupportDoorBell(caps.optBoolean("doorBell"));
        bean.setSupportLightAlarm(caps.optBoolean("lightAlarm"));
        bean.setSupportDeviceAlarm(caps.optBoolean("deviceAlarm"));
        bean.setSupportSeparateSoundAlarm(caps.optBoolean("separateSoundAlarm"));
        bean.setSupportSeparateLightAlarm(caps.optBoolean("separateLightAlarm"));
        bean.setSupportAudioCommand(caps.optBoolean("audioCommand"));
        bean.setSupportPassengerStatistics(caps.optBoolean("passengerStatistics"));
        bean.setSupportHeatMap(caps.optBoolean("heatMap"));
        bean.setSupportGreeter(caps.optBoolean("greeter"));
        bean.setSupportWeather(caps.optBoolean("weather"));
        bean.setSupportVideoMsg(caps.optBoolean("videoMsg"));
        bean.setSupportVoiceAlarm(caps.optBoolean("voiceAlarm"));
        bean.setSupportAIPlugUpgrade(caps.optBoolean("aiPlugUpgrade"));
        bean.setSupportTargetTrack(caps.optBoolean("targetTrack"));
        bean.setSupportSoundTrack(caps.optBoolean("soundTrack"));
        bean.setSupportBlueTooth(caps.optBoolean("blueTooth"));
        bean.setSupportBroadcastAssistant(caps.optBoolean("broadcastAssistant"));
        bean.setSupportDLNA(caps.optBoolean("dlna"));
        bean.setSupportShare(caps.optBoolean("share"));
        bean.setSupportFaceComparison(caps.optBoolean("faceComparison"));
        bean.setSupportDiagnose(caps.optBoolean("diagnose"));
        bean.setFaceGalleryMaxFamilyFaceNum(caps.optInt("maxFamilyFaces"));
        bean.setSupportLinkageCapability(caps.optBoolean("linkageCapability"));
        bean.setSupportThumbDownload(caps.optBoolean("thumbDownload"));
        bean.setSupportCheckSdLifeTime(caps.optBoolean("checkSdLifeTime"));
        bean.setSupportAddRegionForPPD(caps.optBoolean("addRegionForPPD"));
        bean.setSupportVideoDetDigitalSensibility(caps.optBoolean("videoDetDigitalSensibility"));
        bean.setSupportPeopleDetectSensibility(caps.optBoolean("peopleDetectSensibility"));
        bean.setSupportRemotePlay(caps.optBoolean("remotePlay"));
        bean.setSupportFaceGallery(caps.optBoolean("faceGallery"));
        bean.setSupportPeopleGallery(caps.optBoolean("peopleGallery"));
        bean.setSupportCloudFaceGallery(caps.optBoolean("cloudFaceGallery"));
        JSONObject fishEye = caps.optJSONObject("fishEye");
        bean.setSupportFishEye(fishEye != null);
        if (fishEye != null) {
            bean.setFishEyeCircle(fishEye.optBoolean("circle"));
            bean.setFishEyeCenterCalibration(fishEye.optBoolean("centerCalibration"));
            bean.setFishEyeInvalidPixelRatio(fishEye.optInt("invalidPixelRatio"));
            bean.setFishEyeCircleCenterX(fishEye.optInt("centerX"));
            bean.setFishEyeCircleCenterY(fishEye.optInt("centerY"));
            bean.setFishEyeRadius(fishEye.optInt("radius"));
        }
        // how many periods a day the recording plan and an alarm schedule take (the editor's default when unsaid)
        bean.setRecordPlanMaxSection(caps.optInt("recordPlanMaxSection", 6));
        bean.setMaxScheduleNum(caps.optInt("maxScheduleNum", 6));
        Map<String, Object> settings = device.settings;
        bean.setMediaEncryptStatus(settingOn(settings.get("media_encrypt"), null));
        bean.setHeatMapEnabled(settingOn(settings.get("heat_map"), null));
        bean.setDeviceAlarmStatus(settingOn(settings.get("device_alarm." + channel), null));
        bean.setSoundAlarmEnable(settingOn(settings.get("sound_alarm." + channel), null));
        bean.setLightAlarmEnable(settingOn(settings.get("light_alarm." + channel), null));
        bean.setAudioCommandEnable(settingOn(settings.get("audio_command." + channel), null));
        bean.setGreeterEnable(settingOn(settings.get("greeter." + channel), null));
        bean.setWeatherEnable(settingOn(settings.get("weather." + channel), null));
        bean.setVideoMsgEnable(settingOn(settings.get("video_msg." + channel), null));
        bean.setRecordPlanEnable(settingOn(settings.get("record_plan." + channel), null));
        bean.setFaceGalleryEnabled(settingOn(settings.get("face_gallery." + channel), null));
        bean.setPeopleGalleryEnabled(settingOn(settings.get("people_gallery." + channel), null));
        bean.setTargetTrackEnable(settingOn(settings.get("target_track." + channel), null));
        bean.setSoundTrackEnable(settingOn(settings.get("sound_track." + channel), null));
        bean.setBlueToothEnable(settingOn(settings.get("bluetooth." + channel), "enable"));
        bean.setBroadcastAssistantEnable(settingOn(settings.get("broadcast_assistant." + channel), "enable"));
        bean.setDLNAEnable(settingOn(settings.get("dlna." + channel), "enable"));
        bean.setFaceComparisonEnabled(settingOn(settings.get("face_comparison"), "enabled"));
        bean.setFaceComparisonWhiteMode(settingOn(settings.get("face_comparison"), "whiteMode"));
        Object comparison = settings.get("face_comparison");
        bean.setFaceComparisonAlarmSource(comparison instanceof JSONObject ? ((JSONObject) comparison).optInt("alarmSource") : 0);
        bean.setSharing(hasShare(ownShares, device.cloudId, channel));
        bean.setShareFromOthers(hasShare(otherShares, device.cloudId, channel));
    }

    /** A switch of the settings store: a boolean or 1, or the named field of an object. */
    private static boolean settingOn(Object value, String field) {
        if (field != null && value instanceof JSONObject) {
            value = ((JSONObject) value).opt(field);
        }
        return Boolean.TRUE.equals(value) || (value instanceof Number && ((Number) value).intValue() == 1);
    }

    private static boolean hasShare(List<JSONObject> shares, String cloudId, int channel) {
        for (JSONObject share : shares) {
            if (share.optString("cloudId").equals(cloudId) && share.optInt("channel") == channel) {
                return true;
            }
        }
        return false;
    }

    /** The device as last fetched; one that no list holds answers a bean whose id is -1. */
    @Override
    public DeviceBean devGetDeviceBeanById(long deviceId, int listType) {
        DeviceBean bean = devGetDeviceBeanById(deviceId, listType, -1);
        if (bean == null) {
            bean = new DeviceBean();
            bean.setDeviceID(-1);
        }
        return bean;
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
            // the device words its sizes in MB, the pages read bytes
            info.setTotalSpace(card.optLong("total") << 20);
            info.setFreeSpace(card.optLong("free") << 20);
            // the device's words for the card's state, as the status codes the screens read
            String status = card.optString("status", "normal");
            int code = STORAGE_STATUS.indexOf(status);
            info.setStatus(code < 0 ? 0 : code);
            info.setStorageInvalid("invalid".equals(status));
            info.setReadOnly(card.optBoolean("readOnly"));
            info.setLoop(card.optBoolean("loop", true));
            info.setAlmostFull(card.optLong("total") > 0 && card.optDouble("free", 0) < card.optLong("total") * 0.05);
            info.setWriteProtect(card.optBoolean("writeProtect"));
            info.setDetectStatus(card.optInt("detectStatus"));
            info.setRecordStartTime(card.optString("recordStart"));
            info.setRecordDurationTime(card.optString("recordDuration"));
            info.setLifetimeInfoValid(card.has("lifetime"));
            info.setLifeTimePercentage(card.optInt("lifetime"));
            list.add(info);
        }
        return list;
    }

    /**
     * The cloud storage service of a device channel as last fetched by
     * cloudStorageReqGetServiceInfo: without one, its free trial where the cloud offers one
     * (state 0), else unpaid (5); 0 before a fetch.
     */
    public CloudStorageServiceInfo cloudStorageGetCurServiceInfo(String cloudId, int channelId) {
        return cloudGetCurServiceInfo(cloudId, channelId, 0);
    }

    /** The device channel's service of a type (0 cloud storage, 5 cloud AI) as last fetched. */
    public CloudStorageServiceInfo cloudGetCurServiceInfo(String cloudId, int channelId, int type) {
        JSONObject service = services.get(cloudId + "/" + channelId + "/" + type);
        boolean fetched = fetchedServices.contains(cloudId + "/" + channelId);
        if (service == null) {
            String trial = type == 0 ? trialOffers.get(cloudId + "/" + channelId) : null;
            return new CloudStorageServiceInfo(cloudId, channelId, "", type, fetched && type == 0 && trial == null ? 5 : 0, 0, 0,
                    trial == null ? "" : trial, 0, 0L, 0L, 0L, 0, 0, 0, 0, false, false, fetched);
        }
        return toServiceInfo(service, cloudId, channelId, type, fetched);
    }

    /** A service as the cloud gives it (end in seconds; its timestamps in ms, as the pages read them); a queued one (state 4, to be used) is not the current one. */
    private static CloudStorageServiceInfo toServiceInfo(JSONObject service, String cloudId, int channelId, int type, boolean fetched) {
        long end = service.optLong("end");
        // a service still to be used (4) has all of its days left
        long remain = Math.max(0L, end - Math.max(service.optLong("start"), System.currentTimeMillis() / 1000L));
        return new CloudStorageServiceInfo(cloudId, channelId, service.optString("serviceId"), type, service.optInt("state"),
                service.optInt("origin", "trial".equals(service.optString("productName")) ? 0 : 1), service.optInt("productId"), service.optString("productName"), (int) (remain / 86400L),
                remain, end * 1000L, end * 1000L, (int) (remain / 86400L), service.optInt("fileDuration"), service.optInt("deviceNum", 1),
                service.optInt("shareUserNum"), service.optInt("state") != 4, "trial".equals(service.optString("productName")), fetched);
    }

    /** Fetches the device channel's services (cloud storage, cloud AI...). */
    public int cloudStorageReqGetServiceInfo(String cloudId, int channelId) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        int code = fetchServices(cloudId, channelId);
        return code != HostLink.OK ? fail(id, code) : succeed(id);
    }

    /** Fetches the device channel's services into services; answers the cloud's code. */
    private int fetchServices(String cloudId, int channelId) {
        JSONObject reply = call(cloudAddress(), "getServices", params("token", token, "cloudId", cloudId, "channel", channelId));
        if (code(reply) != HostLink.OK) {
            return code(reply);
        }
        for (java.util.Iterator<String> keys = services.keySet().iterator(); keys.hasNext(); ) {
            if (keys.next().startsWith(cloudId + "/" + channelId + "/")) {
                keys.remove();
            }
        }
        JSONArray found = reply.optJSONArray("services");
        for (int i = 0; found != null && i < found.length(); i++) {
            JSONObject service = found.optJSONObject(i);
            // a queued service (4, to be used) does not replace the channel's current one
            if (service != null && (service.optInt("state") != 4 || !services.containsKey(cloudId + "/" + channelId + "/" + service.optInt("type", 0)))) {
                services.put(cloudId + "/" + channelId + "/" + service.optInt("type", 0), service);
            }
        }
        fetchedServices.add(cloudId + "/" + channelId);
        JSONObject trial = reply.optJSONObject("trial");
        if (trial != null) {
            trialOffers.put(cloudId + "/" + channelId, trial.optString("productName"));
        } else {
            trialOffers.remove(cloudId + "/" + channelId);
        }
        return HostLink.OK;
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
            packages.add(new FlowCardPackageInfoBean(item.optInt("status"), info, item.optString("bindId")));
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
    private static final String ALL_SETTINGS_ENABLED = new String(new char[128]).replace('\0', '1');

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
        // and its storage cards, whose state the settings hubs show once the settings are loaded
        reloadStorage(device);
        // one digit a setting page: 0 where the device does not let it be changed
        String bits = reply.optString("settingBits", "");
        return answer(id, 0, 0, 0L, (bits.isEmpty() ? ALL_SETTINGS_ENABLED : bits).getBytes());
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
        // an NVR's channel: the camera on it
        JSONObject channel = device.type == 1 && channelId >= 0 ? channelEntry(device, channelId) : null;
        JSONObject reply = call(cloudAddress(), "getFirmware", params("model", channel != null ? channel.optString("model", device.model) : device.model));
        if (code(reply) != HostLink.OK && code(reply) != HostLink.ERR_NO_ITEM) {
            return fail(id, code(reply));
        }
        boolean newer = code(reply) == HostLink.OK && compareVersions(reply.optJSONObject("firmware").optString("version"),
                channel != null ? channel.optString("firmware", device.firmware) : device.firmware) > 0;
        if (channel != null) {
            device.settings.put("need_upgrade." + channelId, newer);
        } else {
            device.needUpgrade = newer;
        }
        return answer(id, 0, newer ? 1 : 0, 0L, null);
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

    /** Switches the cloud's alarm for the device going offline. */
    public int cloudReqSetOfflineMsgConfig(String cloudId, boolean enabled) {
        return cloudReqSetConfig(cloudId, "offlineAlarm", enabled);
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
            list.add(new DeviceBeanFromOnvif(entry.getKey(), info.optString("ip"), info.optInt("port", 80), info.optString("mac"), info.optInt("type"),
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

    /** Deletes the camera of a channel: a display removes the channel, an NVR leaves it free; its channels are read again. */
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
        reloadChannels(device);
        return succeed(id);
    }

    /** Reads the device's channels again, as it holds them after a change. */
    private void reloadChannels(Device device) {
        JSONObject info = callDevice(device, "getInfo");
        if (code(info) == HostLink.OK && info.optJSONArray("channels") != null) {
            device.channels = info.optJSONArray("channels");
        }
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
            for (Device device : new ArrayList<>(devices)) {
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
        return cloudCommand("sendVerifyCode", "account", account, "purpose", "deposit");
    }

    /** Has the cloud send a verification code to the account, to reset the password of a device bound to it. */
    public int devReqSendResetPwdVerifyCode(long deviceId, int listType) {
        Device device = findDevice(deviceId, listType);
        if (device == null) {
            return ERR_NO_DEVICE;
        }
        return cloudCommand("sendVerifyCode", "purpose", "devicePassword");
    }

    /** Resets the device's admin password with the verification code the cloud sent. */
    public int devReqResetPwdByVerifyCode(long deviceId, int listType, String verifyCode, String newPassword) {
        Device device = findDevice(deviceId, listType);
        if (device == null) {
            return ERR_NO_DEVICE;
        }
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        int code = code(call(cloudAddress(), "resetDevicePassword",
                params("token", token, "cloudId", device.cloudId, "code", verifyCode, "newPassword", newPassword)));
        if (code != HostLink.OK) {
            return fail(id, code);
        }
        device.password = newPassword;
        return succeed(id);
    }

    public int entrustReqVerifyEntrustDevVeriCode(String verifyCode) {
        return cloudCommand("checkVerifyCode", "code", verifyCode);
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
        // param1: how many coupons were fetched
        return answer(id, 0, coupons.size(), 0L, null);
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
            // where a used coupon went
            bean.setDeviceId(item.optString("deviceId"));
            bean.setChannelId(item.optInt("channelId"));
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
            // a coupon named, or the number (amount) of the product's unused coupons to use on the channel
            items.put(params("couponId", bean.getCouponId(), "cloudId", bean.getDeviceId(), "channel", bean.getChannelId(),
                    "amount", bean.getAmount()));
        }
        JSONObject reply = call(cloudAddress(), "exchangeCoupons", params("token", token, "productId", productId, "coupons", items));
        // the exchange is an order paid with coupons (pay type 30): its id is the event's buffer
        return code(reply) == HostLink.OK ? answer(id, 0, 0, 0L, reply.optString("orderId").getBytes()) : fail(id, code(reply));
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

    /** Orders come in pages of this size. */
    private static final int ORDER_PAGE_SIZE = 10;

    /**
     * Fetches a page (from 1) of the account's orders; refresh starts the list again from that
     * page, otherwise the page is added to it.
     */
    public int cloudStorageReqGetOrders(int pageNum, boolean refresh) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        JSONObject reply = call(cloudAddress(), "getOrders", params("token", token));
        if (code(reply) != HostLink.OK) {
            return fail(id, code(reply));
        }
        if (refresh) {
            orders.clear();
        }
        JSONArray found = reply.optJSONArray("orders");
        int from = Math.max(pageNum - 1, 0) * ORDER_PAGE_SIZE;
        for (int i = from; found != null && i < Math.min(found.length(), from + ORDER_PAGE_SIZE); i++) {
            orders.add(found.optJSONObject(i));
        }
        return answer(id, 0, found == null ? 0 : Math.max(0, Math.min(ORDER_PAGE_SIZE, found.length() - from)), 0L, null);
    }

    /** The orders fetched so far. */
    public List<CloudStorageOrderBean> cloudStorageGetOrderList() {
        List<CloudStorageOrderBean> list = new ArrayList<>();
        for (JSONObject order : orders) {
            list.add(toOrderBean(order));
        }
        return list;
    }

    /** Fetches one order again (whether it is paid now). */
    public int cloudStorageReqInquireOrderById(String orderId) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        JSONObject reply = call(cloudAddress(), "getOrders", params("token", token));
        if (code(reply) != HostLink.OK) {
            return fail(id, code(reply));
        }
        JSONArray found = reply.optJSONArray("orders");
        for (int i = 0; found != null && i < found.length(); i++) {
            JSONObject order = found.optJSONObject(i);
            if (order.optString("orderId").equals(orderId)) {
                for (int j = orders.size() - 1; j >= 0; j--) {
                    if (orders.get(j).optString("orderId").equals(orderId)) {
                        orders.remove(j);
                    }
                }
                orders.add(order);
                return succeed(id);
            }
        }
        return fail(id, HostLink.ERR_NO_ITEM);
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

    /** The services of one device channel and type (the current one and those to be used), as last fetched. */
    private final List<CloudStorageServiceInfo> serviceList = new ArrayList<>();

    /** Fetches all services of a type of a device channel: the current one and the queued ones; param1 is their count. */
    public int cloudReqGetServiceList(String cloudId, int channelId, int type) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        JSONObject reply = call(cloudAddress(), "getServices", params("token", token, "cloudId", cloudId, "channel", channelId));
        if (code(reply) != HostLink.OK) {
            return fail(id, code(reply));
        }
        serviceList.clear();
        JSONArray found = reply.optJSONArray("services");
        for (int i = 0; found != null && i < found.length(); i++) {
            if (found.optJSONObject(i).optInt("type", 0) == type) {
                serviceList.add(toServiceInfo(found.optJSONObject(i), cloudId, channelId, type, true));
            }
        }
        return answer(id, 0, serviceList.size(), 0L, null);
    }

    public List<CloudStorageServiceInfo> cloudGetServiceList() {
        return new ArrayList<>(serviceList);
    }

    /** Cancels a service that is still to be used (queued); one in use cannot be. */
    public int cloudReqCancelService(String serviceId) {
        return cloudCommand("cancelService", "serviceId", serviceId);
    }

    /** The invoices as last fetched, by order. */
    private final List<JSONObject> invoices = new ArrayList<>();

    /** Asks for the invoice of a paid order: kind 1 electronic, 2 paper sent to the delivery address. */
    public int cloudStorageReqRequestInvoice(String orderId, com.jaltatia.ipc.bean.ReceiptBean receipt, int deliveryId) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        int code = code(call(cloudAddress(), "requestInvoice", params("token", token, "orderId", orderId, "kind", receipt.getKind(),
                "title", receipt.getTitle(), "company", receipt.getCompany(), "taxpayerId", receipt.getTaxpayerId(), "deliveryId", deliveryId)));
        if (code != HostLink.OK) {
            return fail(id, code);
        }
        for (JSONObject order : orders) {
            if (order.optString("orderId").equals(orderId)) {
                put(order, "isInvoiceRequested", 1);
            }
        }
        return succeed(id);
    }

    /** Fetches the invoices of the orders given, or all the account's invoices when none is given. */
    public int cloudStorageReqGetInvoices(ArrayList<String> orderIds) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        JSONArray ids = new JSONArray();
        for (String orderId : orderIds) {
            ids.put(orderId);
        }
        JSONObject reply = call(cloudAddress(), "getInvoices", params("token", token, "orderIds", ids));
        if (code(reply) != HostLink.OK) {
            return fail(id, code(reply));
        }
        invoices.clear();
        JSONArray found = reply.optJSONArray("invoices");
        for (int i = 0; found != null && i < found.length(); i++) {
            invoices.add(found.optJSONObject(i));
        }
        return answer(id, 0, invoices.size(), 0L, null);
    }

    /** The invoices last fetched of the orders given (all of them when none is given). */
    public ArrayList<com.jaltatia.ipc.bean.ReceiptBean> cloudStorageGetInvoices(ArrayList<String> orderIds) {
        ArrayList<com.jaltatia.ipc.bean.ReceiptBean> list = new ArrayList<>();
        for (JSONObject invoice : invoices) {
            if (orderIds.isEmpty() || orderIds.contains(invoice.optString("orderId"))) {
                list.add(new com.jaltatia.ipc.bean.ReceiptBean(invoice.optInt("kind"), invoice.optInt("state"), invoice.optString("title"),
                        invoice.optString("company"), invoice.optString("taxpayerId"), invoice.optString("invoiceUrl")));
            }
        }
        return list;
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
        onboardDevice = null;
    }

    public String onboardGetQRCode() {
        return onboardQrCode;
    }

    /** The device of the onboarding QR code once a SmartConfig or a search found it on the phone's network, else null. */
    private DeviceBeanFromOnvif onboardDevice;

    /**
     * SmartConfig: sends the home Wi-Fi (ssid, password) to the device of the onboarding QR code.
     * Answers 0 once the device has joined it and is found on the phone's network (onboardGetDevice);
     * a device that cannot join answers ERR_DEVICE_OFFLINE.
     */
    public int onboardReqSmartConfig(String ssid, String password) {
        return onboardReqFind("smartConfig", params("qrCode", onboardQrCode, "ssid", ssid, "password", password));
    }

    /**
     * SoftAP: the phone is on the device's own Wi-Fi (apSsid) and sends it the home Wi-Fi (ssid,
     * password). Answers 0 once the device has joined it (onboardGetDevice); the device that is not
     * reached answers ERR_UNREACHABLE, a network it does not find ERR_NO_ITEM, a wrong password
     * ERR_DEVICE_AUTH.
     */
    public int onboardReqSoftApConnect(String apSsid, String ssid, String password) {
        return onboardReqFind("softAp", params("apSsid", apSsid, "ssid", ssid, "password", password));
    }

    /** Looks for the device of the onboarding QR code on the phone's network (wired, or connected before). */
    public int onboardReqSearchDevice() {
        return onboardReqFind("findByQrCode", params("qrCode", onboardQrCode));
    }

    private int onboardReqFind(String method, JSONObject request) {
        int id = newRequest();
        onboardDevice = null;
        JSONObject reply = call("lan", method, request);
        if (code(reply) != HostLink.OK) {
            return fail(id, code(reply));
        }
        onboardDevice = new DeviceBeanFromOnvif(0, reply.optString("ip"), reply.optInt("port", 80), reply.optString("mac"), reply.optInt("type"),
                reply.optInt("subType"), reply.optString("alias"), false);
        return succeed(id);
    }

    public DeviceBeanFromOnvif onboardGetDevice() {
        return onboardDevice;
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

    // ---------------------------------------------------------------- motor (PTZ) and manual alarm

    private int ptz(long deviceId, int listType, int channelId, Object... nameValues) {
        Device device = findDevice(deviceId, listType);
        if (device == null) {
            return ERR_NO_DEVICE;
        }
        int id = newRequest();
        Object[] all = new Object[nameValues.length + 2];
        all[0] = "channel";
        all[1] = channelId;
        System.arraycopy(nameValues, 0, all, 2, nameValues.length);
        JSONObject reply = callDevice(device, "ptz", all);
        if (code(reply) != HostLink.OK) {
            return fail(id, code(reply));
        }
        device.settings.put("ptz." + channelId, reply.optJSONObject("ptz"));
        device.settings.put("zoom_max", reply.optDouble("zoomMax", 1.0));
        device.settings.put("zoom_steps", reply.optJSONArray("zoomSteps"));
        return succeed(id);
    }

    public int devReqMotorMoveBy(long deviceId, int x, int y, int listType, int channelId) {
        return ptz(deviceId, listType, channelId, "op", "move", "dx", x, "dy", y);
    }

    /** One step of the motor towards angle (0 right, 90 up, 180 left, 270 down). */
    public int devReqMotorMoveStep(long deviceId, int angle, int listType, int channelId, int stepDelay) {
        double radians = Math.toRadians(angle);
        return ptz(deviceId, listType, channelId, "op", "move", "dx", (int) Math.round(Math.cos(radians) * 10),
                "dy", (int) Math.round(Math.sin(radians) * 10));
    }

    /** Zooms in (1) or out (-1) one step. */
    public int devReqMotorZoom(long deviceId, int listType, int channelId, int direction) {
        return ptz(deviceId, listType, channelId, "op", "zoom", "dir", direction);
    }

    public int devReqMotorStop(long deviceId, int listType, int channelId) {
        return ptz(deviceId, listType, channelId, "op", "stop");
    }

    /** The motor goes back to its origin. */
    public int devReqManualCalibrate(long deviceId, int listType, int channelId) {
        return ptz(deviceId, listType, channelId, "op", "calibrate");
    }

    /** Fetches the motor's position and zoom; devGetPtzZoomMultipleBean answers the zoom. */
    public int devReqGetPtzStatus(long deviceId, int listType, int channelId) {
        return ptz(deviceId, listType, channelId, "op", "status");
    }

    public PtzZoomMultipleBean devGetPtzZoomMultipleBean(long deviceId, int listType, int channelId) {
        Object ptz = devGetSetting(deviceId, listType, "ptz." + channelId);
        Object max = devGetSetting(deviceId, listType, "zoom_max");
        Object steps = devGetSetting(deviceId, listType, "zoom_steps");
        JSONArray list = steps instanceof JSONArray ? (JSONArray) steps : new JSONArray();
        float[] range = new float[list.length()];
        for (int i = 0; i < range.length; i++) {
            range[i] = (float) list.optDouble(i);
        }
        return new PtzZoomMultipleBean(range, max instanceof Number ? ((Number) max).floatValue() : 1f,
                ptz instanceof JSONObject ? (float) ((JSONObject) ptz).optDouble("zoom", 1.0) : 1f);
    }

    /** Fetches the motor's cruise tours of the channel. */
    public int devReqLoadTourInfos(long deviceId, int listType, int channelId) {
        return devReqGetSettings(deviceId, listType, "tours." + channelId);
    }

    /**
     * Sounds (or stops) the device's alarm by hand; the start's answer carries in param1 how long it
     * sounds (s): the device's setting manual_alarm_duration, 30 where it has none.
     */
    public int devReqStartDoManualAlarm(long deviceId, int listType) {
        Device device = findDevice(deviceId, listType);
        if (device == null) {
            return ERR_NO_DEVICE;
        }
        int id = newRequest();
        int code = readSettings(device, "manual_alarm_duration");
        if (code == HostLink.OK) {
            code = code(callDevice(device, "set", "key", "manual_alarm", "value", true));
        }
        if (code != HostLink.OK) {
            return fail(id, code);
        }
        device.settings.put("manual_alarm", true);
        Object duration = device.settings.get("manual_alarm_duration");
        return answer(id, 0, duration instanceof Number ? ((Number) duration).intValue() : 30, 0L, null);
    }

    public int devReqStopDoManualAlarm(long deviceId, int listType) {
        return devReqSetSetting(deviceId, listType, "manual_alarm", false);
    }

    /** Drops the answers of several requests. */
    public void appCancelHandlerTask(int[] requestIds) {
        for (int requestId : requestIds) {
            appCancelTask(requestId);
        }
    }

    /**
     * The device channel a preview opens with: the first online device of the group the list
     * shows (its first active channel for an NVR), or -1/-1 when there is none.
     */
    public IPCDeviceForPreview devGetFirstDeviceForPreviewInCurrentGroupByListType(int listType) {
        String groupId = currentGroups.get(listType);
        for (Device device : devices) {
            if (device.listType != listType || !device.online
                    || (listType == LIST_CLOUD && groupId != null && !groupId.isEmpty() && !inGroup(device, groupId))) {
                continue;
            }
            if (device.type != 1) {
                return new IPCDeviceForPreview(device.id, -1);
            }
            for (int i = 0; i < device.channels.length(); i++) {
                JSONObject channel = device.channels.optJSONObject(i);
                if (channel != null && channel.optBoolean("active", true) && channel.optBoolean("online", true)) {
                    return new IPCDeviceForPreview(device.id, channel.optInt("id", i));
                }
            }
        }
        return new IPCDeviceForPreview(-1, -1);
    }

    // ---------------------------------------------------------------- recordings calendar and album

    private static String day(long timeMillis) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.ROOT);
        return format.format(new java.util.Date(timeMillis));
    }

    /**
     * Asks the device which days between start and end (ms) have recordings on the channels; the
     * answer is an AlbumEvent with the request id, and albumHasItemInfoOnDate tells each day.
     */
    public int albumReqInquireCalendar(long deviceId, int[] channelIds, long startMillis, long endMillis, int listType, int type) {
        Device device = findDevice(deviceId, listType);
        if (device == null) {
            return ERR_NO_DEVICE;
        }
        int id = newRequest();
        for (int channelId : channelIds) {
            JSONObject reply = callDevice(device, "getRecords", "channel", Math.max(channelId, 0),
                    "start", startMillis / 1000L, "end", endMillis / 1000L);
            if (code(reply) != HostLink.OK) {
                post(new IPCAppEvent.AlbumEvent(id, -1, code(reply), 0L, null));
                return id;
            }
            JSONArray records = reply.optJSONArray("records");
            for (int i = 0; records != null && i < records.length(); i++) {
                JSONObject record = records.optJSONObject(i);
                if (type != 0 && record.optInt("type", type) != type) {
                    continue;
                }
                long from = Math.max(record.optLong("start") * 1000L, startMillis);
                long to = Math.min(record.optLong("end") * 1000L, endMillis);
                for (long t = from; t <= to; t += 86400000L) {
                    recordDays.add(deviceId + "/" + channelId + "/" + day(t));
                }
                recordDays.add(deviceId + "/" + channelId + "/" + day(to));
            }
        }
        post(new IPCAppEvent.AlbumEvent(id, 0, 0, 0L, null));
        return id;
    }

    public boolean albumHasItemInfoOnDate(long deviceId, long dayMillis, int listType, int type, int channelId) {
        return recordDays.contains(deviceId + "/" + channelId + "/" + day(dayMillis));
    }

    /** Where exported album items are copied to. */
    public void localAlbumSetExportPath(String path) {
        albumExportPath = path;
    }

    /**
     * Copies the files into the export path: an AlbumEvent with param0 0 and the copy's path in
     * its buffer for each file (-1 with the failed file's path), then param0 1 when all are done.
     */
    public int localAlbumExportItemsByFilePath(String[] filePaths, boolean overwrite) {
        if (albumExportPath == null) {
            return ERR_NOT_STARTED;
        }
        int id = newRequest();
        java.io.File dir = new java.io.File(albumExportPath);
        dir.mkdirs();
        for (String path : filePaths) {
            java.io.File source = new java.io.File(path);
            java.io.File target = new java.io.File(dir, source.getName());
            try {
                if (overwrite || !target.exists()) {
                    java.nio.file.Files.copy(source.toPath(), target.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                }
                post(new IPCAppEvent.AlbumEvent(id, 0, 0, 0L, target.getPath().getBytes()));
            } catch (java.io.IOException e) {
                post(new IPCAppEvent.AlbumEvent(id, -1, HostLink.ERR_NO_ITEM, 0L, path.getBytes()));
            }
        }
        post(new IPCAppEvent.AlbumEvent(id, 1, 0, 0L, null));
        return id;
    }

    /** The cover picture of a device channel (files/covers/deviceId_channelId.jpg), "" when there is none. */
    public String devGetCoverUri(long deviceId, int channelId) {
        java.io.File cover = new java.io.File(new java.io.File(context.getFilesDir(), "covers"), deviceId + "_" + channelId + ".jpg");
        return cover.isFile() ? cover.getPath() : "";
    }

    /** The playback speeds the device offers (numerator/denominator), as its info named them. */
    public List<PlaybackScaleBean> devGetPlaybackScaleCapability(long deviceId, int listType) {
        List<PlaybackScaleBean> list = new ArrayList<>();
        Device device = findDevice(deviceId, listType);
        JSONArray scales = device == null ? null : device.capabilities.optJSONArray("playbackScales");
        for (int i = 0; scales != null && i < scales.length(); i++) {
            JSONArray scale = scales.optJSONArray(i);
            if (scale != null) {
                list.add(new PlaybackScaleBean(scale.optInt(0, 1), scale.optInt(1, 1)));
            }
        }
        return list;
    }

    /** Whether the device's capabilities give the one named (ptz, preset, speech... as the preview's checks ask). */
    public boolean devIsSupportCapability(long deviceId, int listType, String name) {
        Device device = findDevice(deviceId, listType);
        return device != null && device.capabilities.optBoolean(name);
    }

    /** Fetches the interval of the device's condensed (time-lapse) video. */
    public int devReqGetCondenseVideoInterval(long deviceId, int listType) {
        return devReqGetSettings(deviceId, listType, "condense_interval");
    }

    /** The devices of a list with a storage card in the status given (1 unformatted). */
    public List<DeviceBean> devGetDeviceListOnDiskStatus(int listType, int diskStatus) {
        List<DeviceBean> list = new ArrayList<>();
        for (Device device : devices) {
            if (device.listType != listType) {
                continue;
            }
            for (DeviceStorageInfo info : devGetStorageInfos(device.id, listType, -1)) {
                if (info.getStatus() == diskStatus) {
                    list.add(toBean(device, -1));
                    break;
                }
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- thumbnails of local videos

    private java.io.File thumbFile(String uri) {
        return new java.io.File(new java.io.File(context.getCacheDir(), "thumbs"), Integer.toHexString(uri.hashCode()) + ".jpg");
    }

    /** The cached thumbnail of a local video, "" when it is not made yet. */
    public String downloaderGetCachedVideoThumb(String uri) {
        java.io.File thumb = thumbFile(uri);
        return thumb.isFile() ? thumb.getPath() : "";
    }

    /**
     * Makes the thumbnail of a local video (its first frame) into the cache: the event's param0 is 5
     * when it is there, 6 (with the error code in param1) when the video gives no frame.
     */
    public int downloaderReqLoadThumb(String uri, int type) {
        int id = newRequest();
        android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
        try {
            retriever.setDataSource(uri);
            android.graphics.Bitmap frame = retriever.getFrameAtTime(0);
            if (frame == null) {
                return answer(id, 6, HostLink.ERR_NO_ITEM, 0L, null);
            }
            java.io.File thumb = thumbFile(uri);
            thumb.getParentFile().mkdirs();
            try (java.io.OutputStream out = new java.io.FileOutputStream(thumb)) {
                frame.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            }
            return answer(id, 5, 0, 0L, null);
        } catch (RuntimeException | java.io.IOException e) {
            return answer(id, 6, HostLink.ERR_NO_ITEM, 0L, null);
        } finally {
            try {
                retriever.release();
            } catch (java.io.IOException ignored) {
                // nothing held
            }
        }
    }

    // ---------------------------------------------------------------- device settings as beans

    private static final com.google.gson.Gson GSON = new com.google.gson.Gson();

    /** A setting the device answered (an object in the bean's field names), as that bean. */
    private <T> T settingAs(long deviceId, int listType, String key, Class<T> type) {
        Object value = devGetSetting(deviceId, listType, key);
        return GSON.fromJson(value instanceof JSONObject ? value.toString() : "{}", type);
    }

    /** A setting the device answered as a list of objects, as beans. */
    private <T> ArrayList<T> settingListAs(long deviceId, int listType, String key, Class<T> type) {
        Object value = devGetSetting(deviceId, listType, key);
        ArrayList<T> list = new ArrayList<>();
        for (int i = 0; value instanceof JSONArray && i < ((JSONArray) value).length(); i++) {
            Object item = ((JSONArray) value).opt(i);
            list.add(GSON.fromJson(item instanceof JSONObject ? item.toString() : "{}", type));
        }
        return list;
    }

    public DetectionInfoBean devGetDetectionInfo(long deviceId, int listType, int channelId) {
        return settingAs(deviceId, listType, "detection." + channelId, DetectionInfoBean.class);
    }

    public LinkageCapabilityBean devGetLinkageCapabilityBean(long deviceId, int listType, int channelId) {
        return settingAs(deviceId, listType, "linkage_capability." + channelId, LinkageCapabilityBean.class);
    }

    public ArrayList<AIPlugBean> devGetAIPlug(long deviceId, int listType) {
        return settingListAs(deviceId, listType, "ai_plugs", AIPlugBean.class);
    }

    public ArrayList<MultiSensorLinkageBean> devGetMultiSensorLinkageBeanList(long deviceId, int channelId, int listType, int type) {
        ArrayList<MultiSensorLinkageBean> list = new ArrayList<>();
        Object value = devGetSetting(deviceId, listType, "multi_sensor_linkage." + channelId);
        for (int i = 0; value instanceof JSONArray && i < ((JSONArray) value).length(); i++) {
            JSONObject item = ((JSONArray) value).optJSONObject(i);
            if (item != null && item.optInt("linkageType", type) == type) {
                list.add(GSON.fromJson(item.toString(), MultiSensorLinkageBean.class));
            }
        }
        return list;
    }

    /** Turns on or off the whole device's linkages of a type that take in a channel's sensor (sensors count from 1). */
    public int devReqSetMultiSensorLinkageEnable(long deviceId, int listType, int channelId, int type, boolean enabled) {
        Object value = devGetSetting(deviceId, listType, "multi_sensor_linkage.-1");
        try {
            JSONArray linkages = new JSONArray(value instanceof JSONArray ? value.toString() : "[]");
            for (int i = 0; i < linkages.length(); i++) {
                JSONObject item = linkages.getJSONObject(i);
                JSONArray sensors = item.optJSONArray("linkageSensorIdList");
                for (int j = 0; sensors != null && item.optInt("linkageType", type) == type && j < sensors.length(); j++) {
                    if (sensors.getInt(j) == channelId + 1) {
                        item.put("enabled", enabled);
                    }
                }
            }
            return devReqSetSetting(deviceId, listType, "multi_sensor_linkage.-1", linkages);
        } catch (JSONException e) {
            return HostLink.ERR_BAD_REQUEST;
        }
    }

    public DoorbellCapabilityBean devGetDoorbellCapability(long deviceId, int channelId, int listType) {
        return settingAs(deviceId, listType, "doorbell_capability." + Math.max(channelId, 0), DoorbellCapabilityBean.class);
    }

    public ArrayList<AudioAlarmClockPlanBean> devGetAudioAlarmClockPlanList(long deviceId, int channelId, int listType) {
        return settingListAs(deviceId, listType, "audio_alarm_clock_plans." + Math.max(channelId, 0), AudioAlarmClockPlanBean.class);
    }

    /** The city a channel's weather broadcast is for ("weather_city.N"), "" when none is set. */
    public String devGetWeatherCityId(long deviceId, int listType, int channelId) {
        Object city = devGetSetting(deviceId, listType, "weather_city." + Math.max(channelId, 0));
        return city == null ? "" : city.toString();
    }

    /** Turns a channel's weather broadcast on or off. */
    public int devReqSetWeatherEnable(long deviceId, int listType, int channelId, boolean enable) {
        return devReqSetSetting(deviceId, listType, "weather." + Math.max(channelId, 0), enable);
    }

    /** Sets the city a channel's weather broadcast is for. */
    public int devReqSetWeatherCity(long deviceId, int listType, int channelId, String cityId) {
        return devReqSetSetting(deviceId, listType, "weather_city." + Math.max(channelId, 0), cityId);
    }

    /** Turns a channel's video message on or off. */
    public int devReqSetVideoMsgEnable(long deviceId, int listType, int channelId, boolean enable) {
        return devReqSetSetting(deviceId, listType, "video_msg." + Math.max(channelId, 0), enable);
    }

    /** Turns a channel's audio command on or off. */
    public int devReqSetAudioCommandEnable(long deviceId, int listType, int channelId, boolean enable) {
        return devReqSetSetting(deviceId, listType, "audio_command." + Math.max(channelId, 0), enable);
    }

    /** Writes a channel's audio alarm clock plans (switched, or one deleted, on the voice alarm page). */
    public int devReqSetAudioAlarmClockPlanList(long deviceId, int channelId, int listType, List<AudioAlarmClockPlanBean> plans) {
        try {
            return devReqSetSetting(deviceId, listType, "audio_alarm_clock_plans." + Math.max(channelId, 0), new JSONArray(GSON.toJson(plans)));
        } catch (JSONException e) {
            return HostLink.ERR_BAD_REQUEST;
        }
    }

    public PlanBean devGetDisplayRemoteTimePlan(long deviceId, int listType, int channelId) {
        return settingAs(deviceId, listType, "remote_time_plan." + channelId, PlanBean.class);
    }

    // ---------------------------------------------------------------- verification codes

    private int sendVerifyCode(String purpose, String target) {
        return cloudCommand("sendVerifyCode", "purpose", purpose, "target", target);
    }

    /** Before a login on a terminal the account is not bound to: a code to the account's mobile. */
    public int cloudReqGetMobileVC4TerminalBind(String account, String password) {
        int id = newRequest();
        int code = code(call(cloudAddress(), "sendVerifyCode", params("account", account, "password", password,
                "purpose", "terminalBind")));
        return code == HostLink.OK ? succeed(id) : fail(id, code);
    }

    /** A code to the account's email, to add a mobile number. */
    public int cloudReqGetEmailVC4MobileAdd(String email) {
        return sendVerifyCode("addMobile", email);
    }

    /** A code to the account's mobile, to add an email address. */
    public int cloudReqGetMobileVC4EmailAdd(String mobile) {
        return sendVerifyCode("addEmail", mobile);
    }

    public int cloudReqGetMobileVC4TerminalBindEnable(String account) {
        return sendVerifyCode("terminalBindEnable", account);
    }

    public int cloudReqGetMobileVC4TerminalBindDisable(String account) {
        return sendVerifyCode("terminalBindDisable", account);
    }

    /** Before a login: binds this terminal to the account with the code cloudReqGetMobileVC4TerminalBind sent. */
    public int cloudReqBindTerminal(String account, String password, String verifyCode) {
        int id = newRequest();
        int code = code(call(cloudAddress(), "bindTerminal", params("account", account, "password", password,
                "code", verifyCode, "terminal", terminalId())));
        return code == HostLink.OK ? succeed(id) : fail(id, code);
    }

    /** Turns terminal binding on (this terminal bound) or off with the code sent for it. */
    public int cloudReqSetTerminalBind(boolean enable, String verifyCode) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        int code = code(call(cloudAddress(), "setTerminalBind", params("token", token, "enable", enable, "code", verifyCode,
                "terminal", terminalId())));
        if (code != HostLink.OK) {
            return fail(id, code);
        }
        terminalBindEnabled = enable;
        currentTerminalBound = currentTerminalBound || enable;
        return succeed(id);
    }

    /** Adds a mobile number (bindType 1) or an email address (2) to the account with the code sent for it. */
    public int cloudReqBindAccountContact(int bindType, String value, String verifyCode) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        int code = code(call(cloudAddress(), "bindContact", params("token", token, "field", bindType == 1 ? "mobile" : "email",
                "value", value, "code", verifyCode)));
        if (code != HostLink.OK) {
            return fail(id, code);
        }
        if (bindType == 1) {
            mobile = value;
        } else {
            email = value;
        }
        return succeed(id);
    }

    // ---------------------------------------------------------------- messages of a device channel

    /** The day (yyyyMMdd) of a message time, in GMT+8 as the message lists show it. */
    private static String messageDay(long timeMillis) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.ROOT);
        format.setTimeZone(java.util.TimeZone.getTimeZone("GMT+08:00"));
        return format.format(new java.util.Date(timeMillis));
    }

    private String messageKey(long deviceId, int channelId) {
        return deviceId + "/" + channelId;
    }

    public void msgSnapshot(long deviceId, int channelId) {
        msgSnapshot(deviceId, new int[]{0}, new int[]{0}, channelId);
    }

    /**
     * Fetches the device channel's messages from the cloud into the list shown, newest first. The
     * filter keeps a message whose type is one of keys with a sub type among the bits of the
     * matching value (0: any sub type); keys {0} keeps all.
     */
    public synchronized void msgSnapshot(long deviceId, int[] values, int[] keys, int channelId) {
        Device device = findDevice(deviceId, LIST_CLOUD);
        messageSnapshot.clear();
        messageSelected.clear();
        messageSnapshotOf = messageKey(deviceId, channelId);
        if (device == null || token == null) {
            return;
        }
        JSONObject reply = call(cloudAddress(), "getMessages", params("token", token));
        JSONArray all = reply.optJSONArray("messages");
        for (int i = 0; all != null && i < all.length(); i++) {
            JSONObject message = all.optJSONObject(i);
            if (message != null && message.optString("cloudId").equals(device.cloudId)
                    && message.optInt("channel", -1) == channelId && passes(message, values, keys)) {
                messageSnapshot.add(message);
                messageSelected.add(false);
            }
        }
        java.util.Collections.sort(messageSnapshot, new java.util.Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.optLong("time"), a.optLong("time"));
            }
        });
    }

    private static boolean passes(JSONObject message, int[] values, int[] keys) {
        if (keys.length == 0 || keys[0] == 0) {
            return true;
        }
        JSONArray subTypes = message.optJSONArray("subTypes");
        for (int i = 0; i < keys.length; i++) {
            if (message.optInt("type") != keys[i]) {
                continue;
            }
            if (i >= values.length || values[i] == 0) {
                return true;
            }
            for (int j = 0; subTypes != null && j < subTypes.length(); j++) {
                if ((values[i] & (1 << subTypes.optInt(j))) != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The number of messages in the list shown, when it is this device channel's (else 0). */
    public synchronized int msgGetNumOfMessageInfo(long deviceId, int channelId) {
        return messageSnapshotOf.equals(messageKey(deviceId, channelId)) ? messageSnapshot.size() : 0;
    }

    /** The message at index of the list shown (null past its end); showDate marks a day's first. */
    public synchronized MessageBean msgGetMessageAtIndex(int index) {
        if (index < 0 || index >= messageSnapshot.size()) {
            return null;
        }
        JSONObject message = messageSnapshot.get(index);
        JSONArray subTypes = message.optJSONArray("subTypes");
        int[] sub = new int[subTypes == null ? 0 : subTypes.length()];
        for (int i = 0; i < sub.length; i++) {
            sub[i] = subTypes.optInt(i);
        }
        MessageBean bean = new MessageBean(message.optInt("type"), sub, message.optLong("time"),
                message.optLong("devTime", message.optLong("time")), message.optString("comment"), message.optBoolean("aiAssistant"));
        bean.setShowDate(index == 0 || !messageDay(messageSnapshot.get(index - 1).optLong("time")).equals(messageDay(message.optLong("time"))));
        bean.setRead(message.optBoolean("read"));
        bean.setSelect(messageSelected.get(index));
        JSONArray resources = message.optJSONArray("resources");
        for (int i = 0; resources != null && i < resources.length(); i++) {
            bean.resources.add(resources.optString(i));
        }
        return bean;
    }

    /** Selects (select 1) or unselects a message of the list shown: 0, or -1 when it isn't there. */
    public synchronized int msgSetSelect(long deviceId, int index, int select, int channelId) {
        if (messageSnapshotOf.equals(messageKey(deviceId, channelId)) && index >= 0 && index < messageSelected.size()) {
            messageSelected.set(index, select != 0);
            return 0;
        }
        return -1;
    }

    public synchronized int msgSelectAll(long deviceId, int channelId) {
        for (int i = 0; i < messageSelected.size(); i++) {
            messageSelected.set(i, true);
        }
        return 0;
    }

    public synchronized int msgDeselectAll(long deviceId, int channelId) {
        for (int i = 0; i < messageSelected.size(); i++) {
            messageSelected.set(i, false);
        }
        return 0;
    }

    public synchronized int msgGetSelectedCount(long deviceId, int channelId) {
        int count = 0;
        for (boolean selected : messageSelected) {
            count += selected ? 1 : 0;
        }
        return count;
    }

    public synchronized boolean msgIsAllSelected(long deviceId, int channelId) {
        return !messageSelected.isEmpty() && msgGetSelectedCount(deviceId, channelId) == messageSelected.size();
    }

    private synchronized JSONArray selectedMessageIds() {
        JSONArray ids = new JSONArray();
        for (int i = 0; i < messageSnapshot.size(); i++) {
            if (messageSelected.get(i)) {
                ids.put(messageSnapshot.get(i).optString("id"));
            }
        }
        return ids;
    }

    /** Deletes the selected messages on the cloud; they leave the list shown at its next snapshot. */
    public synchronized int msgReqDeleteSelectedMessages(long deviceId, int channelId) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        int code = code(call(cloudAddress(), "deleteMessages", params("token", token, "ids", selectedMessageIds())));
        if (code != HostLink.OK) {
            return fail(id, code);
        }
        return succeed(id);
    }

    /** Marks the selected messages read (or unread) on the cloud. */
    public synchronized int msgReqMarkSelectedMessages(long deviceId, boolean read, int channelId) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        int code = code(call(cloudAddress(), "markMessages", params("token", token, "ids", selectedMessageIds(), "read", read)));
        if (code != HostLink.OK) {
            return fail(id, code);
        }
        for (int i = 0; i < messageSnapshot.size(); i++) {
            if (messageSelected.get(i)) {
                put(messageSnapshot.get(i), "read", read);
            }
        }
        return succeed(id);
    }

    /** The messages of the list shown on the day (start of day, ms): 2 some unread, 1 all read, 0 none. */
    public synchronized int msgGetMessageDateState(long deviceId, long dayMillis, int channelId) {
        String day = messageDay(dayMillis);
        int state = 0;
        for (JSONObject message : messageSnapshot) {
            if (messageDay(message.optLong("time")).equals(day)) {
                state = Math.max(state, message.optBoolean("read") ? 1 : 2);
            }
        }
        return state;
    }

    /** The index of the first message (newest) of the day dateValue (yyyyMMdd), -1 when none. */
    public synchronized int msgGetFirstIndexOfDate(long deviceId, int dateValue, int channelId) {
        for (int i = 0; i < messageSnapshot.size(); i++) {
            if (messageDay(messageSnapshot.get(i).optLong("time")).equals(String.valueOf(dateValue))) {
                return i;
            }
        }
        return -1;
    }

    // ---------------------------------------------------------------- service messages of the account

    /** Fetches the account's service messages into the list shown, newest first. */
    public synchronized void serviceMsgSnapShot() {
        serviceMessages.clear();
        serviceSelected.clear();
        if (token == null) {
            return;
        }
        JSONArray all = call(cloudAddress(), "getServiceMessages", params("token", token)).optJSONArray("messages");
        for (int i = 0; all != null && i < all.length(); i++) {
            serviceMessages.add(all.optJSONObject(i));
            serviceSelected.add(false);
        }
        java.util.Collections.sort(serviceMessages, new java.util.Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.optLong("time"), a.optLong("time"));
            }
        });
    }

    public synchronized int serviceMsgGetNumOfMsgInfo() {
        return serviceMessages.size();
    }

    public synchronized ServiceMsgBean serviceMsgGetMsgAtIndex(int index) {
        if (index < 0 || index >= serviceMessages.size()) {
            return null;
        }
        JSONObject message = serviceMessages.get(index);
        ServiceMsgBean bean = new ServiceMsgBean();
        Device device = findCloudDevice(message.optString("cloudId"));
        bean.deviceId = device == null ? -1 : device.id;
        bean.channelId = message.optInt("channel");
        JSONArray subTypes = message.optJSONArray("subTypes");
        bean.subType = new int[subTypes == null ? 0 : subTypes.length()];
        for (int i = 0; i < bean.subType.length; i++) {
            bean.subType[i] = subTypes.optInt(i);
        }
        bean.title = message.optString("title");
        bean.content = message.optString("content");
        bean.time = message.optLong("time");
        bean.read = message.optBoolean("read");
        return bean;
    }

    public synchronized void serviceMsgSetSelect(int index, boolean select) {
        if (index >= 0 && index < serviceSelected.size()) {
            serviceSelected.set(index, select);
        }
    }

    public synchronized void serviceMsgDeselectAll() {
        for (int i = 0; i < serviceSelected.size(); i++) {
            serviceSelected.set(i, false);
        }
    }

    private synchronized JSONArray selectedServiceIds() {
        JSONArray ids = new JSONArray();
        for (int i = 0; i < serviceMessages.size(); i++) {
            if (serviceSelected.get(i)) {
                ids.put(serviceMessages.get(i).optString("id"));
            }
        }
        return ids;
    }

    public synchronized int serviceMsgReqDeleteSelectedMsg() {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        int code = code(call(cloudAddress(), "deleteMessages", params("token", token, "ids", selectedServiceIds(), "service", true)));
        if (code != HostLink.OK) {
            return fail(id, code);
        }
        for (int i = serviceMessages.size() - 1; i >= 0; i--) {
            if (serviceSelected.get(i)) {
                serviceMessages.remove(i);
                serviceSelected.remove(i);
            }
        }
        return succeed(id);
    }

    public synchronized int serviceMsgReqMarkSelectedMsgs(boolean read) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        int code = code(call(cloudAddress(), "markMessages", params("token", token, "ids", selectedServiceIds(), "read", read,
                "service", true)));
        if (code != HostLink.OK) {
            return fail(id, code);
        }
        for (int i = 0; i < serviceMessages.size(); i++) {
            if (serviceSelected.get(i)) {
                put(serviceMessages.get(i), "read", read);
            }
        }
        return succeed(id);
    }

    // ---------------------------------------------------------------- cameras of an NVR

    /** Has the NVR (or display device) look for cameras on its network, or (no refresh) add the one found at address with its password. */
    public int devReqDisplayAddProbeDevs(long deviceId, int listType, String address, String password, boolean refresh) {
        Device device = findDevice(deviceId, listType);
        if (device == null) {
            return ERR_NO_DEVICE;
        }
        int id = newRequest();
        if (!refresh) {
            JSONObject added = callDevice(device, "addCameras", "uuids", new JSONArray().put(address), "cameraPassword", password);
            JSONArray results = added.optJSONArray("results");
            int code = results == null ? code(added) : results.optJSONObject(0).optInt("error_code");
            JSONObject info = code == HostLink.OK ? callDevice(device, "getInfo") : null;
            if (info != null && code(info) == HostLink.OK) {
                device.update(info);
            }
            return code == HostLink.OK ? succeed(id) : fail(id, code);
        }
        JSONObject reply = callDevice(device, "probe");
        if (code(reply) != HostLink.OK) {
            return fail(id, code(reply));
        }
        device.probed = reply.optJSONArray("cameras") == null ? new JSONArray() : reply.optJSONArray("cameras");
        return succeed(id);
    }

    public ArrayList<CameraDisplayProbeDeviceBean> devGetDisplayDiscoverProbeDevices(long deviceId, int listType) {
        ArrayList<CameraDisplayProbeDeviceBean> list = new ArrayList<>();
        Device device = findDevice(deviceId, listType);
        for (int i = 0; device != null && i < device.probed.length(); i++) {
            list.add(new CameraDisplayProbeDeviceBean(device.probed.optJSONObject(i).optString("uuid")));
        }
        return list;
    }

    /**
     * Has the NVR add the cameras as channels, trying the one password on each; the result of each
     * is in devGetNVRAddMutilDevsResult. The request fails only when no camera was added.
     */
    public int devReqNVRAddMutilDevs(long deviceId, int listType, List<CameraDisplayProbeDeviceBean> cameras, String password) {
        Device device = findDevice(deviceId, listType);
        if (device == null) {
            return ERR_NO_DEVICE;
        }
        int id = newRequest();
        JSONArray uuids = new JSONArray();
        for (CameraDisplayProbeDeviceBean camera : cameras) {
            uuids.put(camera.getUuid());
        }
        JSONObject reply = callDevice(device, "addCameras", "uuids", uuids, "cameraPassword", password);
        if (code(reply) != HostLink.OK) {
            return fail(id, code(reply));
        }
        device.addResults = reply.optJSONArray("results") == null ? new JSONArray() : reply.optJSONArray("results");
        int added = 0;
        int lastError = HostLink.ERR_NO_ITEM;
        for (int i = 0; i < device.addResults.length(); i++) {
            int code = device.addResults.optJSONObject(i).optInt("error_code");
            added += code == HostLink.OK ? 1 : 0;
            lastError = code == HostLink.OK ? lastError : code;
        }
        JSONObject info = callDevice(device, "getInfo");
        if (code(info) == HostLink.OK) {
            device.update(info);
        }
        return added > 0 || cameras.isEmpty() ? succeed(id) : fail(id, lastError);
    }

    public ArrayList<NVRAddMultiCamerasResult> devGetNVRAddMutilDevsResult(long deviceId, int listType) {
        ArrayList<NVRAddMultiCamerasResult> list = new ArrayList<>();
        Device device = findDevice(deviceId, listType);
        for (int i = 0; device != null && i < device.addResults.length(); i++) {
            JSONObject result = device.addResults.optJSONObject(i);
            list.add(new NVRAddMultiCamerasResult(result.optString("uuid"), result.optInt("error_code")));
        }
        return list;
    }

    /** Binds the camera behind an NVR channel to the account (its cloud id as the NVR names it). */
    public int devReqAddChannelDevice(long deviceId, int listType, int channelId, String cloudUsername) {
        Device device = findDevice(deviceId, listType);
        if (device == null) {
            return ERR_NO_DEVICE;
        }
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        JSONObject channel = channelEntry(device, channelId);
        String cloudId = channel == null ? "" : channel.optString("cloudId");
        int id = newRequest();
        if (cloudId.isEmpty()) {
            return fail(id, HostLink.ERR_NO_ITEM);
        }
        int code = code(call(cloudAddress(), "bindDevice", params("token", token, "cloudId", cloudId)));
        if (code != HostLink.OK) {
            return fail(id, code);
        }
        code = refreshCloudDevices();
        return code == HostLink.OK ? succeed(id) : fail(id, code);
    }

    /** Tells the NVR its admin password is no longer the factory one. */
    public int devReqSetNVRNoFactoryDefault(long deviceId, int listType) {
        return devReqSetSetting(deviceId, listType, "factory_default", false);
    }

    /** Stores on the NVR the password it uses for the camera of a channel. */
    public int devReqUpdateRemoteChannelPwd(long deviceId, int listType, int channelId, String password) {
        int id = devReqSetSetting(deviceId, listType, "channel_pwd." + channelId, password);
        if (id > 0) {
            // whether it logs in to the camera with it: its channel's pwdError
            reloadChannels(findDevice(deviceId, listType));
        }
        return id;
    }

    /** Reads the device's info (and the models of its channels) again. */
    public int devReqReloadNVRChannelDeviceModel(long deviceId, int listType, int channelId) {
        Device device = findDevice(deviceId, listType);
        if (device == null) {
            return ERR_NO_DEVICE;
        }
        int id = newRequest();
        JSONObject reply = callDevice(device, "getInfo");
        if (code(reply) != HostLink.OK) {
            return fail(id, code(reply));
        }
        device.update(reply);
        return succeed(id);
    }

    /** Takes the device out of Wi-Fi direct mode. */
    /** Sets the password of the Wi-Fi the device opens for Wi-Fi direct. */
    public int devReqSetWiFiDirectPassword(long deviceId, int listType, String password) {
        return devReqSetSetting(deviceId, listType, "wifi_direct_password", password);
    }

    public int devReqExitWiFiDirectMode(long deviceId, int listType) {
        return devReqSetSetting(deviceId, listType, "wifi_direct", false);
    }

    // ---------------------------------------------------------------- paid share and company share

    /** Service type of the paid share service in the cloud's service list. */
    public static final int SERVICE_PAID_SHARE = 1;

    /** A camera without channels (-1) holds its paid share service under channel 0. */
    public int paidShareReqGetServiceInfo(String cloudId, int channelId) {
        return cloudStorageReqGetServiceInfo(cloudId, Math.max(channelId, 0));
    }

    /** The device channel's paid share service as last fetched: not opened (state 0) without one. */
    public CloudStorageServiceInfo paidShareGetCurServiceInfo(String cloudId, int channelId) {
        return cloudGetCurServiceInfo(cloudId, Math.max(channelId, 0), SERVICE_PAID_SHARE);
    }

    /** Fetches the account's company share service and the device channels it covers. */
    public int cloudStorageReqGetCurrentCompanyShareService() {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        JSONObject reply = call(cloudAddress(), "getCompanyShare", params("token", token));
        if (code(reply) != HostLink.OK) {
            return fail(id, code(reply));
        }
        companyShare = reply.optJSONObject("service") == null ? new JSONObject() : reply.optJSONObject("service");
        return succeed(id);
    }

    public int cloudStorageReqGetValidDevicesOfCompanyShare() {
        return cloudStorageReqGetCurrentCompanyShareService();
    }

    /** Service type of the company share service. */
    public static final int SERVICE_COMPANY_SHARE = 3;

    /** The company share service as last fetched (end in s; its timestamps in ms): not opened (state 0) without one. */
    public CloudStorageServiceInfo cloudStorageGetCurrentCompanyShareService() {
        JSONObject share = companyShare == null ? new JSONObject() : companyShare;
        long end = share.optLong("end");
        long remain = Math.max(0L, end - System.currentTimeMillis() / 1000L);
        return new CloudStorageServiceInfo("", 0, share.optString("serviceId"), SERVICE_COMPANY_SHARE, share.optInt("state"),
                share.optInt("origin"), share.optInt("productId"), share.optString("productName"), (int) (remain / 86400L), remain,
                end * 1000L, end * 1000L, (int) (remain / 86400L), 0, share.optInt("deviceNum"), share.optInt("shareUserNum"), true, false,
                companyShare != null);
    }

    private JSONArray companyShareDevices() {
        JSONArray members = companyShare == null ? null : companyShare.optJSONArray("devices");
        return members == null ? new JSONArray() : members;
    }

    public boolean cloudStorageInquireDeviceInCompanyShare(String cloudId, int channelId) {
        JSONArray members = companyShareDevices();
        for (int i = 0; i < members.length(); i++) {
            JSONObject member = members.optJSONObject(i);
            if (member.optString("cloudId").equals(cloudId) && member.optInt("channel") == Math.max(channelId, 0)) {
                return true;
            }
        }
        return false;
    }

    private int companyShareDevices(String method, List<BusinessShareDeviceBean> beans, int count) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        JSONArray items = new JSONArray();
        for (int i = 0; i < Math.min(count, beans.size()); i++) {
            items.put(params("cloudId", beans.get(i).getCloudDeviceID(), "channel", Math.max(beans.get(i).getChannelID(), 0)));
        }
        JSONObject reply = call(cloudAddress(), method, params("token", token, "devices", items));
        if (code(reply) != HostLink.OK) {
            return fail(id, code(reply));
        }
        companyShare = reply.optJSONObject("service");
        return succeed(id);
    }

    public int cloudStorageReqAddValidDevicesInCompanyShare(List<BusinessShareDeviceBean> beans, int count) {
        return companyShareDevices("addCompanyShareDevices", beans, count);
    }

    public int cloudStorageReqDeleteValidDevicesInCompanyShare(List<BusinessShareDeviceBean> beans, int count) {
        return companyShareDevices("deleteCompanyShareDevices", beans, count);
    }

    /** The account's own device channels, each marked whether the company share covers it. */
    private ArrayList<BusinessShareDeviceBean> businessDevices(Boolean inShare) {
        ArrayList<BusinessShareDeviceBean> list = new ArrayList<>();
        for (Device device : devices) {
            if (device.listType != LIST_CLOUD || device.depositFromOthers || sharedWithMe(device)) {
                continue;
            }
            int count = device.type == 1 ? device.channels.length() : 1;
            for (int i = 0; i < count; i++) {
                int channelId = device.type == 1 ? device.channels.optJSONObject(i).optInt("id", i) : 0;
                boolean sharing = cloudStorageInquireDeviceInCompanyShare(device.cloudId, channelId);
                if (inShare == null || inShare == sharing) {
                    BusinessShareDeviceBean bean = new BusinessShareDeviceBean(device.cloudId, device.id, device.type == 1 ? channelId : -1);
                    bean.setSharing(sharing);
                    list.add(bean);
                }
            }
        }
        return list;
    }

    /** The device channels the company share covers. */
    public ArrayList<BusinessShareDeviceBean> devGetBusinessValidDeviceList() {
        return businessDevices(true);
    }

    /** The device channels that can still join the company share. */
    public ArrayList<BusinessShareDeviceBean> devGetBusinessCandidateDeviceList() {
        boolean open = companyShare != null && companyShare.optInt("state") == 1;
        return open && companyShareDevices().length() < companyShare.optInt("deviceNum", Integer.MAX_VALUE)
                ? businessDevices(false) : new ArrayList<BusinessShareDeviceBean>();
    }

    /** The device channels that cannot join it now (the service is full or not opened). */
    public ArrayList<BusinessShareDeviceBean> devGetBusinessDisabledDeviceList() {
        return devGetBusinessCandidateDeviceList().isEmpty() ? businessDevices(false) : new ArrayList<BusinessShareDeviceBean>();
    }

    /** Turns loop recording (overwriting the oldest recordings) on or off on all the device's cards. */
    public int devReqSetStorageLoopStatus(long deviceId, boolean loop, int channelId) {
        Device device = findDevice(deviceId, LIST_CLOUD);
        if (device == null) {
            return ERR_NO_DEVICE;
        }
        int id = newRequest();
        int code = code(callDevice(device, "setStorageLoop", "loop", loop));
        if (code != HostLink.OK) {
            return fail(id, code);
        }
        for (int i = 0; i < device.storage.length(); i++) {
            put(device.storage.optJSONObject(i), "loop", loop);
        }
        return succeed(id);
    }

    /** Fetches the device's storage assistant (the loop recording and capacity hints it keeps with its cards). */
    public int devReqLoadStorageAssistantInfo(long deviceId, int channelId, int subChannelId) {
        return devReqGetSettings(deviceId, LIST_CLOUD, "storage_assistant." + Math.max(subChannelId, 0));
    }

    /** Fetches the cards again, with their remaining life where the device reports it. */
    public int devReqGetSDLifeTimeInfo(long deviceId, int channelId, int subChannelId) {
        return devReqGetSDInfos(deviceId, channelId);
    }

    /** How long the card at index can still record, as the device words it ("" when unknown). */
    public String devGetRecordableLength(long deviceId, int diskIndex, int channelId) {
        Device device = findDevice(deviceId, LIST_CLOUD);
        JSONObject card = device == null ? null : device.storage.optJSONObject(Math.max(diskIndex, 0));
        return card == null ? "" : card.optString("recordable");
    }

    /** Writes a setting given as a bean (or list of beans) in the bean's field names. */
    private int devReqSetSettingBean(long deviceId, int listType, String key, Object bean) {
        String json = GSON.toJson(bean);
        Object value;
        try {
            value = json.startsWith("[") ? new JSONArray(json) : new JSONObject(json);
        } catch (JSONException e) {
            return HostLink.ERR_BAD_REQUEST;
        }
        return devReqSetSetting(deviceId, listType, key, value);
    }

    private JSONObject settingObject(long deviceId, int listType, String key) {
        Object value = devGetSetting(deviceId, listType, key);
        return value instanceof JSONObject ? (JSONObject) value : new JSONObject();
    }

    /** Changes fields (name, value, ...) of a setting that is an object. */
    private int devReqSetSettingField(long deviceId, int listType, String key, Object... fieldValues) {
        JSONObject setting;
        try {
            setting = new JSONObject(settingObject(deviceId, listType, key).toString());
        } catch (JSONException e) {
            setting = new JSONObject();
        }
        for (int i = 0; i + 1 < fieldValues.length; i += 2) {
            put(setting, (String) fieldValues[i], fieldValues[i + 1]);
        }
        return devReqSetSetting(deviceId, listType, key, setting);
    }

    // detection regions
    public ArrayList<RegionInfo> devGetDetectionRegionInfo(long deviceId, int detectionType, int listType, int channelId) {
        return settingListAs(deviceId, listType, "regions." + detectionType + "." + channelId, RegionInfo.class);
    }

    public int devReqSetDetectionRegionInfo(long deviceId, int detectionType, List<RegionInfo> regions, int listType, int channelId) {
        return devReqSetSettingBean(deviceId, listType, "regions." + detectionType + "." + channelId, regions);
    }

    public ArrayList<RegionInfo> devGetMotionDetRegionInfos(long deviceId, int listType, int channelId) {
        return settingListAs(deviceId, listType, "motion_regions." + channelId, RegionInfo.class);
    }

    public int devReqSetMotionDetRegionInfos(long deviceId, List<RegionInfo> regions, int listType, int channelId) {
        return devReqSetSettingBean(deviceId, listType, "motion_regions." + channelId, regions);
    }

    public ArrayList<LineCrossingDetectRegionInfo> devGetLineCrossingDetectRegionInfos(long deviceId, int listType, int channelId) {
        return settingListAs(deviceId, listType, "line_crossing." + channelId, LineCrossingDetectRegionInfo.class);
    }

    public int devReqSetLineCrossingDetectRegionInfos(long deviceId, List<LineCrossingDetectRegionInfo> lines, int listType, int channelId) {
        return devReqSetSettingBean(deviceId, listType, "line_crossing." + channelId, lines);
    }

    // doorbell
    public int devReqGetDoorbellRingInfo(long deviceId, int channelId, int listType) {
        return devReqGetSettings(deviceId, listType, "doorbell_ring." + Math.max(channelId, 0));
    }

    public DoorbellSettingBean devGetDoorbellRingInfo(long deviceId, int channelId, int listType) {
        return settingAs(deviceId, listType, "doorbell_ring." + Math.max(channelId, 0), DoorbellSettingBean.class);
    }

    public int devReqSetDoorbellRingInfo(long deviceId, int channelId, int listType, DoorbellSettingBean setting) {
        return devReqSetSettingBean(deviceId, listType, "doorbell_ring." + Math.max(channelId, 0), setting);
    }

    public int devReqSetDoorbellRingSchedule(long deviceId, int channelId, int listType, List<DoorbellRingScheduleBean> schedule) {
        return devReqSetSettingBean(deviceId, listType, "doorbell_schedule." + Math.max(channelId, 0), schedule);
    }

    // video stream
    public int devReqGetVideoCapability(long deviceId, int listType, int channelId) {
        return devReqGetSettings(deviceId, listType, "video_capability." + channelId,
                "video_info." + channelId + ".0", "video_info." + channelId + ".1");
    }

    public DeviceVideoCapabilityBean devGetVideoCapability(long deviceId, int listType, int channelId, int streamType) {
        JSONObject byStream = settingObject(deviceId, listType, "video_capability." + channelId);
        JSONObject capability = byStream.optJSONObject(String.valueOf(streamType));
        return GSON.fromJson(capability == null ? "{}" : capability.toString(), DeviceVideoCapabilityBean.class);
    }

    public DeviceVideoInfoBean devGetVideoInfo(long deviceId, int listType, int channelId, int streamType) {
        return settingAs(deviceId, listType, "video_info." + channelId + "." + streamType, DeviceVideoInfoBean.class);
    }

    public int devReqSetVideoInfo(long deviceId, int listType, int channelId, DeviceVideoInfoBean info, int streamType) {
        return devReqSetSettingBean(deviceId, listType, "video_info." + channelId + "." + streamType, info);
    }

    // LTE
    public int devReqGetDeviceLTEBaseInfo(long deviceId, int listType, int channelId) {
        return devReqGetSettings(deviceId, listType, "lte_base");
    }

    public DeviceLTEBaseInfoBean devGetDeviceLTEBaseInfo(long deviceId, int listType, int channelId) {
        return settingAs(deviceId, listType, "lte_base", DeviceLTEBaseInfoBean.class);
    }

    public int devReqGetDeviceLTEStatus(long deviceId, int listType, int channelId) {
        return devReqGetSettings(deviceId, listType, "lte_status");
    }

    public DeviceLTEStatusInfoBean devGetDeviceLTEStatus(long deviceId, int listType, int channelId) {
        return settingAs(deviceId, listType, "lte_status", DeviceLTEStatusInfoBean.class);
    }

    // Bluetooth (the listType is the cloud list's)
    public int devReqGetBlueToothInfo(long deviceId, int channelId) {
        return devReqGetSettings(deviceId, LIST_CLOUD, "bluetooth." + Math.max(channelId, 0));
    }

    public BlueToothInfo getBlueToothInfo(long deviceId, int channelId) {
        return settingAs(deviceId, LIST_CLOUD, "bluetooth." + Math.max(channelId, 0), BlueToothInfo.class);
    }

    public int devReqGetBlueToothConnectInfo(long deviceId, int channelId) {
        return devReqGetSettings(deviceId, LIST_CLOUD, "bluetooth_connect." + Math.max(channelId, 0));
    }

    public BlueToothConnectInfo getBlueToothConnectInfo(long deviceId, int channelId) {
        return settingAs(deviceId, LIST_CLOUD, "bluetooth_connect." + Math.max(channelId, 0), BlueToothConnectInfo.class);
    }

    public int devReqSetBlueToothInfo(long deviceId, boolean enable, int channelId) {
        return devReqSetSettingField(deviceId, LIST_CLOUD, "bluetooth." + Math.max(channelId, 0), "enable", enable);
    }

    // broadcast assistant
    public int devReqGetBroadcastAssistantInfo(long deviceId, int channelId) {
        return devReqGetSettings(deviceId, LIST_CLOUD, "broadcast_assistant." + Math.max(channelId, 0));
    }

    public BroadcastAssistantBean getBroadcastAssistantData(long deviceId, int channelId) {
        return settingAs(deviceId, LIST_CLOUD, "broadcast_assistant." + Math.max(channelId, 0), BroadcastAssistantBean.class);
    }

    public int devReqSetBroadcastAssistantInfo(long deviceId, int channelId, boolean enable) {
        return devReqSetSettingField(deviceId, LIST_CLOUD, "broadcast_assistant." + Math.max(channelId, 0), "enable", enable);
    }

    public int devReqSetBroadcastAssistantAudioVolume(long deviceId, int channelId, int volume) {
        return devReqSetSettingField(deviceId, LIST_CLOUD, "broadcast_assistant." + Math.max(channelId, 0), "volume", volume);
    }

    public int devReqSetBroadcastAssistantAudioLoop(long deviceId, int channelId, String interval) {
        return devReqSetSettingField(deviceId, LIST_CLOUD, "broadcast_assistant." + Math.max(channelId, 0), "interval", interval);
    }

    public int devReqSetBroadcastAssistantAudioInfo(long deviceId, int channelId, String audioId, String audioName) {
        return devReqSetSettingField(deviceId, LIST_CLOUD, "broadcast_assistant." + Math.max(channelId, 0),
                "audioId", audioId, "audioName", audioName);
    }

    // text to voice (the cloud speaks a text) and the device's audio library

    /** The voices the cloud made in this run, by file id. */
    private final Map<String, CloudVoiceBean> cloudVoices = new HashMap<>();

    /**
     * Asks the cloud to speak a text in a voice type and mood at a speed (0-100) in the config's
     * format: the event's param0 is 0 with the voice's file id in buffer, else param1 the error code.
     */
    public int devCloudReqConvertTextToVoice(String text, String voiceType, String mood, int speed, CloudVoiceConfigBean config) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        JSONObject reply = call(cloudAddress(), "convertTextToVoice", params("token", token, "text", text, "voiceType", voiceType,
                "mood", mood, "speed", speed, "format", config.getFormat(), "sampleRate", config.getSampleRate()));
        if (code(reply) != HostLink.OK) {
            return fail(id, code(reply));
        }
        String fileId = reply.optString("fileId");
        cloudVoices.put(fileId, new CloudVoiceBean(fileId, reply.optString("url")));
        return answer(id, 0, 0, 0L, fileId.getBytes());
    }

    /** A voice the cloud made, or null. */
    public CloudVoiceBean devGetCloudVoiceByFileID(String fileId) {
        return cloudVoices.get(fileId);
    }

    /**
     * Downloads a voice of the cloud: the event's param0 is 5 with the local file's path in buffer,
     * 6 with the error code in param1.
     */
    public int devDownloadCloudVoiceFile(String url) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        JSONObject reply = call(cloudAddress(), "getResource", params("token", token, "url", url));
        if (code(reply) != HostLink.OK) {
            return answer(id, 6, code(reply), 0L, null);
        }
        java.io.File local = cacheFile("voices", url, url.substring(Math.max(url.lastIndexOf('.'), 0)));
        if (!copyFile(reply.optString("path"), local.getPath())) {
            return answer(id, 6, HostLink.ERR_NO_ITEM, 0L, null);
        }
        return answer(id, 5, 0, 0L, local.getPath().getBytes());
    }

    /** Tells the cloud what became of a voice it made: 1 kept, 2 dropped. */
    public int devCloudReqModifyConvertedTextVoiceState(String fileId, int state) {
        return cloudCommand("modifyTextVoiceState", "fileId", fileId, "state", state);
    }

    /**
     * Sends a file to the device (it keeps it with its settings); the id the device gave it, or the
     * host's error code.
     */
    int devUploadAudioFile(long deviceId, int listType, String path) {
        Device device = findDevice(deviceId, listType);
        if (device == null) {
            return ERR_NO_DEVICE;
        }
        JSONObject reply = callDevice(device, "uploadAudio", "file", path);
        return code(reply) == HostLink.OK ? reply.optInt("audioId") : code(reply);
    }

    /** Names files uploaded to the device in the channel's audio library (read from the device first). */
    public int devReqModifyAudioOfAudioLib(long deviceId, int channelId, int listType, ArrayList<String> fileIds, ArrayList<String> names) {
        Device device = findDevice(deviceId, listType);
        if (device == null) {
            return ERR_NO_DEVICE;
        }
        String key = "audio_lib." + Math.max(channelId, 0);
        int code = readSettings(device, key);
        if (code != HostLink.OK) {
            return fail(newRequest(), code);
        }
        JSONArray library;
        try {
            library = device.settings.get(key) instanceof JSONArray ? new JSONArray(device.settings.get(key).toString()) : new JSONArray();
        } catch (JSONException e) {
            library = new JSONArray();
        }
        for (int i = 0; i < fileIds.size(); i++) {
            JSONObject audio = null;
            for (int j = 0; j < library.length(); j++) {
                if (fileIds.get(i).equals(library.optJSONObject(j).optString("id"))) {
                    audio = library.optJSONObject(j);
                }
            }
            if (audio == null) {
                audio = put(new JSONObject(), "id", fileIds.get(i));
                library.put(audio);
            }
            put(audio, "name", names.get(i));
        }
        return devReqSetSetting(deviceId, listType, key, library);
    }

    /** Names the uploaded file the device greets with on entering (or else on leaving). */
    public int devReqModifyUserDefAudioName(long deviceId, boolean enter, int fileId, String name, int listType) {
        return devReqSetSettingField(deviceId, listType, "greeter_audio", enter ? "enter" : "leave",
                put(put(new JSONObject(), "id", fileId), "name", name));
    }

    // record plans
    public ArrayList<RecordPlanBean> devGetRecordCustomPlanBeans(long deviceId, int channelId, int listType) {
        return settingListAs(deviceId, listType, "record_plans." + channelId, RecordPlanBean.class);
    }

    public int devReqSetRecordCustomPlanBeans(List<RecordPlanBean> plans, boolean enable, long deviceId, int channelId, int listType) {
        // recording by the plan is switched on or off with it (DeviceBean.isRecordPlanEnable)
        Device device = findDevice(deviceId, listType);
        if (device == null) {
            return ERR_NO_DEVICE;
        }
        String key = "record_plan." + Math.max(channelId, 0);
        int code = code(callDevice(device, "set", "key", key, "value", enable));
        if (code != HostLink.OK) {
            return fail(newRequest(), code);
        }
        device.settings.put(key, enable);
        return devReqSetSettingBean(deviceId, listType, "record_plans." + channelId, plans);
    }

    public ArrayList<RecordPlanBean> devGetAlarmingScheduleBeans(long deviceId, int detectionType, boolean isGlobal, int listType, int channelId) {
        return settingListAs(deviceId, listType, "alarm_plans." + (isGlobal ? "all" : String.valueOf(detectionType)) + "." + channelId,
                RecordPlanBean.class);
    }

    public int devReqSetAlarmingScheduleBeans(List<RecordPlanBean> plans, boolean isGlobal, int detectionType, long deviceId,
                                              int listType, int channelId) {
        return devReqSetSettingBean(deviceId, listType,
                "alarm_plans." + (isGlobal ? "all" : String.valueOf(detectionType)) + "." + channelId, plans);
    }

    // ---------------------------------------------------------------- terminal binding

    /** This phone's terminal id, made once. */
    public String terminalId() {
        String id = prefs.getString("terminal_id", null);
        if (id == null) {
            id = java.util.UUID.randomUUID().toString();
            prefs.edit().putString("terminal_id", id).apply();
        }
        return id;
    }

    /** Fetches whether the account allows logins only from bound terminals, and whether this one is. */
    public int cloudReqGetTerminalBindFeatureEnable() {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        JSONObject reply = call(cloudAddress(), "getTerminalBind", params("token", token, "terminal", terminalId()));
        if (code(reply) != HostLink.OK) {
            return fail(id, code(reply));
        }
        terminalBindEnabled = reply.optBoolean("enabled");
        currentTerminalBound = reply.optBoolean("bound");
        return succeed(id);
    }

    public boolean cloudIsTerminalBindEnable() {
        return terminalBindEnabled;
    }

    public boolean cloudIsCurrentTerminalBound() {
        return currentTerminalBound;
    }

    /** Turns terminal binding on from a terminal that is bound already. */
    public int cloudReqEnableTerminalBind(String account) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        int code = code(call(cloudAddress(), "enableTerminalBind", params("token", token, "terminal", terminalId())));
        if (code != HostLink.OK) {
            return fail(id, code);
        }
        terminalBindEnabled = true;
        return succeed(id);
    }

    /** Fetches the terminals bound to the account; cloudGetTerminalInfoList answers them. */
    public int cloudReqGetTerminalInfoList() {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        JSONObject reply = call(cloudAddress(), "getTerminals", params("token", token));
        if (code(reply) != HostLink.OK) {
            return fail(id, code(reply));
        }
        terminals.clear();
        JSONArray list = reply.optJSONArray("terminals");
        for (int i = 0; list != null && i < list.length(); i++) {
            terminals.add(list.optString(i));
        }
        return succeed(id);
    }

    public List<String> cloudGetTerminalInfoList() {
        return new ArrayList<>(terminals);
    }

    /** Fetches the help page's questions of a feedback type (all for null). */
    public int cloudReqGetFeedbackQuestionList(String app, String feedbackType) {
        int id = newRequest();
        JSONObject reply = call(cloudAddress(), "getFaq", params("app", app, "type", feedbackType));
        if (code(reply) != HostLink.OK) {
            return fail(id, code(reply));
        }
        feedbackQuestions.clear();
        JSONArray questions = reply.optJSONArray("questions");
        for (int i = 0; questions != null && i < questions.length(); i++) {
            JSONObject question = questions.optJSONObject(i);
            feedbackQuestions.add(new FeedbackProblemBean(question.optInt("type"), question.optString("title")));
        }
        return succeed(id);
    }

    public List<FeedbackProblemBean> cloudOnGetFeedbackQuestionList() {
        return new ArrayList<>(feedbackQuestions);
    }

    /**
     * Upgrades the firmware of the device (channelId -1) or of a channel's camera to the newest the
     * cloud offers for its model: 161 with progress 100 once installed, 162 success, 164 finished;
     * a failure is 163 with the error code, then 164.
     */
    public int devReqUpgrade(long deviceId, int listType, int channelId) {
        Device device = findDevice(deviceId, listType);
        if (device == null) {
            return ERR_NO_DEVICE;
        }
        int id = newRequest();
        JSONObject channel = channelId >= 0 ? channelEntry(device, channelId) : null;
        String model = channel != null ? channel.optString("model", device.model) : device.model;
        String current = channel != null ? channel.optString("firmware", device.firmware) : device.firmware;
        JSONObject reply = call(cloudAddress(), "getFirmware", params("model", model));
        int code = code(reply);
        String version = code == HostLink.OK ? reply.optJSONObject("firmware").optString("version") : "";
        if (code == HostLink.OK && compareVersions(version, current) <= 0) {
            code = HostLink.ERR_NO_ITEM;
        }
        if (code == HostLink.OK) {
            code = code(callDevice(device, "upgrade", "channel", channelId, "version", version));
        }
        if (code != HostLink.OK) {
            answer(id, 163, code, code, null);
            return answer(id, 164, 0, 0L, null);
        }
        JSONObject info = callDevice(device, "getInfo");
        if (code(info) == HostLink.OK) {
            device.update(info);
        }
        device.needUpgrade = channelId < 0 ? false : device.needUpgrade;
        device.settings.remove("need_upgrade." + channelId);
        answer(id, 161, 100, 0L, null);
        answer(id, 162, 0, 0L, null);
        return answer(id, 164, 0, 0L, null);
    }

    // ---------------------------------------------------------------- device shares and friends

    /** The account's own cloud devices, to pick the ones to share. */
    public List<DeviceBean> shareGetDeviceListForShareSelect() {
        List<DeviceBean> list = new ArrayList<>();
        for (Device device : devices) {
            if (device.listType == LIST_CLOUD && !device.depositFromOthers && !sharedWithMe(device)) {
                list.add(toBean(device, -1));
            }
        }
        return list;
    }

    /** Whether another account shares the device with this one (not this account's to share). */
    private boolean sharedWithMe(Device device) {
        for (JSONObject share : otherShares) {
            if (share.optString("cloudId").equals(device.cloudId)) {
                return true;
            }
        }
        return false;
    }

    public ShareDeviceBean shareGetShareDeviceBean(long deviceId, int channelId) {
        Device device = findDevice(deviceId, LIST_CLOUD);
        if (device == null) {
            return null;
        }
        int sharers = 0;
        for (JSONObject share : ownShares) {
            sharers += share.optString("cloudId").equals(device.cloudId) && share.optInt("channel") == Math.max(channelId, 0) ? 1 : 0;
        }
        // an NVR's channel goes by the channel's name
        JSONObject channel = device.type == 1 ? channelEntry(device, channelId) : null;
        ShareDeviceBean bean = new ShareDeviceBean(device.id, channelId, device.type != 1, device.cloudId,
                channel != null ? channel.optString("alias", device.alias) : device.alias, devGetCoverUri(device.id, channelId), false, sharers);
        // the service it is shared under, as last fetched: the company share (3) when that covers it,
        // else its paid share (1); the most friends it may be shared with and the state are that service's
        boolean company = cloudStorageInquireDeviceInCompanyShare(device.cloudId, channelId);
        bean.setServiceType(company ? SERVICE_COMPANY_SHARE : SERVICE_PAID_SHARE);
        CloudStorageServiceInfo service = company ? cloudStorageGetCurrentCompanyShareService()
                : paidShareGetCurServiceInfo(device.cloudId, Math.max(channelId, 0));
        bean.setMaxSharerCount(service.getShareUserNum());
        bean.setShareState(service.getState());
        return bean;
    }

    /**
     * A share as the cloud records it, as the bean of its kind (a link share, or a share with a
     * friend): its device channel, owner and friend from the record; the times and permissions, or
     * a link's end and password, as the share was made here ("bean"), else the record's own
     * (enable, weekdays, permissions: by default in force all day every day with preview).
     */
    private <T extends ShareInfoBean> T shareBean(JSONObject share, Class<T> kind) {
        boolean link = kind == ShareInfoSocialBean.class;
        JSONObject made = share.optJSONObject("bean");
        Device device = findCloudDevice(share.optString("cloudId"));
        try {
            JSONObject form = made != null ? new JSONObject(made.toString()) : new JSONObject().put("enable", share.optBoolean("enable", true))
                    .put("weekdays", share.optInt("weekdays", 0x7f)).put("permissions", share.optInt("permissions", 1)).put("periods", new JSONArray());
            form.put("shareType", link ? 1 : 0).put("shareInfoID", share.optString("shareId")).put("ownerTPLinkID", share.optString("owner"));
            if (device != null) {
                form.put("shareDevice", new JSONObject(GSON.toJson(shareGetShareDeviceBean(device.id, device.type == 1 ? share.optInt("channel") : -1))));
            }
            if (!link) {
                form.put("sharer", new JSONObject(GSON.toJson(toContact(share.optString("sharerAccount")))));
            }
            return GSON.fromJson(form.toString(), kind);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private int loadShares(boolean owner) {
        JSONObject reply = call(cloudAddress(), "getShares", params("token", token, "role", owner ? "owner" : "sharer"));
        if (code(reply) != HostLink.OK) {
            return code(reply);
        }
        List<JSONObject> target = owner ? ownShares : otherShares;
        target.clear();
        JSONArray list = reply.optJSONArray("shares");
        for (int i = 0; list != null && i < list.length(); i++) {
            target.add(list.optJSONObject(i));
        }
        if (owner) {
            loadFriends(reply.optJSONObject("friends") == null ? new JSONObject() : reply.optJSONObject("friends"));
        }
        return HostLink.OK;
    }

    /**
     * The account's friends: those it named and those it shares devices with, each with the number
     * of its shares; the share screens read them from ShareContactsCache.
     */
    private void loadFriends(JSONObject names) {
        friendNames.clear();
        ArrayList<String> accounts = new ArrayList<>();
        for (java.util.Iterator<String> keys = names.keys(); keys.hasNext(); ) {
            String account = keys.next();
            friendNames.put(account, names.optString(account));
            accounts.add(account);
        }
        for (JSONObject share : ownShares) {
            if (!accounts.contains(share.optString("sharerAccount"))) {
                accounts.add(share.optString("sharerAccount"));
            }
        }
        ArrayList<ShareContactsBean> contacts = new ArrayList<>();
        for (String account : accounts) {
            contacts.add(toContact(account));
        }
        ShareContactsCache.getInstance().setShareContacts(contacts);
    }

    private int loadSocialShares() {
        JSONObject reply = call(cloudAddress(), "getSocialShares", params("token", token));
        if (code(reply) != HostLink.OK) {
            return code(reply);
        }
        socialShares.clear();
        JSONArray list = reply.optJSONArray("shares");
        for (int i = 0; list != null && i < list.length(); i++) {
            socialShares.add(list.optJSONObject(i));
        }
        return HostLink.OK;
    }

    private int shareRequest(boolean owner) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        int code = owner ? loadSocialShares() : HostLink.OK;
        code = code == HostLink.OK ? loadShares(owner) : code;
        return code == HostLink.OK ? succeed(id) : fail(id, code);
    }

    /** Fetches the shares the account made of a device channel. */
    public int shareReqGetIntimateShareListByDeviceAsOwner(String cloudId, int channelId) {
        return shareRequest(true);
    }

    /** Fetches the shares the account made to a friend. */
    public int shareReqGetIntimateShareListBySharerAsOwner(String account) {
        return shareRequest(true);
    }

    /** Fetches the shares made to the account. */
    public int shareReqQueryOtherShareList(boolean refresh) {
        return shareRequest(false);
    }

    /**
     * The shares of a device channel: the account's own (isOwner: with friends, then its link share)
     * or the one made to it.
     */
    public ArrayList<ShareInfoBean> shareGetShareInfoByDeviceID(long deviceId, int channelId, boolean isOwner) {
        ArrayList<ShareInfoBean> list = new ArrayList<>();
        Device device = findDevice(deviceId, LIST_CLOUD);
        for (JSONObject share : isOwner ? ownShares : otherShares) {
            if (device != null && share.optString("cloudId").equals(device.cloudId) && share.optInt("channel") == Math.max(channelId, 0)) {
                list.add(shareBean(share, ShareInfoDeviceBean.class));
            }
        }
        ShareInfoSocialBean social = isOwner ? shareGetSocialInfoByDeviceID(deviceId, channelId) : null;
        if (social != null) {
            list.add(social);
        }
        return list;
    }

    /** The shares the account made to a friend. */
    public List<ShareInfoDeviceBean> shareGetShareInfoBySharerID(String account) {
        List<ShareInfoDeviceBean> list = new ArrayList<>();
        for (JSONObject share : ownShares) {
            if (share.optString("sharerAccount").equalsIgnoreCase(account)) {
                list.add(shareBean(share, ShareInfoDeviceBean.class));
            }
        }
        return list;
    }

    /** The account's friend as a contact: the name it gave, and how many of its devices it shares with them. */
    private ShareContactsBean toContact(String account) {
        int shares = 0;
        for (JSONObject share : ownShares) {
            shares += share.optString("sharerAccount").equalsIgnoreCase(account) ? 1 : 0;
        }
        return new ShareContactsBean(account, friendNames.containsKey(account) ? friendNames.get(account) : "", shares);
    }

    /** Whether the account shares the device with that account already. */
    public boolean shareIsShareExist(long deviceId, String account) {
        Device device = findDevice(deviceId, LIST_CLOUD);
        for (JSONObject share : ownShares) {
            if (device != null && share.optString("cloudId").equals(device.cloudId) && share.optString("sharerAccount").equalsIgnoreCase(account)) {
                return true;
            }
        }
        return false;
    }

    /** Shares device channels with friends (each share names its device, friend, times and permissions). */
    public int shareReqAddDeviceShare(ShareInfoDeviceBean[] shares) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        JSONArray items = new JSONArray();
        try {
            for (ShareInfoDeviceBean share : shares) {
                ShareContactsBean sharer = share.getSharer();
                items.put(params("cloudId", share.getShareDevice().getCloudDeviceID(), "channel", Math.max(share.getShareDevice().getChannelID(), 0),
                        "sharerAccount", sharer == null ? "" : sharer.getTPLinkID(), "bean", new JSONObject(GSON.toJson(share))));
            }
        } catch (JSONException e) {
            return fail(id, HostLink.ERR_BAD_REQUEST);
        }
        int code = code(call(cloudAddress(), "addShares", params("token", token, "items", items)));
        if (code != HostLink.OK) {
            return fail(id, code);
        }
        code = loadShares(true);
        return code == HostLink.OK ? succeed(id) : fail(id, code);
    }

    private int cancelShares(boolean isOwner, List<String> shareIds) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        JSONArray ids = new JSONArray();
        for (String shareId : shareIds) {
            ids.put(shareId);
        }
        int code = code(call(cloudAddress(), "cancelShares", params("token", token, "ids", ids)));
        if (code != HostLink.OK) {
            return fail(id, code);
        }
        // a share made to the account that ends takes its device off the account's list
        code = isOwner ? loadShares(true) : refreshCloudDevices();
        return code == HostLink.OK ? succeed(id) : fail(id, code);
    }

    /** Ends shares: the account's own (isOwner) or ones made to it. */
    public int shareReqCancelDeviceShareInfo(boolean isOwner, ShareInfoDeviceBean[] shares) {
        List<String> ids = new ArrayList<>();
        for (ShareInfoDeviceBean share : shares) {
            ids.add(share.getShareInfoID());
        }
        return cancelShares(isOwner, ids);
    }

    /** Ends all the shares of a device channel: the account's own (isOwner) or the one made to it. */
    public int shareReqCancelShareInfoByDevice(boolean isOwner, long deviceId, int channelId) {
        List<String> ids = new ArrayList<>();
        for (ShareInfoBean share : shareGetShareInfoByDeviceID(deviceId, channelId, isOwner)) {
            ids.add(share.getShareInfoID());
        }
        return cancelShares(isOwner, ids);
    }

    /** Adds an account as a friend under a name (or renames it). */
    public int friendReqAddFriend(String account, String name) {
        return cloudCommand("setFriend", "account", account, "name", name);
    }

    public int friendReqModifyAlias(String account, String name) {
        return friendReqAddFriend(account, name);
    }

    /** Where the app can be downloaded, on the cloud's address. */
    public String shareGetAppDownloadUrl() {
        return "http://" + cloudAddress() + "/app";
    }

    /**
     * Asks the cloud about the device of a QR code: online, bound (0 no, 1 to this account, 2 to
     * another), type and model. The event's lparam is the key for cloudOnGetDeviceStatusByBarCode;
     * its buffer holds the error message on failure ("" on success).
     */
    public int cloudReqGetDeviceStatusByQRCode(String qrCode, int flag) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        JSONObject reply = call(cloudAddress(), "getDeviceStatusByQr", params("token", token, "qrCode", qrCode));
        if (code(reply) != HostLink.OK) {
            return answer(id, -10, code(reply), code(reply), getErrorMessage(code(reply)).getBytes());
        }
        qrStatuses.put(id, reply);
        return answer(id, 0, 0, id, new byte[0]);
    }

    public DeviceStatusBean cloudOnGetDeviceStatusByBarCode(int key) {
        JSONObject status = qrStatuses.containsKey(key) ? qrStatuses.get(key) : new JSONObject();
        return new DeviceStatusBean(status.optInt("online"), status.optInt("bind"), status.optInt("type", -1),
                status.optInt("subType"), status.optString("model"));
    }

    /** Fetches the services of several device channels (cloudIds[i] with channelIds[i]). */
    public int cloudStorageReqGetServiceInfoByDeviceList(List<String> cloudIds, int[] channelIds, int count) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        for (int i = 0; i < Math.min(count, cloudIds.size()); i++) {
            int code = fetchServices(cloudIds.get(i), i < channelIds.length ? channelIds[i] : 0);
            if (code != HostLink.OK) {
                return fail(id, code);
            }
        }
        return succeed(id);
    }

    /** The services of a type fetched for all device channels. */
    public List<CloudStorageServiceInfo> cloudGetDeviceServiceInfos(int type) {
        List<CloudStorageServiceInfo> list = new ArrayList<>();
        for (String key : fetchedServices) {
            int slash = key.lastIndexOf('/');
            list.add(cloudGetCurServiceInfo(key.substring(0, slash), Integer.parseInt(key.substring(slash + 1)), type));
        }
        return list;
    }

    // ---------------------------------------------------------------- more device switches

    /** Turns a detection (motion, people...) of a channel on or off. */
    public int devReqSetDetectionSwitch(long deviceId, int detectionType, boolean on, int listType, int channelId) {
        return devReqSetSettingField(deviceId, listType, "detection." + channelId, eventField(detectionType, false) + "On", on);
    }

    /** The sensitivity of a detection (0 motion, 1 tamper, 3 people, 18 vehicle, 19 cry) of a channel, as the device words it. */
    public int devReqSetDetectionSensibility(long deviceId, int detectionType, String sensibility, int listType, int channelId) {
        String kind = detectionType == 3 ? "people" : detectionType == 1 ? "tamper" : detectionType == 18 ? "vehicle" : detectionType == 19 ? "cry" : "motion";
        return devReqSetSettingField(deviceId, listType, "detection." + channelId, kind + "DetSensibility", sensibility);
    }

    /** Fetches the channel's detection settings (devGetDetectionInfo answers them). */
    public int devReqGetDetectionInfos(int detectionType, long deviceId, int listType, int channelId) {
        return devReqGetSettings(deviceId, listType, "detection." + channelId);
    }

    /** The detection info's names of the event types (codes 0-19): md, od... as in mdPushOn. */
    private static final String[] EVENT_FIELDS = {"md", "od", "id", "peopleDet", "lcd", "er", "lr", "wd", "pg", "fm", "pd",
            "tl", "tt", "tlt", "wfd", "sc", "ae", "fd", "cd", "cryDet"};

    /** An event type's name in the detection info, or (linkage) in the linkage capability, where people detection is ppd. */
    private static String eventField(int eventType, boolean linkage) {
        if (linkage && eventType == 3) {
            return "ppd";
        }
        return eventType >= 0 && eventType < EVENT_FIELDS.length ? EVENT_FIELDS[eventType] : String.valueOf(eventType);
    }

    /**
     * Turns the message push of one event type of a channel on or off: in the linkage capability
     * for a device that has one (mdMsgPushEnable...), else in its detection info (mdPushOn...).
     */
    public int devReqSetMsgPushEventTypeSwitch(long deviceId, boolean open, int eventType, int listType, int channelId) {
        Device device = findDevice(deviceId, listType);
        if (device != null && device.capabilities.optBoolean("linkageCapability")) {
            return devReqSetSettingField(deviceId, listType, "linkage_capability." + channelId, eventField(eventType, true) + "MsgPushEnable", open);
        }
        return devReqSetSettingField(deviceId, listType, "detection." + channelId, eventField(eventType, false) + "PushOn", open);
    }

    /** Sound and light alarms of an event type of a channel, in its linkage capability (mdAlarmOn, mdSoundAlarmEnable...). */
    public int devReqSetSmartEventAlarmMode(long deviceId, int eventType, boolean sound, boolean light, int listType, int channelId) {
        String event = eventField(eventType, true);
        return devReqSetSettingField(deviceId, listType, "linkage_capability." + channelId, event + "AlarmOn", sound || light,
                event + "SoundAlarmEnable", sound, event + "LightAlarmEnable", light);
    }

    /** Message push of several channels at once (channels[i] on when onOff[i] is 1). */
    public int devReqSetMessagePushForChannels(long deviceId, int[] onOff, int listType, int[] channels, int count) {
        Device device = findDevice(deviceId, listType);
        if (device == null) {
            return ERR_NO_DEVICE;
        }
        int id = newRequest();
        for (int i = 0; i < Math.min(count, Math.min(onOff.length, channels.length)); i++) {
            String key = "msg_push." + Math.max(channels[i], 0);
            int code = code(callDevice(device, "set", "key", key, "value", onOff[i] == 1));
            if (code != HostLink.OK) {
                return fail(id, code);
            }
            device.settings.put(key, onOff[i] == 1);
        }
        return succeed(id);
    }

    public int devReqSetSmartAwake(long deviceId, int listType, int on) {
        return devReqSetSetting(deviceId, listType, "smart_awake", on);
    }

    /** The AI people enhancement of a detection (alarmFlag) of a channel. */
    public int devReqSetAIPeopleEnhance(long deviceId, int listType, int channelId, boolean on, int alarmFlag) {
        return devReqSetSettingField(deviceId, listType, "detection." + channelId, "peopleEnhance_" + alarmFlag, on);
    }

    // solar controller
    public int devReqGetPowerSupplyTime(long deviceId, int channelId, int listType) {
        return devReqGetSettings(deviceId, listType, "power_supply_time." + Math.max(channelId, 0));
    }

    public SupplyTimePlanBean devGetPowerSupplyTimePlan(long deviceId, int channelId, int listType) {
        JSONObject plan = settingObject(deviceId, listType, "power_supply_time." + Math.max(channelId, 0));
        return new SupplyTimePlanBean(plan.optInt("startHour"), plan.optInt("startMin"), plan.optInt("endHour"), plan.optInt("endMin"),
                plan.optBoolean("enabled"));
    }

    public int devReqSetPowerSupplyTime(long deviceId, int channelId, int listType, int startHour, int startMin, int endHour,
                                        int endMin, boolean enabled) {
        return devReqSetSetting(deviceId, listType, "power_supply_time." + Math.max(channelId, 0), params("startHour", startHour,
                "startMin", startMin, "endHour", endHour, "endMin", endMin, "enabled", enabled));
    }

    public int devReqGetSolarControllerStatus(long deviceId, int channelId, int listType) {
        return devReqGetSettings(deviceId, listType, "solar_status." + Math.max(channelId, 0));
    }

    public SolarControllerStatusModel devGetSolarControllerStatusMode(long deviceId, int channelId, int listType) {
        return settingAs(deviceId, listType, "solar_status." + Math.max(channelId, 0), SolarControllerStatusModel.class);
    }

    /** Unbinds several of the account's devices. */
    public int devReqRemoveDevices(long[] deviceIds, int listType) {
        if (listType == LIST_CLOUD && token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        for (long deviceId : deviceIds) {
            Device device = findDevice(deviceId, listType);
            if (device == null) {
                continue;
            }
            if (device.listType == LIST_CLOUD) {
                int code = code(call(cloudAddress(), "unbindDevice", params("token", token, "cloudId", device.cloudId)));
                if (code != HostLink.OK) {
                    return fail(id, code);
                }
            }
            devices.remove(device);
        }
        saveLocalDevices();
        return succeed(id);
    }

    /** The cover of a channel for the settings pages (the same cover picture). */
    public String devGetSettingCoverUri(long deviceId, int channelId) {
        return devGetCoverUri(deviceId, channelId);
    }

    // ---------------------------------------------------------------- cloud recordings (events)

    private int fetchCloudEvents(String cloudId, int channelId, long startMillis, long endMillis) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        JSONObject reply = call(cloudAddress(), "getCloudEvents", params("token", token, "cloudId", cloudId, "channel", channelId,
                "start", startMillis, "end", endMillis));
        if (code(reply) != HostLink.OK) {
            return fail(id, code(reply));
        }
        List<JSONObject> list = new ArrayList<>();
        JSONArray found = reply.optJSONArray("events");
        for (int i = 0; found != null && i < found.length(); i++) {
            list.add(found.optJSONObject(i));
        }
        cloudEvents.put(cloudId + "/" + channelId, list);
        return answer(id, 0, list.size(), 0L, null);
    }

    /** Fetches the channel's cloud recordings (the count is the event's param1). */
    public int cloudStorageReqGetEventList(String cloudId, int channelId, boolean latest) {
        return fetchCloudEvents(cloudId, channelId, 0L, Long.MAX_VALUE);
    }

    /** Fetches the channel's cloud recordings that start within the day (start and end in ms). */
    public int cloudStorageReqGetEventListOneDay(String cloudId, int channelId, long startMillis, long endMillis) {
        return fetchCloudEvents(cloudId, channelId, startMillis, endMillis);
    }

    /** The cloud recordings last fetched for the channel. */
    public ArrayList<CloudStorageEvent> cloudStorageGetLatestEventList(String cloudId, int channelId) {
        ArrayList<CloudStorageEvent> list = new ArrayList<>();
        List<JSONObject> events = cloudEvents.get(cloudId + "/" + channelId);
        for (int i = 0; events != null && i < events.size(); i++) {
            JSONObject event = events.get(i);
            long start = event.optLong("start");
            int duration = event.optInt("duration");
            CloudStorageEvent bean = new CloudStorageEvent(start, duration, event.optInt("type"), start + duration * 1000L);
            bean.setPath(event.optString("path"));
            list.add(bean);
        }
        return list;
    }

    /** Deletes the channel's cloud recordings that start at the timestamps (ms). */
    public int cloudStorageReqDeleteEventList(String cloudId, int channelId, long[] timestamps) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        JSONArray stamps = new JSONArray();
        for (long stamp : timestamps) {
            stamps.put(stamp);
        }
        int code = code(call(cloudAddress(), "deleteCloudEvents", params("token", token, "cloudId", cloudId, "channel", channelId,
                "timestamps", stamps)));
        if (code != HostLink.OK) {
            return fail(id, code);
        }
        List<JSONObject> events = cloudEvents.get(cloudId + "/" + channelId);
        for (int i = events == null ? -1 : events.size() - 1; i >= 0; i--) {
            for (long stamp : timestamps) {
                if (events.get(i).optLong("start") == stamp) {
                    events.remove(i);
                    break;
                }
            }
        }
        return succeed(id);
    }

    /** Fetches which days (yyyyMMdd in GMT+8, from start to end) have cloud recordings; cloudStorageHasEventOnDate tells each. */
    public int cloudStorageReqGetEventCalendar(String cloudId, int channelId, String startDay, String endDay) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        JSONObject reply = call(cloudAddress(), "getCloudEvents", params("token", token, "cloudId", cloudId, "channel", channelId));
        if (code(reply) != HostLink.OK) {
            return fail(id, code(reply));
        }
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.ROOT);
        format.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8"));
        cloudEventDays.clear();
        JSONArray events = reply.optJSONArray("events");
        for (int i = 0; events != null && i < events.length(); i++) {
            String eventDay = format.format(new java.util.Date(events.optJSONObject(i).optLong("start")));
            if (eventDay.compareTo(startDay) >= 0 && eventDay.compareTo(endDay) <= 0) {
                cloudEventDays.add(eventDay);
            }
        }
        return succeed(id);
    }

    public boolean cloudStorageHasEventOnDate(String day) {
        return cloudEventDays.contains(day);
    }

    /**
     * The device channels the last preview of the local (true) or cloud list showed, as saved in
     * the preferences under "preview_window_config_local"/"_cloud" ({"devices":[ids],
     * "channels":[ids]}); empty when none was saved.
     */
    public IPCWindowConfig AppConfigGetPreviewWindowConfig(boolean local) {
        List<Long> deviceIds = new ArrayList<>();
        List<Integer> channelIds = new ArrayList<>();
        try {
            JSONObject saved = new JSONObject(prefs.getString("preview_window_config_" + (local ? "local" : "cloud"), "{}"));
            JSONArray ids = saved.optJSONArray("devices");
            JSONArray channels = saved.optJSONArray("channels");
            for (int i = 0; ids != null && i < ids.length(); i++) {
                Device device = findDevice(ids.optLong(i), local ? LIST_LOCAL : LIST_CLOUD);
                if (device != null) {
                    deviceIds.add(device.id);
                    channelIds.add(channels == null ? -1 : channels.optInt(i, -1));
                }
            }
        } catch (JSONException ignored) {
            // nothing saved in a readable form: no recent preview
        }
        return new IPCWindowConfig(deviceIds.size(), deviceIds, channelIds);
    }

    // ---------------------------------------------------------------- audio, lens mask, cloud upload

    public int devReqSetSpeakerVolume(long deviceId, int volume, int channelId, int listType) {
        return devReqSetSettingField(deviceId, listType, "audio." + Math.max(channelId, 0), "speakerVolume", volume);
    }

    public int devReqSetMicrophoneVolume(long deviceId, int volume, int channelId, int listType) {
        return devReqSetSettingField(deviceId, listType, "audio." + Math.max(channelId, 0), "microphoneVolume", volume);
    }

    /** Fetches the channel's speaker and microphone volumes. */
    public int devReqGetAudioConfigVolume(long deviceId, int channelId, int listType) {
        return devReqGetSettings(deviceId, listType, "audio." + Math.max(channelId, 0));
    }

    /** Covers (or uncovers) the lens of a channel. */
    public int devReqSetLensMask(long deviceId, int listType, int channelId, boolean enabled) {
        return devReqSetSetting(deviceId, listType, "lens_mask." + Math.max(channelId, 0), enabled);
    }

    /** Turns a channel's alarm (sound and light) on or off. */
    public int devReqSetDeviceAlarm(long deviceId, int listType, int channelId, boolean enabled) {
        return devReqSetSetting(deviceId, listType, "device_alarm." + Math.max(channelId, 0), enabled);
    }

    /** Turns a channel's sound alarm (sound) or light alarm on or off, where the camera has them apart. */
    public int devReqSetSeparateAlarm(long deviceId, int listType, int channelId, boolean sound, boolean enabled) {
        return devReqSetSetting(deviceId, listType, (sound ? "sound_alarm." : "light_alarm.") + Math.max(channelId, 0), enabled);
    }

    /** Fetches how the device uploads recordings to the cloud (mode and plans per channel). */
    public int devReqGetCloudStorageUploadStrategy(long deviceId, int listType) {
        return devReqGetSettings(deviceId, listType, "cloud_upload");
    }

    /** The channel's upload mode as last fetched (1 by plan, 0 always). */
    public int devGetCloudStorageUploadStrategy(long deviceId, int listType, int channelId) {
        JSONObject channel = settingObject(deviceId, listType, "cloud_upload").optJSONObject(String.valueOf(channelId));
        return channel == null ? 0 : channel.optInt("mode");
    }

    public ArrayList<PlanBean> devGetCloudStorageUploadPlan(long deviceId, int listType, int channelId) {
        JSONObject channel = settingObject(deviceId, listType, "cloud_upload").optJSONObject(String.valueOf(channelId));
        ArrayList<PlanBean> plans = new ArrayList<>();
        JSONArray list = channel == null ? null : channel.optJSONArray("plans");
        for (int i = 0; list != null && i < list.length(); i++) {
            plans.add(GSON.fromJson(list.optJSONObject(i).toString(), PlanBean.class));
        }
        return plans;
    }

    /** Sets the upload mode and plans of the channels given. */
    public int devReqSetCloudStorageUploadStrategy(long deviceId, int listType, int[] channels, int count, int mode, List<PlanBean> plans) {
        JSONObject strategy;
        try {
            strategy = new JSONObject(settingObject(deviceId, listType, "cloud_upload").toString());
            JSONArray planList = new JSONArray(GSON.toJson(plans));
            for (int i = 0; i < Math.min(count, channels.length); i++) {
                strategy.put(String.valueOf(channels[i]), new JSONObject().put("mode", mode).put("plans", planList));
            }
        } catch (JSONException e) {
            return HostLink.ERR_BAD_REQUEST;
        }
        return devReqSetSetting(deviceId, listType, "cloud_upload", strategy);
    }

    /** The account's own devices of a list that it shares with nobody. */
    public ArrayList<DeviceBean> devGetDeviceListWithoutShare(int listType) {
        ArrayList<DeviceBean> list = new ArrayList<>();
        for (Device device : devices) {
            boolean shared = false;
            for (JSONObject share : ownShares) {
                shared |= share.optString("cloudId").equals(device.cloudId);
            }
            if (device.listType == listType && !device.depositFromOthers && !shared && !sharedWithMe(device)) {
                list.add(toBean(device, -1));
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- motor presets

    private JSONArray presets(long deviceId, int listType, int channelId) {
        Object value = devGetSetting(deviceId, listType, "presets." + Math.max(channelId, 0));
        return value instanceof JSONArray ? (JSONArray) value : new JSONArray();
    }

    /** Fetches the channel's motor presets; devOnGetAllPreset answers them. */
    public int devReqGetAllPreset(long deviceId, int listType, int channelId, boolean updateThumbs) {
        return devReqGetSettings(deviceId, listType, "presets." + Math.max(channelId, 0));
    }

    public List<PresetBean> devOnGetAllPreset(long deviceId, int channelId, int listType, boolean fishEye) {
        List<PresetBean> list = new ArrayList<>();
        JSONArray presets = presets(deviceId, listType, channelId);
        for (int i = 0; i < presets.length(); i++) {
            list.add(new PresetBean(presets.optJSONObject(i).optInt("id"), presets.optJSONObject(i).optString("name")));
        }
        return list;
    }

    /** Saves the motor's present position as a preset of the channel, under the next free id. */
    public int devReqAddPreset(long deviceId, CharSequence name, String reqTime, int listType, int channelId, int sdcardChannel,
                               long startTime, int period, boolean enable) {
        JSONArray presets = presets(deviceId, listType, channelId);
        int next = 1;
        for (int i = 0; i < presets.length(); i++) {
            next = Math.max(next, presets.optJSONObject(i).optInt("id") + 1);
        }
        Object ptz = devGetSetting(deviceId, listType, "ptz." + channelId);
        JSONArray updated;
        try {
            updated = new JSONArray(presets.toString());
        } catch (JSONException e) {
            updated = new JSONArray();
        }
        updated.put(params("id", next, "name", name.toString(), "time", reqTime, "position", ptz));
        return devReqSetSetting(deviceId, listType, "presets." + Math.max(channelId, 0), updated);
    }

    /** Renames a preset of the channel. */
    public int devReqModifyPreset(long deviceId, int presetId, CharSequence name, int listType, int channelId, boolean fishEye) {
        JSONArray updated;
        try {
            updated = new JSONArray(presets(deviceId, listType, channelId).toString());
        } catch (JSONException e) {
            updated = new JSONArray();
        }
        boolean found = false;
        for (int i = 0; i < updated.length(); i++) {
            if (updated.optJSONObject(i).optInt("id") == presetId) {
                put(updated.optJSONObject(i), "name", name.toString());
                found = true;
            }
        }
        return found ? devReqSetSetting(deviceId, listType, "presets." + Math.max(channelId, 0), updated) : HostLink.ERR_NO_ITEM;
    }

    /** Deletes presets of the channel by id. */
    public int devReqDeletePreset(long deviceId, int[] presetIds, int listType, int channelId, boolean fishEye) {
        JSONArray presets = presets(deviceId, listType, channelId);
        JSONArray updated = new JSONArray();
        for (int i = 0; i < presets.length(); i++) {
            boolean deleted = false;
            for (int presetId : presetIds) {
                deleted |= presets.optJSONObject(i).optInt("id") == presetId;
            }
            if (!deleted) {
                updated.put(presets.optJSONObject(i));
            }
        }
        return devReqSetSetting(deviceId, listType, "presets." + Math.max(channelId, 0), updated);
    }

    // ---------------------------------------------------------------- doorbell call history

    /** A day as the count requests name it: the count-of-date format, in GMT+8 as the callers write it. */
    private String countDay(long timeMillis) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(
                context.getString(R.string.cloud_storage_get_event_count_of_date_format), java.util.Locale.ROOT);
        format.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8"));
        return format.format(new java.util.Date(timeMillis));
    }

    /** The host's code of the last ringHistory call. */
    private int lastRingCode;

    private JSONArray ringHistory(String cloudId, int channelId, String method) {
        JSONObject reply = call(cloudAddress(), method, params("token", token, "cloudId", cloudId, "channel", channelId));
        lastRingCode = code(reply);
        return code(reply) == HostLink.OK ? (reply.optJSONArray("rings") == null ? new JSONArray() : reply.optJSONArray("rings")) : null;
    }

    /** Fetches the doorbell calls of the channel between start and end (ms; -1 for no bound), newest first. */
    public int cloudReqGetRingHistoryList(String cloudId, int channelId, long startMillis, long endMillis) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        JSONArray rings = ringHistory(cloudId, channelId, "getRingHistory");
        if (rings == null) {
            return fail(id, lastRingCode);
        }
        ringHistory.clear();
        ringPictures.clear();
        ringHistoryOf = cloudId + "/" + channelId;
        for (int i = 0; i < rings.length(); i++) {
            long time = rings.optJSONObject(i).optLong("time");
            if ((startMillis < 0 || time >= startMillis) && (endMillis < 0 || time <= endMillis)) {
                ringHistory.add(time);
                ringPictures.put(time, rings.optJSONObject(i).optString("picture"));
            }
        }
        java.util.Collections.sort(ringHistory, java.util.Collections.<Long>reverseOrder());
        return succeed(id);
    }

    public ArrayList<CallRecordBean> cloudGetRingHistoryList() {
        ArrayList<CallRecordBean> list = new ArrayList<>();
        for (long time : ringHistory) {
            list.add(new CallRecordBean(time));
        }
        return list;
    }

    /**
     * Downloads the picture of the doorbell call at time (ms) of the list last fetched: the event's
     * param0 is 5 with the local file's path in buffer, 6 with the error code in param1 (-25: the
     * call has no picture).
     */
    public int cloudReqDownloadRingHistoryImage(long time) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        String url = ringPictures.get(time);
        if (url == null || url.isEmpty()) {
            return answer(id, 6, -25, 0L, null);
        }
        JSONObject reply = call(cloudAddress(), "getResource", params("token", token,
                "cloudId", ringHistoryOf.substring(0, ringHistoryOf.lastIndexOf('/')), "url", url));
        if (code(reply) != HostLink.OK) {
            return answer(id, 6, code(reply), 0L, null);
        }
        java.io.File local = new java.io.File(new java.io.File(context.getCacheDir(), "rings"),
                Integer.toHexString(url.hashCode()) + url.substring(Math.max(url.lastIndexOf('.'), 0)));
        if (!copyFile(reply.optString("path"), local.getPath())) {
            return answer(id, 6, HostLink.ERR_NO_ITEM, 0L, null);
        }
        return answer(id, 5, 0, 0L, local.getPath().getBytes());
    }

    /** Deletes all the doorbell calls of the channel. */
    public int cloudReqCleanAllRingHistoryList(String cloudId, int channelId) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        if (ringHistory(cloudId, channelId, "cleanRingHistory") == null) {
            return fail(id, lastRingCode);
        }
        ringHistory.clear();
        ringPictures.clear();
        return succeed(id);
    }

    /** Counts the channel's doorbell calls of the day (in the count-of-date format): the count is the event's lparam. */
    public int cloudReqGetRingHistoryCountOfDate(String cloudId, int channelId, String date) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        JSONArray rings = ringHistory(cloudId, channelId, "getRingHistory");
        if (rings == null) {
            return fail(id, lastRingCode);
        }
        int count = 0;
        for (int i = 0; i < rings.length(); i++) {
            count += countDay(rings.optJSONObject(i).optLong("time")).equals(date) ? 1 : 0;
        }
        return answer(id, 0, 0, count, null);
    }

    /** Counts the channel's cloud recordings of the day (in the count-of-date format): the count is the event's param1. */
    public int cloudStorageReqGetEventCountOfDate(String cloudId, int channelId, String date) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        JSONObject reply = call(cloudAddress(), "getCloudEvents", params("token", token, "cloudId", cloudId, "channel", channelId));
        if (code(reply) != HostLink.OK) {
            return fail(id, code(reply));
        }
        JSONArray events = reply.optJSONArray("events");
        int count = 0;
        for (int i = 0; events != null && i < events.length(); i++) {
            count += countDay(events.optJSONObject(i).optLong("start")).equals(date) ? 1 : 0;
        }
        return answer(id, 0, count, 0L, null);
    }

    // ---------------------------------------------------------------- public (social) device links

    /** The public link share of a device channel, as last fetched; null when there is none. */
    public ShareInfoSocialBean shareGetSocialInfoByDeviceID(long deviceId, int channelId) {
        Device device = findDevice(deviceId, LIST_CLOUD);
        for (JSONObject social : socialShares) {
            if (device != null && social.optString("cloudId").equals(device.cloudId) && social.optInt("channel") == Math.max(channelId, 0)) {
                return shareBean(social, ShareInfoSocialBean.class);
            }
        }
        return null;
    }

    private int socialShareRequest(String method, ShareInfoSocialBean share) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        JSONObject reply;
        try {
            reply = call(cloudAddress(), method, params("token", token, "shareId", share.getShareInfoID(),
                    "cloudId", share.getShareDevice().getCloudDeviceID(), "channel", Math.max(share.getShareDevice().getChannelID(), 0),
                    "bean", new JSONObject(GSON.toJson(share))));
        } catch (JSONException e) {
            return fail(id, HostLink.ERR_BAD_REQUEST);
        }
        if (code(reply) != HostLink.OK) {
            return fail(id, code(reply));
        }
        loadSocialShares();
        return answer(id, 0, 0, 0L, reply.optString("shareId", share.getShareInfoID()).getBytes());
    }

    /** Shares a device channel by a public link: the event's buffer holds the new share's id. */
    public int shareReqAddSocialShare(ShareInfoSocialBean share) {
        return socialShareRequest("addSocialShare", share);
    }

    public int shareReqModifySocialShareInfo(ShareInfoSocialBean share) {
        return socialShareRequest("modifySocialShare", share);
    }

    public int shareReqCancelSocialShareInfo(ShareInfoSocialBean share) {
        return socialShareRequest("cancelSocialShare", share);
    }

    /** The public link of a share, on the cloud's address. */
    public String shareGenerateSocialShareUrl(String shareId) {
        return "http://" + cloudAddress() + "/share/" + shareId;
    }

    // ---------------------------------------------------------------- preview: zoom, voice call, fisheye

    /** Drives the channel's lens to the zoom multiple given; devGetPtzZoomMultipleBean answers where it got. */
    public int devReqPtzSwitchZoom(long deviceId, int listType, int channelId, float multiple) {
        return ptz(deviceId, listType, channelId, "op", "zoomTo", "multiple", (double) multiple);
    }

    /** Sets how the channel talks back: 0 two-way call, 1 voice detected (VAD). */
    public int devReqSetVoiceCallMode(long deviceId, int channelId, int mode, int listType) {
        return devReqSetSetting(deviceId, listType, "voice_call_mode." + Math.max(channelId, 0), mode);
    }

    /** The fisheye display mode kept for a device channel (0 when none was kept). */
    public int AppConfigGetFishEyeStatus(long deviceId, int channelId) {
        return prefs.getInt("fisheye_status_" + deviceId + "_" + channelId, 0);
    }

    // ---------------------------------------------------------------- playback and settings pages

    public SmartPlaybackCapabilityBean devGetSmartPlaybackCapability(long deviceId, int listType, int channelId) {
        return settingAs(deviceId, listType, "smart_playback_capability." + Math.max(channelId, 0), SmartPlaybackCapabilityBean.class);
    }

    public PassengerFlowSettingBean devGetPassengerFlowSetting(long deviceId, int listType) {
        return settingAs(deviceId, listType, "passenger_flow", PassengerFlowSettingBean.class);
    }

    /** Turns the device's passenger flow counting on or off. */
    public int devReqSetPassengerFlowEnable(long deviceId, int listType, boolean enable) {
        return devReqSetSettingField(deviceId, listType, "passenger_flow", "enabled", enable);
    }

    /** True when the detection of that type on the channel can be sharpened by people detection. */
    public boolean isDetectionSupportPeopleEnhance(long deviceId, int channelId, int channelIndex, int detectionType) {
        Object types = devGetSetting(deviceId, LIST_CLOUD, "people_enhance_types." + Math.max(channelIndex, 0));
        for (int i = 0; types instanceof JSONArray && i < ((JSONArray) types).length(); i++) {
            if (((JSONArray) types).optInt(i, -1) == detectionType) {
                return true;
            }
        }
        return false;
    }

    /** Turns the device channel's face gallery on or off. */
    public int devReqSetFaceGalleryStatus(long deviceId, int channelId, boolean enabled, boolean fromCloud) {
        return devReqSetSetting(deviceId, LIST_CLOUD, "face_gallery." + Math.max(channelId, 0), enabled);
    }

    /** Turns the device channel's people gallery on or off. */
    public int devReqSetPeopleGalleryStatus(long deviceId, int channelId, int listType, boolean enabled) {
        return devReqSetSetting(deviceId, listType, "people_gallery." + Math.max(channelId, 0), enabled);
    }

    /** Fetches the list of the display's screen saver pictures; devGetSaverPicInfos answers. */
    public int devReqGetSaverPicInfos(long deviceId, int listType) {
        return devReqGetSettings(deviceId, listType, "saver_pictures");
    }

    /** The display's screen saver pictures as last fetched: iParam0 each picture's id. */
    public ArrayList<ParamBean> devGetSaverPicInfos(long deviceId, int listType) {
        ArrayList<ParamBean> list = new ArrayList<>();
        Object pictures = devGetSetting(deviceId, listType, "saver_pictures");
        for (int i = 0; pictures instanceof JSONArray && i < ((JSONArray) pictures).length(); i++) {
            JSONObject picture = ((JSONArray) pictures).optJSONObject(i);
            if (picture != null) {
                list.add(new ParamBean(picture.optInt("id"), 0, ""));
            }
        }
        return list;
    }

    /** Deletes pictures of the device's screen saver, by their ids. */
    public int devReqDelSaverPicInfo(long deviceId, int listType, int[] pictureIds) {
        JSONArray kept = new JSONArray();
        Object pictures = devGetSetting(deviceId, listType, "saver_pictures");
        for (int i = 0; pictures instanceof JSONArray && i < ((JSONArray) pictures).length(); i++) {
            JSONObject picture = ((JSONArray) pictures).optJSONObject(i);
            boolean deleted = false;
            for (int pictureId : pictureIds) {
                deleted |= picture != null && picture.optInt("id") == pictureId;
            }
            if (!deleted) {
                kept.put(picture);
            }
        }
        return devReqSetSetting(deviceId, listType, "saver_pictures", kept);
    }

    /** Asks the device whether its AI plug-ins have newer versions; devGetAIPlug answers. */
    public int devReqCheckPlugUpgrade(long deviceId, int channelId) {
        Device device = findDevice(deviceId, LIST_CLOUD);
        if (device == null) {
            return ERR_NO_DEVICE;
        }
        int id = newRequest();
        JSONObject reply = callDevice(device, "checkPlugs");
        if (code(reply) != HostLink.OK) {
            return fail(id, code(reply));
        }
        device.settings.put("ai_plugs", reply.optJSONArray("plugs") == null ? new JSONArray() : reply.optJSONArray("plugs"));
        return succeed(id);
    }

    /**
     * Installs the newer versions of the device's AI plug-ins: events with param1 0 (downloaded,
     * lparam the percent), 1 (installed) and 2 (complete, devGetAIPlug answers the new versions).
     */
    public int devReqUpgradePlug(long deviceId, int channelId) {
        Device device = findDevice(deviceId, LIST_CLOUD);
        if (device == null) {
            return ERR_NO_DEVICE;
        }
        int id = newRequest();
        JSONObject reply = callDevice(device, "upgradePlugs");
        if (code(reply) != HostLink.OK) {
            return fail(id, code(reply));
        }
        device.settings.put("ai_plugs", reply.optJSONArray("plugs") == null ? new JSONArray() : reply.optJSONArray("plugs"));
        answer(id, 0, 0, 100L, null);
        answer(id, 0, 1, 100L, null);
        return answer(id, 0, 2, 100L, null);
    }

    /**
     * Fetches the channel's present picture from the device into path: the event's param0 is 5
     * when it is there, 6 (with the error code in param1) when the device gives none.
     */
    public int downloadReqPreviewThumb(long deviceId, int channelId, int channelIndex, String path) {
        Device device = findDevice(deviceId, LIST_CLOUD);
        if (device == null) {
            return ERR_NO_DEVICE;
        }
        int id = newRequest();
        JSONObject reply = callDevice(device, "snapshot", "channel", Math.max(channelIndex, 0));
        if (code(reply) != HostLink.OK) {
            return answer(id, 6, code(reply), 0L, null);
        }
        boolean copied = copyFile(reply.optString("path"), path);
        return answer(id, copied ? 5 : 6, copied ? 0 : HostLink.ERR_NO_ITEM, 0L, null);
    }

    /** Copies a file; false when the source is missing or the copy fails. */
    private static boolean copyFile(String from, String to) {
        java.io.File source = new java.io.File(from);
        if (from.isEmpty() || !source.isFile() || to == null || to.isEmpty()) {
            return false;
        }
        java.io.File target = new java.io.File(to);
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        try {
            java.nio.file.Files.copy(source.toPath(), target.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /**
     * The fisheye lens calibration a local album item (section, item) was saved with: its circle
     * type, centre calibration, invalid pixel ratio, circle centre and radius. The items this app
     * saves (downloads and snapshots) are written without one, so each is 0.
     */
    public int localAlbumGetVideoTypeCircle(int sectionIndex, int itemIndex) {
        return 0;
    }

    public int localAlbumGetCenterCalibration(int sectionIndex, int itemIndex) {
        return 0;
    }

    public int localAlbumGetInvalidPixelRatio(int sectionIndex, int itemIndex) {
        return 0;
    }

    public int localAlbumGetCircleCenterX(int sectionIndex, int itemIndex) {
        return 0;
    }

    public int localAlbumGetCircleCenterY(int sectionIndex, int itemIndex) {
        return 0;
    }

    public int localAlbumGetRadius(int sectionIndex, int itemIndex) {
        return 0;
    }

    /** Reads the size of the picture at path (a video's frame) into the frame; 0 on success, negative when it shows none. */
    public int localAlbumGetAVFrameAtPath(String path, com.jaltatia.media.jni.TPAVFrame frame) {
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        com.jaltatia.media.jni.TPMediaFile.decodeFrame(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return HostLink.ERR_NO_ITEM;
        }
        frame.width = options.outWidth;
        frame.height = options.outHeight;
        frame.syncToNative();
        return 0;
    }

    /** The tab the main screen is to show next (set when a flow ends on it). */
    private int mainTab;

    public void updateMainTab(int tab) {
        mainTab = tab;
    }

    public int getMainTab() {
        return mainTab;
    }

    // ---------------------------------------------------------------- message pictures

    /**
     * Downloads the resource of the message the device sent at devTime (the list shown must be
     * that channel's): type 1 the video's first resource, 2 its picture, 3 an AI assistant's
     * picture. The event's param0 is 0 with the local file's path in buffer, else -10 with the
     * error code in param1.
     */
    public synchronized int msgDownloadResource(long deviceId, int listType, int channelId, long devTime, int resourceType) {
        Device device = findDevice(deviceId, listType);
        if (device == null) {
            return ERR_NO_DEVICE;
        }
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        String url = null;
        for (JSONObject message : messageSnapshot) {
            if (message.optLong("devTime", message.optLong("time")) != devTime) {
                continue;
            }
            JSONArray resources = message.optJSONArray("resources");
            for (int i = 0; resources != null && i < resources.length() && url == null; i++) {
                String resource = resources.optString(i);
                boolean video = resource.toLowerCase(java.util.Locale.ROOT).endsWith(".ts");
                if (!resource.isEmpty() && video == (resourceType == 1)) {
                    url = resource;
                }
            }
        }
        int id = newRequest();
        if (url == null) {
            return fail(id, HostLink.ERR_NO_ITEM);
        }
        JSONObject reply = call(cloudAddress(), "getResource", params("token", token, "cloudId", device.cloudId, "url", url));
        if (code(reply) != HostLink.OK) {
            return fail(id, code(reply));
        }
        String name = Integer.toHexString(url.hashCode()) + url.substring(Math.max(url.lastIndexOf('.'), 0));
        java.io.File local = new java.io.File(new java.io.File(context.getCacheDir(), "messages"), name);
        if (!copyFile(reply.optString("path"), local.getPath())) {
            return fail(id, HostLink.ERR_NO_ITEM);
        }
        return answer(id, 0, 0, 0L, local.getPath().getBytes());
    }

    /** Drops the answers of message downloads still running. */
    public void msgCancelDownloadResource(int[] requestIds, int count, long deviceId, int listType) {
        for (int i = 0; i < Math.min(count, requestIds.length); i++) {
            appCancelTask(requestIds[i]);
        }
    }

    // ---------------------------------------------------------------- music on the device

    private JSONArray settingArray(long deviceId, int listType, String key) {
        Object value = devGetSetting(deviceId, listType, key);
        try {
            return value instanceof JSONArray ? new JSONArray(value.toString()) : new JSONArray();
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    private static boolean contains(int[] values, int value) {
        for (int v : values) {
            if (v == value) {
                return true;
            }
        }
        return false;
    }

    /** Fetches the songs on the device and its player's state. */
    public int devReqGetMusicList(long deviceId, int listType) {
        return devReqGetSettings(deviceId, listType, "music_library", "music_player");
    }

    public ArrayList<com.jaltatia.ipc.bean.MusicBean> getMusicList(long deviceId, int listType) {
        ArrayList<com.jaltatia.ipc.bean.MusicBean> list = new ArrayList<>();
        JSONArray library = settingArray(deviceId, listType, "music_library");
        for (int i = 0; i < library.length(); i++) {
            list.add(new com.jaltatia.ipc.bean.MusicBean(library.optJSONObject(i).optInt("musicId")));
        }
        return list;
    }

    /** Sends a song to the device, which adds it to its music library under the next id: 0, or the host's error code. */
    int devUploadMusicFile(long deviceId, int listType, String path) {
        return uploadToList(deviceId, listType, path, "music_library", "musicId", new JSONObject(), "music_library");
    }

    /**
     * Sends a file to the device, which adds the entry for it to the list setting (key) under the
     * next id, put in the entry as idKey; the settings named in reread are read again first. Answers
     * 0, or the host's error code.
     */
    private int uploadToList(long deviceId, int listType, String path, String key, String idKey, JSONObject entry, String... reread) {
        Device device = findDevice(deviceId, listType);
        if (device == null) {
            return ERR_NO_DEVICE;
        }
        int code = code(callDevice(device, "uploadAudio", "file", path));
        code = code == HostLink.OK ? readSettings(device, reread) : code;
        JSONArray list = settingArray(deviceId, listType, key);
        int next = 1;
        for (int i = 0; i < list.length(); i++) {
            next = Math.max(next, list.optJSONObject(i).optInt(idKey) + 1);
        }
        list.put(put(entry, idKey, next));
        if (code == HostLink.OK) {
            code = code(callDevice(device, "set", "key", key, "value", list));
        }
        if (code == HostLink.OK) {
            device.settings.put(key, list);
        }
        return code;
    }

    /** Deletes songs from the device, and from every play list that holds them. */
    public int devReqDelLibraryMusic(long deviceId, int[] musicIds, int listType) {
        Device device = findDevice(deviceId, listType);
        if (device == null) {
            return ERR_NO_DEVICE;
        }
        JSONArray kept = new JSONArray();
        JSONArray library = settingArray(deviceId, listType, "music_library");
        for (int i = 0; i < library.length(); i++) {
            if (!contains(musicIds, library.optJSONObject(i).optInt("musicId"))) {
                kept.put(library.opt(i));
            }
        }
        JSONArray sheets = settingArray(deviceId, listType, "music_sheets");
        for (int i = 0; i < sheets.length(); i++) {
            JSONArray songs = sheets.optJSONObject(i).optJSONArray("musicIds");
            JSONArray left = new JSONArray();
            for (int j = 0; songs != null && j < songs.length(); j++) {
                if (!contains(musicIds, songs.optInt(j))) {
                    left.put(songs.optInt(j));
                }
            }
            put(sheets.optJSONObject(i), "musicIds", left);
        }
        int id = newRequest();
        int code = code(callDevice(device, "set", "key", "music_library", "value", kept));
        if (code == HostLink.OK) {
            device.settings.put("music_library", kept);
            code = code(callDevice(device, "set", "key", "music_sheets", "value", sheets));
        }
        if (code != HostLink.OK) {
            return fail(id, code);
        }
        device.settings.put("music_sheets", sheets);
        return succeed(id);
    }

    /** Fetches the device's play lists and how many it allows. */
    public int devReqGetMusicSheetList(long deviceId, int listType) {
        return devReqGetSettings(deviceId, listType, "music_sheets", "music_capability");
    }

    public ArrayList<com.jaltatia.ipc.bean.MusicSheetBean> getMusicSheetList(long deviceId, int listType) {
        ArrayList<com.jaltatia.ipc.bean.MusicSheetBean> list = new ArrayList<>();
        JSONArray sheets = settingArray(deviceId, listType, "music_sheets");
        for (int i = 0; i < sheets.length(); i++) {
            list.add(new com.jaltatia.ipc.bean.MusicSheetBean(sheets.optJSONObject(i).optInt("sheetId"), sheets.optJSONObject(i).optString("name")));
        }
        return list;
    }

    public com.jaltatia.ipc.bean.MusicCapabilityBean getMusicCapabilityData(long deviceId, int listType) {
        return settingAs(deviceId, listType, "music_capability", com.jaltatia.ipc.bean.MusicCapabilityBean.class);
    }

    /** Adds an empty play list named sheetName; the device numbers it. */
    public int devReqAddMusicSheet(long deviceId, String sheetName, int listType) {
        JSONArray sheets = settingArray(deviceId, listType, "music_sheets");
        int next = 1;
        for (int i = 0; i < sheets.length(); i++) {
            next = Math.max(next, sheets.optJSONObject(i).optInt("sheetId") + 1);
        }
        sheets.put(params("sheetId", next, "name", sheetName, "musicIds", new JSONArray()));
        return devReqSetSetting(deviceId, listType, "music_sheets", sheets);
    }

    /** Renames a play list. */
    public int devReqSetMusicSheet(long deviceId, int sheetId, String sheetName, int listType) {
        JSONArray sheets = settingArray(deviceId, listType, "music_sheets");
        for (int i = 0; i < sheets.length(); i++) {
            if (sheets.optJSONObject(i).optInt("sheetId") == sheetId) {
                put(sheets.optJSONObject(i), "name", sheetName);
            }
        }
        return devReqSetSetting(deviceId, listType, "music_sheets", sheets);
    }

    /** Deletes play lists (their songs stay on the device). */
    public int devReqDelMusicSheet(long deviceId, int[] sheetIds, int listType) {
        JSONArray kept = new JSONArray();
        JSONArray sheets = settingArray(deviceId, listType, "music_sheets");
        for (int i = 0; i < sheets.length(); i++) {
            if (!contains(sheetIds, sheets.optJSONObject(i).optInt("sheetId"))) {
                kept.put(sheets.opt(i));
            }
        }
        return devReqSetSetting(deviceId, listType, "music_sheets", kept);
    }

    /** The play list whose songs were last fetched, by device. */
    private final Map<Long, Integer> fetchedSheets = new HashMap<>();

    /** Fetches the play lists with their songs; getSheetMusicList answers sheetId's. */
    public int devReqGetSheetMusicList(long deviceId, int sheetId, int listType) {
        fetchedSheets.put(deviceId, sheetId);
        return devReqGetSettings(deviceId, listType, "music_sheets");
    }

    public ArrayList<com.jaltatia.ipc.bean.SheetMusicBean> getSheetMusicList(long deviceId, int listType) {
        ArrayList<com.jaltatia.ipc.bean.SheetMusicBean> list = new ArrayList<>();
        Integer sheetId = fetchedSheets.get(deviceId);
        JSONArray sheets = settingArray(deviceId, listType, "music_sheets");
        for (int i = 0; sheetId != null && i < sheets.length(); i++) {
            JSONArray songs = sheets.optJSONObject(i).optJSONArray("musicIds");
            for (int j = 0; sheets.optJSONObject(i).optInt("sheetId") == sheetId && songs != null && j < songs.length(); j++) {
                list.add(new com.jaltatia.ipc.bean.SheetMusicBean(songs.optInt(j)));
            }
        }
        return list;
    }

    private int changeSheetSongs(long deviceId, int sheetId, int[] musicIds, boolean add, int listType) {
        JSONArray sheets = settingArray(deviceId, listType, "music_sheets");
        boolean found = false;
        for (int i = 0; i < sheets.length(); i++) {
            JSONObject sheet = sheets.optJSONObject(i);
            if (sheet.optInt("sheetId") != sheetId) {
                continue;
            }
            found = true;
            JSONArray songs = sheet.optJSONArray("musicIds");
            JSONArray changed = new JSONArray();
            for (int j = 0; songs != null && j < songs.length(); j++) {
                if (add || !contains(musicIds, songs.optInt(j))) {
                    changed.put(songs.optInt(j));
                }
            }
            for (int j = 0; add && j < musicIds.length; j++) {
                boolean present = false;
                for (int k = 0; k < changed.length(); k++) {
                    present |= changed.optInt(k) == musicIds[j];
                }
                if (!present) {
                    changed.put(musicIds[j]);
                }
            }
            put(sheet, "musicIds", changed);
        }
        if (!found) {
            return HostLink.ERR_NO_ITEM;
        }
        return devReqSetSetting(deviceId, listType, "music_sheets", sheets);
    }

    public int devReqAddMusicToSheet(long deviceId, int sheetId, int[] musicIds, int listType) {
        return changeSheetSongs(deviceId, sheetId, musicIds, true, listType);
    }

    public int devReqDelMusicFromSheet(long deviceId, int sheetId, int[] musicIds, int listType) {
        return changeSheetSongs(deviceId, sheetId, musicIds, false, listType);
    }

    /** Fetches the state of the device's player; getMusicPlayerStatus answers it. */
    public int devReqMusicPlayerStatus(long deviceId, int listType) {
        return devReqGetSettings(deviceId, listType, "music_player");
    }

    public com.jaltatia.ipc.bean.SingleMusicInfo getMusicPlayerStatus(long deviceId, int listType) {
        return settingAs(deviceId, listType, "music_player", com.jaltatia.ipc.bean.SingleMusicInfo.class);
    }

    /** Plays a song of a play list. */
    public int devReqMusicPlayerStartPlay(long deviceId, int sheetId, int musicId, int listType) {
        return devReqSetSettingField(deviceId, listType, "music_player", "sheetId", sheetId, "musicId", musicId, "operation", 0);
    }

    /** Hands the player an operation (pause, resume, next, ...) by its code. */
    public int devReqMusicPlayerOperation(long deviceId, int type, int listType) {
        return devReqSetSettingField(deviceId, listType, "music_player", "operation", type);
    }

    // ---------------------------------------------------------------- downloads: device pictures, cloud thumbnails and videos

    private java.io.File cacheFile(String folder, String key, String suffix) {
        return new java.io.File(new java.io.File(context.getCacheDir(), folder), Integer.toHexString(key.hashCode()) + suffix);
    }

    private static String existing(java.io.File file) {
        return file.isFile() ? file.getPath() : "";
    }

    /**
     * Fetches a picture from the device (the one at path, else the channel's at time) into the
     * cache file given, and into path too when that names a file of this phone. The event's param0
     * is 5 with the file's path in buffer, 6 with the error code in param1 and lparam.
     */
    private int fetchDevicePicture(long deviceId, int listType, int channelId, long time, String path, java.io.File cached) {
        Device device = findDevice(deviceId, listType);
        if (device == null) {
            return ERR_NO_DEVICE;
        }
        int id = newRequest();
        JSONObject reply = callDevice(device, "getPicture", "channel", channelId, "time", time, "path", path);
        if (code(reply) != HostLink.OK) {
            return answer(id, 6, code(reply), code(reply), null);
        }
        if (!copyFile(reply.optString("path"), cached.getPath())) {
            return answer(id, 6, HostLink.ERR_NO_ITEM, HostLink.ERR_NO_ITEM, null);
        }
        String local = cached.getPath();
        if (path != null && (path.startsWith(context.getFilesDir().getPath()) || path.startsWith(context.getCacheDir().getPath())
                || (context.getExternalFilesDir(null) != null && path.startsWith(context.getExternalFilesDir(null).getPath())))) {
            copyFile(local, path);
            local = path;
        }
        return answer(id, 5, 0, 0L, local.getBytes());
    }

    /** A face or person picture of the device, cached under its key. */
    public int downloaderReqFacePhoto(long deviceId, int channelId, String cacheKey, String path, int listType) {
        return fetchDevicePicture(deviceId, listType, channelId, -1L, path,
                cacheFile("faces", deviceId + "/" + channelId + "/" + cacheKey, ".jpg"));
    }

    public String downloaderGetCachedFacePhoto(long deviceId, int channelId, String cacheKey) {
        return existing(cacheFile("faces", deviceId + "/" + channelId + "/" + cacheKey, ".jpg"));
    }

    /** The picture of a device recording (or screen saver picture) at time, cached by it. */
    public int downloaderReqThumbnailPhoto(long deviceId, int channelId, long time, String path, int listType) {
        return fetchDevicePicture(deviceId, listType, channelId, time, path,
                cacheFile("playback", deviceId + "/" + channelId + "/" + time, ".jpg"));
    }

    public String downloaderGetCachedPlaybackImage(long deviceId, int channelId, long time, int listType) {
        return existing(cacheFile("playback", deviceId + "/" + channelId + "/" + time, ".jpg"));
    }

    /** Fetches a picture the cloud keeps (a visitor's or a call's) by its path; same events as the device's. */
    public int downloaderReqGetCallLogPhoto(String path, long time) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        JSONObject reply = call(cloudAddress(), "getResource", params("token", token, "url", path));
        java.io.File cached = cacheFile("cloud", path, ".jpg");
        if (code(reply) != HostLink.OK) {
            return answer(id, 6, code(reply), code(reply), null);
        }
        if (!copyFile(reply.optString("path"), cached.getPath())) {
            return answer(id, 6, HostLink.ERR_NO_ITEM, HostLink.ERR_NO_ITEM, null);
        }
        return answer(id, 5, 0, 0L, cached.getPath().getBytes());
    }

    public String downloaderGetCachedAesFile(String path, long time) {
        return path == null ? "" : existing(cacheFile("cloud", path, ".jpg"));
    }

    private JSONObject cloudEventAt(String cloudId, int channelId, long startMillis) {
        JSONObject reply = call(cloudAddress(), "getCloudEvents", params("token", token, "cloudId", cloudId, "channel", Math.max(channelId, 0),
                "start", startMillis, "end", startMillis));
        JSONArray found = reply.optJSONArray("events");
        return code(reply) == HostLink.OK && found != null && found.length() > 0 ? found.optJSONObject(0) : null;
    }

    /** The cached thumbnail of a cloud recording; not valid while there is none. */
    public CloudThumbnailInfo downloaderGetCachedCloudThumb(String cloudId, int channelId, long startMillis) {
        String path = existing(cacheFile("cloudthumbs", cloudId + "/" + channelId + "/" + startMillis, ".jpg"));
        return new CloudThumbnailInfo(path, !path.isEmpty());
    }

    /** Fetches the thumbnail of the cloud recording that starts at startMillis: 5 (param1 1, a thumbnail) when cached, 6 when not. */
    public int downloaderReqLoadCloudThumb(String cloudId, int channelId, long startMillis, int module, int flag) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        JSONObject event = cloudEventAt(cloudId, channelId, startMillis);
        if (event == null || event.optString("thumb").isEmpty()) {
            return answer(id, 6, HostLink.ERR_NO_ITEM, HostLink.ERR_NO_ITEM, null);
        }
        JSONObject reply = call(cloudAddress(), "getResource", params("token", token, "cloudId", cloudId, "url", event.optString("thumb")));
        java.io.File cached = cacheFile("cloudthumbs", cloudId + "/" + channelId + "/" + startMillis, ".jpg");
        if (code(reply) != HostLink.OK || !copyFile(reply.optString("path"), cached.getPath())) {
            return answer(id, 6, code(reply) != HostLink.OK ? code(reply) : HostLink.ERR_NO_ITEM, 0L, null);
        }
        return answer(id, 5, 1, 0L, cached.getPath().getBytes());
    }

    /**
     * Cloud recordings asked for download and not yet done, in the order asked: status 0 waiting, 1
     * downloading, 2 paused, 3 failed (errorMsg). A done one leaves the list: it is in the album.
     */
    private final ArrayList<com.jaltatia.ipc.bean.CloudStorageDownloadItem> cloudDownloads = new ArrayList<>();
    /** The request id of each listed download. */
    private final Map<com.jaltatia.ipc.bean.CloudStorageDownloadItem, Integer> cloudDownloadIds = new HashMap<>();
    /** The cloud downloads finished since the queue last ran out. */
    private int cloudDownloadsDone;
    /** One download runs at a time, fetching a part of its file each step. */
    private static final int CLOUD_DOWNLOAD_PART = 64 * 1024;
    private static final long CLOUD_DOWNLOAD_STEP_MS = 100L;
    private final Runnable cloudDownloadStep = new Runnable() {
        @Override
        public void run() {
            for (com.jaltatia.ipc.bean.CloudStorageDownloadItem item : cloudDownloads) {
                if (item.getStatus() == 1) {
                    fetchCloudVideoPart(item);
                    return;
                }
            }
        }
    };

    /**
     * Queues cloud recordings for download to each item's file path (the album when none is
     * given), one at a time. Each gets its own request id: events 2 (percent in param1) while it
     * downloads, then 5 (the file's path in buffer) when done or 6 (error code in lparam, errorMsg
     * set) when it failed.
     */
    public int[] downloaderReqCloudVideos(List<com.jaltatia.ipc.bean.CloudStorageDownloadItem> items, int module) {
        int[] ids = new int[items.size()];
        for (int i = 0; i < items.size(); i++) {
            com.jaltatia.ipc.bean.CloudStorageDownloadItem item = items.get(i);
            item.setModule(module);
            cloudDownloads.add(item);
            if (token == null) {
                ids[i] = ERR_NOT_LOGIN;
                item.setStatus(3);
                item.setErrorMsg(getErrorMessage(ERR_NOT_LOGIN));
                continue;
            }
            ids[i] = newRequest();
            cloudDownloadIds.put(item, ids[i]);
            item.setStatus(0);
        }
        nextCloudDownload();
        return ids;
    }

    /** Pauses the downloads given that wait or run (status 2); the part fetched is kept. */
    public void downloaderPauseCloudVideos(List<com.jaltatia.ipc.bean.CloudStorageDownloadItem> items) {
        for (com.jaltatia.ipc.bean.CloudStorageDownloadItem item : items) {
            if (item.getStatus() == 0 || item.getStatus() == 1) {
                item.setStatus(2);
            }
        }
        nextCloudDownload();
    }

    /** Queues again the downloads given that are paused (going on where they stopped) or failed (from the start). */
    public void downloaderResumeCloudVideos(List<com.jaltatia.ipc.bean.CloudStorageDownloadItem> items) {
        for (com.jaltatia.ipc.bean.CloudStorageDownloadItem item : items) {
            if (item.getStatus() == 3) {
                cloudDownloadPart(item).delete();
                item.setPercent(0);
                item.setErrorMsg(null);
                if (!cloudDownloadIds.containsKey(item)) {
                    cloudDownloadIds.put(item, newRequest());
                }
            }
            if (cloudDownloads.contains(item) && (item.getStatus() == 2 || item.getStatus() == 3)) {
                item.setStatus(0);
            }
        }
        nextCloudDownload();
    }

    /** Drops the downloads given from the list, with the part each fetched; their requests answer no more. */
    public void downloaderDeleteCloudVideos(List<com.jaltatia.ipc.bean.CloudStorageDownloadItem> items) {
        for (com.jaltatia.ipc.bean.CloudStorageDownloadItem item : items) {
            cloudDownloads.remove(item);
            Integer id = cloudDownloadIds.remove(item);
            if (id != null) {
                appCancelTask(id);
            }
            cloudDownloadPart(item).delete();
        }
        nextCloudDownload();
    }

    /** Starts the first waiting download unless one runs. */
    private void nextCloudDownload() {
        com.jaltatia.ipc.bean.CloudStorageDownloadItem next = null;
        for (com.jaltatia.ipc.bean.CloudStorageDownloadItem item : cloudDownloads) {
            if (item.getStatus() == 1) {
                return;
            }
            if (next == null && item.getStatus() == 0) {
                next = item;
            }
        }
        if (next != null) {
            next.setStatus(1);
            mainHandler.removeCallbacks(cloudDownloadStep);
            mainHandler.postDelayed(cloudDownloadStep, CLOUD_DOWNLOAD_STEP_MS);
        }
    }

    /** Where a download goes: the item's file path, or the album as the device downloads do. */
    private java.io.File cloudDownloadTarget(com.jaltatia.ipc.bean.CloudStorageDownloadItem item) {
        return !item.getFilePath().isEmpty() ? new java.io.File(item.getFilePath()) : new java.io.File(new java.io.File(context.getFilesDir(), "album"),
                item.getDeviceID() + "_" + Math.max(item.getChannelID(), 0) + "_" + item.getStartTime() / 1000L + ".mp4");
    }

    /** The part fetched so far, beside the target until the download is done. */
    private java.io.File cloudDownloadPart(com.jaltatia.ipc.bean.CloudStorageDownloadItem item) {
        return new java.io.File(cloudDownloadTarget(item).getPath() + ".part");
    }

    /** Fetches the next part of the running download; the last part moves the file to its target. */
    private void fetchCloudVideoPart(com.jaltatia.ipc.bean.CloudStorageDownloadItem item) {
        int id = cloudDownloadIds.get(item);
        JSONObject event = cloudEventAt(item.getDeviceID(), item.getChannelID(), item.getStartTime());
        JSONObject reply = event == null ? null
                : call(cloudAddress(), "getResource", params("token", token, "cloudId", item.getDeviceID(), "url", event.optString("path")));
        java.io.File part = cloudDownloadPart(item);
        int code = reply == null ? HostLink.ERR_NO_ITEM : code(reply);
        if (code == HostLink.OK) {
            java.io.File source = new java.io.File(reply.optString("path"));
            part.getParentFile().mkdirs();
            try (java.io.RandomAccessFile in = new java.io.RandomAccessFile(source, "r");
                 java.io.FileOutputStream out = new java.io.FileOutputStream(part, true)) {
                byte[] buffer = new byte[(int) Math.max(0L, Math.min(CLOUD_DOWNLOAD_PART, source.length() - part.length()))];
                in.seek(part.length());
                in.readFully(buffer);
                out.write(buffer);
            } catch (java.io.IOException e) {
                code = HostLink.ERR_NO_ITEM;
            }
            item.setFileSize(source.length());
        }
        if (code != HostLink.OK) {
            item.setStatus(3);
            item.setErrorMsg(getErrorMessage(code));
            answer(id, 6, code, code, null);
        } else if (part.length() < item.getFileSize()) {
            item.setPercent((int) (part.length() * 100L / item.getFileSize()));
            answer(id, 2, item.getPercent(), part.length(), null);
            mainHandler.postDelayed(cloudDownloadStep, CLOUD_DOWNLOAD_STEP_MS);
            return;
        } else {
            java.io.File target = cloudDownloadTarget(item);
            target.delete();
            part.renameTo(target);
            item.setPercent(100);
            cloudDownloads.remove(item);
            cloudDownloadIds.remove(item);
            answer(id, 5, 0, 0L, target.getPath().getBytes());
            AppConfigUpdateDownloadSuccessRemind(true);
            // the album's auto export takes the file named; the last of the queue (param1 1) tells how many finished
            cloudDownloadsDone++;
            boolean last = true;
            for (com.jaltatia.ipc.bean.CloudStorageDownloadItem queued : cloudDownloads) {
                last &= queued.getStatus() != 0 && queued.getStatus() != 1;
            }
            post(new IPCAppEvent.AppBroadcastEvent(15, last ? 1 : 0, last ? cloudDownloadsDone : 0L, target.getPath().getBytes()));
            cloudDownloadsDone = last ? 0 : cloudDownloadsDone;
        }
        nextCloudDownload();
    }

    public ArrayList<com.jaltatia.ipc.bean.CloudStorageDownloadItem> downloaderGetCloudDownloadList() {
        return new ArrayList<>(cloudDownloads);
    }

    /**
     * Downloads a recording of the device (start to end, s) into the album: the event's param0 is 2
     * with the percent in param1, then 5 with the file's path in buffer, or 6 with the error code
     * in lparam. The answer's iParam0 is the request id (or the error code).
     */
    public com.jaltatia.ipc.bean.ParamBean downloaderReqVideo(long deviceId, int listType, int channelId, long start, long end,
                                                            int[] eventTypes, int count, int size, int fileId, int installMode, int fishEyeMode) {
        Device device = findDevice(deviceId, listType);
        if (device == null) {
            return new com.jaltatia.ipc.bean.ParamBean(ERR_NO_DEVICE, 0, "");
        }
        int id = newRequest();
        JSONObject reply = callDevice(device, "getVideo", "channel", channelId, "start", start, "end", end, "fileId", fileId);
        java.io.File target = new java.io.File(new java.io.File(context.getFilesDir(), "album"),
                device.cloudId + "_" + channelId + "_" + start + ".mp4");
        if (code(reply) != HostLink.OK || !copyFile(reply.optString("path"), target.getPath())) {
            int code = code(reply) != HostLink.OK ? code(reply) : HostLink.ERR_NO_ITEM;
            answer(id, 6, code, code, null);
        } else {
            answer(id, 2, 100, target.length(), null);
            answer(id, 5, 0, 0L, target.getPath().getBytes());
        }
        return new com.jaltatia.ipc.bean.ParamBean(id, 0, target.getPath());
    }

    /** Stops a download: its remaining answers reach no listener. */
    public void downloaderReqCancel(int requestId, int type, long deviceId, int listType) {
        appCancelTask(requestId);
    }

    // ---------------------------------------------------------------- NVR check (diagnose)

    /** The NVR check's parts, by the index the check's events carry in lparam (16: all done). */
    private static final String[] DIAGNOSE_PARTS = {"network", "chnNetwork", "ipConflict", "chnConn", "hardDisk",
            "hardDiskConnect", "hardDiskUnformat", "chnOSD", "chnRecord", "chnCodec", "", "", "", "", "chnSecurity", "firmware"};
    private static final int DIAGNOSE_ALL_DONE = 16;

    /** The check runs not yet stopped, by device. */
    private final Map<Long, List<Integer>> diagnoseRuns = new HashMap<>();

    /** Asks the NVR to check the parts given (all when item is -1) and keeps what it found. */
    private JSONObject diagnose(Device device, int item) {
        JSONObject reply = callDevice(device, "diagnose", "item", item);
        if (code(reply) == HostLink.OK) {
            JSONObject found = reply.optJSONObject("diagnose");
            for (java.util.Iterator<String> keys = found == null ? null : found.keys(); keys != null && keys.hasNext(); ) {
                String key = keys.next();
                device.settings.put("diagnose." + key, found.opt(key));
            }
        }
        return reply;
    }

    /**
     * Runs the whole NVR check: an event per part checked, lparam the index of the next part and
     * param1 the percent done, the last with lparam 16 and param1 100.
     */
    public int devReqStartNVRDiagnose(long deviceId, int listType) {
        Device device = findDevice(deviceId, listType);
        if (device == null) {
            return ERR_NO_DEVICE;
        }
        int id = newRequest();
        JSONObject reply = diagnose(device, -1);
        if (code(reply) != HostLink.OK) {
            return fail(id, code(reply));
        }
        List<Integer> runs = diagnoseRuns.get(deviceId);
        if (runs == null) {
            runs = new ArrayList<>();
            diagnoseRuns.put(deviceId, runs);
        }
        runs.add(id);
        for (int part = 1; part < DIAGNOSE_ALL_DONE; part++) {
            if (part < DIAGNOSE_PARTS.length && DIAGNOSE_PARTS[part].isEmpty()) {
                continue;
            }
            answer(id, 0, part * 100 / DIAGNOSE_ALL_DONE, part, null);
        }
        return answer(id, 0, 100, DIAGNOSE_ALL_DONE, null);
    }

    /** Checks one part again (its index); the event's lparam is that index. */
    public int devReqStartOneKeyNVRDiagnose(long deviceId, int listType, int item) {
        Device device = findDevice(deviceId, listType);
        if (device == null) {
            return ERR_NO_DEVICE;
        }
        if (item < 0 || item >= DIAGNOSE_PARTS.length || DIAGNOSE_PARTS[item].isEmpty()) {
            return HostLink.ERR_BAD_REQUEST;
        }
        int id = newRequest();
        JSONObject reply = diagnose(device, item);
        if (code(reply) != HostLink.OK) {
            return fail(id, code(reply));
        }
        return answer(id, 0, 0, item, null);
    }

    /** Stops a check run: its remaining answers reach no listener. */
    public int devReqStopNVRDiagnose(long deviceId, int listType, int requestId) {
        if (findDevice(deviceId, listType) == null) {
            return ERR_NO_DEVICE;
        }
        appCancelTask(requestId);
        List<Integer> runs = diagnoseRuns.get(deviceId);
        if (runs != null) {
            runs.remove(Integer.valueOf(requestId));
        }
        return succeed(newRequest());
    }

    public int devReqStopAllNVRDiagnose(long deviceId, int listType) {
        if (findDevice(deviceId, listType) == null) {
            return ERR_NO_DEVICE;
        }
        List<Integer> runs = diagnoseRuns.remove(deviceId);
        for (int i = 0; runs != null && i < runs.size(); i++) {
            appCancelTask(runs.get(i));
        }
        return succeed(newRequest());
    }

    private <T> T diagnosed(long deviceId, int listType, String part, Class<T> type, String empty) {
        Object value = devGetSetting(deviceId, listType, "diagnose." + part);
        return GSON.fromJson(value instanceof JSONObject || value instanceof JSONArray ? value.toString() : empty, type);
    }

    private <T> ArrayList<T> diagnosedList(long deviceId, int listType, String part, Class<T> type) {
        return settingListAs(deviceId, listType, "diagnose." + part, type);
    }

    public com.jaltatia.ipc.bean.NVRNetworkStatus devGetNVRNetworkStatus(long deviceId, int listType) {
        return diagnosed(deviceId, listType, "network", com.jaltatia.ipc.bean.NVRNetworkStatus.class, "{}");
    }

    public ArrayList<com.jaltatia.ipc.bean.ChnConnStatus> devGetChnConnStatus(long deviceId, int listType) {
        return diagnosedList(deviceId, listType, "chnConn", com.jaltatia.ipc.bean.ChnConnStatus.class);
    }

    public ArrayList<com.jaltatia.ipc.bean.ChnNetworkStatus> devGetChnNetworkStatus(long deviceId, int listType) {
        return diagnosedList(deviceId, listType, "chnNetwork", com.jaltatia.ipc.bean.ChnNetworkStatus.class);
    }

    public com.jaltatia.ipc.bean.IpConflictStatus devGetIpConflictStatus(long deviceId, int listType) {
        return diagnosed(deviceId, listType, "ipConflict", com.jaltatia.ipc.bean.IpConflictStatus.class, "{\"nvrIp\":\"\"}");
    }

    public ArrayList<com.jaltatia.ipc.bean.HardDiskStatus> devGetHardDiskStatus(long deviceId, int listType) {
        return diagnosedList(deviceId, listType, "hardDisk", com.jaltatia.ipc.bean.HardDiskStatus.class);
    }

    public ArrayList<com.jaltatia.ipc.bean.HardDiskConnectStatus> devGetHardDiskConnectStatus(long deviceId, int listType) {
        return diagnosedList(deviceId, listType, "hardDiskConnect", com.jaltatia.ipc.bean.HardDiskConnectStatus.class);
    }

    public com.jaltatia.ipc.bean.HardDiskUnformatStatus devGetHardDiskUnformatStatus(long deviceId, int listType) {
        return diagnosed(deviceId, listType, "hardDiskUnformat", com.jaltatia.ipc.bean.HardDiskUnformatStatus.class, "{\"hardDiskIDs\":[]}");
    }

    public com.jaltatia.ipc.bean.ChnRecordPlanStatus devGetChnRecordPlanStatus(long deviceId, int listType) {
        return diagnosed(deviceId, listType, "chnRecord", com.jaltatia.ipc.bean.ChnRecordPlanStatus.class,
                "{\"overWrite\":true,\"recordPlanStatusList\":[]}");
    }

    public ArrayList<com.jaltatia.ipc.bean.ChnCodeStatus> devGetChnCodeStatus(long deviceId, int listType) {
        return diagnosedList(deviceId, listType, "chnCodec", com.jaltatia.ipc.bean.ChnCodeStatus.class);
    }

    public ArrayList<com.jaltatia.ipc.bean.ChnOSDStatus> devGetChnOSDStatus(long deviceId, int listType) {
        return diagnosedList(deviceId, listType, "chnOSD", com.jaltatia.ipc.bean.ChnOSDStatus.class);
    }

    public ArrayList<com.jaltatia.ipc.bean.ChnSecurityStatus> devGetChnSecurityStatus(long deviceId, int listType) {
        return diagnosedList(deviceId, listType, "chnSecurity", com.jaltatia.ipc.bean.ChnSecurityStatus.class);
    }

    public com.jaltatia.ipc.bean.FirmwareStatus devGetFirmwareStatus(long deviceId, int listType) {
        return diagnosed(deviceId, listType, "firmware", com.jaltatia.ipc.bean.FirmwareStatus.class, "{\"chnFirmwareStatusList\":[]}");
    }

    private int optimize(long deviceId, int listType, String what, int channel) {
        Device device = findDevice(deviceId, listType);
        if (device == null) {
            return ERR_NO_DEVICE;
        }
        int id = newRequest();
        int code = code(callDevice(device, "optimize", "what", what, "channel", channel));
        return code == HostLink.OK ? succeed(id) : fail(id, code);
    }

    /** Has the NVR take up the new address of the camera on a channel. */
    public int devReqChmSetChannelIp(long deviceId, int listType, int channelId) {
        return optimize(deviceId, listType, "channelIp", channelId);
    }

    /** Turns on H.265 and smart codec on the channels the check listed. */
    public int devReqOptimizeVideoStream(long deviceId, int listType, int channelCount) {
        return optimize(deviceId, listType, "videoStream", -1);
    }

    /** Turns on recording over old videos and the channels' recording. */
    public int devReqOptimizeRecordStatus(long deviceId, int listType, int channelCount) {
        return optimize(deviceId, listType, "record", -1);
    }

    /** Gives the NVR a free address. */
    public int devReqOptimizeIpConflict(long deviceId, int listType) {
        return optimize(deviceId, listType, "ipConflict", -1);
    }

    // ---------------------------------------------------------------- faces the device keeps (face gallery and comparison)

    /** A device's faces ("faces": id, name, path, time ms, follow) as last fetched. */
    private JSONArray deviceFaces(long deviceId, int listType) {
        return settingArray(deviceId, listType, "faces");
    }

    /** Sends a face picture to the device, which adds it to its faces under the next id and to the white or black list: 0, or the host's error code. */
    int devUploadFaceFile(long deviceId, int listType, String path, boolean whiteMode) {
        JSONObject face = put(put(new JSONObject(), "path", path), "time", System.currentTimeMillis());
        int code = uploadToList(deviceId, listType, path, "faces", "id", face, "faces", "face_comparison");
        if (code == HostLink.OK) {
            changeComparisonList(deviceId, listType, whiteMode, new int[]{face.optInt("id")}, 1, true);
        }
        return code;
    }

    private static FollowedPersonBean toFaceBean(JSONObject face) {
        return new FollowedPersonBean(face.optBoolean("follow"), face.optString("path"), face.optString("name"), face.optInt("id"),
                face.optLong("time"), face.optString("visitorId"));
    }

    /** Fetches the device's faces and its face comparison setting. */
    public int devReqGetAllFaceList(long deviceId, int listType) {
        readGallerySwitches(deviceId, listType);
        return devReqGetSettings(deviceId, listType, "faces", "face_comparison", "face_events");
    }

    /**
     * Read with a gallery's list, what the preview's face and people cards and the people album's switch show of the
     * device: by channel its galleries' switches and the recording plan (a gallery keeps nothing without it), and
     * the storage card the galleries are kept on.
     */
    private void readGallerySwitches(long deviceId, int listType) {
        Device device = findDevice(deviceId, listType);
        if (device == null) {
            return;
        }
        reloadStorage(device);
        for (int i = 0; i < Math.max(device.channels.length(), 1); i++) {
            JSONObject entry = device.channels.optJSONObject(i);
            int channel = entry == null ? 0 : entry.optInt("id", i);
            readSettings(device, "face_gallery." + channel, "people_gallery." + channel, "record_plan." + channel);
        }
    }

    public int devReqGetFamilyFaceList(long deviceId, int channelId) {
        return devReqGetAllFaceList(deviceId, channelId);
    }

    public int devReqGetStrangeFaceList(long deviceId, int channelId, int start, int count) {
        return devReqGetAllFaceList(deviceId, channelId);
    }

    public int devReqGetFamilyFaceAtIndex(long deviceId, int channelId, int faceId, boolean follow, int oldFaceId) {
        return devReqGetAllFaceList(deviceId, channelId);
    }

    public int devReqGetStrangerFaceById(long deviceId, int channelId, int faceId, boolean follow, int oldFaceId) {
        return devReqGetAllFaceList(deviceId, channelId);
    }

    /** The device's faces, the latest seen first. */
    public ArrayList<FollowedPersonBean> devGetAllFaceListOrderedByStartTimestamp(long deviceId, int listType) {
        ArrayList<FollowedPersonBean> list = new ArrayList<>();
        JSONArray faces = deviceFaces(deviceId, listType);
        for (int i = 0; i < faces.length(); i++) {
            list.add(toFaceBean(faces.optJSONObject(i)));
        }
        java.util.Collections.sort(list, new java.util.Comparator<FollowedPersonBean>() {
            @Override
            public int compare(FollowedPersonBean a, FollowedPersonBean b) {
                return Long.compare(b.getStartTimeStamp(), a.getStartTimeStamp());
            }
        });
        return list;
    }

    /** The device's followed (family) faces, or the others (strangers). */
    public ArrayList<FollowedPersonBean> devGetFaceList(long deviceId, int listType, boolean follow) {
        ArrayList<FollowedPersonBean> list = new ArrayList<>();
        for (FollowedPersonBean face : devGetAllFaceListOrderedByStartTimestamp(deviceId, listType)) {
            if (face.isFollow() == follow) {
                list.add(face);
            }
        }
        return list;
    }

    /** The faces last seen between start and end (ms). */
    public ArrayList<FollowedPersonBean> devGetFaceListByTime(long deviceId, int listType, long startMillis, long endMillis) {
        ArrayList<FollowedPersonBean> list = new ArrayList<>();
        for (FollowedPersonBean face : devGetAllFaceListOrderedByStartTimestamp(deviceId, listType)) {
            if (face.getStartTimeStamp() >= startMillis && face.getStartTimeStamp() <= endMillis) {
                list.add(face);
            }
        }
        return list;
    }

    /** A face of the device by its id (null when the device has none such). */
    public FollowedPersonBean devGetFaceInfoById(long deviceId, int listType, int faceId, boolean follow) {
        JSONArray faces = deviceFaces(deviceId, listType);
        for (int i = 0; i < faces.length(); i++) {
            if (faces.optJSONObject(i).optInt("id") == faceId) {
                return toFaceBean(faces.optJSONObject(i));
            }
        }
        return null;
    }

    /** The id a face has after it was followed or unfollowed (a face keeps its id on the device). */
    public int devGetNewFaceIDByOldFaceId(long deviceId, int listType, int faceId, boolean follow) {
        return faceId;
    }

    private int setFacesFollowed(long deviceId, int listType, int[] faceIds, boolean follow) {
        JSONArray faces = deviceFaces(deviceId, listType);
        for (int i = 0; i < faces.length(); i++) {
            if (contains(faceIds, faces.optJSONObject(i).optInt("id"))) {
                put(faces.optJSONObject(i), "follow", follow);
            }
        }
        return devReqSetSetting(deviceId, listType, "faces", faces);
    }

    /** Follows faces (moves them from the strangers to the family). */
    public int devReqAddFamilyFacesFromStrangeFaces(long deviceId, int listType, int[] faceIds, boolean follow) {
        return setFacesFollowed(deviceId, listType, faceIds, follow);
    }

    /** Unfollows faces (back to the strangers). */
    public int devReqDeleteFamilyFaceList(long deviceId, int listType, int[] faceIds) {
        return setFacesFollowed(deviceId, listType, faceIds, false);
    }

    /** The face events ("face_events": faceId, time ms, duration s, path) of the range last asked for. */
    private final Map<Long, long[]> faceEventRanges = new HashMap<>();
    private final Map<Long, Integer> faceEventFaces = new HashMap<>();

    /** Fetches the events of one face between start and end (s); devGetFaceEvents answers them. */
    public int devReqGetFaceEvent(long deviceId, int listType, int faceId, boolean follow, int startSeconds, int endSeconds) {
        faceEventRanges.put(deviceId, new long[]{startSeconds * 1000L, endSeconds * 1000L + 999L});
        faceEventFaces.put(deviceId, faceId);
        return devReqGetSettings(deviceId, listType, "faces", "face_events");
    }

    /** Fetches the events of all faces between start and end (s); devGetAllFaceEvents answers them. */
    public int devReqGetFaceGalleryAnyFaceEvents(long deviceId, long startSeconds, long endSeconds, int listType) {
        faceEventRanges.put(deviceId, new long[]{startSeconds * 1000L, endSeconds * 1000L});
        faceEventFaces.remove(deviceId);
        return devReqGetSettings(deviceId, listType, "faces", "face_events");
    }

    private ArrayList<CloudStorageEvent> faceEvents(long deviceId, int listType, Integer faceId) {
        ArrayList<CloudStorageEvent> list = new ArrayList<>();
        long[] range = faceEventRanges.get(deviceId);
        JSONArray events = settingArray(deviceId, listType, "face_events");
        for (int i = 0; i < events.length(); i++) {
            JSONObject event = events.optJSONObject(i);
            long time = event.optLong("time");
            if ((faceId != null && event.optInt("faceId") != faceId) || (range != null && (time < range[0] || time > range[1]))) {
                continue;
            }
            int duration = event.optInt("duration");
            CloudStorageEvent bean = new CloudStorageEvent(time, duration, event.optInt("type"), time + duration * 1000L);
            bean.setPath(event.optString("path"));
            list.add(bean);
        }
        return list;
    }

    public ArrayList<CloudStorageEvent> devGetFaceEvents(long deviceId, int listType, int faceId, boolean follow) {
        return faceEvents(deviceId, listType, faceId);
    }

    public ArrayList<CloudStorageEvent> devGetAllFaceEvents(long deviceId, int listType) {
        return faceEvents(deviceId, listType, null);
    }

    /** Days (yyyyMMdd) with face events, by device, as last asked for. */
    private final Map<Long, java.util.Set<String>> faceEventDays = new HashMap<>();

    private int faceEventCalendar(long deviceId, int listType, Integer faceId, long startMillis, long endMillis) {
        Device device = findDevice(deviceId, listType);
        if (device == null) {
            return ERR_NO_DEVICE;
        }
        int id = newRequest();
        int code = readSettings(device, "face_events");
        if (code != HostLink.OK) {
            return fail(id, code);
        }
        java.util.Set<String> days = new java.util.HashSet<>();
        JSONArray events = settingArray(deviceId, listType, "face_events");
        for (int i = 0; i < events.length(); i++) {
            JSONObject event = events.optJSONObject(i);
            long time = event.optLong("time");
            if ((faceId == null || event.optInt("faceId") == faceId) && time >= startMillis && time < endMillis + 86400000L) {
                days.add(day(time));
            }
        }
        faceEventDays.put(deviceId, days);
        return succeed(id);
    }

    public int devReqGetFaceEventCalenderDateList(long deviceId, int listType, long startMillis, long endMillis) {
        return faceEventCalendar(deviceId, listType, null, startMillis, endMillis);
    }

    public int devReqGetSpecificFaceEventCalenderDateList(long deviceId, int listType, boolean follow, int faceId, long startMillis, long endMillis) {
        return faceEventCalendar(deviceId, listType, faceId, startMillis, endMillis);
    }

    /** 1 when the day (yyyyMMdd) has face events, 0 when not. */
    public int faceGalleryHasItemInfoOnDate(long deviceId, int listType, String day) {
        java.util.Set<String> days = faceEventDays.get(deviceId);
        return days != null && days.contains(day) ? 1 : 0;
    }

    // face comparison ("face_comparison": enabled, whiteMode, alarmSource, msgPush, sound, light, white and black face ids)

    public int devReqGetFaceComparisonStatus(long deviceId, int listType) {
        return devReqGetSettings(deviceId, listType, "face_comparison");
    }

    public int devReqGetFaceComparisonCurrentModeGroupInfo(long deviceId, int listType, boolean whiteMode) {
        return devReqGetSettings(deviceId, listType, "face_comparison", "faces");
    }

    public FaceComparisonGroupInfo devGetFaceComparisonCurrentModeGroupInfo(long deviceId, int listType) {
        JSONObject comparison = settingObject(deviceId, listType, "face_comparison");
        JSONArray faces = deviceFaces(deviceId, listType);
        List<FaceComparisonFaceInfo> white = new ArrayList<>();
        List<FaceComparisonFaceInfo> black = new ArrayList<>();
        for (int i = 0; i < faces.length(); i++) {
            JSONObject face = faces.optJSONObject(i);
            FaceComparisonFaceInfo info = new FaceComparisonFaceInfo(face.optInt("id"), face.optString("name"), face.optString("path"));
            if (jsonContains(comparison.optJSONArray("white"), face.optInt("id"))) {
                white.add(info);
            }
            if (jsonContains(comparison.optJSONArray("black"), face.optInt("id"))) {
                black.add(info);
            }
        }
        return new FaceComparisonGroupInfo(comparison.optBoolean("msgPush"), comparison.optBoolean("sound"), comparison.optBoolean("light"),
                white, black);
    }

    private static boolean jsonContains(JSONArray array, int value) {
        for (int i = 0; array != null && i < array.length(); i++) {
            if (array.optInt(i) == value) {
                return true;
            }
        }
        return false;
    }

    /** Turns face comparison on or off and picks the list it compares with (white or black). */
    public int devReqSetFaceComparisonStatus(long deviceId, int listType, boolean switchChanged, boolean enabled, boolean whiteMode) {
        return devReqSetSettingField(deviceId, listType, "face_comparison", "enabled", enabled, "whiteMode", whiteMode);
    }

    public int devReqSetFaceComparisonGroupConfig(long deviceId, int listType, boolean whiteMode, boolean apply, boolean msgPush,
                                                  boolean sound, boolean light) {
        return devReqSetSettingField(deviceId, listType, "face_comparison", "msgPush", msgPush, "sound", sound, "light", light);
    }

    /** Where the comparison takes its faces from (0 the device's, 1 the cloud's). */
    public int devReqSetFaceComparisonAlarmSource(long deviceId, int listType, int channelId, int source) {
        return devReqSetSettingField(deviceId, listType, "face_comparison", "alarmSource", source);
    }

    private int changeComparisonList(long deviceId, int listType, boolean whiteMode, int[] faceIds, int count, boolean add) {
        JSONObject comparison;
        try {
            comparison = new JSONObject(settingObject(deviceId, listType, "face_comparison").toString());
        } catch (JSONException e) {
            comparison = new JSONObject();
        }
        String name = whiteMode ? "white" : "black";
        JSONArray old = comparison.optJSONArray(name);
        JSONArray changed = new JSONArray();
        int[] ids = java.util.Arrays.copyOf(faceIds, Math.min(count, faceIds.length));
        for (int i = 0; old != null && i < old.length(); i++) {
            if (add || !contains(ids, old.optInt(i))) {
                changed.put(old.optInt(i));
            }
        }
        for (int i = 0; add && i < ids.length; i++) {
            if (!jsonContains(changed, ids[i])) {
                changed.put(ids[i]);
            }
        }
        put(comparison, name, changed);
        return devReqSetSetting(deviceId, listType, "face_comparison", comparison);
    }

    /** Adds faces (by id; types say family 1 or stranger 0) to the white or black list. */
    public int devReqAddComparisonFace(long deviceId, int listType, boolean whiteMode, String name, String path, String extra,
                                       boolean fromGallery, int[] types, int[] faceIds, int count) {
        return changeComparisonList(deviceId, listType, whiteMode, faceIds, count, true);
    }

    public int devReqDeleteComparisonFace(long deviceId, int listType, boolean whiteMode, int[] faceIds, int count) {
        return changeComparisonList(deviceId, listType, whiteMode, faceIds, count, false);
    }

    // ---------------------------------------------------------------- visitors the cloud keeps of a device channel

    /**
     * A channel's visitors ("visitors.<channel>": visitorId, name, path, follow, comparisonType -1
     * none, 0 white, 1 black) and visits ("visits.<channel>": visitorId, time ms, duration s,
     * path), kept in the device's configuration on the cloud.
     */
    private final List<JSONObject> visitors = new ArrayList<>();
    private final List<JSONObject> visits = new ArrayList<>();
    private final java.util.Set<String> visitDays = new java.util.HashSet<>();
    private String visitorsOf = "";

    /** Reads a configuration of the device from the cloud into cloudConfigs; the host's code. */
    private int readConfig(String cloudId, String name) {
        JSONObject reply = call(cloudAddress(), "getDeviceConfig", params("token", token, "cloudId", cloudId, "name", name));
        if (code(reply) == HostLink.ERR_NO_ITEM) {
            cloudConfigs.put(cloudId + "/" + name, JSONObject.NULL);
            return HostLink.OK;
        }
        if (code(reply) == HostLink.OK) {
            cloudConfigs.put(cloudId + "/" + name, reply.opt("value"));
        }
        return code(reply);
    }

    /** Reads the channel's visitors (and visits) from the cloud; the host's code. */
    private int readVisitors(String cloudId, int channelId, boolean withVisits) {
        int code = readConfig(cloudId, "visitors." + channelId);
        if (code == HostLink.OK && withVisits) {
            code = readConfig(cloudId, "visits." + channelId);
        }
        if (code != HostLink.OK) {
            return code;
        }
        visitorsOf = cloudId + "/" + channelId;
        visitors.clear();
        Object list = cloudConfigs.get(cloudId + "/visitors." + channelId);
        for (int i = 0; list instanceof JSONArray && i < ((JSONArray) list).length(); i++) {
            visitors.add(((JSONArray) list).optJSONObject(i));
        }
        if (withVisits) {
            visits.clear();
            Object history = cloudConfigs.get(cloudId + "/visits." + channelId);
            for (int i = 0; history instanceof JSONArray && i < ((JSONArray) history).length(); i++) {
                visits.add(((JSONArray) history).optJSONObject(i));
            }
            java.util.Collections.sort(visits, new java.util.Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return Long.compare(b.optLong("time"), a.optLong("time"));
                }
            });
        }
        return code;
    }

    private int fetchVisitors(String cloudId, int channelId, boolean withVisits) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        int code = readVisitors(cloudId, channelId, withVisits);
        return code == HostLink.OK ? succeed(id) : fail(id, code);
    }

    private static FollowedPersonBean toVisitorBean(JSONObject visitor) {
        FollowedPersonBean bean = new FollowedPersonBean(visitor.optBoolean("follow"), visitor.optString("path"), visitor.optString("name"),
                visitor.optString("visitorId"));
        bean.setInGroup(true, visitor.optInt("comparisonType", -1) == 0);
        bean.setInGroup(false, visitor.optInt("comparisonType", -1) == 1);
        return bean;
    }

    public int cloudReqGetVisitorList(String cloudId, int channelId, boolean showMessage, boolean showAnimation, boolean faceAlbum) {
        return fetchVisitors(cloudId, channelId, false);
    }

    public int cloudReqGetVisitorInfo(String cloudId, int channelId, String visitorId, boolean faceAlbum) {
        return fetchVisitors(cloudId, channelId, false);
    }

    public int cloudReqGetVisitorsForComparisonType(String cloudId, int channelId, int comparisonType, boolean faceAlbum) {
        return fetchVisitors(cloudId, channelId, false);
    }

    /** Fetches the channel's visitors and its visitor alarm (comparison) setting. */
    public int cloudReqGetCloudFaceAlbumComparisonInfo(String cloudId, long deviceId, int channelId, int channelIndex) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        int channel = Math.max(channelIndex, 0);
        int code = readVisitors(cloudId, channel, false);
        if (code == HostLink.OK) {
            code = readConfig(cloudId, "visitAlarm." + channel);
            Object value = cloudConfigs.get(cloudId + "/visitAlarm." + channel);
            lastVisitAlarm = value instanceof JSONObject ? (JSONObject) value : new JSONObject();
        }
        return code == HostLink.OK ? succeed(id) : fail(id, code);
    }

    public ArrayList<FollowedPersonBean> cloudGetVisitorList() {
        ArrayList<FollowedPersonBean> list = new ArrayList<>();
        for (JSONObject visitor : visitors) {
            list.add(toVisitorBean(visitor));
        }
        return list;
    }

    public FollowedPersonBean cloudGetVisitorById(String visitorId) {
        for (JSONObject visitor : visitors) {
            if (visitor.optString("visitorId").equals(visitorId)) {
                return toVisitorBean(visitor);
            }
        }
        return null;
    }

    /** The visitors in the white (0) or black (1) list. */
    public ArrayList<FollowedPersonBean> cloudGetVisitorListOfComparisonType(int comparisonType) {
        ArrayList<FollowedPersonBean> list = new ArrayList<>();
        for (JSONObject visitor : visitors) {
            if (visitor.optInt("comparisonType", -1) == comparisonType) {
                list.add(toVisitorBean(visitor));
            }
        }
        return list;
    }

    /** Fetches the channel's visitors and their visits; cloudGetLatestVisitorList answers them. */
    public int cloudReqGetVisitorListFromHistory(String cloudId, int channelId, boolean showAnimation) {
        return fetchVisitors(cloudId, channelId, true);
    }

    /** The visitors who came, the latest visit first, each once. */
    public ArrayList<FollowedPersonBean> cloudGetLatestVisitorList() {
        ArrayList<FollowedPersonBean> list = new ArrayList<>();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (JSONObject visit : visits) {
            FollowedPersonBean visitor = cloudGetVisitorById(visit.optString("visitorId"));
            if (visitor != null && seen.add(visit.optString("visitorId"))) {
                list.add(visitor);
            }
        }
        return list;
    }

    /** Counts the visitors who came on the day (yyyyMMdd, GMT+8): the count is the event's lparam. */
    public int cloudReqGetVisitorCountAtDate(String cloudId, int channelId, String date, boolean showAnimation) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        int code = readVisitors(cloudId, channelId, true);
        if (code != HostLink.OK) {
            return fail(id, code);
        }
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.ROOT);
        format.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8"));
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (JSONObject visit : visits) {
            if (format.format(new java.util.Date(visit.optLong("time"))).equals(date)) {
                seen.add(visit.optString("visitorId"));
            }
        }
        return answer(id, 0, 0, seen.size(), null);
    }

    private final ArrayList<CloudStorageEvent> visitHistory = new ArrayList<>();

    private int fetchVisitHistory(String cloudId, int channelId, String visitorId, long startMillis, long endMillis) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        int code = readVisitors(cloudId, channelId, true);
        if (code != HostLink.OK) {
            return fail(id, code);
        }
        visitHistory.clear();
        for (JSONObject visit : visits) {
            long time = visit.optLong("time");
            if ((visitorId == null || visit.optString("visitorId").equals(visitorId)) && time >= startMillis && time <= endMillis) {
                int duration = visit.optInt("duration");
                CloudStorageEvent event = new CloudStorageEvent(time, duration, visit.optInt("type"), time + duration * 1000L);
                event.setPath(visit.optString("path"));
                visitHistory.add(event);
            }
        }
        return succeed(id);
    }

    /** Fetches one visitor's visits between start and end (ms); cloudGetVisitHistoryList answers them. */
    public int cloudReqGetVisitHistoriesForSingle(String cloudId, int channelId, String visitorId, long startMillis, long endMillis, boolean faceAlbum) {
        return fetchVisitHistory(cloudId, channelId, visitorId, startMillis, endMillis);
    }

    /** Fetches all visits between start and end (ms). */
    public int cloudReqGetAllVisitHistories(String cloudId, int channelId, long startMillis, long endMillis, boolean faceAlbum) {
        return fetchVisitHistory(cloudId, channelId, null, startMillis, endMillis);
    }

    public ArrayList<CloudStorageEvent> cloudGetVisitHistoryList() {
        return new ArrayList<>(visitHistory);
    }

    private int fetchVisitCalendar(String cloudId, int channelId, String visitorId, String startDay, String endDay) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        int code = readVisitors(cloudId, channelId, true);
        if (code != HostLink.OK) {
            return fail(id, code);
        }
        visitDays.clear();
        for (JSONObject visit : visits) {
            String visitDay = day(visit.optLong("time"));
            if ((visitorId == null || visit.optString("visitorId").equals(visitorId))
                    && visitDay.compareTo(startDay) >= 0 && visitDay.compareTo(endDay) <= 0) {
                visitDays.add(visitDay);
            }
        }
        return succeed(id);
    }

    /** Fetches which days (yyyyMMdd, from start to end) have visits; cloudHasVisitEventOnDate tells each. */
    public int cloudReqGetVisitorHistoryCalendar(String cloudId, int channelId, String startDay, String endDay, boolean faceAlbum) {
        return fetchVisitCalendar(cloudId, channelId, null, startDay, endDay);
    }

    public int cloudReqGetHistoryCalenderForSingle(String cloudId, int channelId, String visitorId, String startDay, String endDay, boolean faceAlbum) {
        return fetchVisitCalendar(cloudId, channelId, visitorId, startDay, endDay);
    }

    public boolean cloudHasVisitEventOnDate(String day) {
        return visitDays.contains(day);
    }

    /** Fetches the visitors who came on the day (yyyyMMdd); cloudGetVisitorList answers them. */
    public int cloudReqGetVisitorListFromHistoryForDate(String cloudId, int channelId, String date, boolean faceAlbum) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        int code = readVisitors(cloudId, channelId, true);
        if (code != HostLink.OK) {
            return fail(id, code);
        }
        java.util.Set<String> came = new java.util.HashSet<>();
        for (JSONObject visit : visits) {
            if (day(visit.optLong("time")).equals(date)) {
                came.add(visit.optString("visitorId"));
            }
        }
        for (int i = visitors.size() - 1; i >= 0; i--) {
            if (!came.contains(visitors.get(i).optString("visitorId"))) {
                visitors.remove(i);
            }
        }
        return succeed(id);
    }

    /** Changes a field of the channel's visitors given, and writes them back to the cloud. */
    private int changeVisitors(String cloudId, int channelId, String[] visitorIds, String field, Object value) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int code = readVisitors(cloudId, channelId, false);
        if (code != HostLink.OK) {
            return fail(newRequest(), code);
        }
        JSONArray changed = new JSONArray();
        List<String> ids = java.util.Arrays.asList(visitorIds);
        for (JSONObject visitor : visitors) {
            if (ids.contains(visitor.optString("visitorId"))) {
                put(visitor, field, value);
            }
            changed.put(visitor);
        }
        return cloudReqSetConfig(cloudId, "visitors." + channelId, changed);
    }

    public int cloudReqAddWatchedVistors(String cloudId, int channelId, String[] visitorIds, boolean faceAlbum) {
        return changeVisitors(cloudId, channelId, visitorIds, "follow", true);
    }

    public int cloudReqCancelWatchedVisitors(String cloudId, int channelId, String[] visitorIds, boolean faceAlbum) {
        return changeVisitors(cloudId, channelId, visitorIds, "follow", false);
    }

    /** Puts visitors into the white (0) or black (1) list. */
    public int cloudReqAddVisitorsIntoComparison(String cloudId, int channelId, String[] visitorIds, int comparisonType, boolean faceAlbum) {
        return changeVisitors(cloudId, channelId, visitorIds, "comparisonType", comparisonType);
    }

    public int cloudReqDeleteVisitorsFromComparison(String cloudId, int channelId, String[] visitorIds, int comparisonType, boolean faceAlbum) {
        return changeVisitors(cloudId, channelId, visitorIds, "comparisonType", -1);
    }

    private int setVisitAlarm(String cloudId, int channelId, String field, Object value) {
        JSONObject config;
        try {
            config = new JSONObject((lastVisitAlarm != null ? lastVisitAlarm : new JSONObject()).toString());
        } catch (JSONException e) {
            config = new JSONObject();
        }
        put(config, field, value);
        int id = cloudReqSetConfig(cloudId, "visitAlarm." + channelId, config);
        if (cloudConfigs.get(cloudId + "/visitAlarm." + channelId) == config) {
            lastVisitAlarm = config;
        }
        return id;
    }

    public int cloudReqSetVisitAlarmEnabled(String cloudId, int channelId, boolean enabled) {
        return setVisitAlarm(cloudId, channelId, "enabled", enabled);
    }

    /** Has the visitor alarm compare with the white (0) or black (1) list. */
    public int cloudReqSetVisitAlarmComparisonType(String cloudId, int channelId, int comparisonType, boolean faceAlbum) {
        return setVisitAlarm(cloudId, channelId, "comparisonType", comparisonType);
    }

    // ---------------------------------------------------------------- people gallery of a device channel

    /** The people a channel saw ("people.<channel>": peopleId, path, time ms, attributes) in the range last asked for. */
    private final Map<String, long[]> peopleRanges = new HashMap<>();
    /** The attributes last asked for by channel: a person is kept when it has one of the values chosen for each. */
    private final Map<String, PeopleAttrCapabilityBean> peopleFilters = new HashMap<>();

    public int devReqGetPeopleGalleryPeopleListByAttr(long deviceId, int channelId, int listType, PeopleAttrCapabilityBean attributes,
                                                      long startSeconds, long endSeconds) {
        peopleRanges.put(deviceId + "/" + channelId, new long[]{startSeconds * 1000L, endSeconds * 1000L + 999L});
        peopleFilters.put(deviceId + "/" + channelId, attributes);
        readGallerySwitches(deviceId, listType);
        return devReqGetSettings(deviceId, listType, "people." + Math.max(channelId, 0));
    }

    public ArrayList<PeopleGalleryBean> devGetPeopleGalleryPeopleList(long deviceId, int channelId, int listType) {
        ArrayList<PeopleGalleryBean> list = new ArrayList<>();
        long[] range = peopleRanges.get(deviceId + "/" + channelId);
        JSONArray people = settingArray(deviceId, listType, "people." + Math.max(channelId, 0));
        for (int i = 0; i < people.length(); i++) {
            JSONObject person = people.optJSONObject(i);
            long time = person.optLong("time");
            if ((range == null || (time >= range[0] && time <= range[1]))
                    && hasAttributes(person.optJSONObject("attributes"), peopleFilters.get(deviceId + "/" + channelId))) {
                list.add(new PeopleGalleryBean(person.optInt("peopleId"), person.optString("path"), time));
            }
        }
        return list;
    }

    /** A person's attributes (gender, hairLength, upperClothColor, ... as named below) have one of each chosen value set. */
    private static boolean hasAttributes(JSONObject attributes, PeopleAttrCapabilityBean chosen) {
        if (chosen == null) {
            return true;
        }
        JSONObject values = attributes == null ? new JSONObject() : attributes;
        int[][] sets = {chosen.getGenders(), chosen.getHairLengths(), chosen.getUpperClothColors(), chosen.getLowerClothColors(),
                chosen.getSleeveLengths(), chosen.getUpperClothTypes(), chosen.getLowerClothTypes(), chosen.getAccessory()};
        String[] names = {"gender", "hairLength", "upperClothColor", "lowerClothColor", "sleeveLength", "upperClothType",
                "lowerClothType", "accessory"};
        for (int i = 0; i < sets.length; i++) {
            if (sets[i] != null && sets[i].length > 0 && !contains(sets[i], values.optInt(names[i], -1))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Fetches the day the channel last saw someone: param1 1 with that day in buffer (as the people
     * album's date format gives it), 0 when it saw no one.
     */
    public int devReqGetPeopleGalleryLatestDay(long deviceId, int channelId, int listType) {
        Device device = findDevice(deviceId, listType);
        if (device == null) {
            return ERR_NO_DEVICE;
        }
        int id = newRequest();
        int code = readSettings(device, "people." + Math.max(channelId, 0));
        if (code != HostLink.OK) {
            return fail(id, code);
        }
        long latest = -1L;
        JSONArray people = settingArray(deviceId, listType, "people." + Math.max(channelId, 0));
        for (int i = 0; i < people.length(); i++) {
            latest = Math.max(latest, people.optJSONObject(i).optLong("time"));
        }
        if (latest < 0) {
            return answer(id, 0, 0, 0L, null);
        }
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(context.getString(R.string.people_album_latest_date_format), java.util.Locale.ROOT);
        format.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8"));
        return answer(id, 0, 1, 0L, format.format(new java.util.Date(latest)).getBytes());
    }

    // ---------------------------------------------------------------- people gallery videos

    /** The videos of one person last fetched ("people_videos.<channel>": peopleId, time ms, duration s, path). */
    private final ArrayList<CloudStorageEvent> peopleVideos = new ArrayList<>();
    private final java.util.Set<String> peopleDays = new java.util.HashSet<>();

    private JSONArray readPeopleVideos(Device device, int channelId, int[] code) {
        code[0] = readSettings(device, "people_videos." + Math.max(channelId, 0));
        Object value = device.settings.get("people_videos." + Math.max(channelId, 0));
        return value instanceof JSONArray ? (JSONArray) value : new JSONArray();
    }

    /** Fetches the videos of a person between start and end (s); devGetPeopleGalleryVideoList answers them. */
    public int devReqGetPeopleGalleryVideoListById(long deviceId, int channelId, int listType, int peopleId, long startSeconds, long endSeconds) {
        Device device = findDevice(deviceId, listType);
        if (device == null) {
            return ERR_NO_DEVICE;
        }
        int id = newRequest();
        int[] code = new int[1];
        JSONArray videos = readPeopleVideos(device, channelId, code);
        if (code[0] != HostLink.OK) {
            return fail(id, code[0]);
        }
        peopleVideos.clear();
        for (int i = 0; i < videos.length(); i++) {
            JSONObject video = videos.optJSONObject(i);
            long time = video.optLong("time");
            if (video.optInt("peopleId") == peopleId && time >= startSeconds * 1000L && time <= endSeconds * 1000L + 999L) {
                int duration = video.optInt("duration");
                CloudStorageEvent event = new CloudStorageEvent(time, duration, video.optInt("type"), time + duration * 1000L);
                event.setPath(video.optString("path"));
                peopleVideos.add(event);
            }
        }
        return succeed(id);
    }

    public ArrayList<CloudStorageEvent> devGetPeopleGalleryVideoList() {
        return new ArrayList<>(peopleVideos);
    }

    /** Fetches which days (from start to end, yyyyMMdd) have videos of a person; devPeopleGalleryHasItemInfoOnDate tells each. */
    public int devReqGetPeopleGalleryDateByPeopleId(long deviceId, int channelId, int listType, int peopleId, long startDay, long endDay) {
        Device device = findDevice(deviceId, listType);
        if (device == null) {
            return ERR_NO_DEVICE;
        }
        int id = newRequest();
        int[] code = new int[1];
        JSONArray videos = readPeopleVideos(device, channelId, code);
        if (code[0] != HostLink.OK) {
            return fail(id, code[0]);
        }
        peopleDays.clear();
        for (int i = 0; i < videos.length(); i++) {
            String videoDay = day(videos.optJSONObject(i).optLong("time"));
            long value = Long.parseLong(videoDay);
            if (videos.optJSONObject(i).optInt("peopleId") == peopleId && value >= startDay && value <= endDay) {
                peopleDays.add(videoDay);
            }
        }
        return succeed(id);
    }

    public boolean devPeopleGalleryHasItemInfoOnDate(String day) {
        return peopleDays.contains(day);
    }

    // ---------------------------------------------------------------- passenger flow counts

    /** The counts a channel kept ("passenger_flow.<channel>": time s of the hour, enter, leave). */
    public int albumReqInquirePassengerFlow(long deviceId, int[] channelIds, long startSeconds, long endSeconds, int accuracy,
                                            int listType, boolean refreshCurrent) {
        Device device = findDevice(deviceId, listType);
        if (device == null) {
            return ERR_NO_DEVICE;
        }
        int id = newRequest();
        for (int channelId : channelIds) {
            int code = readSettings(device, "passenger_flow." + Math.max(channelId, 0));
            if (code != HostLink.OK) {
                post(new IPCAppEvent.AlbumEvent(id, -1, code, 0L, null));
                return id;
            }
        }
        post(new IPCAppEvent.AlbumEvent(id, 0, 0, 0L, null));
        return id;
    }

    /** Seconds of one unit: a day (accuracy 1) or an hour (2). */
    private static long flowUnit(int accuracy) {
        return accuracy == 1 ? 86400L : 3600L;
    }

    /** Those who entered and left between start and end (s); an end of -1 is one unit after start. */
    public long[] albumGetPassengerFlowTotalNumber(long deviceId, int channelId, long startSeconds, long endSeconds, int accuracy, int listType) {
        long end = endSeconds < 0 ? startSeconds + flowUnit(accuracy) : endSeconds;
        long[] total = new long[2];
        JSONArray counts = settingArray(deviceId, listType, "passenger_flow." + Math.max(channelId, 0));
        for (int i = 0; i < counts.length(); i++) {
            JSONObject count = counts.optJSONObject(i);
            if (count.optLong("time") >= startSeconds && count.optLong("time") < end) {
                total[0] += count.optLong("enter");
                total[1] += count.optLong("leave");
            }
        }
        return total;
    }

    /** The totals divided by the units (days or hours) between start and end. */
    public double[] albumGetPassengerFlowAverageNumber(long deviceId, int channelId, long startSeconds, long endSeconds, int accuracy, int listType) {
        long[] total = albumGetPassengerFlowTotalNumber(deviceId, channelId, startSeconds, endSeconds, accuracy, listType);
        long end = endSeconds < 0 ? startSeconds + flowUnit(accuracy) : endSeconds;
        long units = Math.max(1L, (end - startSeconds + flowUnit(accuracy) - 1) / flowUnit(accuracy));
        return new double[]{(double) total[0] / units, (double) total[1] / units};
    }

    // ---------------------------------------------------------------- media of a day on the device

    /** The device's recordings of the channels between start and end (s), of the types given, as last fetched. */
    private final List<JSONObject> mediaList = new ArrayList<>();

    public int albumReqInquireMediaList(long deviceId, int listType, long startSeconds, long endSeconds, int[] channelIds, int[] types,
                                        int[] subTypes) {
        Device device = findDevice(deviceId, listType);
        if (device == null) {
            return ERR_NO_DEVICE;
        }
        int id = newRequest();
        mediaList.clear();
        for (int channelId : channelIds) {
            JSONObject reply = callDevice(device, "getRecords", "channel", Math.max(channelId, 0), "start", startSeconds, "end", endSeconds);
            if (code(reply) != HostLink.OK) {
                post(new IPCAppEvent.AlbumEvent(id, -1, code(reply), 0L, null));
                return id;
            }
            JSONArray records = reply.optJSONArray("records");
            for (int i = 0; records != null && i < records.length(); i++) {
                JSONObject record = records.optJSONObject(i);
                if (types.length == 0 || contains(types, record.optInt("type", types[0]))) {
                    mediaList.add(record);
                }
            }
        }
        post(new IPCAppEvent.AlbumEvent(id, 0, mediaList.size(), 0L, null));
        return id;
    }

    /** The recordings albumReqInquireMediaList last fetched (start and end in s). */
    public ArrayList<com.jaltatia.ipc.bean.PlaybackSearchVideoItemInfo> albumGetMediaList() {
        ArrayList<com.jaltatia.ipc.bean.PlaybackSearchVideoItemInfo> list = new ArrayList<>();
        for (JSONObject record : mediaList) {
            list.add(new com.jaltatia.ipc.bean.PlaybackSearchVideoItemInfo(record.optInt("type"), record.optLong("start"),
                    record.optLong("end"), record.optInt("size"), record.optString("file"), record.optInt("fileId")));
        }
        return list;
    }

    // ---------------------------------------------------------------- single requests

    /** Has the NVR connect the camera of one of its channels with the camera's password. */
    public int devReqAddRemoteDev(long deviceId, long channelId, String password) {
        Device device = findDevice(deviceId, LIST_CLOUD);
        if (device == null) {
            return ERR_NO_DEVICE;
        }
        int id = newRequest();
        int code = code(callDevice(device, "connectChannel", "channel", (int) channelId, "cameraPassword", password));
        return code == HostLink.OK ? succeed(id) : fail(id, code);
    }

    /** Fetches the device channel's services; the event's param1 is the product id of its cloud storage (0 without). */
    public int cloudStorageReqGetLatestServiceInfo(String cloudId, int channelId) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        JSONObject reply = call(cloudAddress(), "getServices", params("token", token, "cloudId", cloudId, "channel", channelId));
        if (code(reply) != HostLink.OK) {
            return fail(id, code(reply));
        }
        JSONArray found = reply.optJSONArray("services");
        for (int i = 0; found != null && i < found.length(); i++) {
            JSONObject service = found.optJSONObject(i);
            if (service != null && service.optInt("type", 0) == 0) {
                return answer(id, 0, service.optInt("productId"), 0L, null);
            }
        }
        return answer(id, 0, 0, 0L, null);
    }

    // ---------------------------------------------------------------- moving a service between device channels

    /** Service types: 0 cloud storage, 1 paid share, 5 AI assistant (cloud AI). */
    private static final int SERVICE_CLOUD_STORAGE = 0;
    private static final int SERVICE_AI_ASSISTANT = 5;

    /** The channels that hold a service of a type which could move (the account's pages fetched so far), by type. */
    private final Map<Integer, List<JSONObject>> transferSources = new HashMap<>();
    private final Map<Integer, Integer> transferPages = new HashMap<>();
    private static final int TRANSFER_PAGE_SIZE = 10;
    private final ArrayList<com.jaltatia.ipc.bean.ServeTransBean> transferTargets = new ArrayList<>();

    /**
     * Fetches a page of the channels that hold a service of the type (the first page, or the next
     * when next is set); param1 is the number of channels the page brought.
     */
    private int transferSourcesPage(int type, boolean next) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int page = next && transferPages.containsKey(type) ? transferPages.get(type) + 1 : 0;
        int id = newRequest();
        JSONObject reply = call(cloudAddress(), "getServiceHolders", params("token", token, "type", type,
                "offset", page * TRANSFER_PAGE_SIZE, "count", TRANSFER_PAGE_SIZE));
        if (code(reply) != HostLink.OK) {
            return fail(id, code(reply));
        }
        List<JSONObject> list = page == 0 || !transferSources.containsKey(type) ? new ArrayList<JSONObject>() : transferSources.get(type);
        JSONArray found = reply.optJSONArray("holders");
        for (int i = 0; found != null && i < found.length(); i++) {
            list.add(found.optJSONObject(i));
        }
        transferSources.put(type, list);
        transferPages.put(type, page);
        return answer(id, 0, found == null ? 0 : found.length(), 0L, null);
    }

    public int cloudStorageReqGetTransferedDevicesByPage(boolean next) {
        return transferSourcesPage(SERVICE_CLOUD_STORAGE, next);
    }

    public int paidShareReqGetTransferedDevicesByPage(boolean next) {
        return transferSourcesPage(SERVICE_PAID_SHARE, next);
    }

    public int cloudAIReqGetTransferedDevicesByPage(boolean next) {
        return transferSourcesPage(SERVICE_AI_ASSISTANT, next);
    }

    /** Moves the services of a type (or the one serviceId names) from the source channel onto the target. */
    private int transferServices(int type, String serviceId, String targetCloudId, int targetChannel, String sourceCloudId, int sourceChannel) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        // a whole device (-1) holds its services on channel 0
        sourceChannel = Math.max(sourceChannel, 0);
        targetChannel = Math.max(targetChannel, 0);
        int code = code(call(cloudAddress(), "transferServices", params("token", token, "type", type, "serviceId", serviceId,
                "targetCloudId", targetCloudId, "targetChannel", targetChannel, "sourceCloudId", sourceCloudId, "sourceChannel", sourceChannel)));
        if (code != HostLink.OK) {
            return fail(id, code);
        }
        fetchedServices.remove(sourceCloudId + "/" + sourceChannel);
        fetchedServices.remove(targetCloudId + "/" + targetChannel);
        services.remove(sourceCloudId + "/" + sourceChannel + "/" + type);
        return succeed(id);
    }

    public int cloudStorageReqTransferServices(String targetCloudId, int targetChannel, String sourceCloudId, int sourceChannel) {
        return transferServices(SERVICE_CLOUD_STORAGE, null, targetCloudId, targetChannel, sourceCloudId, sourceChannel);
    }

    public int paidShareReqTransferServices(String targetCloudId, int targetChannel, String sourceCloudId, int sourceChannel) {
        return transferServices(SERVICE_PAID_SHARE, null, targetCloudId, targetChannel, sourceCloudId, sourceChannel);
    }

    public int cloudAIReqTransferServices(String targetCloudId, int targetChannel, String sourceCloudId, int sourceChannel) {
        return transferServices(SERVICE_AI_ASSISTANT, null, targetCloudId, targetChannel, sourceCloudId, sourceChannel);
    }

    public int aiAssistantReqTransferSingleService(String serviceId, String targetCloudId, int targetChannel, String sourceCloudId,
                                                   int sourceChannel) {
        return transferServices(SERVICE_AI_ASSISTANT, serviceId, targetCloudId, targetChannel, sourceCloudId, sourceChannel);
    }

    public int cloudStorageReqTransferSingleService(String serviceId, String targetCloudId, int targetChannel, String sourceCloudId,
                                                    int sourceChannel) {
        return transferServices(SERVICE_CLOUD_STORAGE, serviceId, targetCloudId, targetChannel, sourceCloudId, sourceChannel);
    }

    /**
     * Asks about the channels given as targets of a service of the type: each with its name, whether
     * it is online, how many services of the type it holds (paused when one is switched off) and
     * when the last ends; cloudStorageGetTransferAvailableTargetDevices answers them.
     */
    public int cloudReqGetTransferAvailableTargetDevices(List<String> cloudIds, int[] channelIds, int count, int type, boolean refresh) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        ArrayList<com.jaltatia.ipc.bean.ServeTransBean> targets = new ArrayList<>();
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ROOT);
        for (int i = 0; i < Math.min(count, Math.min(cloudIds.size(), channelIds.length)); i++) {
            JSONObject reply = call(cloudAddress(), "getServices", params("token", token, "cloudId", cloudIds.get(i), "channel", channelIds[i]));
            if (code(reply) != HostLink.OK) {
                return fail(id, code(reply));
            }
            long end = 0L;
            int held = 0;
            boolean paused = false;
            JSONArray found = reply.optJSONArray("services");
            for (int j = 0; found != null && j < found.length(); j++) {
                JSONObject service = found.optJSONObject(j);
                if (service.optInt("type", 0) == type && service.optLong("end") * 1000L > System.currentTimeMillis()) {
                    end = Math.max(end, service.optLong("end"));
                    held++;
                    paused |= service.optInt("state") == 2;
                }
            }
            Device device = findCloudDevice(cloudIds.get(i));
            // an NVR's channel goes by the channel's own name
            JSONObject channel = device == null || device.type != 1 ? null : channelEntry(device, channelIds[i]);
            targets.add(new com.jaltatia.ipc.bean.ServeTransBean(cloudIds.get(i), channelIds[i], device == null ? ""
                    : channel == null ? device.alias : channel.optString("alias", device.alias), device == null ? 0 : 1,
                    device != null && device.online && (channel == null || channel.optBoolean("online", true)), paused, held,
                    end == 0L ? "" : format.format(new java.util.Date(end * 1000L))));
        }
        transferTargets.clear();
        transferTargets.addAll(targets);
        return answer(id, 0, targets.size(), 0L, null);
    }

    public ArrayList<com.jaltatia.ipc.bean.ServeTransBean> cloudStorageGetTransferAvailableTargetDevices() {
        return new ArrayList<>(transferTargets);
    }

    // ---------------------------------------------------------------- orders: new, batch, upgrade, SIM card packages

    /**
     * Has the cloud create an order of the bean's product for its devices (kind: new, batch,
     * addToCard, upgrade of serviceId); the order stays unpaid until paid. The event's buffer holds
     * the new order's id; cloudStorageGetOrder answers it.
     */
    private int createOrder(String kind, CloudStorageOrderBean bean, String serviceId) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        JSONArray deviceIds = new JSONArray();
        for (int i = 0; bean.getDeviceIDs() != null && i < bean.getDeviceIDs().length; i++) {
            deviceIds.put(bean.getDeviceIDs()[i]);
        }
        JSONObject reply = call(cloudAddress(), "createOrder", params("token", token, "kind", kind, "productType", bean.getProductType(),
                "productId", bean.getProductID(), "amount", bean.getAmount(), "deviceIds", deviceIds, "iccId", bean.getIccID(),
                "bizOrderType", bean.getBizOrderType(), "serviceId", serviceId));
        if (code(reply) != HostLink.OK || reply.optJSONObject("order") == null) {
            return fail(id, code(reply) != HostLink.OK ? code(reply) : HostLink.ERR_BAD_REQUEST);
        }
        JSONObject order = reply.optJSONObject("order");
        orders.add(0, order);
        return answer(id, 0, 0, 0L, order.optString("orderId").getBytes());
    }

    public int cloudStorageReqBatchCreateOrder(CloudStorageOrderBean bean) {
        return createOrder("batch", bean, null);
    }

    public int cloudAIReqCreateOrder(CloudStorageOrderBean bean) {
        return createOrder("new", bean, null);
    }

    public int paidShareReqCreateOrder(CloudStorageOrderBean bean) {
        return createOrder("new", bean, null);
    }

    public int cloudFlowCardReqCreateOrder(CloudStorageOrderBean bean) {
        return createOrder("new", bean, null);
    }

    /** An order of a data package added to the SIM card the bean names. */
    public int cloudFlowCardReqAddToCard(CloudStorageOrderBean bean) {
        return createOrder("addToCard", bean, null);
    }

    public int cloudStorageReqUpgradeService(CloudStorageOrderBean bean, String serviceId) {
        return createOrder("upgrade", bean, serviceId);
    }

    public int paidShareReqUpgradeService(CloudStorageOrderBean bean, String serviceId) {
        return createOrder("upgrade", bean, serviceId);
    }

    /** An order upgrading the SIM card package bindId. */
    public int cloudFlowCardReqUpgradeService(CloudStorageOrderBean bean, String bindId) {
        return createOrder("upgrade", bean, bindId);
    }

    /** Asks whether the service has packages to upgrade to: success when it has, a failure when not. */
    public int cloudReqGetUpgradePackageInfo(String cloudId, int channelId, String serviceId) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        JSONObject reply = call(cloudAddress(), "getUpgradePackages", params("token", token, "cloudId", cloudId, "channel", channelId,
                "serviceId", serviceId));
        if (code(reply) != HostLink.OK) {
            return fail(id, code(reply));
        }
        JSONArray packages = reply.optJSONArray("packages");
        return packages == null || packages.length() == 0 ? fail(id, HostLink.ERR_NO_ITEM) : answer(id, 0, packages.length(), 0L, null);
    }

    /** The account's SIM card data packages that can be upgraded (bindId, productId, start in s), as last fetched. */
    private final ArrayList<com.jaltatia.ipc.bean.FlowCardUpgradeableItemBean> flowCardUpgrades = new ArrayList<>();

    public int cloudFlowCardReqUpgradeableList() {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        JSONObject reply = call(cloudAddress(), "getUpgradePackages", params("token", token, "productType", 3));
        if (code(reply) != HostLink.OK) {
            return fail(id, code(reply));
        }
        flowCardUpgrades.clear();
        JSONArray packages = reply.optJSONArray("packages");
        for (int i = 0; packages != null && i < packages.length(); i++) {
            JSONObject item = packages.optJSONObject(i);
            flowCardUpgrades.add(new com.jaltatia.ipc.bean.FlowCardUpgradeableItemBean(item.optString("bindId"), item.optInt("productId"),
                    item.optLong("start") * 1000L));
        }
        return answer(id, 0, flowCardUpgrades.size(), 0L, null);
    }

    public ArrayList<com.jaltatia.ipc.bean.FlowCardUpgradeableItemBean> cloudFlowCardGetUpgradeableList() {
        return new ArrayList<>(flowCardUpgrades);
    }

    // ---------------------------------------------------------------- delivery addresses of the account

    private final List<JSONObject> deliveries = new ArrayList<>();

    private static com.jaltatia.ipc.bean.ReceiptDeliveryBean toDeliveryBean(JSONObject delivery) {
        com.jaltatia.ipc.bean.ReceiptDeliveryBean bean = new com.jaltatia.ipc.bean.ReceiptDeliveryBean(delivery.optString("name"),
                delivery.optString("region"), delivery.optString("address"), delivery.optString("phone"));
        bean.setDeliveryId(delivery.optInt("deliveryId"));
        return bean;
    }

    /** Sends a change of the account's addresses and keeps the list the cloud answers. */
    private int deliveryRequest(String method, Object... nameValues) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        JSONObject p = params(nameValues);
        put(p, "token", token);
        JSONObject reply = call(cloudAddress(), method, p);
        if (code(reply) != HostLink.OK) {
            return fail(id, code(reply));
        }
        deliveries.clear();
        JSONArray found = reply.optJSONArray("deliveries");
        int newest = -1;
        for (int i = 0; found != null && i < found.length(); i++) {
            deliveries.add(found.optJSONObject(i));
            newest = Math.max(newest, found.optJSONObject(i).optInt("deliveryId"));
        }
        // param1: the address changed (an added one is the newest)
        return answer(id, 0, p.optInt("deliveryId", newest), 0L, null);
    }

    public int cloudStorageReqGetDeliveries() {
        return deliveryRequest("getDeliveries");
    }

    public int cloudStorageReqAddDelivery(com.jaltatia.ipc.bean.ReceiptDeliveryBean delivery) {
        return deliveryRequest("addDelivery", "name", delivery.getName(), "region", delivery.getRegion(), "address", delivery.getAddress(),
                "phone", delivery.getPhone());
    }

    public int cloudStorageReqEditDelivery(com.jaltatia.ipc.bean.ReceiptDeliveryBean delivery) {
        return deliveryRequest("editDelivery", "deliveryId", delivery.getDeliveryId(), "name", delivery.getName(), "region",
                delivery.getRegion(), "address", delivery.getAddress(), "phone", delivery.getPhone());
    }

    public int cloudStorageReqDeleteDelivery(int deliveryId) {
        return deliveryRequest("deleteDelivery", "deliveryId", deliveryId);
    }

    public ArrayList<com.jaltatia.ipc.bean.ReceiptDeliveryBean> cloudStorageGetDeliveryList() {
        ArrayList<com.jaltatia.ipc.bean.ReceiptDeliveryBean> list = new ArrayList<>();
        for (JSONObject delivery : deliveries) {
            list.add(toDeliveryBean(delivery));
        }
        return list;
    }

    /** An address of the list last fetched (null when it has none such). */
    public com.jaltatia.ipc.bean.ReceiptDeliveryBean cloudStorageGetDelivery(int deliveryId) {
        for (JSONObject delivery : deliveries) {
            if (delivery.optInt("deliveryId") == deliveryId) {
                return toDeliveryBean(delivery);
            }
        }
        return null;
    }

    /** The provinces, cities and districts of the address file at path (in the beans' field names); empty when unreadable. */
    public ArrayList<com.jaltatia.ipc.bean.ReceiptAddressProvinceBean> cloudStorageReceiptGetAddress(String path) {
        ArrayList<com.jaltatia.ipc.bean.ReceiptAddressProvinceBean> list = new ArrayList<>();
        try {
            String json = new String(java.nio.file.Files.readAllBytes(new java.io.File(path).toPath()), java.nio.charset.StandardCharsets.UTF_8);
            com.jaltatia.ipc.bean.ReceiptAddressProvinceBean[] provinces = GSON.fromJson(json, com.jaltatia.ipc.bean.ReceiptAddressProvinceBean[].class);
            if (provinces != null) {
                list.addAll(java.util.Arrays.asList(provinces));
            }
        } catch (java.io.IOException | RuntimeException e) {
            return list;
        }
        return list;
    }

    // ---------------------------------------------------------------- the find-password service (installers)

    /** Temporary device passwords the service gave, by the key the answering event's param1 carries. */
    private final Map<Integer, String> tempPasswords = new HashMap<>();

    private int findPasswordRequest(String method, Object... nameValues) {
        int id = newRequest();
        JSONObject reply = call(cloudAddress(), method, params(nameValues));
        if (code(reply) != HostLink.OK) {
            return fail(id, code(reply));
        }
        if (reply.has("tempPassword")) {
            tempPasswords.put(id, reply.optString("tempPassword"));
            return answer(id, 0, id, 0L, null);
        }
        return succeed(id);
    }

    public int serviceReqFindPasswordSendVerifyCode(String phone) {
        return findPasswordRequest("findPwdSendCode", "phone", phone);
    }

    public int serviceReqFindPasswordCheckVerifyCode(String phone, String verifyCode) {
        return findPasswordRequest("findPwdCheckCode", "phone", phone, "code", verifyCode);
    }

    public int serviceReqFindPasswordRegister(String phone, String name, String address, String type, String company) {
        return findPasswordRequest("findPwdRegister", "phone", phone, "name", name, "address", address, "type", type, "company", company);
    }

    /** Asks whether the phone may reset device passwords; a phone not registered fails with -7. */
    public int serviceReqFindPwdRequestReset(String phone) {
        return findPasswordRequest("findPwdRequestReset", "phone", phone);
    }

    /** Asks for the temporary password of the device that shows the security code: param1 is its key. */
    public int serviceReqFindPasswordResetPassword(String phone, String securityCode) {
        return findPasswordRequest("findPwdReset", "phone", phone, "securityCode", securityCode);
    }

    public String serviceOnGetTempDevicePassword(int key) {
        String password = tempPasswords.get(key);
        return password == null ? "" : password;
    }

    // ---------------------------------------------------------------- onboarding by QR code, NVR discovery, AI assistant

    /** The cloud's answer on the onboarding QR code's device, and the device type the add flow gave. */
    private JSONObject onboardStatus = new JSONObject();
    private int onboardDeviceType = -1;

    /** Asks the cloud how the device of the onboarding QR code is (online, bound, type, model). */
    public int onboardReqGetDeviceStatus(int deviceType) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        onboardDeviceType = deviceType;
        int id = newRequest();
        JSONObject reply = call(cloudAddress(), "getDeviceStatusByQr", params("token", token, "qrCode", onboardQrCode));
        // the answer's buffer carries the error text (empty on success), as QueryStatusPresenterImpl reads it
        if (code(reply) != HostLink.OK) {
            return answer(id, -10, code(reply), code(reply), getErrorMessage(code(reply)).getBytes());
        }
        onboardStatus = reply;
        return answer(id, 0, 0, 0L, new byte[0]);
    }

    public DeviceStatusBean onboardOnGetDeviceStatus() {
        return new DeviceStatusBean(onboardStatus.optInt("online"), onboardStatus.optInt("bind"), onboardStatus.optInt("type", -1),
                onboardStatus.optInt("subType"), onboardStatus.optString("model"));
    }

    public int onboardGetDeviceTypeByQRCode() {
        return onboardDeviceType;
    }

    /** Has the NVR look for cameras on its network; devGetDisplayDiscoverProbeDevices answers them. */
    public int devReqDiscoverDisplayDevs(long deviceId, int listType) {
        Device device = findDevice(deviceId, listType);
        if (device == null) {
            return ERR_NO_DEVICE;
        }
        int id = newRequest();
        JSONObject reply = callDevice(device, "probe");
        if (code(reply) != HostLink.OK) {
            return fail(id, code(reply));
        }
        device.probed = reply.optJSONArray("cameras") == null ? new JSONArray() : reply.optJSONArray("cameras");
        return succeed(id);
    }

    /** Turns off the NVR's simple mode (cameras added without asking). */
    public int DevReqTurnOffSimpleMode(long deviceId, int listType) {
        return devReqSetSetting(deviceId, listType, "simple_mode", false);
    }

    /** Opens the free trial of the AI assistant where the cloud offers one for the device. */
    public int cloudAIReqOpenProbationService(String cloudId, int channelId, int subType) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        JSONObject reply = call(cloudAddress(), "autoStartService", params("token", token, "cloudId", cloudId, "channel", channelId,
                "type", SERVICE_AI_ASSISTANT));
        if (code(reply) != HostLink.OK) {
            return fail(id, code(reply));
        }
        services.put(cloudId + "/" + channelId + "/" + SERVICE_AI_ASSISTANT, reply.optJSONObject("service"));
        return succeed(id);
    }

    /** Asks for the phone number the AI assistant's messages go to: a failure when none is set. */
    public int cloudReqGetAIAssistantPushMobilephoneNumber(String cloudId, int channelId) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        int code = readConfig(cloudId, "aiAssistantPhone." + channelId);
        if (code != HostLink.OK) {
            return fail(id, code);
        }
        Object phone = cloudConfigs.get(cloudId + "/aiAssistantPhone." + channelId);
        return phone instanceof String && !((String) phone).isEmpty() ? succeed(id) : fail(id, HostLink.ERR_NO_ITEM);
    }

    /** Asks whether the device can keep a time plan for the AI assistant's messages: a failure when not. */
    public int devReqGetAIAssistantMsgPushPlanCapability(long deviceId, int channelId, int type) {
        return aiAssistantPlanRequest(deviceId, "ai_push_plan_capability." + Math.max(channelId, 0));
    }

    /** Fetches the AI assistant's message time plans: a failure when the device keeps none. */
    public int devReqGetAIAssistantMsgPushPlanList(long deviceId, int channelId, int type) {
        return aiAssistantPlanRequest(deviceId, "ai_push_plans." + Math.max(channelId, 0));
    }

    private int aiAssistantPlanRequest(long deviceId, String key) {
        Device device = findDevice(deviceId, LIST_CLOUD);
        if (device == null) {
            return ERR_NO_DEVICE;
        }
        int id = newRequest();
        int code = readSettings(device, key);
        if (code != HostLink.OK) {
            return fail(id, code);
        }
        Object value = device.settings.get(key);
        boolean present = value instanceof JSONArray ? ((JSONArray) value).length() > 0 : Boolean.TRUE.equals(value);
        return present ? succeed(id) : fail(id, HostLink.ERR_NO_ITEM);
    }

    // ---------------------------------------------------------------- solar controller monitor data

    /** The series last fetched by device (0 battery %, 1 power produced, 2 power consumed). */
    private final Map<String, ArrayList<com.jaltatia.ipc.bean.SolarControllerChartPointModel>> solarSeries = new HashMap<>();
    private static final String[] SOLAR_FIELDS = {"battery", "produced", "consumed"};

    /**
     * Fetches the monitor data the cloud keeps of a solar controller ("solarMonitor": time ms,
     * battery, produced, consumed) between start and end (ms). Mode -1 keeps each point; another
     * mode averages each day (mode 3 the battery, mode 4 the power series).
     */
    public int cloudReqGetSolarControllerMonitorData(String cloudId, long startMillis, long endMillis, int aggregationMode) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        int code = readConfig(cloudId, "solarMonitor");
        if (code != HostLink.OK) {
            return fail(id, code);
        }
        Object value = cloudConfigs.get(cloudId + "/solarMonitor");
        JSONArray points = value instanceof JSONArray ? (JSONArray) value : new JSONArray();
        for (int type = 0; type < SOLAR_FIELDS.length; type++) {
            if (aggregationMode == 3 && type != 0 || aggregationMode == 4 && type == 0) {
                continue;
            }
            java.util.TreeMap<Long, double[]> buckets = new java.util.TreeMap<>();
            for (int i = 0; i < points.length(); i++) {
                JSONObject point = points.optJSONObject(i);
                long time = point.optLong("time");
                if (time < startMillis || time > endMillis || !point.has(SOLAR_FIELDS[type])) {
                    continue;
                }
                long key = aggregationMode == -1 ? time : startOfGmt8Day(time);
                double[] bucket = buckets.get(key);
                if (bucket == null) {
                    bucket = new double[2];
                    buckets.put(key, bucket);
                }
                bucket[0] += point.optDouble(SOLAR_FIELDS[type]);
                bucket[1]++;
            }
            ArrayList<com.jaltatia.ipc.bean.SolarControllerChartPointModel> series = new ArrayList<>();
            for (Map.Entry<Long, double[]> entry : buckets.entrySet()) {
                series.add(new com.jaltatia.ipc.bean.SolarControllerChartPointModel(entry.getKey(), entry.getValue()[0] / entry.getValue()[1]));
            }
            solarSeries.put(cloudId + "/" + type, series);
        }
        return succeed(id);
    }

    private static long startOfGmt8Day(long timeMillis) {
        java.util.Calendar calendar = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("GMT+8"));
        calendar.setTimeInMillis(timeMillis);
        calendar.set(java.util.Calendar.HOUR_OF_DAY, 0);
        calendar.set(java.util.Calendar.MINUTE, 0);
        calendar.set(java.util.Calendar.SECOND, 0);
        calendar.set(java.util.Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public ArrayList<com.jaltatia.ipc.bean.SolarControllerChartPointModel> cloudGetSolarControllerMonitorDataByType(String cloudId, int type) {
        ArrayList<com.jaltatia.ipc.bean.SolarControllerChartPointModel> series = solarSeries.get(cloudId + "/" + type);
        return series == null ? new ArrayList<com.jaltatia.ipc.bean.SolarControllerChartPointModel>() : new ArrayList<>(series);
    }

    // ---------------------------------------------------------------- onboarding a CPE (outdoor Wi-Fi bridge) on the LAN

    /** The CPE being set up ("ip:port") and the password of its last good login. */
    private String onboardAddress;
    private String onboardPassword = "";
    /** The Wi-Fi networks the CPE found at its last scan. */
    private JSONArray onboardNetworks = new JSONArray();
    /** The account a CPE's web login uses. */
    private static final String ONBOARD_ACCOUNT = "login";

    /** Looks on the LAN for the devices with the MACs given; a failure when none answers. */
    public int deviceListReqDiscoverDev(List<String> macs, boolean refresh, int count) {
        int id = newRequest();
        JSONObject reply = call("lan", "discover", new JSONObject());
        if (code(reply) != HostLink.OK) {
            return fail(id, code(reply));
        }
        JSONArray found = reply.optJSONArray("devices");
        discovered.clear();
        for (int i = 0; found != null && i < found.length(); i++) {
            JSONObject info = found.optJSONObject(i);
            for (int j = 0; j < Math.min(count, macs.size()); j++) {
                if (macs.get(j).equalsIgnoreCase(info.optString("mac"))) {
                    discovered.put(nextDeviceId++, info);
                }
            }
        }
        return discovered.isEmpty() ? fail(id, HostLink.ERR_NO_ITEM) : succeed(id);
    }

    public void onboardInit(String ip, int port, int type) {
        onboardAddress = ip + ":" + port;
    }

    /**
     * Logs in to the CPE: buffer[0] is '0' when it was reached with an empty password (none set
     * yet), '1' otherwise; lparam is 1 where the CPE has joined a Wi-Fi network already, 0 where
     * its quick setup comes first. A wrong password fails with the device's code in lparam.
     */
    public int onboardReqLogin(String password, String bssid, boolean autoConnect) {
        if (onboardAddress == null) {
            return ERR_NOT_STARTED;
        }
        int id = newRequest();
        JSONObject reply = call(onboardAddress, "login", params("username", ONBOARD_ACCOUNT, "password", password));
        if (code(reply) != HostLink.OK) {
            return answer(id, -10, code(reply), code(reply), new byte[]{(byte) (password.isEmpty() ? '0' : '1')});
        }
        onboardPassword = password;
        boolean joined = code(call(onboardAddress, "get", params("username", ONBOARD_ACCOUNT, "password", password, "key", "wifi"))) == HostLink.OK;
        return answer(id, 0, 0, joined ? 1L : 0L, new byte[]{(byte) (password.isEmpty() ? '0' : '1')});
    }

    /** Sets the password of the CPE at ip:port (type 0: its web login account). */
    public int devReqSetPassword(int type, String ip, int port, String account, String password) {
        int id = newRequest();
        int code = code(call(ip + ":" + port, "modifyPassword", params("username", account, "password", onboardPassword,
                "newPassword", password)));
        if (code != HostLink.OK) {
            return fail(id, code);
        }
        onboardPassword = password;
        return succeed(id);
    }

    public String onboardOnGetPwd() {
        return onboardPassword;
    }

    /** Has the CPE join the Wi-Fi network named. */
    public int OnboardReqConnectWifi(String ssid, String password) {
        if (onboardAddress == null) {
            return ERR_NOT_STARTED;
        }
        int id = newRequest();
        int code = code(call(onboardAddress, "set", params("username", ONBOARD_ACCOUNT, "password", onboardPassword, "key", "wifi",
                "value", params("ssid", ssid, "password", password))));
        // the join's progress in lparam: 100 once joined
        return code == HostLink.OK ? answer(id, 0, 0, 100L, null) : fail(id, code);
    }

    /** Has the CPE look for Wi-Fi networks (onboardGetScanWifiList). */
    public int onboardReqScanWifi() {
        if (onboardAddress == null) {
            return ERR_NOT_STARTED;
        }
        int id = newRequest();
        JSONObject reply = call(onboardAddress, "scanWifi", params("username", ONBOARD_ACCOUNT, "password", onboardPassword));
        if (code(reply) != HostLink.OK) {
            return fail(id, code(reply));
        }
        onboardNetworks = reply.optJSONArray("networks") == null ? new JSONArray() : reply.optJSONArray("networks");
        return succeed(id);
    }

    /** The networks of the CPE's last scan: rssi a strength of 0 to 100, encryption 0 for an open one. */
    public ArrayList<com.jaltatia.ipc.bean.CPEWifiScanResult> onboardGetScanWifiList() {
        ArrayList<com.jaltatia.ipc.bean.CPEWifiScanResult> list = new ArrayList<>();
        for (int i = 0; i < onboardNetworks.length(); i++) {
            JSONObject network = onboardNetworks.optJSONObject(i);
            com.jaltatia.ipc.bean.CPEWifiScanResult result = new com.jaltatia.ipc.bean.CPEWifiScanResult(network.optString("ssid"),
                    network.optString("bssid"), network.optInt("rssi"), network.optInt("encryption"));
            result.mDeviceName = network.optString("model");
            list.add(result);
        }
        return list;
    }

    /** Adds the set-up CPE to the local list; the event's lparam is its device id. */
    public int devReqAddOnboardDevice(String ip, int port, String user, String password, int type, int flag) {
        return devReqAddDevice(ip, port, user, password, 0, type, LIST_LOCAL, flag);
    }

    // ---------------------------------------------------------------- display devices

    /** The display device's settings ("display_config", in the bean's field names) and the folder of its saver pictures. */
    public com.jaltatia.ipc.bean.IPCDisplayConfigInfo devGetDisplayConfig(long deviceId, int listType) {
        com.jaltatia.ipc.bean.IPCDisplayConfigInfo config = settingAs(deviceId, listType, "display_config",
                com.jaltatia.ipc.bean.IPCDisplayConfigInfo.class);
        java.io.File pictures = new java.io.File(new java.io.File(context.getFilesDir(), "display"), String.valueOf(deviceId));
        pictures.mkdirs();
        config.setPicPath(pictures.getPath());
        return config;
    }

    /** Reads the display device's settings, its own ringtones ("ringtones") and its audio library (channel 0). */
    public int devReqGetDisplayRingtones(long deviceId, int listType) {
        return devReqGetSettings(deviceId, listType, "display_config", "ringtones", "audio_lib.0");
    }

    /** The display device's own ringtones, or (custom) the files of its audio library. */
    public ArrayList<com.jaltatia.ipc.bean.AudioRingtoneAdjustBean> devGetDisplayRingtones(long deviceId, int listType, boolean custom) {
        if (!custom) {
            return settingListAs(deviceId, listType, "ringtones", com.jaltatia.ipc.bean.AudioRingtoneAdjustBean.class);
        }
        ArrayList<com.jaltatia.ipc.bean.AudioRingtoneAdjustBean> list = new ArrayList<>();
        Object library = devGetSetting(deviceId, listType, "audio_lib.0");
        for (int i = 0; library instanceof JSONArray && i < ((JSONArray) library).length(); i++) {
            JSONObject audio = ((JSONArray) library).optJSONObject(i);
            list.add(new com.jaltatia.ipc.bean.AudioRingtoneAdjustBean(audio.optString("id"), audio.optString("name"), audio.optInt("type")));
        }
        return list;
    }

    /** The ringtone the display device rings with (audio id "0": none). */
    public int devReqSetDisplayRingtone(long deviceId, int listType, String audioId, String name) {
        return devReqSetSettingField(deviceId, listType, "display_config", "selectedID", audioId, "selectedName", name);
    }

    /** A device of a group (by its cloud id), null when the group does not hold it. */
    public DeviceBean devGetGroupDevice(String groupId, String cloudId, boolean allChannels) {
        for (Group group : groups) {
            if (group.id.equals(groupId) && group.cloudIds.contains(cloudId)) {
                return devGetDeviceBeanByCloudId(cloudId, LIST_CLOUD);
            }
        }
        return null;
    }

    /**
     * Adds a face picture (a clipped photo at path) to the channel's visitors on the cloud: followed
     * (family), and in the black list or the white list when inComparison is set. The event's
     * buffer holds the new visitor's id.
     */
    public int cloudReqUploadVisitorThumbnail(String path, String cloudId, int channelId, boolean follow, boolean blackList,
                                              boolean inComparison) {
        if (token == null) {
            return ERR_NOT_LOGIN;
        }
        int id = newRequest();
        JSONObject uploaded = call(cloudAddress(), "uploadResource", params("token", token, "cloudId", cloudId, "file", path));
        int code = code(uploaded) == HostLink.OK ? readVisitors(cloudId, channelId, false) : code(uploaded);
        if (code != HostLink.OK) {
            return fail(id, code);
        }
        String visitorId = java.util.UUID.randomUUID().toString();
        JSONArray changed = new JSONArray();
        for (JSONObject visitor : visitors) {
            changed.put(visitor);
        }
        changed.put(params("visitorId", visitorId, "name", "", "path", uploaded.optString("path"), "follow", follow,
                "comparisonType", inComparison ? (blackList ? 1 : 0) : -1));
        code = code(call(cloudAddress(), "setDeviceConfig", params("token", token, "cloudId", cloudId, "name", "visitors." + channelId,
                "value", changed)));
        if (code != HostLink.OK) {
            return fail(id, code);
        }
        cloudConfigs.put(cloudId + "/visitors." + channelId, changed);
        readVisitors(cloudId, channelId, false);
        return answer(id, 0, 0, 0L, visitorId.getBytes());
    }
}
