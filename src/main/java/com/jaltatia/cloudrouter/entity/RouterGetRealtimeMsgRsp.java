package com.jaltatia.cloudrouter.entity;

import java.util.List;
import java.util.Map;

/** The router's answer to a realtime push message request. */
public class RouterGetRealtimeMsgRsp {
    public int error_code;
    public SystemData system;

    public static class SystemData {
        public List<Map<String, RealTimePushMsgEntity>> realtime_push_msg;
    }
}
