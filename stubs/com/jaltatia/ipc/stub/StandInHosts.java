package com.jaltatia.ipc.stub;

import com.jaltatia.ipc.core.HostLink;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the hosts the app reaches through IPCAppContext: the vendor's cloud account
 * service (accounts and passwords, login tokens, bound devices, groups, shares, messages,
 * feedback, paid services, orders and coupons) and the cameras and NVRs on the network (address,
 * admin password, channels, a settings store, storage cards and their records).
 *
 * It holds what the data file names and nothing else: the file is read from the path in the
 * system property {@value #DATA_PROPERTY} (default {@value #DEFAULT_PATH} under the working
 * directory) on the first call, and again whenever the property changes. What the program
 * changes (passwords, bindings, aliases, groups, settings, formats) is kept in memory for the run.
 * Paid services, orders and coupons are only those the file lists, so an account without them is
 * unpaid and has nothing opened.
 */
public class StandInHosts implements HostLink {
    public static final String DATA_PROPERTY = "ipc.hosts.data";
    public static final String DEFAULT_PATH = "src/main/assets/ipc-hosts.json";
    /** Where the messages the cloud sends (verification codes) are appended, if set. */
    public static final String OUTBOX_PROPERTY = "ipc.hosts.outbox";

    private JSONObject data = new JSONObject();
    private String loadedPath;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Integer> failedLogins = new HashMap<>();

    @Override
    public synchronized JSONObject call(String address, String method, JSONObject params) {
        load();
        try {
            if (address != null && address.equals(data.optJSONObject("cloud") == null ? "127.0.0.1"
                    : data.getJSONObject("cloud").optString("address", "127.0.0.1"))) {
                return cloud(method, params);
            }
            if ("lan".equals(address)) {
                return lan(method);
            }
            JSONObject device = findDevice(address);
            if (device == null) {
                return error(ERR_UNREACHABLE);
            }
            return device(device, method, params);
        } catch (JSONException e) {
            return error(ERR_BAD_REQUEST);
        }
    }

    private void load() {
        String path = System.getProperty(DATA_PROPERTY, DEFAULT_PATH);
        if (path.equals(loadedPath)) {
            return;
        }
        loadedPath = path;
        tokens.clear();
        failedLogins.clear();
        try {
            File file = new File(path);
            data = file.isFile() ? new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                    : new JSONObject();
        } catch (Exception e) {
            data = new JSONObject();
        }
    }

    private static JSONObject error(int code) {
        JSONObject reply = new JSONObject();
        try {
            reply.put("error_code", code);
        } catch (JSONException ignored) {
        }
        return reply;
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("error_code", OK);
    }

    private JSONArray array(JSONObject owner, String name) throws JSONException {
        JSONArray array = owner.optJSONArray(name);
        if (array == null) {
            array = new JSONArray();
            owner.put(name, array);
        }
        return array;
    }

    // ---- cloud ----

