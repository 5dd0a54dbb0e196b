package com.jaltatia.ipc.bean;

public class FollowedPersonBean {
    private int id;
    private boolean follow;
    private String visitorId;
    private String path;
    private String cacheKey;
    private boolean checked;
    private long startTimeStamp;
    private String name;
    private int operationId;
    private boolean typeVisitor;
    private String cachedImagePath;
    private int type;

    public int getID() {
        return id;
    }

    public boolean isFollow() {
        return follow;
    }

    public String getVisitorId() {
        return visitorId;
    }

    public String getPath() {
        return path;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public boolean isChecked() {
        return checked;
    }

    public long getStartTimeStamp() {
        return startTimeStamp;
    }

    public String getName() {
        return name;
    }

    public int getOperationId() {
        return operationId;
    }

    public boolean isTypeVisitor() {
        return typeVisitor;
    }

    public String getCachedImagePath() {
        return cachedImagePath;
    }

    public int getType() {
        return type;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setID(int id) {
        this.id = id;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public void setVisitorId(String visitorId) {
        this.visitorId = visitorId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void setStartTimeStamp(long startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOperationId(int operationId) {
        this.operationId = operationId;
    }

    public void setTypeVisitor(boolean typeVisitor) {
        this.typeVisitor = typeVisitor;
    }

    public void setCachedImagePath(String cachedImagePath) {
        this.cachedImagePath = cachedImagePath;
    }

    public void setType(int type) {
        this.type = type;
    }

    // TODO isInGroup(boolean)

}
