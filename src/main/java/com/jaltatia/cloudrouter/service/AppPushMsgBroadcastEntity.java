/*
 * Copies every field of a received RealTimePushMsgEntity into an object of its own, which the push
 * services store and broadcast; the fields stay public and can be changed afterwards.
 */
package com.jaltatia.cloudrouter.service;

import com.jaltatia.cloudrouter.entity.RealTimePushMsgEntity;

/** A push message as the program stores and broadcasts it. */
public class AppPushMsgBroadcastEntity {
    public String msgId;
    public String mac;
    public String time;
    public int popup;
    public int bootup;
    public int messageBar;
    public String content;
    public String encode;
    public String event;
    public String eventType;

    public AppPushMsgBroadcastEntity(RealTimePushMsgEntity msg) {
        msgId = msg.msgId;
        mac = msg.mac;
        time = msg.time;
        popup = msg.popup;
        bootup = msg.bootup;
        messageBar = msg.messageBar;
        content = msg.content;
        encode = msg.encode;
        event = msg.event;
        eventType = msg.eventType;
    }

    /**
     * Short log form with msgId, event and content joined by single spaces, for example "12
     * newPlugIn hello"; a null field prints as "null".
     */
    @Override
    public String toString() {
        return msgId + " " + event + " " + content;
    }
}
