/*
 * Holds one device message. The constructor fixes the type, sub types, times, face comment and
 * assistant flag. Date display, read and selected state start false and change only through their
 * setters. Resources and the visitor comment are public fields filled in after construction, and
 * the resource list can be flattened into one comma-separated string.
 */
package com.jaltatia.ipc.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A message of a device channel: type and sub types, time (ms) and the device's own time, the
 * resources (pictures, .ts videos) it carries, face or visitor comments, read and selected state.
 */
public class MessageBean {
    private int messageType;
    /**
     * Kept as the very array the caller passed and returned as that array, so changes made on
     * either side show through.
     */
    private int[] messageSubType;
    private long time;
    private long devTime;
    private String faceComment;
    private boolean aiAssistantMsg;
    private boolean showDate;
    private boolean read;
    private boolean select;

    public MessageBean(int messageType, int[] messageSubType, long time, long devTime, String faceComment, boolean aiAssistantMsg) {
        this.messageType = messageType;
        this.messageSubType = messageSubType;
        this.time = time;
        this.devTime = devTime;
        this.faceComment = faceComment;
        this.aiAssistantMsg = aiAssistantMsg;
    }

    public int getMessageType() {
        return messageType;
    }

    public int[] getMessageSubType() {
        return messageSubType;
    }

    public long getTime() {
        return time;
    }

    public long getDevTime() {
        return devTime;
    }

    public String getFaceComment() {
        return faceComment;
    }

    public boolean isAIAssistantMsg() {
        return aiAssistantMsg;
    }

    public boolean isShowDate() {
        return showDate;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean supportCloudStorage;
    /**
     * Starts as an empty list rather than null, so getResources and toResourcesString work before
     * any resource is added.
     */
    public List<String> resources = new ArrayList<>();
    public String mVisitorComment;
    public List<String> getResources() {
        return resources;
    }

    /**
     * Joins in list order with no spaces, e.g. ["a.jpg", "b.ts"] gives "a.jpg,b.ts"; a single
     * entry comes back unchanged.
     */
    public String toResourcesString() {
        return TextUtils.join(",", resources);
    }
}
