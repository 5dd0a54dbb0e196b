package com.jaltatia.slpservicejni.RouterApi;

import com.jaltatia.slpservicejni.StandInData;
import com.jaltatia.slpservicejni.CloudApi.CloudComm;
import com.jaltatia.slpservicejni.RouterEntity.IntValueWrapperEntity;
import com.jaltatia.slpservicejni.RouterEntity.LongValueWrapperEntity;
import com.jaltatia.slpservicejni.RouterEntity.PropertyWrapperEntity;
import com.jaltatia.slpservicejni.RouterEntity.SlpPropertyEntity;
import com.jaltatia.slpservicejni.RouterEntity.StringValueWrapperEntity;
import com.jaltatia.slpservicejni.RouterEntity.ValidInfoWrapperEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the native router library (JNI RouterComm): a plain router data model.
 * State comes from the "router" section of the data file (StandInData):
 *   "values":    {"module.section.field": value or [items]}  the router's settings and tables
 *   "functions": [n, ...]                                      supported function numbers
 *   "properties":{"module.section.field": ["name", ...]}       display names of option values
 *   "errors":    {"command text prefix": code}                 commands that fail with that code
 *   "admin_password": "..."                                    the admin password once set
 *   "limits":    {"module.section.field": [min, max]}          the config checker's bounds
 * Field writes are staged and committed by the next set command; what the program changes is
 * written back to the data file. Commands: get, set, and the actions ("do in {...} out {...}") that
 * the program sends: login, set_password, system reboot (ends the sessions), reset and
 * set_sys_work_mode, cloud_config bind and unbind (with an account of the "cloud" section) and
 * fw_download, hyfi upgrade_ext and reboot_ext (an extender of "hyfi.connected_ext.*"), and
 * "do in {plugin [install|update|uninstall (plugin_id" on the plug-in list (pluginAction). Any
 * other command is refused with -40210.
 */
public class RouterComm {
    private static final int ERR_NOT_FOUND = -1;
    private static final int ERR_AUTH = -40401;
    private static final int ERR_ALREADY_SET = -50932;
    private static final int ERR_NO_PASSWORD = -40405;
    private static final int ERR_UNSUPPORTED = -40210;

    private final Map<String, Object> staged = new HashMap<>();
    private String lastError = "";
    private int status;
    private int connectionType;
    private String deviceId;
    private String routerIp;
    private String stok = "";

    private static JSONObject data() {
        return StandInData.section("router");
    }

    private static JSONObject obj(String name) {
        JSONObject d = data();
        JSONObject o = d.optJSONObject(name);
        if (o == null) {
            o = new JSONObject();
            try {
                d.put(name, o);
            } catch (Exception ignored) {
            }
        }
        return o;
    }

    private static String key(String mod, String sec, String field) {
        return mod + "." + sec + "." + field;
    }

    // ---- commands ----

    public int a(String command, int timeout) {
        synchronized (StandInData.class) {
            int ec = run(command);
            staged.clear();
            StandInData.save();
            return ec;
        }
    }

