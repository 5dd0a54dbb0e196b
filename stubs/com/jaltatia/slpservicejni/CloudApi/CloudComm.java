package com.jaltatia.slpservicejni.CloudApi;

import com.jaltatia.slpservicejni.StandInData;
import com.jaltatia.slpservicejni.RouterEntity.IntValueWrapperEntity;
import com.jaltatia.slpservicejni.RouterEntity.LongValueWrapperEntity;
import com.jaltatia.slpservicejni.RouterEntity.StringValueWrapperEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Stand-in for the router program's native cloud API object (AppContext.getCloudApi()): a small
 * cloud account server. It answers from the "cloud" section of the data file (StandInData):
 *   "accounts": {"name": {"password": "...", "devices": [{"deviceId", "status", "deviceName",
 *                "deviceType", "alias", "deviceMac" (a number), "hwId", "deviceModel",
 *                "deviceHwVer", "fwId", "fwVer"}], "feedback": [{"msg","from","time"}]}}
 *   "sent_codes": {"name": "code"}   the verification codes it has "sent" (it writes them here)
 *   "app": {"versionCode", "versionName", "versionLog", "appUrl"}   the newest app
 *   "errors": {"api": code}          APIs that fail with that code
 * Inputs are set per API, invoke(format) runs the API named first in the format, and the
 * outputs stay readable until the next invoke of that API; an API the program never calls is
 * refused with -20103. Changes are written back to the file.
 */
public class CloudComm {
    public static final int ERR_TIMEOUT = -1;
    public static final int ERR_FORMAT = -20201;
    public static final int ERR_ACCOUNT_EXISTS = -20603;
    public static final int ERR_ACCOUNT_NOT_FOUND = -20600;
    public static final int ERR_PASSWORD = -20601;
    public static final int ERR_CODE = -20607;
    public static final int ERR_NO_DEVICE = -20571;
    public static final int ERR_TOKEN = -20651;
    public static final int ERR_UNKNOWN_API = -20103;

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");

    private final Map<String, Map<String, Object>> inputs = new HashMap<>();
    private final Map<String, Map<String, Object>> outputs = new HashMap<>();
    private String token = "";
    private String user;

    private static JSONObject data() {
        return StandInData.section("cloud");
    }

    private static JSONObject obj(JSONObject parent, String name) {
        JSONObject o = parent.optJSONObject(name);
        if (o == null) {
            o = new JSONObject();
            try {
                parent.put(name, o);
            } catch (Exception ignored) {
            }
        }
        return o;
    }

    private Map<String, Object> in(String api) {
        Map<String, Object> m = inputs.get(api);
        if (m == null) {
            m = new HashMap<>();
            inputs.put(api, m);
        }
        return m;
    }

    public void setInputString(String api, String field, String value) {
        in(api).put(field, value);
    }

    public void setInputInt(String api, String field, int value) {
        in(api).put(field, value);
    }

    public void setInputStringArrayItem(String api, String field, int index, String value) {
        in(api).put(field + "#" + index, value);
    }

    /** The field rules the server applies: 0 for an e-mail or a phone-number account name, 1 for the others. */
    public int validateParam(String api, String field, String value) {
        if (value == null) {
            return -1;
        }
        if (field.equals("cloudUserName")) {
            return EMAIL.matcher(value).matches() || PHONE.matcher(value).matches() ? 0 : -1;
        }
        if (field.toLowerCase().contains("password")) {
            return value.length() >= 6 && value.length() <= 32 ? 0 : -1;
        }
        if (field.equals("phoneNumber")) {
            return value.isEmpty() || PHONE.matcher(value).matches() ? 0 : -1;
        }
        return 0;
    }

    public String getToken() {
        return token;
    }

    public int invoke(String format, int timeout) {
        synchronized (StandInData.class) {
            return invokeApi(format);
        }
    }

    private int invokeApi(String format) {
        String api = format.split(" ", 2)[0];
        Map<String, Object> input = in(api);
        Map<String, Object> output = new HashMap<>();
        outputs.put(api, output);
        int ec;
        JSONObject errors = data().optJSONObject("errors");
        if (errors != null && errors.has(api)) {
            ec = errors.optInt(api);
        } else {
            try {
                ec = run(api, input, output);
            } catch (Exception e) {
                ec = ERR_TIMEOUT;
            }
        }
        inputs.remove(api);
        StandInData.save();
        return ec;
    }

