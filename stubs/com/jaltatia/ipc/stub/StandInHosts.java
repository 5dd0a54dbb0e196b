package com.jaltatia.ipc.stub;

import com.jaltatia.ipc.core.HostLink;
import com.jaltatia.media.jni.TPMediaFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the hosts the app reaches through IPCAppContext (the vendor's native SDK and its
 * servers): the cloud account service (accounts and passwords, login tokens and terminal binding,
 * bound devices, groups, deposits, shares and friends, messages, verification codes, feedback
 * questions, firmware and app versions, paid services, orders and coupons, cloud recordings (one whose file is a
 * picture is served as a video of its duration showing it, see TPMediaFile), text to voice: a WAV of tones from the
 * text's characters), the
 * cameras and NVRs (address, admin password with a lock after too many wrong ones, channels, a
 * settings store answering get and set and keeping the audio files sent to it, storage cards and their records, the motor, firmware, the
 * cameras an NVR finds: one put on the first free channel, "active" false, which a deleted camera leaves its NVR channel as
 * (offline, with no name), while a camera display drops the channel; a channel's camera whose "password" the device
 * does not keep, setting channel_pwd.N, reports "pwdError") and the phone's network (the devices a discovery finds, and the device of an
 * onboarding QR code that joins one of the file's "wifi" networks (ssid, password) by SmartConfig).
 *
 * It holds what the data file names and nothing else: the file is read from the path in the
 * system property {@value #DATA_PROPERTY} (default {@value #DEFAULT_PATH} under the working
 * directory) on the first call, and again whenever the property changes. What the program
 * changes (passwords, bindings, aliases, groups, settings, formats...) is kept in memory for the
 * run. Paid services, orders and coupons are only those the file lists (or a free trial the file
 * offers), so an account without them is unpaid and has nothing opened; a payment is prepared but
 * never confirmed. A new order is made only of a product the file lists under cloud "products"
 * (productId, productType, productName, price, upgradeFrom) and stays unpaid; a device's
 * "flowCard" (vendorCard, iccId, packages: status, size, used, startDate, endDate, bindId,
 * productId, start) offers its packages that a product upgrades.
 *
 * Besides accounts and devices the file may give: per account "deliveries" and the cloud
 * configuration of each device bound, deposited or shared to it under "deviceConfigs" (visitors.N, visits.N, visitAlarm.N,
 * solarMonitor, aiAssistantPhone.N, ...); cloud "findPasswordPhones"; per device "snapshot" (a
 * picture file, also per channel), "pictures" (path, channel, time, file), "records" with "thumb"
 * and "file" (a download is a clip of the asked span showing its frame), "plugs" (name, version, latest, log), "diagnose" (an NVR's check, in the beans'
 * field names), "securityCode" and "tempPassword", and settings such as faces, face_events,
 * face_comparison, people.N, people_videos.N, passenger_flow.N, music_library, music_sheets, saver_pictures (a display's: id, file). Verification codes go to the account's mailbox in memory and, when the system
 * property {@value #OUTBOX_PROPERTY} names a file, are appended to it.
 */
public class StandInHosts implements HostLink {
    public static final String DATA_PROPERTY = "ipc.hosts.data";
    public static final String DEFAULT_PATH = "src/main/assets/ipc-hosts.json";
    /** Where the messages the cloud sends (verification codes) are appended, if set. */
    public static final String OUTBOX_PROPERTY = "ipc.hosts.outbox";
    /** A camera's motor (zoom) at its limit, as the preview reads the refusal. */
    private static final int ERR_MOTOR_LIMIT = -64304;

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
                return lan(method, params);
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

    /** What the NVR's check ("diagnose") says of one part; a detached one where the file gives none. */
    private static JSONObject checked(JSONObject device, String part) {
        JSONObject found = device.optJSONObject("diagnose");
        return found == null || found.optJSONObject(part) == null ? new JSONObject() : found.optJSONObject(part);
    }

    private JSONArray array(JSONObject owner, String name) throws JSONException {
        JSONArray array = owner.optJSONArray(name);
        if (array == null) {
            array = new JSONArray();
            owner.put(name, array);
        }
        return array;
    }

    /**
     * The cloud's voice of a text: 16-bit mono PCM WAV with one tone a character, its pitch from the
     * character, the voice type and the mood, its length from the speed (0 slow to 100 fast).
     */
    static byte[] speak(String text, String voiceType, String mood, int speed, int sampleRate) {
        int perChar = sampleRate * (300 - 2 * Math.max(0, Math.min(speed, 100))) / 1000;
        int samples = perChar * text.length();
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + 2 * samples).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + 2 * samples).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        wav.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(sampleRate).putInt(2 * sampleRate).putShort((short) 2).putShort((short) 16);
        wav.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(2 * samples);
        double base = 110 * (1 + Math.floorMod(voiceType.hashCode(), 3)) * (1 + Math.floorMod(mood.hashCode(), 4) / 8.0);
        for (int i = 0; i < text.length(); i++) {
            double frequency = base * Math.pow(2, Math.floorMod(text.charAt(i), 24) / 12.0);
            for (int n = 0; n < perChar; n++) {
                double fade = Math.min(1, Math.min(n, perChar - n) / (sampleRate / 200.0));
                wav.putShort((short) (Math.sin(2 * Math.PI * frequency * n / sampleRate) * fade * 12000));
            }
        }
        return wav.array();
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

    /** The videos made of the frame of a cloud recording's picture or an SD-card recording's file, by file and length. */
    private final Map<String, File> clips = new HashMap<>();

    private File clip(File file, long durationMs) throws JSONException {
        File clip = clips.get(file.getPath() + "/" + durationMs);
        try {
            if (clip == null) {
                clip = File.createTempFile("clip", ".mp4");
                clip.deleteOnExit();
                TPMediaFile.write(clip, TPMediaFile.frame(file.getPath()), durationMs);
                clips.put(file.getPath() + "/" + durationMs, clip);
            }
        } catch (java.io.IOException e) {
            throw new JSONException(e.getMessage());
        }
        return clip;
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

    /** Whether code is the one the account was last sent; a matching code is used up. */
    private static boolean takeVerifyCode(JSONObject account, String code) {
        if (!account.has("verifyCode") || !account.optString("verifyCode").equals(code)) {
            return false;
        }
        account.remove("verifyCode");
        return true;
    }

    private static int followed(JSONArray faces) {
        int count = 0;
        for (int i = 0; faces != null && i < faces.length(); i++) {
            count += faces.optJSONObject(i).optBoolean("follow") ? 1 : 0;
        }
        return count;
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
            if (account.optBoolean("terminalBind") && indexOf(array(account, "terminals"), p.optString("terminal")) < 0) {
                return error(ERR_TERMINAL_NOT_BOUND);
            }
            String token = UUID.randomUUID().toString();
            tokens.put(token, account.getString("username"));
            return accountInfo(account).put("token", token);
        }
        if ("sendResetCode".equals(method) || "resetPassword".equals(method)) {
            // a forgotten password: a code to the account, then the new password with it
            JSONObject account = findAccount(p.optString("account"));
            if (account == null) {
                return error(ERR_NO_ACCOUNT);
            }
            if ("sendResetCode".equals(method)) {
                String code = String.format(java.util.Locale.ROOT, "%06d", new java.util.Random().nextInt(1000000));
                account.put("verifyCode", code);
                deliver(account.optString("username"), "resetPassword " + code);
                return ok();
            }
            if (!takeVerifyCode(account, p.optString("code"))) {
                return error(ERR_VERIFY_CODE);
            }
            account.put("password", p.optString("password"));
            return ok();
        }
        if ("bindTerminal".equals(method)) {
            // before a login: the account's password and the code it was sent bind the terminal
            JSONObject account = findAccount(p.optString("account"));
            if (account == null) {
                return error(ERR_NO_ACCOUNT);
            }
            if (!account.optString("password").equals(p.optString("password"))) {
                return error(ERR_WRONG_PASSWORD);
            }
            if (!takeVerifyCode(account, p.optString("code"))) {
                return error(ERR_VERIFY_CODE);
            }
            if (indexOf(array(account, "terminals"), p.optString("terminal")) < 0) {
                array(account, "terminals").put(p.optString("terminal"));
            }
            return ok();
        }
        if ("register".equals(method)) {
            if (p.optString("username").trim().isEmpty() || p.optString("password").isEmpty()) {
                return error(ERR_ACCOUNT_FORMAT);
            }
            if (findAccount(p.optString("username")) != null) {
                return error(ERR_ACCOUNT_EXISTS);
            }
            JSONObject cloud = data.optJSONObject("cloud");
            if (cloud == null) {
                cloud = new JSONObject();
                data.put("cloud", cloud);
            }
            array(cloud, "accounts").put(new JSONObject().put("username", p.optString("username"))
                    .put("password", p.optString("password")).put("email", p.optString("email")).put("mobile", p.optString("mobile")));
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
        if ("getFaq".equals(method)) {
            // the help page's questions the file lists, of the type asked (all without one)
            JSONObject cloud = data.optJSONObject("cloud");
            JSONArray faq = cloud == null ? new JSONArray() : array(cloud, "faq");
            JSONArray found = new JSONArray();
            for (int i = 0; i < faq.length(); i++) {
                if (!p.has("type") || p.isNull("type") || faq.getJSONObject(i).optString("category").equals(p.optString("type"))) {
                    found.put(faq.getJSONObject(i));
                }
            }
            return ok().put("questions", found);
        }
        if (method.startsWith("findPwd")) {
            return findPassword(method, p);
        }
        if ("getAppVersion".equals(method)) {
            JSONObject cloud = data.optJSONObject("cloud");
            JSONObject version = cloud == null ? null : cloud.optJSONObject("appVersion");
            return ok().put("appVersion", version == null ? new JSONObject() : version);
        }
        if ("sendVerifyCode".equals(method) && p.has("password")) {
            // before a login: the account proves itself with its password
            JSONObject account = findAccount(p.optString("account"));
            if (account == null) {
                return error(ERR_NO_ACCOUNT);
            }
            if (!account.optString("password").equals(p.optString("password"))) {
                return error(ERR_WRONG_PASSWORD);
            }
            String code = String.format(java.util.Locale.ROOT, "%06d", new java.util.Random().nextInt(1000000));
            account.put("verifyCode", code);
            deliver(account.optString("username"), p.optString("purpose") + " " + code);
            return ok();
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
                // and the devices that other accounts share with it, once each
                JSONArray shares = array(data.getJSONObject("cloud"), "shares");
                Set<String> shared = new HashSet<>();
                for (int i = 0; i < shares.length(); i++) {
                    JSONObject share = shares.getJSONObject(i);
                    JSONObject device = deviceByCloudId(share.optString("cloudId"));
                    if (username.equalsIgnoreCase(share.optString("sharerAccount")) && device != null
                            && indexOf(bound, share.optString("cloudId")) < 0 && shared.add(share.optString("cloudId"))) {
                        list.put(deviceInfo(device));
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
                        .put("type", p.optInt("type", 0)).put("state", 1).put("serviceId", "trial-" + p.optString("cloudId"))
                        .put("productName", "trial").put("start", now).put("end", now + 7 * 86400L).put("fileDuration", 7);
                array(account, "services").put(service);
                return ok().put("service", service);
            }
            case "getDeviceConfig":
            case "setDeviceConfig": {
                // an account's own configuration of a device it holds, deposited with or shared to it too
                JSONObject device = deviceByCloudId(p.optString("cloudId"));
                if (device == null || !trusts(device, username)) {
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
            case "getTerminalBind":
                return ok().put("enabled", account.optBoolean("terminalBind"))
                        .put("bound", indexOf(array(account, "terminals"), p.optString("terminal")) >= 0);
            case "enableTerminalBind":
                if (indexOf(array(account, "terminals"), p.optString("terminal")) < 0) {
                    return error(ERR_BAD_REQUEST);
                }
                account.put("terminalBind", true);
                return ok();
            case "setTerminalBind":
            case "bindContact":
                // a mobile number is 11 digits from 1, an email address name@domain.part
                if ("bindContact".equals(method)
                        && !p.optString("value").matches("mobile".equals(p.optString("field")) ? "1[0-9]{10}" : "[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    return error(ERR_ACCOUNT_FORMAT);
                }
                if (!takeVerifyCode(account, p.optString("code"))) {
                    return error(ERR_VERIFY_CODE);
                }
                if ("bindContact".equals(method)) {
                    account.put(p.optString("field"), p.optString("value"));
                    return ok();
                }
                account.put("terminalBind", p.optBoolean("enable"));
                if (p.optBoolean("enable") && indexOf(array(account, "terminals"), p.optString("terminal")) < 0) {
                    array(account, "terminals").put(p.optString("terminal"));
                }
                return ok();
            case "getTerminals":
                return ok().put("terminals", array(account, "terminals"));
            case "sendVerifyCode": {
                if ("terminalBindEnable".equals(p.optString("purpose")) && account.optBoolean("terminalBind")) {
                    return error(ERR_TERMINAL_BIND_ON);
                }
                if ("terminalBindDisable".equals(p.optString("purpose")) && !account.optBoolean("terminalBind")) {
                    return error(ERR_TERMINAL_BIND_OFF);
                }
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
            case "resetDevicePassword": {
                // the owner resets a bound device's admin password with the code sent to the account
                if (indexOf(array(account, "devices"), p.optString("cloudId")) < 0) {
                    return error(ERR_NOT_BOUND);
                }
                if (!account.has("verifyCode") || !account.optString("verifyCode").equals(p.optString("code"))) {
                    return error(ERR_VERIFY_CODE);
                }
                account.remove("verifyCode");
                deviceByCloudId(p.optString("cloudId")).put("password", p.optString("newPassword"));
                return ok();
            }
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
                // each unused coupon of the product opens its days of cloud storage on its device, after the
                // channel's latest end (waiting, state 4, until then) where it has a service left
                // a use names its coupon, or asks for a number (amount) of the product's unused ones
                JSONArray wanted = p.optJSONArray("coupons");
                JSONArray coupons = array(account, "coupons");
                long now = System.currentTimeMillis() / 1000L;
                JSONArray uses = new JSONArray();
                for (int i = 0; wanted != null && i < wanted.length(); i++) {
                    JSONObject use = wanted.getJSONObject(i);
                    String couponId = use.isNull("couponId") ? "" : use.optString("couponId");
                    int needed = couponId.isEmpty() ? Math.max(1, use.optInt("amount", 1)) : 1;
                    for (int j = 0; j < coupons.length() && needed > 0; j++) {
                        JSONObject coupon = coupons.getJSONObject(j);
                        if (coupon.optInt("status") == 0 && coupon.optInt("productId") == p.optInt("productId")
                                && (couponId.isEmpty() || coupon.optString("couponId").equals(couponId))) {
                            uses.put(new JSONObject().put("coupon", coupon).put("use", use));
                            coupon.put("status", -1);
                            needed--;
                        }
                    }
                    if (needed > 0 || indexOf(array(account, "devices"), use.optString("cloudId")) < 0) {
                        for (int j = 0; j < uses.length(); j++) {
                            uses.getJSONObject(j).getJSONObject("coupon").put("status", 0);
                        }
                        return error(ERR_NO_ITEM);
                    }
                }
                String orderId = UUID.randomUUID().toString().replace("-", "");
                JSONArray deviceIds = new JSONArray();
                for (int i = 0; i < uses.length(); i++) {
                    JSONObject coupon = uses.getJSONObject(i).getJSONObject("coupon");
                    JSONObject use = uses.getJSONObject(i).getJSONObject("use");
                    deviceIds.put(use.optString("cloudId"));
                    coupon.put("status", 1).put("usedTime", new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.ROOT).format(new java.util.Date()))
                            .put("deviceId", use.optString("cloudId")).put("channelId", use.optInt("channel"));
                    long start = lastEnd(array(account, "services"), use.optString("cloudId"), use.optInt("channel"), 0, now);
                    array(account, "services").put(new JSONObject().put("cloudId", use.optString("cloudId"))
                            .put("channel", use.optInt("channel")).put("type", 0).put("state", start > now ? 4 : 1)
                            .put("serviceId", "coupon-" + coupon.optString("couponId")).put("productId", coupon.optInt("productId"))
                            .put("productName", coupon.optString("productName")).put("start", start)
                            .put("end", start + coupon.optInt("days") * 86400L));
                }
                // the exchange is kept as a finished order paid with coupons (pay type 30)
                array(account, "orders").put(new JSONObject().put("orderId", orderId).put("productType", 0)
                        .put("productId", p.optInt("productId")).put("productName", uses.length() == 0 ? ""
                                : uses.getJSONObject(0).getJSONObject("coupon").optString("productName"))
                        .put("totalPrice", 0).put("amount", uses.length()).put("createTime", System.currentTimeMillis())
                        .put("openStatus", 0).put("isPaid", 1).put("payType", 30).put("deviceIds", deviceIds));
                return ok().put("orderId", orderId);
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
            case "getDeliveries":
            case "addDelivery":
            case "editDelivery":
            case "deleteDelivery": {
                // the account's delivery addresses
                JSONArray deliveries = array(account, "deliveries");
                int next = 1;
                for (int i = deliveries.length() - 1; i >= 0; i--) {
                    JSONObject delivery = deliveries.getJSONObject(i);
                    next = Math.max(next, delivery.optInt("deliveryId") + 1);
                    if (delivery.optInt("deliveryId") == p.optInt("deliveryId", -1)) {
                        if ("deleteDelivery".equals(method)) {
                            deliveries.remove(i);
                        } else if ("editDelivery".equals(method)) {
                            delivery.put("name", p.optString("name")).put("region", p.optString("region"))
                                    .put("address", p.optString("address")).put("phone", p.optString("phone"));
                        }
                    }
                }
                if ("addDelivery".equals(method)) {
                    deliveries.put(new JSONObject().put("deliveryId", next).put("name", p.optString("name"))
                            .put("region", p.optString("region")).put("address", p.optString("address")).put("phone", p.optString("phone")));
                }
                return ok().put("deliveries", deliveries);
            }
            case "createOrder": {
                // a new order of a product the file's "products" lists (productId, productType, price,
                // upgradeFrom): unpaid and not opened
                JSONArray products = array(data.getJSONObject("cloud"), "products");
                for (int i = 0; i < products.length(); i++) {
                    JSONObject product = products.getJSONObject(i);
                    if (product.optInt("productId") == p.optInt("productId")) {
                        int amount = Math.max(1, p.optInt("amount", 1));
                        JSONObject order = new JSONObject().put("orderId", UUID.randomUUID().toString().replace("-", ""))
                                .put("productType", product.optInt("productType", p.optInt("productType")))
                                .put("productId", product.optInt("productId")).put("productName", product.optString("productName"))
                                .put("totalPrice", product.optInt("price") * amount).put("amount", amount)
                                .put("createTime", System.currentTimeMillis()).put("openStatus", 0).put("isPaid", 0)
                                .put("bizOrderType", p.optInt("bizOrderType")).put("iccId", p.optString("iccId"))
                                .put("deviceIds", p.optJSONArray("deviceIds") == null ? new JSONArray() : p.getJSONArray("deviceIds"));
                        array(account, "orders").put(order);
                        return ok().put("order", order);
                    }
                }
                return error(ERR_NO_ITEM);
            }
            case "getUpgradePackages": {
                // the products that upgrade the service named (or, without one, the packages of the
                // account's SIM cards that a product upgrades: bindId, productId, start)
                JSONArray products = array(data.getJSONObject("cloud"), "products");
                if (!p.has("serviceId")) {
                    JSONArray upgradeable = new JSONArray();
                    JSONArray devices = array(account, "devices");
                    for (int i = 0; i < devices.length(); i++) {
                        JSONObject device = deviceByCloudId(devices.getString(i));
                        JSONObject card = device == null ? null : device.optJSONObject("flowCard");
                        JSONArray bought = card == null ? new JSONArray() : array(card, "packages");
                        for (int j = 0; j < bought.length(); j++) {
                            JSONObject item = bought.getJSONObject(j);
                            for (int k = 0; item.has("bindId") && k < products.length(); k++) {
                                if (products.getJSONObject(k).optInt("upgradeFrom", -1) == item.optInt("productId")) {
                                    upgradeable.put(item);
                                    break;
                                }
                            }
                        }
                    }
                    return ok().put("packages", upgradeable);
                }
                int from = -1;
                JSONArray services = array(account, "services");
                for (int i = 0; i < services.length(); i++) {
                    if (services.getJSONObject(i).optString("serviceId").equals(p.optString("serviceId"))) {
                        from = services.getJSONObject(i).optInt("productId");
                    }
                }
                JSONArray packages = new JSONArray();
                for (int i = 0; i < products.length(); i++) {
                    JSONObject product = products.getJSONObject(i);
                    if (product.has("upgradeFrom") && product.optInt("upgradeFrom") == from) {
                        packages.put(product);
                    }
                }
                return ok().put("packages", packages);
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
            case "getDeviceStatusByQr": {
                JSONArray devices = array(data, "devices");
                for (int i = 0; i < devices.length(); i++) {
                    JSONObject device = devices.getJSONObject(i);
                    if (!device.optString("qrCode").isEmpty() && device.optString("qrCode").equals(p.optString("qrCode"))) {
                        JSONObject owner = accountOwning(device.optString("cloudId"));
                        return ok().put("online", device.optBoolean("online", true) ? 1 : 0)
                                .put("bind", owner == null ? 0 : owner == account ? 1 : 2).put("type", device.optInt("type"))
                                .put("subType", device.optInt("subType")).put("model", device.optString("model"));
                    }
                }
                return error(ERR_NO_ITEM);
            }
            case "getDeviceQrCode": {
                if (indexOf(array(account, "devices"), p.optString("cloudId")) < 0) {
                    return error(ERR_NOT_BOUND);
                }
                return ok().put("qrCode", deviceByCloudId(p.optString("cloudId")).optString("qrCode"));
            }
            case "getShares": {
                // the device shares the account made (role owner) or was given (role sharer)
                JSONObject cloud = data.getJSONObject("cloud");
                JSONArray shares = array(cloud, "shares");
                JSONArray found = new JSONArray();
                boolean owner = !"sharer".equals(p.optString("role"));
                for (int i = 0; i < shares.length(); i++) {
                    JSONObject share = shares.getJSONObject(i);
                    if (username.equalsIgnoreCase(share.optString(owner ? "owner" : "sharerAccount"))) {
                        found.put(share);
                    }
                }
                // the owner's friends, by the names it gave them
                JSONObject friends = account.optJSONObject("friends");
                return ok().put("shares", found).put("friends", owner && friends != null ? friends : new JSONObject());
            }
            case "addShares": {
                JSONArray items = p.optJSONArray("items");
                JSONArray shares = array(data.getJSONObject("cloud"), "shares");
                for (int i = 0; items != null && i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    if (indexOf(array(account, "devices"), item.optString("cloudId")) < 0) {
                        return error(ERR_NOT_BOUND);
                    }
                    if (findAccount(item.optString("sharerAccount")) == null) {
                        return error(ERR_NO_ACCOUNT);
                    }
                }
                for (int i = 0; items != null && i < items.length(); i++) {
                    shares.put(items.getJSONObject(i).put("owner", username).put("shareId", UUID.randomUUID().toString()));
                }
                return ok();
            }
            case "cancelShares": {
                JSONArray ids = p.optJSONArray("ids");
                JSONArray shares = array(data.getJSONObject("cloud"), "shares");
                for (int i = shares.length() - 1; i >= 0; i--) {
                    JSONObject share = shares.getJSONObject(i);
                    boolean mine = username.equalsIgnoreCase(share.optString("owner")) || username.equalsIgnoreCase(share.optString("sharerAccount"));
                    if (mine && ids != null && indexOf(ids, share.optString("shareId")) >= 0) {
                        shares.remove(i);
                    }
                }
                return ok();
            }
            case "getSocialShares":
            case "addSocialShare":
            case "modifySocialShare":
            case "cancelSocialShare": {
                // the device links the account shared publicly
                JSONArray socials = array(data.getJSONObject("cloud"), "socialShares");
                if ("addSocialShare".equals(method)) {
                    if (indexOf(array(account, "devices"), p.optString("cloudId")) < 0) {
                        return error(ERR_NOT_BOUND);
                    }
                    String shareId = UUID.randomUUID().toString();
                    socials.put(new JSONObject().put("shareId", shareId).put("owner", username).put("cloudId", p.optString("cloudId"))
                            .put("channel", p.optInt("channel")).put("bean", p.opt("bean")));
                    return ok().put("shareId", shareId);
                }
                JSONArray found = new JSONArray();
                for (int i = socials.length() - 1; i >= 0; i--) {
                    JSONObject social = socials.getJSONObject(i);
                    if (!username.equalsIgnoreCase(social.optString("owner"))) {
                        continue;
                    }
                    if ("getSocialShares".equals(method)) {
                        found.put(social);
                    } else if (social.optString("shareId").equals(p.optString("shareId"))) {
                        if ("cancelSocialShare".equals(method)) {
                            socials.remove(i);
                        } else {
                            social.put("bean", p.opt("bean"));
                        }
                        return ok();
                    }
                }
                return "getSocialShares".equals(method) ? ok().put("shares", found) : error(ERR_NO_ITEM);
            }
            case "setFriend": {
                if (findAccount(p.optString("account")) == null) {
                    return error(ERR_NO_ACCOUNT);
                }
                JSONObject friends = account.optJSONObject("friends");
                if (friends == null) {
                    friends = new JSONObject();
                    account.put("friends", friends);
                }
                friends.put(p.optString("account"), p.optString("name"));
                return ok();
            }
            case "getMessages":
                return ok().put("messages", array(account, "messages"));
            case "getServiceMessages":
                return ok().put("messages", array(account, "serviceMessages"));
            case "deleteMessages":
            case "markMessages": {
                JSONArray ids = p.optJSONArray("ids");
                JSONArray messages = array(account, p.optBoolean("service") ? "serviceMessages" : "messages");
                for (int i = messages.length() - 1; i >= 0; i--) {
                    for (int j = 0; ids != null && j < ids.length(); j++) {
                        if (messages.getJSONObject(i).optString("id").equals(ids.optString(j))) {
                            if ("deleteMessages".equals(method)) {
                                messages.remove(i);
                            } else {
                                messages.getJSONObject(i).put("read", p.optBoolean("read"));
                            }
                            break;
                        }
                    }
                }
                return ok();
            }
            case "convertTextToVoice": {
                // the cloud's text to voice: a WAV file of the text, kept until the app says what became of it
                if (p.optString("text").isEmpty()) {
                    return error(ERR_BAD_REQUEST);
                }
                File file;
                try {
                    file = File.createTempFile("voice", ".wav");
                    file.deleteOnExit();
                    Files.write(file.toPath(), speak(p.optString("text"), p.optString("voiceType"), p.optString("mood"),
                            p.optInt("speed", 50), p.optInt("sampleRate", 16000)));
                } catch (java.io.IOException e) {
                    return error(ERR_BAD_REQUEST);
                }
                String fileId = UUID.randomUUID().toString();
                array(account, "voices").put(new JSONObject().put("fileId", fileId).put("text", p.optString("text"))
                        .put("url", file.getPath()).put("state", 0));
                return ok().put("fileId", fileId).put("url", file.getPath());
            }
            case "modifyTextVoiceState": {
                JSONArray voices = array(account, "voices");
                for (int i = 0; i < voices.length(); i++) {
                    if (voices.getJSONObject(i).optString("fileId").equals(p.optString("fileId"))) {
                        voices.getJSONObject(i).put("state", p.optInt("state"));
                        return ok();
                    }
                }
                return error(ERR_NO_ITEM);
            }
            case "getResource": {
                // a message's picture or video: the file the message's resource names, if this host holds it
                if (p.has("cloudId") && indexOf(array(account, "devices"), p.optString("cloudId")) < 0) {
                    return error(ERR_NOT_BOUND);
                }
                File file = new File(p.optString("url"));
                if (!file.isFile()) {
                    return error(ERR_NO_ITEM);
                }
                // a cloud recording whose file is a picture is served as a video of the recording's duration showing it
                JSONArray events = array(account, "cloudEvents");
                for (int i = 0; i < events.length() && TPMediaFile.isPicture(file); i++) {
                    JSONObject event = events.getJSONObject(i);
                    if (event.optString("path").equals(file.getPath())) {
                        return ok().put("path", clip(file, event.optLong("duration") * 1000L).getPath());
                    }
                }
                return ok().put("path", file.getPath());
            }
            case "uploadResource": {
                // a picture the app sends for a bound device: the cloud keeps it where it was sent from
                if (indexOf(array(account, "devices"), p.optString("cloudId")) < 0) {
                    return error(ERR_NOT_BOUND);
                }
                return new File(p.optString("file")).isFile() ? ok().put("path", p.optString("file")) : error(ERR_BAD_REQUEST);
            }
            case "uploadFeedback":
                array(account, "feedback").put(p);
                return ok();
            case "getServices": {
                // only what the file (or the program's own calls) recorded for the account, and
                // whether the file offers the device a free trial
                JSONArray services = array(account, "services");
                JSONArray found = new JSONArray();
                for (int i = 0; i < services.length(); i++) {
                    JSONObject service = services.getJSONObject(i);
                    if (service.optString("cloudId").equals(p.optString("cloudId"))
                            && service.optInt("channel") == p.optInt("channel")) {
                        found.put(service);
                    }
                }
                // and the free trial of cloud storage where the file offers one (autoStartService opens it)
                boolean offered = indexOf(array(account, "trialOffers"), p.optString("cloudId")) >= 0;
                return ok().put("services", found).put("trial", offered ? new JSONObject().put("productName", "7-day cloud storage") : null);
            }
            case "getServiceHolders": {
                // the account's channels holding services of a type, a page at a time
                JSONArray services = array(account, "services");
                JSONArray holders = new JSONArray();
                int skipped = 0;
                for (int i = 0; i < services.length() && holders.length() < p.optInt("count", 10); i++) {
                    JSONObject service = services.getJSONObject(i);
                    if (service.optInt("type", 0) == p.optInt("type") && skipped++ >= p.optInt("offset")) {
                        holders.put(new JSONObject().put("cloudId", service.optString("cloudId")).put("channel", service.optInt("channel"))
                                .put("serviceId", service.optString("serviceId")).put("end", service.optLong("end")));
                    }
                }
                return ok().put("holders", holders);
            }
            case "transferServices": {
                // moves the account's services of a type (or the one named) from one of its channels to another:
                // one runs there (with the days it has left) where the channel has none of its type, else it waits
                // (state 4) after the channel's latest end
                if (indexOf(array(account, "devices"), p.optString("targetCloudId")) < 0) {
                    return error(ERR_NOT_BOUND);
                }
                JSONArray services = array(account, "services");
                long now = System.currentTimeMillis() / 1000L;
                boolean moved = false;
                for (int i = 0; i < services.length(); i++) {
                    JSONObject service = services.getJSONObject(i);
                    if (service.optInt("type", 0) == p.optInt("type") && service.optString("cloudId").equals(p.optString("sourceCloudId"))
                            && service.optInt("channel") == p.optInt("sourceChannel")
                            && (p.isNull("serviceId") || service.optString("serviceId").equals(p.optString("serviceId")))) {
                        long last = lastEnd(services, p.optString("targetCloudId"), p.optInt("targetChannel"), p.optInt("type"), now);
                        long left = service.optLong("end") - Math.max(service.optLong("start"), now);
                        if (last > now || service.optInt("state") == 4) {
                            service.put("state", last > now ? 4 : 1).put("start", last).put("end", last + left);
                        }
                        service.put("cloudId", p.optString("targetCloudId")).put("channel", p.optInt("targetChannel"));
                        moved = true;
                    }
                }
                return moved ? ok() : error(ERR_NO_ITEM);
            }
            case "cancelService": {
                // only a service still to be used (state 4) can be cancelled
                JSONArray services = array(account, "services");
                for (int i = 0; i < services.length(); i++) {
                    JSONObject service = services.getJSONObject(i);
                    if (service.optString("serviceId").equals(p.optString("serviceId")) && service.optInt("state") == 4) {
                        services.remove(i);
                        return ok();
                    }
                }
                return error(ERR_NO_ITEM);
            }
            case "enableService": {
                // only a service the account holds can be switched
                JSONArray services = array(account, "services");
                for (int i = 0; i < services.length(); i++) {
                    JSONObject service = services.getJSONObject(i);
                    if (service.optString("serviceId").equals(p.optString("serviceId"))
                            && service.optString("cloudId").equals(p.optString("cloudId"))) {
                        service.put("enabled", p.optBoolean("enable"));
                        // a running service is in use (1) or switched off for the channel (2)
                        if (service.optInt("state") == 1 || service.optInt("state") == 2) {
                            service.put("state", p.optBoolean("enable") ? 1 : 2);
                        }
                        return ok().put("service", service);
                    }
                }
                return error(ERR_NO_ITEM);
            }
            case "getCompanyShare": {
                // the account's company (business) share service, as the file records it
                JSONObject share = account.optJSONObject("companyShare");
                return ok().put("service", share == null ? new JSONObject() : share);
            }
            case "addCompanyShareDevices":
            case "deleteCompanyShareDevices": {
                JSONObject share = account.optJSONObject("companyShare");
                if (share == null || share.optInt("state") != 1) {
                    return error(ERR_NO_ITEM);
                }
                JSONArray members = array(share, "devices");
                JSONArray items = p.optJSONArray("devices");
                for (int i = 0; items != null && i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    int found = -1;
                    for (int j = 0; j < members.length(); j++) {
                        JSONObject member = members.getJSONObject(j);
                        if (member.optString("cloudId").equals(item.optString("cloudId")) && member.optInt("channel") == item.optInt("channel")) {
                            found = j;
                        }
                    }
                    if ("addCompanyShareDevices".equals(method) && found < 0) {
                        if (indexOf(array(account, "devices"), item.optString("cloudId")) < 0) {
                            return error(ERR_NOT_BOUND);
                        }
                        if (members.length() >= share.optInt("deviceNum", Integer.MAX_VALUE)) {
                            return error(ERR_BAD_REQUEST);
                        }
                        members.put(item);
                    } else if ("deleteCompanyShareDevices".equals(method) && found >= 0) {
                        members.remove(found);
                    }
                }
                return ok().put("service", share);
            }
            case "getRingHistory":
            case "cleanRingHistory": {
                // the doorbell calls of the device channels it holds, deposited with or shared to it too, as its file lists them
                JSONObject device = deviceByCloudId(p.optString("cloudId"));
                if (device == null || !trusts(device, username)) {
                    return error(ERR_NOT_BOUND);
                }
                JSONArray rings = array(account, "ringHistory");
                JSONArray found = new JSONArray();
                for (int i = rings.length() - 1; i >= 0; i--) {
                    JSONObject ring = rings.getJSONObject(i);
                    if (ring.optString("cloudId").equals(p.optString("cloudId")) && ring.optInt("channel") == p.optInt("channel")) {
                        if ("cleanRingHistory".equals(method)) {
                            rings.remove(i);
                        } else {
                            found.put(ring);
                        }
                    }
                }
                return ok().put("rings", found);
            }
            case "getCloudEvents":
            case "deleteCloudEvents": {
                // the cloud recordings of the account's device channels, as the file lists them
                if (indexOf(array(account, "devices"), p.optString("cloudId")) < 0) {
                    return error(ERR_NOT_BOUND);
                }
                JSONArray events = array(account, "cloudEvents");
                JSONArray found = new JSONArray();
                JSONArray stamps = p.optJSONArray("timestamps");
                for (int i = events.length() - 1; i >= 0; i--) {
                    JSONObject event = events.getJSONObject(i);
                    if (!event.optString("cloudId").equals(p.optString("cloudId")) || event.optInt("channel") != p.optInt("channel")) {
                        continue;
                    }
                    if ("deleteCloudEvents".equals(method)) {
                        for (int j = 0; stamps != null && j < stamps.length(); j++) {
                            if (stamps.optLong(j) == event.optLong("start")) {
                                events.remove(i);
                                break;
                            }
                        }
                    } else if (event.optLong("start") >= p.optLong("start", 0L) && event.optLong("start") <= p.optLong("end", Long.MAX_VALUE)) {
                        found.put(event);
                    }
                }
                return ok().put("events", found);
            }
            case "getOrders":
                return ok().put("orders", array(account, "orders"));
            case "requestInvoice": {
                // an invoice of a paid order, once: requested (state 1) until the cloud issues it
                JSONArray orders = array(account, "orders");
                for (int i = 0; i < orders.length(); i++) {
                    JSONObject order = orders.getJSONObject(i);
                    if (order.optString("orderId").equals(p.optString("orderId"))) {
                        if (order.optInt("isPaid") == 0 || order.optInt("isInvoiceRequested") != 0) {
                            return error(ERR_BAD_REQUEST);
                        }
                        order.put("isInvoiceRequested", 1);
                        array(account, "invoices").put(new JSONObject().put("orderId", order.optString("orderId"))
                                .put("kind", p.optInt("kind")).put("state", 1).put("title", p.optString("title"))
                                .put("company", p.optString("company")).put("taxpayerId", p.optString("taxpayerId"))
                                .put("deliveryId", p.optInt("deliveryId", -1)).put("invoiceUrl", ""));
                        return ok();
                    }
                }
                return error(ERR_NO_ITEM);
            }
            case "getInvoices": {
                // the invoices of the orders named, or all of the account's when none is named
                JSONArray ids = p.optJSONArray("orderIds");
                JSONArray invoices = array(account, "invoices");
                JSONArray found = new JSONArray();
                for (int i = 0; i < invoices.length(); i++) {
                    boolean wanted = ids == null || ids.length() == 0;
                    for (int j = 0; !wanted && j < ids.length(); j++) {
                        wanted = invoices.getJSONObject(i).optString("orderId").equals(ids.optString(j));
                    }
                    if (wanted) {
                        found.put(invoices.getJSONObject(i));
                    }
                }
                return ok().put("invoices", found);
            }
            default:
                return error(ERR_BAD_REQUEST);
        }
    }

    /** The latest end (s) of the channel's services of the type, or now where none is left. */
    private static long lastEnd(JSONArray services, String cloudId, int channel, int type, long now) throws JSONException {
        long last = now;
        for (int i = 0; i < services.length(); i++) {
            JSONObject service = services.getJSONObject(i);
            if (service.optString("cloudId").equals(cloudId) && service.optInt("channel") == channel && service.optInt("type", 0) == type) {
                last = Math.max(last, service.optLong("end"));
            }
        }
        return last;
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
    /** Verification codes of the find-password service, by phone. */
    private final Map<String, String> phoneCodes = new HashMap<>();

    /**
     * The find-password service for installers: phones register with their owner's details, prove
     * themselves with a code sent to them, and get a device's temporary password for the security
     * code the device shows (the file's devices: "securityCode", "tempPassword").
     */
    private JSONObject findPassword(String method, JSONObject p) throws JSONException {
        JSONObject cloud = data.optJSONObject("cloud");
        if (cloud == null) {
            cloud = new JSONObject();
            data.put("cloud", cloud);
        }
        JSONArray phones = array(cloud, "findPasswordPhones");
        JSONObject registered = null;
        for (int i = 0; i < phones.length(); i++) {
            if (phones.getJSONObject(i).optString("phone").equals(p.optString("phone"))) {
                registered = phones.getJSONObject(i);
            }
        }
        switch (method) {
            case "findPwdSendCode": {
                String code = String.format(java.util.Locale.ROOT, "%06d", new java.util.Random().nextInt(1000000));
                phoneCodes.put(p.optString("phone"), code);
                String outbox = System.getProperty(OUTBOX_PROPERTY);
                if (outbox != null) {
                    try (java.io.Writer out = new java.io.OutputStreamWriter(new java.io.FileOutputStream(outbox, true), StandardCharsets.UTF_8)) {
                        out.write(p.optString("phone") + ": findPassword " + code + "\n");
                    } catch (java.io.IOException ignored) {
                        // the code is still kept here
                    }
                }
                return ok();
            }
            case "findPwdCheckCode":
                if (!p.optString("code").equals(phoneCodes.get(p.optString("phone")))) {
                    return error(ERR_VERIFY_CODE);
                }
                phoneCodes.remove(p.optString("phone"));
                return ok();
            case "findPwdRegister":
                if (registered == null) {
                    registered = new JSONObject().put("phone", p.optString("phone"));
                    phones.put(registered);
                }
                registered.put("name", p.optString("name")).put("address", p.optString("address"))
                        .put("type", p.optString("type")).put("company", p.optString("company"));
                return ok();
            case "findPwdRequestReset":
                return registered == null ? error(ERR_PHONE_NOT_REGISTERED) : ok();
            case "findPwdReset": {
                if (registered == null) {
                    return error(ERR_PHONE_NOT_REGISTERED);
                }
                JSONArray devices = array(data, "devices");
                for (int i = 0; i < devices.length(); i++) {
                    JSONObject device = devices.getJSONObject(i);
                    if (device.has("securityCode") && device.optString("securityCode").equals(p.optString("securityCode"))) {
                        return ok().put("tempPassword", device.optString("tempPassword"));
                    }
                }
                return error(ERR_SECURITY_CODE);
            }
            default:
                return error(ERR_BAD_REQUEST);
        }
    }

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

    private JSONObject lan(String method, JSONObject p) throws JSONException {
        if ("smartConfig".equals(method) || "findByQrCode".equals(method) || "softAp".equals(method)) {
            return onboard(method, p);
        }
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

    /**
     * The device of an onboarding QR code on the phone's network. SmartConfig sends it a Wi-Fi of
     * the file's "wifi" list (ssid, password): with the right password it joins and answers a
     * discovery from then on; otherwise it stays off the network. SoftAP reaches the device on its
     * own Wi-Fi ("apSsid") and tells why it could not join (a network it does not find, a wrong
     * password). A search finds it only once it is on the network (marked "lan").
     */
    private JSONObject onboard(String method, JSONObject p) throws JSONException {
        JSONObject device = null;
        JSONArray devices = array(data, "devices");
        for (int i = 0; i < devices.length(); i++) {
            String key = "softAp".equals(method) ? "apSsid" : "qrCode";
            String value = devices.getJSONObject(i).optString(key);
            if (!value.isEmpty() && value.equals(p.optString(key))) {
                device = devices.getJSONObject(i);
            }
        }
        if (device == null) {
            return error("softAp".equals(method) ? ERR_UNREACHABLE : ERR_NO_ITEM);
        }
        if ("softAp".equals(method)) {
            JSONObject network = null;
            JSONArray networks = array(data, "wifi");
            for (int i = 0; i < networks.length(); i++) {
                if (networks.getJSONObject(i).optString("ssid").equals(p.optString("ssid"))) {
                    network = networks.getJSONObject(i);
                }
            }
            if (network == null) {
                return error(ERR_NO_ITEM);
            }
            if (!network.optString("password").equals(p.optString("password"))) {
                return error(ERR_DEVICE_AUTH);
            }
            device.put("lan", true).put("online", true).put("ssid", p.optString("ssid"));
        } else if ("smartConfig".equals(method)) {
            if (!joins(p)) {
                return error(ERR_DEVICE_OFFLINE);
            }
            device.put("lan", true).put("online", true).put("ssid", p.optString("ssid"));
        }
        if (!device.optBoolean("lan") || !device.optBoolean("online", true)) {
            return error(ERR_DEVICE_OFFLINE);
        }
        return deviceInfo(device).put("error_code", OK);
    }

    /** Whether the network (ssid, password) is one of the file's "wifi" with its password. */
    private boolean joins(JSONObject network) throws JSONException {
        JSONArray networks = array(data, "wifi");
        boolean joined = false;
        for (int i = 0; i < networks.length(); i++) {
            joined |= networks.getJSONObject(i).optString("ssid").equals(network.optString("ssid"))
                    && networks.getJSONObject(i).optString("password").equals(network.optString("password"));
        }
        return joined;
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
        for (String key : new String[]{"cloudId", "mac", "alias", "model", "type", "subType", "firmware", "hardware", "serialNumber", "channels", "capabilities", "minAppVersion"}) {
            if (device.has(key)) {
                info.put(key, device.get(key));
            }
        }
        info.put("ip", device.optString("ip", "127.0.0.1"));
        info.put("port", device.optInt("port", 80));
        info.put("online", device.optBoolean("online", true));
        // a channel's camera with a password that the device does not keep (setting channel_pwd.N) can't be logged in to
        JSONArray channels = device.optJSONArray("channels");
        JSONObject settings = device.has("settings") ? device.getJSONObject("settings") : new JSONObject();
        for (int i = 0; channels != null && i < channels.length(); i++) {
            JSONObject channel = channels.getJSONObject(i);
            channel.put("pwdError", channel.has("password") && !channel.optString("password").equals(settings.optString("channel_pwd." + channel.optInt("id", i))));
        }
        return info;
    }

    private boolean trusts(JSONObject device, String username) throws JSONException {
        JSONObject account = findAccount(username);
        if (account == null) {
            return false;
        }
        String cloudId = device.optString("cloudId");
        if (indexOf(array(account, "devices"), cloudId) >= 0) {
            return true;
        }
        JSONObject cloud = data.getJSONObject("cloud");
        JSONArray entrusts = array(cloud, "entrusts");
        for (int i = 0; i < entrusts.length(); i++) {
            JSONObject entrust = entrusts.getJSONObject(i);
            if (entrust.optString("cloudId").equals(cloudId) && username.equalsIgnoreCase(entrust.optString("trustee")) && !expired(entrust)) {
                return true;
            }
        }
        JSONArray shares = array(cloud, "shares");
        for (int i = 0; i < shares.length(); i++) {
            if (shares.getJSONObject(i).optString("cloudId").equals(cloudId)
                    && username.equalsIgnoreCase(shares.getJSONObject(i).optString("sharerAccount"))) {
                return true;
            }
        }
        return false;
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
        // a device bound to an account (or deposited with or shared to it) trusts that account's
        // token, as it does through the cloud's relay; otherwise its admin login is needed
        boolean trusted = "login".equals(method) ? false : trusts(device, tokens.get(p.optString("token")));
        if (!trusted && (!device.optString("username", "admin").equals(p.optString("username", "admin"))
                || !device.optString("password").equals(p.optString("password")))) {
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
                JSONObject bluetooth = settings.optJSONObject(name.replace("bluetooth_connect.", "bluetooth."));
                if (name.startsWith("bluetooth_connect.") && bluetooth != null && !bluetooth.optBoolean("enable")) {
                    // with its Bluetooth off a device holds no connection
                    return ok().put("value", new JSONObject().put("connected", false));
                }
                return ok().put("value", settings.get(name));
            }
            case "set":
                if ("wifi".equals(p.optString("key")) && !joins(p.getJSONObject("value"))) {
                    // a CPE joins a network of the file's "wifi" with its password only
                    return error(ERR_DEVICE_AUTH);
                }
                // a camera's family album keeps at most its maxFamilyFaces followed faces
                JSONObject capabilities = device.optJSONObject("capabilities");
                int room = capabilities == null ? 0 : capabilities.optInt("maxFamilyFaces");
                if ("faces".equals(p.optString("key")) && room > 0 && followed(p.getJSONArray("value")) > room
                        && followed(settings.optJSONArray("faces")) < followed(p.getJSONArray("value"))) {
                    return error(ERR_FAMILY_FACES_FULL);
                }
                settings.put(p.optString("key"), p.get("value"));
                return ok();
            case "getAll":
                return ok().put("settings", settings).put("settingBits", device.optString("settingBits"));
            case "getClients":
                return ok().put("clients", array(device, "clients"));
            case "scanWifi": {
                // a CPE's scan: the file's Wi-Fi networks, those with a password encrypted
                JSONArray networks = new JSONArray();
                JSONArray wifi = array(data, "wifi");
                for (int i = 0; i < wifi.length(); i++) {
                    JSONObject network = wifi.getJSONObject(i);
                    networks.put(new JSONObject().put("ssid", network.optString("ssid")).put("bssid", network.optString("bssid"))
                            .put("rssi", network.optInt("rssi")).put("model", network.optString("model"))
                            .put("encryption", network.optString("password").isEmpty() ? 0 : 1));
                }
                return ok().put("networks", networks);
            }
            case "setAlias":
                device.put("alias", p.optString("alias"));
                return ok();
            case "setPort":
                device.put("port", p.optInt("port"));
                return ok();
            case "modifyPassword":
                device.put("password", p.optString("newPassword"));
                return ok();
            case "connectChannel": {
                // an NVR logs in to the camera of a channel with the password given
                JSONArray channels = array(device, "channels");
                for (int i = 0; i < channels.length(); i++) {
                    JSONObject channel = channels.getJSONObject(i);
                    if (channel.optInt("id", i) == p.optInt("channel")) {
                        if (!channel.optString("password").equals(p.optString("cameraPassword"))) {
                            return error(ERR_CAMERA_PASSWORD);
                        }
                        channel.put("connected", true);
                        return ok();
                    }
                }
                return error(ERR_NO_ITEM);
            }
            case "setChannelPassword":
            case "setChannelAlias":
            case "deleteChannel": {
                JSONArray channels = array(device, "channels");
                for (int i = 0; i < channels.length(); i++) {
                    if (channels.getJSONObject(i).optInt("id", i) == p.optInt("channel")) {
                        if ("deleteChannel".equals(method)) {
                            // a display's channel goes; an NVR's is left free, its camera found again
                            JSONArray probe = array(device, "probe");
                            for (int j = 0; j < probe.length(); j++) {
                                if (probe.getJSONObject(j).optString("uuid").equals(channels.getJSONObject(i).optString("uuid"))) {
                                    probe.getJSONObject(j).put("added", false);
                                }
                            }
                            if (device.optInt("subType") == 3) {
                                channels.remove(i);
                            } else {
                                channels.put(i, new JSONObject().put("id", p.optInt("channel")).put("alias", "").put("active", false).put("online", false));
                            }
                        } else if ("setChannelAlias".equals(method)) {
                            channels.getJSONObject(i).put("alias", p.optString("alias"));
                        } else {
                            channels.getJSONObject(i).put("password", p.optString("newPassword"));
                            settings.put("channel_pwd." + p.optInt("channel"), p.optString("newPassword"));
                        }
                        return ok();
                    }
                }
                return error(ERR_NO_ITEM);
            }
            case "ptz": {
                // the motor of a channel: pan 0..359 degrees, tilt -90..90, zoom 1..zoomMax
                String ptzKey = "ptz." + p.optInt("channel");
                JSONObject ptz = settings.optJSONObject(ptzKey);
                if (ptz == null) {
                    ptz = new JSONObject().put("pan", 0).put("tilt", 0).put("zoom", 1.0).put("moving", false);
                    settings.put(ptzKey, ptz);
                }
                switch (p.optString("op")) {
                    case "move":
                        ptz.put("pan", Math.floorMod(ptz.optInt("pan") + p.optInt("dx"), 360));
                        ptz.put("tilt", Math.max(-90, Math.min(90, ptz.optInt("tilt") + p.optInt("dy"))));
                        ptz.put("moving", true);
                        break;
                    case "zoom":
                        if (p.optInt("dir") > 0 ? ptz.optDouble("zoom") >= device.optDouble("zoomMax", 1.0) : ptz.optDouble("zoom") <= 1.0) {
                            return error(ERR_MOTOR_LIMIT);
                        }
                        ptz.put("zoom", Math.max(1.0, Math.min(device.optDouble("zoomMax", 1.0), ptz.optDouble("zoom") + p.optInt("dir"))));
                        break;
                    case "zoomTo":
                        ptz.put("zoom", Math.max(1.0, Math.min(device.optDouble("zoomMax", 1.0), p.optDouble("multiple", 1.0))));
                        break;
                    case "stop":
                        ptz.put("moving", false);
                        break;
                    case "calibrate":
                        ptz.put("pan", 0).put("tilt", 0).put("moving", false);
                        break;
                    case "status":
                        break;
                    default:
                        return error(ERR_BAD_REQUEST);
                }
                // a copy, as sent over the network: a preset saves the position it answers
                return ok().put("ptz", new JSONObject(ptz.toString())).put("zoomMax", device.optDouble("zoomMax", 1.0))
                        .put("zoomSteps", device.optJSONArray("zoomSteps") == null ? new JSONArray() : device.optJSONArray("zoomSteps"));
            }
            case "probe": {
                // the cameras on the NVR's own network, as the file lists them ("probe")
                JSONArray found = new JSONArray();
                JSONArray probe = array(device, "probe");
                for (int i = 0; i < probe.length(); i++) {
                    if (!probe.getJSONObject(i).optBoolean("added")) {
                        found.put(new JSONObject().put("uuid", probe.getJSONObject(i).optString("uuid"))
                                .put("alias", probe.getJSONObject(i).optString("alias")));
                    }
                }
                return ok().put("cameras", found);
            }
            case "addCameras": {
                JSONArray wanted = p.optJSONArray("uuids");
                JSONArray probe = array(device, "probe");
                JSONArray channels = array(device, "channels");
                JSONArray results = new JSONArray();
                for (int i = 0; wanted != null && i < wanted.length(); i++) {
                    int code = ERR_NO_ITEM;
                    for (int j = 0; j < probe.length(); j++) {
                        JSONObject camera = probe.getJSONObject(j);
                        if (camera.optString("uuid").equals(wanted.optString(i)) && !camera.optBoolean("added")) {
                            code = camera.optString("password").equals(p.optString("cameraPassword")) ? OK : ERR_CAMERA_PASSWORD;
                            if (code == OK) {
                                // the first free channel (not active) takes it; a device without one (a display) adds one
                                JSONObject channel = null;
                                int next = 1;
                                for (int k = 0; k < channels.length(); k++) {
                                    next = Math.max(next, channels.getJSONObject(k).optInt("id", k) + 1);
                                    if (channel == null && !channels.getJSONObject(k).optBoolean("active", true)) {
                                        channel = channels.getJSONObject(k);
                                    }
                                }
                                if (channel == null) {
                                    channel = new JSONObject().put("id", next);
                                    channels.put(channel);
                                }
                                channel.put("alias", camera.optString("alias")).put("uuid", camera.optString("uuid"))
                                        .put("active", true).put("online", true);
                                camera.put("added", true);
                            }
                        }
                    }
                    results.put(new JSONObject().put("uuid", wanted.optString(i)).put("error_code", code));
                }
                return ok().put("results", results);
            }
            case "upgrade": {
                // installs the firmware version given, on the device or on the camera of a channel
                // (the NVR's check then finds it up to date)
                if (p.optInt("channel", -1) < 0) {
                    device.put("firmware", p.optString("version"));
                    checked(device, "firmware").put("firmwareStatus", false);
                    return ok();
                }
                JSONArray channels = array(device, "channels");
                for (int i = 0; i < channels.length(); i++) {
                    if (channels.getJSONObject(i).optInt("id", i) == p.optInt("channel")) {
                        channels.getJSONObject(i).put("firmware", p.optString("version"));
                        JSONArray checkedChannels = array(checked(device, "firmware"), "chnFirmwareStatusList");
                        for (int j = 0; j < checkedChannels.length(); j++) {
                            if (checkedChannels.getJSONObject(j).optInt("chnID") == p.optInt("channel")) {
                                checkedChannels.getJSONObject(j).put("firmwareStatus", false);
                            }
                        }
                        return ok();
                    }
                }
                return error(ERR_NO_ITEM);
            }
            case "uploadAudio": {
                // a file sent to the device: it keeps a copy under a new id in its settings ("audio_files")
                File sent = new File(p.optString("file"));
                if (!sent.isFile()) {
                    return error(ERR_BAD_REQUEST);
                }
                File kept;
                try {
                    kept = File.createTempFile("audio", sent.getName().substring(Math.max(sent.getName().lastIndexOf('.'), 0)));
                    kept.deleteOnExit();
                    Files.copy(sent.toPath(), kept.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                } catch (java.io.IOException e) {
                    return error(ERR_BAD_REQUEST);
                }
                JSONArray files = array(settings, "audio_files");
                int audioId = files.length() + 1;
                files.put(new JSONObject().put("id", audioId).put("file", kept.getPath()));
                return ok().put("audioId", audioId);
            }
            case "getStorage":
                return ok().put("storage", array(device, "storage"));
            case "snapshot": {
                // the channel's present picture: the file the channel (or the device) names
                JSONArray channels = array(device, "channels");
                for (int i = 0; i < channels.length(); i++) {
                    if (channels.getJSONObject(i).optInt("id", i) == p.optInt("channel") && channels.getJSONObject(i).has("snapshot")) {
                        return ok().put("path", channels.getJSONObject(i).optString("snapshot"));
                    }
                }
                return device.has("snapshot") ? ok().put("path", device.optString("snapshot")) : error(ERR_NO_ITEM);
            }
            case "getPicture": {
                // a picture the device keeps ("pictures": path, channel, time, file), else the
                // thumbnail ("thumb") of the channel's recording that starts at time (ms)
                JSONArray pictures = array(device, "pictures");
                for (int i = 0; i < pictures.length(); i++) {
                    JSONObject picture = pictures.getJSONObject(i);
                    if ((!p.optString("path").isEmpty() && picture.optString("path").equals(p.optString("path")))
                            || (picture.optInt("channel", -1) == p.optInt("channel") && picture.optLong("time", -2L) == p.optLong("time"))) {
                        return ok().put("path", picture.optString("file"));
                    }
                }
                // a display's screen saver picture ("saver_pictures" of its settings: id, file), by
                // the name of the file it is saved to (<id>.png)
                JSONArray savers = settings.optJSONArray("saver_pictures");
                for (int i = 0; savers != null && i < savers.length(); i++) {
                    JSONObject picture = savers.getJSONObject(i);
                    if (p.optInt("channel") == -1 && picture.has("file")
                            && new File(p.optString("path")).getName().equals(picture.optInt("id") + ".png")) {
                        return ok().put("path", picture.optString("file"));
                    }
                }
                JSONArray records = array(device, "records");
                for (int i = 0; i < records.length(); i++) {
                    JSONObject record = records.getJSONObject(i);
                    if (record.has("thumb") && record.optInt("channel") == p.optInt("channel") && record.optLong("start") * 1000L == p.optLong("time")) {
                        return ok().put("path", record.optString("thumb"));
                    }
                }
                return error(ERR_NO_ITEM);
            }
            case "getVideo": {
                // a clip of start..end (s) made from the frame of the channel's recording that covers it
                JSONArray records = array(device, "records");
                for (int i = 0; i < records.length(); i++) {
                    JSONObject record = records.getJSONObject(i);
                    if (new File(record.optString("file")).isFile() && record.optInt("channel") == p.optInt("channel")
                            && record.optLong("start") <= p.optLong("start") && record.optLong("end") >= p.optLong("end")) {
                        return ok().put("path", clip(new File(record.optString("file")), (p.optLong("end") - p.optLong("start")) * 1000L).getPath());
                    }
                }
                return error(ERR_NO_ITEM);
            }
            case "diagnose": {
                // an NVR's self check: what the file's "diagnose" says of each part, but that it
                // logs in to a camera with a "password" when it keeps that password for the channel
                // ("channel_pwd.N"), and a camera with a password is encrypted; checking the OSD
                // alone (item 7, the check's set-up) gives each channel's camera its OSD
                JSONObject found = device.optJSONObject("diagnose");
                if (found == null) {
                    return ok().put("diagnose", new JSONObject());
                }
                JSONArray channels = array(device, "channels");
                JSONArray conns = array(found, "chnConn");
                JSONArray securities = array(found, "chnSecurity");
                for (int i = 0; i < channels.length(); i++) {
                    int id = channels.getJSONObject(i).optInt("id", i);
                    String password = channels.getJSONObject(i).optString("password", null);
                    for (int j = 0; password != null && j < conns.length(); j++) {
                        JSONObject conn = conns.getJSONObject(j);
                        // connect status 4: the user name or password the NVR has for the camera is wrong
                        if (conn.optInt("chnID") == id && !password.equals(settings.optString("channel_pwd." + id))) {
                            conn.put("connectStatus", 4);
                        } else if (conn.optInt("chnID") == id && conn.optInt("connectStatus") == 4) {
                            conn.put("connectStatus", 0);
                        }
                    }
                    for (int j = 0; password != null && j < securities.length(); j++) {
                        if (securities.getJSONObject(j).optInt("chnID") == id) {
                            securities.getJSONObject(j).put("securityStatus", !password.isEmpty());
                        }
                    }
                }
                for (int j = 0; p.optInt("item") == 7 && j < array(found, "chnOSD").length(); j++) {
                    array(found, "chnOSD").getJSONObject(j).put("osdStatus", true);
                }
                return ok().put("diagnose", found);
            }
            case "optimize": {
                // an NVR mends what its check found
                JSONObject found = device.optJSONObject("diagnose");
                if (found == null) {
                    return error(ERR_NO_ITEM);
                }
                switch (p.optString("what")) {
                    case "channelIp": {
                        JSONArray channels = array(found, "chnConn");
                        for (int i = 0; i < channels.length(); i++) {
                            if (channels.getJSONObject(i).optInt("chnID") == p.optInt("channel")) {
                                channels.getJSONObject(i).put("ipChange", 0);
                            }
                        }
                        break;
                    }
                    case "videoStream":
                        // the check lists only the channels still to mend
                        found.put("chnCodec", new JSONArray());
                        break;
                    case "record": {
                        JSONObject record = found.optJSONObject("chnRecord");
                        if (record != null) {
                            record.put("overWrite", true).put("recordPlanStatusList", new JSONArray());
                        }
                        break;
                    }
                    case "ipConflict":
                        if (found.optJSONObject("ipConflict") != null) {
                            found.getJSONObject("ipConflict").put("conflictStatus", false);
                        }
                        break;
                    default:
                        return error(ERR_BAD_REQUEST);
                }
                return ok();
            }
            case "checkPlugs":
            case "upgradePlugs": {
                // AI plug-ins: a newer version is one the file lists as "latest"
                JSONArray plugs = array(device, "plugs");
                JSONArray answer = new JSONArray();
                for (int i = 0; i < plugs.length(); i++) {
                    JSONObject plug = plugs.getJSONObject(i);
                    String latest = plug.optString("latest", plug.optString("version"));
                    if ("upgradePlugs".equals(method)) {
                        plug.put("version", latest);
                    }
                    answer.put(new JSONObject().put("mPlugName", plug.optString("name")).put("mPlugVersion", plug.optString("version"))
                            .put("mNewVersion", !latest.equals(plug.optString("version"))).put("mReleaseLog", plug.optString("log")));
                }
                return ok().put("plugs", answer);
            }
            case "setStorageLoop": {
                JSONArray storage = array(device, "storage");
                for (int i = 0; i < storage.length(); i++) {
                    storage.getJSONObject(i).put("loop", p.optBoolean("loop"));
                }
                return ok();
            }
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
                        // the NVR's check no longer finds the disk (its name its number) unformatted
                        JSONArray unformatted = array(checked(device, "hardDiskUnformat"), "hardDiskIDs");
                        for (int j = unformatted.length() - 1; j >= 0; j--) {
                            if (card.optString("name").equals(unformatted.optString(j))) {
                                unformatted.remove(j);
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