    private int run(String command) {
        JSONObject errors = obj("errors");
        for (Iterator<String> it = errors.keys(); it.hasNext(); ) {
            String prefix = it.next();
            if (command.startsWith(prefix)) {
                return errors.optInt(prefix);
            }
        }
        String verb = command.split(" ", 2)[0];
        boolean login = command.startsWith("do in {login ");
        boolean setPassword = command.startsWith("do in {set_password ");
        if (connectionType == 0 && stok.isEmpty() && !login && !setPassword) {
            // A router of the LAN answers only a logged-in session; -40405 tells it has no password yet.
            put("authentication.data.code", data().has("admin_password") ? ERR_AUTH : ERR_NO_PASSWORD);
            return ERR_AUTH;
        }
        if (verb.equals("get")) {
            return 0;
        }
        if (verb.equals("set")) {
            commit();
            return 0;
        }
        if (login) {
            return login();
        }
        if (setPassword) {
            return setAdminPassword();
        }
        if (command.startsWith("do in {plugin [")) {
            return pluginAction(command.substring(15, command.indexOf(' ', 15)));
        }
        if (command.startsWith("do in {system [null (reset")) {
            data().remove("admin_password");
            data().remove("values");
            stok = "";
            return 0;
        }
        if (command.startsWith("do in {system [null (reboot")) {
            // The router restarts: its sessions end.
            obj("values").remove("login.null.stok");
            obj("values").remove("set_password.null.stok");
            stok = "";
            return 0;
        }
        if (command.startsWith("do in {system [set_sys_work_mode")) {
            put("system.work_mode.mode", staged.get("system.set_sys_work_mode.mode"));
            return 0;
        }
        if (command.startsWith("do in {cloud_config [bind ") || command.startsWith("do in {cloud_config [unbind ")) {
            return bindAction(command.startsWith("do in {cloud_config [bind "));
        }
        if (command.startsWith("do in {cloud_config [null (fw_download")) {
            // The router installs the newest firmware that the cloud offered it.
            put("device_info.info.sw_version", value("cloud_config.upgrade_info.version"));
            put("cloud_config.new_firmware.fw_new_notify", "0");
            return 0;
        }
        if (command.startsWith("do in {hyfi [upgrade_ext ") || command.startsWith("do in {hyfi [reboot_ext (idx")) {
            return extenderAction(command.startsWith("do in {hyfi [upgrade_ext "));
        }
        // Commands the program never sends.
        return ERR_UNSUPPORTED;
    }