    private JSONObject account(Object name) {
        return name == null ? null : obj(data(), "accounts").optJSONObject(String.valueOf(name));
    }

    private int run(String api, Map<String, Object> in, Map<String, Object> out) throws Exception {
        Object name = in.get("cloudUserName");
        JSONObject accounts = obj(data(), "accounts");
        JSONObject codes = obj(data(), "sent_codes");
        switch (api) {
            case "login": {
                JSONObject account = account(name);
                if (account == null) return ERR_ACCOUNT_NOT_FOUND;
                boolean ok = in.containsKey("token") ? token.length() > 0 && token.equals(in.get("token"))
                        : account.optString("password").equals(in.get("cloudPassword"));
                if (!ok) return in.containsKey("token") ? ERR_TOKEN : ERR_PASSWORD;
                user = String.valueOf(name);
                token = UUID.randomUUID().toString();
                out.put("token", token);
                return 0;
            }
            case "logout":
                user = null;
                token = "";
                return 0;
            case "getRegVeriCode":
            case "getResetPasswordVeriCode": {
                if (validateParam(api, "cloudUserName", (String) name) < 0) return ERR_FORMAT;
                boolean exists = account(name) != null;
                if (api.equals("getRegVeriCode") && exists) return ERR_ACCOUNT_EXISTS;
                if (api.equals("getResetPasswordVeriCode") && !exists) return ERR_ACCOUNT_NOT_FOUND;
                codes.put(String.valueOf(name), String.format("%06d", new Random().nextInt(1000000)));
                return 0;
            }
            case "checkRegVeriCode":
            case "checkResetPasswordVeriCode":
                return codes.optString(String.valueOf(name), "-").equals(in.get("veriCode")) ? 0 : ERR_CODE;
            case "register": {
                if (account(name) != null) return ERR_ACCOUNT_EXISTS;
                if (!codes.optString(String.valueOf(name), "-").equals(in.get("veriCode"))) return ERR_CODE;
                if (validateParam(api, "cloudPassword", (String) in.get("cloudPassword")) < 0) return ERR_FORMAT;
                JSONObject account = new JSONObject();
                account.put("password", in.get("cloudPassword"));
                account.put("devices", new JSONArray());
                accounts.put(String.valueOf(name), account);
                codes.remove(String.valueOf(name));
                return 0;
            }
            case "resetCloudPassword": {
                JSONObject account = account(name);
                if (account == null) return ERR_ACCOUNT_NOT_FOUND;
                if (!codes.optString(String.valueOf(name), "-").equals(in.get("veriCode"))) return ERR_CODE;
                if (validateParam(api, "cloudPassword", (String) in.get("cloudPassword")) < 0) return ERR_FORMAT;
                account.put("password", in.get("cloudPassword"));
                codes.remove(String.valueOf(name));
                return 0;
            }
            case "modifyCloudPassword": {
                JSONObject account = account(name);
                if (account == null) return ERR_ACCOUNT_NOT_FOUND;
                if (!account.optString("password").equals(in.get("oldCloudPassword"))) return ERR_PASSWORD;
                if (!String.valueOf(in.get("newCloudPassword")).equals(in.get("newCloudPassword2"))) return ERR_FORMAT;
                account.put("password", in.get("newCloudPassword"));
                return 0;
            }
            case "getDeviceListByPage": {
                JSONObject account = account(user);
                if (account == null) return ERR_TOKEN;
                JSONArray devices = account.optJSONArray("devices");
                int total = devices == null ? 0 : devices.length();
                int index = (Integer) in.get("index");
                int limit = (Integer) in.get("limit");
                out.put("totalNum", total);
                out.put("currentIndex", index);
                String[] fields = {"deviceId", "status", "deviceName", "deviceType", "alias", "deviceMac", "hwId",
                        "deviceModel", "deviceHwVer", "fwId", "fwVer"};
                for (String f : fields) {
                    JSONArray column = new JSONArray();
                    for (int i = index; i < Math.min(total, index + limit); i++) {
                        column.put(devices.getJSONObject(i).opt(f));
                    }
                    out.put(f, column);
                }
                return 0;
            }
            case "setAlias":
            case "unbindDevice": {
                JSONObject account = account(user);
                if (account == null) return ERR_TOKEN;
                JSONArray devices = account.optJSONArray("devices");
                for (int i = 0; devices != null && i < devices.length(); i++) {
                    if (devices.getJSONObject(i).optString("deviceId").equals(in.get("deviceId"))) {
                        if (api.equals("setAlias")) {
                            devices.getJSONObject(i).put("alias", in.get("alias"));
                        } else {
                            devices.remove(i);
                        }
                        return 0;
                    }
                }
                return ERR_NO_DEVICE;
            }
            case "getNewestAppVersionWithPlatform": {
                JSONObject app = obj(data(), "app");
                out.put("versionCode", app.optInt("versionCode"));
                out.put("versionName", app.optString("versionName"));
                out.put("versionLog", app.optString("versionLog"));
                out.put("appUrl", app.optString("appUrl"));
                return 0;
            }
            case "checkUnreadFeedback":
            case "fetchFeedback":
            case "uploadFeedback": {
                JSONObject account = account(user);
                if (account == null) return ERR_TOKEN;
                JSONArray feedback = account.optJSONArray("feedback");
                if (feedback == null) {
                    feedback = new JSONArray();
                    account.put("feedback", feedback);
                }
                if (api.equals("uploadFeedback")) {
                    JSONObject msg = new JSONObject();
                    msg.put("msg", in.get("msg"));
                    msg.put("from", 0);
                    msg.put("time", System.currentTimeMillis() / 1000);
                    feedback.put(msg);
                } else if (api.equals("checkUnreadFeedback")) {
                    out.put("unread", account.optInt("unread"));
                } else {
                    String[] fields = {"msg", "from", "time"};
                    for (String f : fields) {
                        JSONArray column = new JSONArray();
                        for (int i = 0; i < feedback.length(); i++) {
                            column.put(feedback.getJSONObject(i).opt(f));
                        }
                        out.put(f, column);
                    }
                    account.put("unread", 0);
                }
                return 0;
            }
            default:
                // An API the program never calls.
                return ERR_UNKNOWN_API;
        }
    }

