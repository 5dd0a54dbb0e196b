package app.core.common.json.cloud;

import com.google.gson.Gson;
import com.jaltatia.cloudrouter.entity.CloudDefaultRsp;
import com.jaltatia.cloudrouter.entity.ErrorCodeRsp;
import com.jaltatia.cloudrouter.entity.RouterGetRealtimeMsgRsp;

import java.util.HashMap;

import app.router.AppContext;
import java.util.Map;

/** JSON of the router and cloud requests: building them and reading their answers. */
public class CloudJsonParser {
    private static final Gson gson = new Gson();

    /** A cloud request: {"method": method, "params": params}. */
    public static String buildRequest(String method, Map<String, Object> params) {
        Map<String, Object> request = new HashMap<>();
        request.put("method", method);
        request.put("params", params);
        return gson.toJson(request);
    }

    /** A router request given as JSON text, passed through the cloud to the current router. */
    public static String toCloudRequest(String json) {
        Map<String, Object> params = new HashMap<>();
        params.put("requestData", gson.fromJson(json, HashMap.class));
        if (AppContext.deviceInfo != null) {
            params.put("deviceId", AppContext.deviceInfo.deviceId);
        }
        return buildRequest("passthrough", params);
    }

    public static String toJson(Map<String, Object> map) {
        return gson.toJson(map);
    }

    public static CloudDefaultRsp parseDefault(String json) {
        return gson.fromJson(json, CloudDefaultRsp.class);
    }

    public static ErrorCodeRsp parseErrorCode(String json) {
        return gson.fromJson(json, ErrorCodeRsp.class);
    }

    public static RouterGetRealtimeMsgRsp parseRealtimeMsgRsp(String json) {
        return gson.fromJson(json, RouterGetRealtimeMsgRsp.class);
    }
}