    /**
     * An extender of the mesh ("hyfi.connected_ext.*", found by its idx): an upgrade puts its
     * newest firmware on, a reboot is noted as the last one ("hyfi.reboot_ext.idx").
     */
    private int extenderAction(boolean upgrade) {
        Object idx = staged.get(upgrade ? "hyfi.upgrade_ext.idx" : "hyfi.reboot_ext.idx");
        JSONArray ids = obj("values").optJSONArray("hyfi.connected_ext.idx");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            if (ids.optString(i).equals(String.valueOf(idx))) {
                if (!upgrade) {
                    commit();
                    return 0;
                }
                try {
                    obj("values").getJSONArray("hyfi.connected_ext.cur_fw_version")
                            .put(i, item("hyfi.connected_ext.newest_fw_version", i));
                } catch (Exception e) {
                    return ERR_NOT_FOUND;
                }
                return 0;
            }
        }
        return ERR_NOT_FOUND;
    }

    /**
     * Binds the router to a cloud account of the data file's "cloud" section (its password must
     * match), or unbinds it: the account's device list gains or loses this router. The outcome is
     * what the program polls: cloud_status.bind (or unbind) action_status 0 and its err_code.
     */
    private int bindAction(boolean bind) {
        String kind = bind ? "bind" : "unbind";
        Object user = staged.get("cloud_config." + kind + ".username");
        JSONObject accounts = StandInData.section("cloud").optJSONObject("accounts");
        JSONObject account = accounts == null || user == null ? null : accounts.optJSONObject(String.valueOf(user));
        JSONObject router = currentRouter();
        int err = 0;
        if (account == null) {
            err = CloudComm.ERR_ACCOUNT_NOT_FOUND;
        } else if (bind && !account.optString("password").equals(staged.get("cloud_config.bind.password"))) {
            err = CloudComm.ERR_PASSWORD;
        } else {
            try {
                long mac = Long.parseLong(router.optString("mac").replaceAll("[^0-9A-Fa-f]", ""), 16);
                JSONArray devices = account.optJSONArray("devices");
                JSONArray kept = new JSONArray();
                for (int i = 0; devices != null && i < devices.length(); i++) {
                    if (devices.getJSONObject(i).optLong("deviceMac") != mac) {
                        kept.put(devices.get(i));
                    }
                }
                if (bind) {
                    kept.put(new JSONObject().put("deviceId", router.optString("deviceId", router.optString("mac")))
                            .put("status", 1).put("deviceName", router.optString("deviceName"))
                            .put("deviceType", "WIRELESSROUTER").put("alias", router.optString("alias"))
                            .put("deviceMac", mac).put("deviceModel", router.optString("model"))
                            .put("deviceHwVer", router.optString("hardwareVersion")).put("fwVer", router.optString("label")));
                }
                account.put("devices", kept);
            } catch (Exception e) {
                err = ERR_NOT_FOUND;
            }
            put("cloud_config.device_status.bind_status", bind && err == 0 ? 1 : 0);
            put("cloud_config.bind.username", bind && err == 0 ? user : "");
        }
        put("cloud_status." + kind + ".action_status", 0);
        put("cloud_status." + kind + ".err_code", err);
        return 0;
    }

    /** The router this session talks to: its entry of the "discover" list (by address), or an empty one. */
    private JSONObject currentRouter() {
        JSONArray routers = data().optJSONArray("discover");
        for (int i = 0; routers != null && i < routers.length(); i++) {
            JSONObject router = routers.optJSONObject(i);
            if (router != null && router.optString("ip").equals(routerIp)) {
                return router;
            }
        }
        return new JSONObject();
    }

    private int login() {
        String expected = data().optString("admin_password", null);
        Object given = staged.get("login.null.password");
        if (expected == null || !expected.equals(given)) {
            return ERR_AUTH;
        }
        stok = UUID.randomUUID().toString();
        put("login.null.stok", stok);
        return 0;
    }

    /** The first admin password (no session needed), or a new one in a logged-in session. */
    private int setAdminPassword() {
        if (data().has("admin_password") && stok.isEmpty()) {
            return ERR_ALREADY_SET;
        }
        try {
            data().put("admin_password", staged.get("set_password.null.password"));
        } catch (Exception ignored) {
        }
        stok = UUID.randomUUID().toString();
        put("set_password.null.stok", stok);
        return 0;
    }

    /**
     * A plug-in of the router's list ("plugin.plugin_list.*" arrays: plugin_id, version,
     * newest_version, ...): install and update put its newest version on, uninstall takes it off.
     */
    private int pluginAction(String action) {
        Object id = staged.get("plugin." + action + ".plugin_id");
        JSONArray ids = obj("values").optJSONArray("plugin.plugin_list.plugin_id");
        JSONArray versions = obj("values").optJSONArray("plugin.plugin_list.version");
        JSONArray newest = obj("values").optJSONArray("plugin.plugin_list.newest_version");
        for (int i = 0; ids != null && versions != null && newest != null && i < ids.length(); i++) {
            if (ids.optString(i).equals(id)) {
                try {
                    versions.put(i, action.equals("uninstall") ? "" : newest.optString(i));
                } catch (Exception ignored) {
                }
                return 0;
            }
        }
        return ERR_NOT_FOUND;
    }

    private void commit() {
        for (Map.Entry<String, Object> e : staged.entrySet()) {
            String k = e.getKey();
            int bracket = k.indexOf('#');
            if (bracket < 0) {
                put(k, e.getValue());
            } else {
                String base = k.substring(0, bracket);
                int index = Integer.parseInt(k.substring(bracket + 1));
                JSONArray array = obj("values").optJSONArray(base);
                if (array == null) {
                    array = new JSONArray();
                }
                try {
                    array.put(index, e.getValue());
                    obj("values").put(base, array);
                } catch (Exception ignored) {
                }
            }
        }
    }

    private void put(String k, Object v) {
        try {
            obj("values").put(k, v);
        } catch (Exception ignored) {
        }
    }

    private Object value(String k) {
        return obj("values").opt(k);
    }

    private Object item(String k, int i) {
        JSONArray array = obj("values").optJSONArray(k);
        return array == null || i < 0 || i >= array.length() ? null : array.opt(i);
    }

    // ---- staged writes ----

    public int a(String mod, String sec, String field, String value) {
        staged.put(key(mod, sec, field), value);
        return 0;
    }

    public int a(String mod, String sec, String field, long value) {
        staged.put(key(mod, sec, field), value);
        return 0;
    }

    public int b(String mod, String sec, String field, int value) {
        staged.put(key(mod, sec, field), value);
        return 0;
    }

    public int a(String mod, String sec, String field, int index, int unused, String value) {
        staged.put(key(mod, sec, field) + "#" + index, value);
        return 0;
    }

    public int a(String mod, String sec, String field, int index, int unused, int value) {
        staged.put(key(mod, sec, field) + "#" + index, value);
        return 0;
    }

    public int setStringValue(String mod, String sec, String field, String value) {
        if (mod.equals("set_password") && field.equals("password")) {
            int level = passwordLevel(value);
            if (level < 0) {
                return level;
            }
            staged.put(key(mod, sec, field), value);
            return level;
        }
        staged.put(key(mod, sec, field), value);
        return 0;
    }

    /** The library's password rule: 6 to 32 printable ASCII characters; level 1-3 by kinds used. */
    private int passwordLevel(String password) {
        if (password == null || password.length() < 6 || password.length() > 32) {
            lastError = "The password must be 6 to 32 characters.";
            return -1;
        }
        int kinds = 0;
        boolean digit = false, letter = false, other = false;
        for (char c : password.toCharArray()) {
            if (c < 0x21 || c > 0x7e) {
                lastError = "The password may hold printable ASCII characters only.";
                return -1;
            }
            if (Character.isDigit(c)) digit = true;
            else if (Character.isLetter(c)) letter = true;
            else other = true;
        }
        kinds = (digit ? 1 : 0) + (letter ? 1 : 0) + (other ? 1 : 0);
        return kinds;
    }

    public int setIntValue(String mod, String sec, String field, int value) {
        staged.put(key(mod, sec, field), value);
        return 0;
    }

    public String getLastError() {
        return lastError;
    }

    // ---- reads ----

    public IntValueWrapperEntity getIntValue(String mod, String sec, String field) {
        return getIntOption(mod, sec, field);
    }

    public IntValueWrapperEntity getIntOption(String mod, String sec, String field) {
        Object v = value(key(mod, sec, field));
        return v instanceof Number ? new IntValueWrapperEntity(((Number) v).intValue(), 0) : new IntValueWrapperEntity(0, ERR_NOT_FOUND);
    }

    public StringValueWrapperEntity getStringOption(String mod, String sec, String field) {
        Object v = value(key(mod, sec, field));
        return v != null && !(v instanceof JSONArray) ? new StringValueWrapperEntity(String.valueOf(v), 0) : new StringValueWrapperEntity("", ERR_NOT_FOUND);
    }

    public LongValueWrapperEntity getLongOption(String mod, String sec, String field) {
        Object v = value(key(mod, sec, field));
        return v instanceof Number ? new LongValueWrapperEntity(((Number) v).longValue(), 0) : new LongValueWrapperEntity(0, ERR_NOT_FOUND);
    }

    public IntValueWrapperEntity a(String mod, String sec, String field, int index, int unused) {
        Object v = item(key(mod, sec, field), index);
        return v instanceof Number ? new IntValueWrapperEntity(((Number) v).intValue(), 0) : new IntValueWrapperEntity(0, ERR_NOT_FOUND);
    }

    public IntValueWrapperEntity getArrayItem(String mod, String sec, String field, int unused, int index) {
        return a(mod, sec, field, index, 0);
    }

    public int getArraySize(String mod, String sec, String field, int unused) {
        JSONArray array = obj("values").optJSONArray(key(mod, sec, field));
        return array == null ? 0 : array.length();
    }

    public StringValueWrapperEntity c(String mod, String sec, String field, int index, int unused) {
        Object v = item(key(mod, sec, field), index);
        return v != null ? new StringValueWrapperEntity(String.valueOf(v), 0) : new StringValueWrapperEntity("", ERR_NOT_FOUND);
    }

    public LongValueWrapperEntity b(String mod, String sec, String field, int index, int unused) {
        Object v = item(key(mod, sec, field), index);
        return v instanceof Number ? new LongValueWrapperEntity(((Number) v).longValue(), 0) : new LongValueWrapperEntity(0, ERR_NOT_FOUND);
    }

    /** The slot table of a list section: slots are as many as its longest field array. */
    public ValidInfoWrapperEntity getValidInfo(String mod, String sec, int index) {
        ArrayList<Integer> slots = new ArrayList<>();
        int n = slotCount(mod, sec);
        for (int i = 0; i < n; i++) {
            slots.add(1);
        }
        return new ValidInfoWrapperEntity(slots, 0);
    }

    private int slotCount(String mod, String sec) {
        int n = 0;
        String prefix = mod + "." + sec + ".";
        JSONObject values = obj("values");
        for (Iterator<String> it = values.keys(); it.hasNext(); ) {
            String k = it.next();
            JSONArray array = values.optJSONArray(k);
            if (k.startsWith(prefix) && array != null) {
                n = Math.max(n, array.length());
            }
        }
        return n;
    }

    /** The slot of a host's (its MAC's) entry number index in a list section: entries are kept in their own slots. */
    public int a(String mod, String sec, int mac, int index) {
        return index;
    }

    /** A new slot in a list section; its index is returned. */
    public int e(String mod, String sec, long mac) {
        return slotCount(mod, sec);
    }

    public PropertyWrapperEntity getPropertyOption(String mod, String sec, String field) {
        JSONArray names = obj("properties").optJSONArray(key(mod, sec, field));
        List<String> list = new ArrayList<>();
        for (int i = 0; names != null && i < names.length(); i++) {
            list.add(names.optString(i));
        }
        return new PropertyWrapperEntity(new SlpPropertyEntity(list));
    }

    public boolean isFunctionSupported(int function) {
        JSONArray functions = data().optJSONArray("functions");
        for (int i = 0; functions != null && i < functions.length(); i++) {
            if (functions.optInt(i) == function) {
                return true;
            }
        }
        return false;
    }

    /** The value a function carries (its entry in "function_values"), 0 when none. */
    public int getFunctionValue(int function) {
        JSONObject values = data().optJSONObject("function_values");
        return values == null ? 0 : values.optInt(String.valueOf(function));
    }

    /** 1 when the router manages endpoints (its "ept_manage" flag). */
    public int getEptManageState() {
        return data().optInt("ept_manage");
    }

    /** The config checker: 0 when the value is within the field's bounds (or it has none), else -1. */
    public int checkValue(String mod, String sec, String field, int value) {
        JSONArray bounds = obj("limits").optJSONArray(key(mod, sec, field));
        if (bounds == null) {
            return 0;
        }
        long v = value & 0xffffffffL;
        return v >= bounds.optLong(0) && v <= bounds.optLong(1) ? 0 : -1;
    }

    // ---- connection ----

    public int a(String unused, String host, String params) {
        try {
            data().put("cloud_host", host);
        } catch (Exception ignored) {
        }
        return 0;
    }

    public int b(String unused) {
        return 0;
    }

    public void setConnectionType(int type) {
        connectionType = type;
    }

    public void setDeviceId(String id) {
        deviceId = id;
    }

    /** Another router: its session starts logged out. */
    public void setRouterIp(String ip) {
        if (ip == null || !ip.equals(routerIp)) {
            stok = "";
        }
        routerIp = ip;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** The session data the program stores: the stok, Base64-encoded. */
    public String getRouterData() {
        return android.util.Base64.encodeToString(stok.getBytes(), android.util.Base64.NO_WRAP);
    }
}