    private JSONObject findAccount(String username) throws JSONException {
        JSONObject cloud = data.optJSONObject("cloud");
        if (cloud == null || username == null) {
            return null;
        }
        JSONArray accounts = array(cloud, "accounts");
        for (int i = 0; i < accounts.length(); i++) {
            if (username.equalsIgnoreCase(accounts.getJSONObject(i).optString("username"))) {
                return accounts.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject accountOwning(String cloudId) throws JSONException {
        JSONObject cloud = data.optJSONObject("cloud");
        if (cloud == null) {
            return null;
        }
        JSONArray accounts = array(cloud, "accounts");
        for (int i = 0; i < accounts.length(); i++) {
            JSONArray devices = array(accounts.getJSONObject(i), "devices");
            if (indexOf(devices, cloudId) >= 0) {
                return accounts.getJSONObject(i);
            }
        }
        return null;
    }

    private static int indexOf(JSONArray array, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getString(i).equals(value)) {
                return i;
            }
        }
        return -1;
    }

    private JSONObject cloud(String method, JSONObject p) throws JSONException {
        if ("login".equals(method)) {
            JSONObject account = findAccount(p.optString("username"));
            if (account == null) {
                return error(ERR_NO_ACCOUNT);
            }
            if (!account.optString("password").equals(p.optString("password"))) {
                return error(ERR_WRONG_PASSWORD);
            }
            String token = UUID.randomUUID().toString();
            tokens.put(token, account.getString("username"));
            return accountInfo(account).put("token", token);
        }
        if ("register".equals(method)) {
            if (findAccount(p.optString("username")) != null) {
                return error(ERR_ACCOUNT_EXISTS);
            }
            JSONObject cloud = data.optJSONObject("cloud");
            if (cloud == null) {
                cloud = new JSONObject();
                data.put("cloud", cloud);
            }
            array(cloud, "accounts").put(new JSONObject().put("username", p.optString("username"))
                    .put("password", p.optString("password")).put("email", p.optString("email")));
            return ok();
        }
        if ("getFirmware".equals(method)) {
            // the newest firmware the file lists for the model
            JSONObject cloud = data.optJSONObject("cloud");
            JSONArray firmwares = cloud == null ? new JSONArray() : array(cloud, "firmwares");
            JSONObject newest = null;
            for (int i = 0; i < firmwares.length(); i++) {
                JSONObject firmware = firmwares.getJSONObject(i);
                if (firmware.optString("model").equals(p.optString("model"))) {
                    newest = firmware;
                }
            }
            return newest == null ? error(ERR_NO_ITEM) : ok().put("firmware", newest);
        }
        if ("getAppVersion".equals(method)) {
            JSONObject cloud = data.optJSONObject("cloud");
            JSONObject version = cloud == null ? null : cloud.optJSONObject("appVersion");
            return ok().put("appVersion", version == null ? new JSONObject() : version);
        }
        String username = tokens.get(p.optString("token"));
        JSONObject account = findAccount(username);
        if (account == null) {
            return error(ERR_TOKEN);
        }
        switch (method) {
            case "logout":
                tokens.remove(p.optString("token"));
                return ok();
            case "getAccountInfo":
                return accountInfo(account);
            case "modifyPassword":
                if (!account.optString("password").equals(p.optString("oldPassword"))) {
                    return error(ERR_WRONG_PASSWORD);
                }
                account.put("password", p.optString("newPassword"));
                return ok();
            case "getDeviceList": {
                JSONArray list = new JSONArray();
                JSONArray bound = array(account, "devices");
                for (int i = 0; i < bound.length(); i++) {
                    JSONObject device = deviceByCloudId(bound.getString(i));
                    if (device != null) {
                        list.put(deviceInfo(device));
                    }
                }
                JSONArray entrusts = entrusts();
                for (int i = 0; i < entrusts.length(); i++) {
                    JSONObject entrust = entrusts.getJSONObject(i);
                    JSONObject device = deviceByCloudId(entrust.optString("cloudId"));
                    if (username.equalsIgnoreCase(entrust.optString("trustee")) && device != null && !expired(entrust)) {
                        list.put(deviceInfo(device).put("depositFromOthers", true).put("owner", entrust.optString("owner")));
                    }
                }
                return ok().put("devices", list);
            }
            case "bindDevice": {
                String cloudId = p.optString("cloudId");
                if (deviceByCloudId(cloudId) == null) {
                    return error(ERR_NO_ITEM);
                }
                JSONObject owner = accountOwning(cloudId);
                if (owner != null && owner != account) {
                    return error(ERR_ALREADY_BOUND);
                }
                if (owner == null) {
                    array(account, "devices").put(cloudId);
                }
                return ok();
            }
            case "unbindDevice": {
                JSONArray bound = array(account, "devices");
                int index = indexOf(bound, p.optString("cloudId"));
                if (index < 0) {
                    return error(ERR_NOT_BOUND);
                }
                bound.remove(index);
                return ok();
            }
            case "setDeviceAlias": {
                if (indexOf(array(account, "devices"), p.optString("cloudId")) < 0) {
                    return error(ERR_NOT_BOUND);
                }
                deviceByCloudId(p.optString("cloudId")).put("alias", p.optString("alias"));
                return ok();
            }
            case "getGroups":
                return ok().put("groups", array(account, "groups"));
            case "addGroup": {
                JSONArray groups = array(account, "groups");
                int id = 1;
                for (int i = 0; i < groups.length(); i++) {
                    id = Math.max(id, groups.getJSONObject(i).optInt("id") + 1);
                }
                groups.put(new JSONObject().put("id", id).put("name", p.optString("name"))
                        .put("devices", p.optJSONArray("devices") == null ? new JSONArray() : p.getJSONArray("devices")));
                return ok().put("id", id);
            }
            case "renameGroup":
            case "deleteGroup":
            case "setGroupDevices": {
                JSONArray groups = array(account, "groups");
                for (int i = 0; i < groups.length(); i++) {
                    JSONObject group = groups.getJSONObject(i);
                    if (group.optInt("id") == p.optInt("id")) {
                        if ("deleteGroup".equals(method)) {
                            groups.remove(i);
                        } else if ("renameGroup".equals(method)) {
                            group.put("name", p.optString("name"));
                        } else {
                            group.put("devices", p.getJSONArray("devices"));
                        }
                        return ok();
                    }
                }
                return error(ERR_NO_GROUP);
            }
            case "getAccountStatus": {
                JSONObject other = findAccount(p.optString("account"));
                return ok().put("status", other == null ? 0 : other.optBoolean("locked") ? 2 : 1);
            }
            case "getFlowCard": {
                if (indexOf(array(account, "devices"), p.optString("cloudId")) < 0) {
                    return error(ERR_NOT_BOUND);
                }
                JSONObject card = deviceByCloudId(p.optString("cloudId")).optJSONObject("flowCard");
                return ok().put("flowCard", card == null ? new JSONObject() : card);
            }
            case "autoStartService": {
                // a free trial opens only where the file offers one for the device
                JSONArray offers = array(account, "trialOffers");
                int index = indexOf(offers, p.optString("cloudId"));
                if (index < 0) {
                    return error(ERR_NO_ITEM);
                }
                offers.remove(index);
                long now = System.currentTimeMillis() / 1000L;
                JSONObject service = new JSONObject().put("cloudId", p.optString("cloudId")).put("channel", p.optInt("channel"))
                        .put("type", 0).put("state", 1).put("serviceId", "trial-" + p.optString("cloudId"))
                        .put("productName", "trial").put("start", now).put("end", now + 7 * 86400L);
                array(account, "services").put(service);
                return ok().put("service", service);
            }
            case "getDeviceConfig":
            case "setDeviceConfig": {
                if (indexOf(array(account, "devices"), p.optString("cloudId")) < 0) {
                    return error(ERR_NOT_BOUND);
                }
                JSONObject configs = account.optJSONObject("deviceConfigs");
                if (configs == null) {
                    configs = new JSONObject();
                    account.put("deviceConfigs", configs);
                }
                JSONObject config = configs.optJSONObject(p.optString("cloudId"));
                if (config == null) {
                    config = new JSONObject();
                    configs.put(p.optString("cloudId"), config);
                }
                if ("setDeviceConfig".equals(method)) {
                    config.put(p.optString("name"), p.get("value"));
                    return ok();
                }
                return config.has(p.optString("name")) ? ok().put("value", config.get(p.optString("name"))) : error(ERR_NO_ITEM);
            }
            case "sendVerifyCode": {
                // the code goes to the account's mailbox (and to the outbox file when one is set)
                String code = String.format(java.util.Locale.ROOT, "%06d", new java.util.Random().nextInt(1000000));
                account.put("verifyCode", code);
                deliver(username, p.optString("purpose") + " " + code);
                return ok();
            }
            case "checkVerifyCode":
                if (!account.has("verifyCode") || !account.optString("verifyCode").equals(p.optString("code"))) {
                    return error(ERR_VERIFY_CODE);
                }
                account.remove("verifyCode");
                return ok();
            case "newEntrust": {
                JSONArray items = p.optJSONArray("items");
                JSONArray failed = new JSONArray();
                for (int i = 0; items != null && i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    String cloudId = item.optString("cloudId");
                    String trustee = item.optString("trustee");
                    int code = indexOf(array(account, "devices"), cloudId) < 0 ? ERR_NOT_BOUND
                            : !trustee.isEmpty() && findAccount(trustee) == null ? ERR_NO_ACCOUNT
                            : trustee.equalsIgnoreCase(username) ? ERR_BAD_REQUEST
                            : findEntrust(cloudId) != null ? ERR_ALREADY_BOUND : OK;
                    if (code != OK) {
                        failed.put(new JSONObject().put("cloudId", cloudId).put("error_code", code));
                        continue;
                    }
                    entrusts().put(new JSONObject().put("cloudId", cloudId).put("owner", username).put("trustee", trustee)
                            .put("permission", item.optInt("permission")).put("duration", item.optInt("duration"))
                            .put("start", System.currentTimeMillis())
                            .put("code", String.format(java.util.Locale.ROOT, "%08d", new java.util.Random().nextInt(100000000))));
                    if (!trustee.isEmpty()) {
                        array(account, "trusteeHistory").put(trustee);
                    }
                }
                return ok().put("failed", failed);
            }
            case "getEntrusts": {
                JSONArray found = new JSONArray();
                JSONArray entrusts = entrusts();
                boolean owner = "owner".equals(p.optString("role"));
                for (int i = 0; i < entrusts.length(); i++) {
                    JSONObject entrust = entrusts.getJSONObject(i);
                    if (username.equalsIgnoreCase(entrust.optString(owner ? "owner" : "trustee")) && !expired(entrust)
                            && (!p.has("cloudId") || entrust.optString("cloudId").equals(p.optString("cloudId")))) {
                        found.put(new JSONObject(entrust.toString()).put("remain", entrust.optLong("start")
                                + entrust.optInt("duration") * 3600000L - System.currentTimeMillis()));
                    }
                }
                return ok().put("entrusts", found);
            }
            case "cancelEntrust":
            case "updateEntrust":
            case "takeOverEntrust": {
                JSONArray entrusts = entrusts();
                for (int i = 0; i < entrusts.length(); i++) {
                    JSONObject entrust = entrusts.getJSONObject(i);
                    if ("takeOverEntrust".equals(method)) {
                        if (entrust.optString("code").equals(p.optString("code")) && !expired(entrust)
                                && !username.equalsIgnoreCase(entrust.optString("owner"))
                                && (entrust.optString("trustee").isEmpty() || username.equalsIgnoreCase(entrust.optString("trustee")))) {
                            entrust.put("trustee", username);
                            return ok().put("cloudId", entrust.optString("cloudId"));
                        }
                        continue;
                    }
                    boolean mine = username.equalsIgnoreCase(entrust.optString("owner"))
                            || ("cancelEntrust".equals(method) && !p.optBoolean("isOwner") && username.equalsIgnoreCase(entrust.optString("trustee")));
                    if (entrust.optString("cloudId").equals(p.optString("cloudId")) && mine) {
                        if ("cancelEntrust".equals(method)) {
                            entrusts.remove(i);
                        } else {
                            entrust.put("permission", p.optInt("permission"));
                        }
                        return ok();
                    }
                }
                return error(ERR_NO_ITEM);
            }
            case "getTrusteeHistory":
                return ok().put("accounts", array(account, "trusteeHistory"));
            case "getCoupons": {
                JSONArray statuses = p.optJSONArray("statuses");
                JSONArray coupons = array(account, "coupons");
                JSONArray found = new JSONArray();
                for (int i = 0; i < coupons.length(); i++) {
                    for (int j = 0; statuses != null && j < statuses.length(); j++) {
                        if (coupons.getJSONObject(i).optInt("status") == statuses.optInt(j)) {
                            found.put(coupons.getJSONObject(i));
                        }
                    }
                }
                return ok().put("coupons", found);
            }
            case "exchangeCoupons": {
                // each unused coupon of the product opens its days of cloud storage on its device
                JSONArray wanted = p.optJSONArray("coupons");
                JSONArray coupons = array(account, "coupons");
                long now = System.currentTimeMillis() / 1000L;
                for (int i = 0; wanted != null && i < wanted.length(); i++) {
                    JSONObject use = wanted.getJSONObject(i);
                    JSONObject coupon = null;
                    for (int j = 0; j < coupons.length(); j++) {
                        if (coupons.getJSONObject(j).optString("couponId").equals(use.optString("couponId"))) {
                            coupon = coupons.getJSONObject(j);
                        }
                    }
                    if (coupon == null || coupon.optInt("status") != 0 || coupon.optInt("productId") != p.optInt("productId")
                            || indexOf(array(account, "devices"), use.optString("cloudId")) < 0) {
                        return error(ERR_NO_ITEM);
                    }
                    coupon.put("status", 1).put("usedTime", String.valueOf(now));
                    array(account, "services").put(new JSONObject().put("cloudId", use.optString("cloudId"))
                            .put("channel", use.optInt("channel")).put("type", 0).put("state", 1)
                            .put("serviceId", "coupon-" + coupon.optString("couponId")).put("productId", coupon.optInt("productId"))
                            .put("productName", coupon.optString("productName")).put("start", now)
                            .put("end", now + coupon.optInt("days") * 86400L));
                }
                return ok();
            }
            case "transferCoupons": {
                JSONObject other = findAccount(p.optString("account"));
                if (other == null) {
                    return error(ERR_NO_ACCOUNT);
                }
                JSONArray ids = p.optJSONArray("couponIds");
                JSONArray coupons = array(account, "coupons");
                for (int i = coupons.length() - 1; i >= 0; i--) {
                    JSONObject coupon = coupons.getJSONObject(i);
                    for (int j = 0; ids != null && j < ids.length(); j++) {
                        if (coupon.optString("couponId").equals(ids.optString(j)) && coupon.optInt("status") == 0) {
                            array(other, "coupons").put(coupon);
                            coupons.remove(i);
                            break;
                        }
                    }
                }
                return ok();
            }
            case "payOrder": {
                // the cloud prepares the payment; the order stays unpaid until a payment provider confirms it
                JSONArray orders = array(account, "orders");
                for (int i = 0; i < orders.length(); i++) {
                    JSONObject order = orders.getJSONObject(i);
                    if (order.optString("orderId").equals(p.optString("orderId"))) {
                        if (order.optInt("isPaid") != 0) {
                            return error(ERR_BAD_REQUEST);
                        }
                        return ok().put("prepayId", "prepay-" + order.optString("orderId") + "-" + p.optInt("payType"))
                                .put("nonceStr", UUID.randomUUID().toString().replace("-", ""))
                                .put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000L));
                    }
                }
                return error(ERR_NO_ITEM);
            }
            case "updateOrders": {
                JSONArray ids = p.optJSONArray("orderIds");
                JSONArray orders = array(account, "orders");
                for (int i = orders.length() - 1; i >= 0; i--) {
                    for (int j = 0; ids != null && j < ids.length(); j++) {
                        if (orders.getJSONObject(i).optString("orderId").equals(ids.optString(j))) {
                            if (p.optInt("state") == 140) {
                                orders.remove(i);
                            } else {
                                orders.getJSONObject(i).put("openStatus", p.optInt("state"));
                            }
                            break;
                        }
                    }
                }
                return ok();
            }
            case "getShopLinks": {
                JSONObject cloud = data.optJSONObject("cloud");
                JSONObject links = cloud == null ? null : cloud.optJSONObject("shopLinks");
                return ok().put("links", links == null ? new JSONObject() : links);
            }
            case "getDeviceQrCode": {
                if (indexOf(array(account, "devices"), p.optString("cloudId")) < 0) {
                    return error(ERR_NOT_BOUND);
                }
                return ok().put("qrCode", deviceByCloudId(p.optString("cloudId")).optString("qrCode"));
            }
            case "getShares":
                return ok().put("shares", array(account, "shares"));
            case "getMessages":
                return ok().put("messages", array(account, "messages"));
            case "uploadFeedback":
                array(account, "feedback").put(p);
                return ok();
            case "getServices": {
                // only what the file (or the program's own calls) recorded for the account
                JSONArray services = array(account, "services");
                JSONArray found = new JSONArray();
                for (int i = 0; i < services.length(); i++) {
                    JSONObject service = services.getJSONObject(i);
                    if (service.optString("cloudId").equals(p.optString("cloudId"))
                            && service.optInt("channel") == p.optInt("channel")) {
                        found.put(service);
                    }
                }
                return ok().put("services", found);
            }
            case "enableService": {
                // only a service the account holds can be switched
                JSONArray services = array(account, "services");
                for (int i = 0; i < services.length(); i++) {
                    JSONObject service = services.getJSONObject(i);
                    if (service.optString("serviceId").equals(p.optString("serviceId"))
                            && service.optString("cloudId").equals(p.optString("cloudId"))) {
                        service.put("enabled", p.optBoolean("enable"));
                        return ok().put("service", service);
                    }
                }
                return error(ERR_NO_ITEM);
            }
            case "getOrders":
                return ok().put("orders", array(account, "orders"));
            default:
                return error(ERR_BAD_REQUEST);
        }
    }

    private JSONArray entrusts() throws JSONException {
        JSONObject cloud = data.optJSONObject("cloud");
        if (cloud == null) {
            cloud = new JSONObject();
            data.put("cloud", cloud);
        }
        return array(cloud, "entrusts");
    }

    private JSONObject findEntrust(String cloudId) throws JSONException {
        JSONArray entrusts = entrusts();
        for (int i = 0; i < entrusts.length(); i++) {
            if (entrusts.getJSONObject(i).optString("cloudId").equals(cloudId) && !expired(entrusts.getJSONObject(i))) {
                return entrusts.getJSONObject(i);
            }
        }
        return null;
    }

    private static boolean expired(JSONObject entrust) {
        return entrust.optLong("start") + entrust.optInt("duration") * 3600000L < System.currentTimeMillis();
    }

    /** A message the cloud sends to an account (a verification code): kept in its mailbox. */
    private void deliver(String username, String text) throws JSONException {
        JSONObject account = findAccount(username);
        array(account, "mailbox").put(text);
        String outbox = System.getProperty(OUTBOX_PROPERTY);
        if (outbox != null) {
            try (java.io.Writer out = new java.io.OutputStreamWriter(new java.io.FileOutputStream(outbox, true), StandardCharsets.UTF_8)) {
                out.write(username + ": " + text + "\n");
            } catch (java.io.IOException ignored) {
                // the mailbox in memory still holds it
            }
        }
    }

    private static JSONObject accountInfo(JSONObject account) throws JSONException {
        return ok().put("username", account.optString("username")).put("email", account.optString("email"))
                .put("mobile", account.optString("mobile"));
    }

    // ---- the phone's network: devices marked "lan" answer a discovery ----

    private JSONObject lan(String method) throws JSONException {
        if (!"discover".equals(method)) {
            return error(ERR_BAD_REQUEST);
        }
        JSONArray found = new JSONArray();
        JSONArray devices = array(data, "devices");
        for (int i = 0; i < devices.length(); i++) {
            JSONObject device = devices.getJSONObject(i);
            if (device.optBoolean("lan") && device.optBoolean("online", true)) {
                found.put(deviceInfo(device));
            }
        }
        return ok().put("devices", found);
    }

    // ---- devices ----

    private JSONObject findDevice(String address) throws JSONException {
        JSONArray devices = array(data, "devices");
        for (int i = 0; i < devices.length(); i++) {
            JSONObject device = devices.getJSONObject(i);
            if ((device.optString("ip", "127.0.0.1") + ":" + device.optInt("port", 80)).equals(address)) {
                return device;
            }
        }
        return null;
    }

    private JSONObject deviceByCloudId(String cloudId) throws JSONException {
        JSONArray devices = array(data, "devices");
        for (int i = 0; i < devices.length(); i++) {
            if (devices.getJSONObject(i).optString("cloudId").equals(cloudId)) {
                return devices.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject deviceInfo(JSONObject device) throws JSONException {
        JSONObject info = new JSONObject();
        for (String key : new String[]{"cloudId", "mac", "alias", "model", "type", "firmware", "hardware", "channels"}) {
            if (device.has(key)) {
                info.put(key, device.get(key));
            }
        }
        info.put("ip", device.optString("ip", "127.0.0.1"));
        info.put("port", device.optInt("port", 80));
        info.put("online", device.optBoolean("online", true));
        return info;
    }

    private JSONObject device(JSONObject device, String method, JSONObject p) throws JSONException {
        if (!device.optBoolean("online", true)) {
            return error(ERR_DEVICE_OFFLINE);
        }
        String key = device.optString("cloudId") + device.optString("mac");
        int failed = failedLogins.containsKey(key) ? failedLogins.get(key) : 0;
        int maxTries = device.optInt("maxTries", 5);
        if (failed >= maxTries) {
            return error(ERR_DEVICE_LOCKED);
        }
        if (!device.optString("username", "admin").equals(p.optString("username", "admin"))
                || !device.optString("password").equals(p.optString("password"))) {
            failedLogins.put(key, failed + 1);
            return failed + 1 >= maxTries ? error(ERR_DEVICE_LOCKED)
                    : error(ERR_DEVICE_AUTH).put("remain", maxTries - failed - 1);
        }
        failedLogins.remove(key);
        JSONObject settings = device.optJSONObject("settings");
        if (settings == null) {
            settings = new JSONObject();
            device.put("settings", settings);
        }
        switch (method) {
            case "login":
            case "getInfo":
                return deviceInfo(device).put("error_code", OK);
            case "get": {
                String name = p.optString("key");
                if (!settings.has(name)) {
                    return error(ERR_NO_ITEM);
                }
                return ok().put("value", settings.get(name));
            }
            case "set":
                settings.put(p.optString("key"), p.get("value"));
                return ok();
            case "getAll":
                return ok().put("settings", settings);
            case "getClients":
                return ok().put("clients", array(device, "clients"));
            case "setAlias":
                device.put("alias", p.optString("alias"));
                return ok();
            case "setPort":
                device.put("port", p.optInt("port"));
                return ok();
            case "modifyPassword":
                device.put("password", p.optString("newPassword"));
                return ok();
            case "setChannelPassword":
            case "deleteChannel": {
                JSONArray channels = array(device, "channels");
                for (int i = 0; i < channels.length(); i++) {
                    if (channels.getJSONObject(i).optInt("id", i) == p.optInt("channel")) {
                        if ("deleteChannel".equals(method)) {
                            channels.remove(i);
                        } else {
                            channels.getJSONObject(i).put("password", p.optString("newPassword"));
                        }
                        return ok();
                    }
                }
                return error(ERR_NO_ITEM);
            }
            case "getStorage":
                return ok().put("storage", array(device, "storage"));
            case "formatStorage": {
                JSONArray storage = array(device, "storage");
                for (int i = 0; i < storage.length(); i++) {
                    JSONObject card = storage.getJSONObject(i);
                    if (card.optString("name").equals(p.optString("name"))) {
                        card.put("free", card.optLong("total"));
                        card.put("status", "normal");
                        JSONArray records = array(device, "records");
                        for (int j = records.length() - 1; j >= 0; j--) {
                            if (card.optString("name").equals(records.getJSONObject(j).optString("disk", card.optString("name")))) {
                                records.remove(j);
                            }
                        }
                        return ok();
                    }
                }
                return error(ERR_NO_ITEM);
            }
            case "getRecords": {
                JSONArray records = array(device, "records");
                JSONArray found = new JSONArray();
                for (int i = 0; i < records.length(); i++) {
                    JSONObject record = records.getJSONObject(i);
                    if (record.optInt("channel") == p.optInt("channel")
                            && record.optLong("end") > p.optLong("start") && record.optLong("start") < p.optLong("end", Long.MAX_VALUE)) {
                        found.put(record);
                    }
                }
                return ok().put("records", found);
            }
            case "reset": {
                JSONObject defaults = device.optJSONObject("defaults");
                device.put("settings", new JSONObject());
                if (defaults != null) {
                    Iterator<String> names = defaults.keys();
                    while (names.hasNext()) {
                        String name = names.next();
                        device.getJSONObject("settings").put(name, defaults.get(name));
                    }
                }
                return ok();
            }
            default:
                return error(ERR_BAD_REQUEST);
        }
    }
}
