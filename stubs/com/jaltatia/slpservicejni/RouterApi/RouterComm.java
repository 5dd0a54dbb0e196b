package com.jaltatia.slpservicejni.RouterApi;

import com.jaltatia.slpservicejni.StandInData;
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
 * Field writes are staged and committed by the next set/do/add command; what the program
 * changes is written back to the data file. Commands: get, set, add, del and "do in {...} out {...}";
 * "do in {plugin [install|update|uninstall (plugin_id" acts on the plug-in list (pluginAction).
 */
public class RouterComm {
    private static final int ERR_NOT_FOUND = -1;
    private static final int ERR_AUTH = -40401;
    private static final int ERR_ALREADY_SET = -50932;
    private static final int ERR_NO_PASSWORD = -40405;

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
        JSONObject errors = obj("errors");
        for (Iterator<String> it = errors.keys(); it.hasNext(); ) {
            String prefix = it.next();
            if (command.startsWith(prefix)) {
                staged.clear();
                return errors.optInt(prefix);
            }
        }
        String verb = command.split(" ", 2)[0];
        int ec = 0;
        boolean login = command.startsWith("do in {login ");
        boolean setPassword = command.startsWith("do in {set_password ");
        if (connectionType == 0 && stok.isEmpty() && !login && !setPassword) {
            // A router of the LAN answers only a logged-in session; -40405 tells it has no password yet.
            put("authentication.data.code", data().has("admin_password") ? ERR_AUTH : ERR_NO_PASSWORD);
            staged.clear();
            return ERR_AUTH;
        }
        if (verb.equals("get")) {
            staged.clear();
            return 0;
        }
        if (login) {
            ec = login();
        } else if (setPassword) {
            ec = setAdminPassword();
        } else if (command.startsWith("do in {plugin [")) {
            ec = pluginAction(command.substring(15, command.indexOf(' ', 15)));
        } else if (command.startsWith("do in {system [null (reset")) {
            data().remove("admin_password");
            data().remove("values");
            stok = "";
        } else {
            commit();
        }
        staged.clear();
        StandInData.save();
        return ec;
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

    public IntValueWrapperEntity c(String mod, String sec, String field) {
        Object v = value(key(mod, sec, field));
        return v instanceof Number ? new IntValueWrapperEntity(((Number) v).intValue(), 0) : new IntValueWrapperEntity(0, ERR_NOT_FOUND);
    }

    public IntValueWrapperEntity getIntValue(String mod, String sec, String field) {
        return c(mod, sec, field);
    }

    public IntValueWrapperEntity getIntOption(String mod, String sec, String field) {
        return c(mod, sec, field);
    }

    public StringValueWrapperEntity f(String mod, String sec, String field) {
        Object v = value(key(mod, sec, field));
        return v != null && !(v instanceof JSONArray) ? new StringValueWrapperEntity(String.valueOf(v), 0) : new StringValueWrapperEntity("", ERR_NOT_FOUND);
    }

    public StringValueWrapperEntity getStringOption(String mod, String sec, String field) {
        return f(mod, sec, field);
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
    public ValidInfoWrapperEntity f(String mod, String sec, int index) {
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

    public boolean c(int function) {
        return isFunctionSupported(function);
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
