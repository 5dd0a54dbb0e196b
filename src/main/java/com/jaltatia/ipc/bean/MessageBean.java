package com.jaltatia.ipc.bean;

import java.util.List;

public class MessageBean {
    public boolean supportCloudStorage;
    public List<String> resources;
    public String mVisitorComment;
    private int messageType;
    private int messageSubType;
    private long time;
    private boolean showDate;
    private boolean read;
    private long devTime;
    private String faceComment;
    private boolean select;
    private boolean aiAssistantMsg;

    public int getMessageType() {
        return messageType;
    }

    public int getMessageSubType() {
        return messageSubType;
    }

    public long getTime() {
        return time;
    }

    public boolean isShowDate() {
        return showDate;
    }

    public boolean isRead() {
        return read;
    }

    public List<String> getResources() {
        return resources;
    }

    public long getDevTime() {
        return devTime;
    }

    public String getFaceComment() {
        return faceComment;
    }

    public boolean isSelect() {
        return select;
    }

    public boolean isAIAssistantMsg() {
        return aiAssistantMsg;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setMessageSubType(int messageSubType) {
        this.messageSubType = messageSubType;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setDevTime(long devTime) {
        this.devTime = devTime;
    }

    public void setFaceComment(String faceComment) {
        this.faceComment = faceComment;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setAIAssistantMsg(boolean aiAssistantMsg) {
        this.aiAssistantMsg = aiAssistantMsg;
    }

    // TODO toResourcesString()

}