    private Object outputValue(String api, String field) {
        Map<String, Object> out = outputs.get(api);
        return out == null ? null : out.get(field);
    }

    private Object outputItem(String api, String field, int index) {
        Object column = outputValue(api, field);
        return column instanceof JSONArray ? ((JSONArray) column).opt(index) : null;
    }

    public Output getOutput(String api, String field) {
        return new Output(outputValue(api, field));
    }

    public int getOutputArraySize(String api, String field) {
        Object column = outputValue(api, field);
        return column instanceof JSONArray ? ((JSONArray) column).length() : 0;
    }

    public StringValueWrapperEntity getOutputStringItem(String api, String field, int index) {
        Object v = outputItem(api, field, index);
        return new StringValueWrapperEntity(v == null || v == JSONObject.NULL ? "" : String.valueOf(v), v == null ? -1 : 0);
    }

    public IntValueWrapperEntity getOutputIntItem(String api, String field, int index) {
        Object v = outputItem(api, field, index);
        return new IntValueWrapperEntity(v instanceof Number ? ((Number) v).intValue() : 0, v == null ? -1 : 0);
    }

    public LongValueWrapperEntity getOutputLongItem(String api, String field, int index) {
        Object v = outputItem(api, field, index);
        return new LongValueWrapperEntity(v instanceof Number ? ((Number) v).longValue() : 0, v == null ? -1 : 0);
    }

    /** One output value of the last invoke. */
    public static class Output {
        private final Object value;

        Output(Object value) {
            this.value = value;
        }

        public int getIntValue() {
            return value instanceof Number ? ((Number) value).intValue() : 0;
        }

        public String getStringValue() {
            return value == null ? "" : String.valueOf(value);
        }
    }
}
