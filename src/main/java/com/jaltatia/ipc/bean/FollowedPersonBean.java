/*
 * Carries one face shown in face lists and passes it between Android components as a Parcelable.
 * It records which face it is (the parent's id for known faces, a visitorId for visitors), whether
 * it is followed and when it was seen, plus screen state: checked, an operation id and a cached
 * picture path. The three public constructors fix the kind: two make TYPE_FACE entries and one
 * makes a TYPE_VISITOR entry with no time. getCacheKey builds a picture cache key from the kind,
 * id or visitorId, time and path, and setInGroup and isInGroup keep white and black list
 * membership apart.
 */
package com.jaltatia.ipc.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A face seen by a device: a known face (id) or a visitor (visitorId), whether it is followed,
 * and the time it was seen. It may also stand in the white (true) or black (false) list of face
 * comparison.
 */
public class FollowedPersonBean extends FaceComparisonFaceInfo implements Parcelable {
    /** A face the device keeps (its picture is a device face photo), as the preview's face card reads type 1. */
    public static final int TYPE_FACE = 1;
    /**
     * Set only by the four-argument constructor, and tested by isTypeVisitor.
     */
    public static final int TYPE_VISITOR = 0;

    /**
     * These fields go into the parcel after the parent's id, name and path, in the same order in
     * which the Parcel constructor reads them back.
     */
    private boolean follow;
    private String visitorId;
    private long startTimeStamp;
    private int type;
    private int operationId;
    private boolean checked;
    private String cachedImagePath;
    private boolean inWhiteGroup;
    private boolean inBlackGroup;

    /**
     * A known face with parent id 0, so every entry built this way gets a key starting face_0. For
     * example, startTimeStamp 1700 and path p give face_0_1700_p.
     */
    public FollowedPersonBean(String name, boolean follow, String path, long startTimeStamp, String visitorId) {
        super(0, name, path);
        this.follow = follow;
        this.startTimeStamp = startTimeStamp;
        this.visitorId = visitorId;
        this.type = TYPE_FACE;
    }

    /**
     * A visitor whose startTimeStamp stays 0, so visitorId v1 and path p give the key
     * visitor_v1_0_p.
     */
    public FollowedPersonBean(boolean follow, String path, String name, String visitorId) {
        super(0, name, path);
        this.follow = follow;
        this.visitorId = visitorId;
        this.type = TYPE_VISITOR;
    }

    /**
     * A known face with its real id, so different faces get cache keys that differ by id.
     */
    public FollowedPersonBean(boolean follow, String path, String name, int id, long startTimeStamp, String visitorId) {
        super(id, name, path);
        this.follow = follow;
        this.startTimeStamp = startTimeStamp;
        this.visitorId = visitorId;
        this.type = TYPE_FACE;
    }

    /**
     * Reads the values in exactly the order writeToParcel writes them, with each boolean as one
     * byte where nonzero means true. Changing either order without the other shifts every later
     * value.
     */
    protected FollowedPersonBean(Parcel in) {
        super(in.readInt(), in.readString(), in.readString());
        follow = in.readByte() != 0;
        visitorId = in.readString();
        startTimeStamp = in.readLong();
        type = in.readInt();
        operationId = in.readInt();
        checked = in.readByte() != 0;
        cachedImagePath = in.readString();
        inWhiteGroup = in.readByte() != 0;
        inBlackGroup = in.readByte() != 0;
    }

    public static final Creator<FollowedPersonBean> CREATOR = new Creator<FollowedPersonBean>() {
        @Override
        public FollowedPersonBean createFromParcel(Parcel in) {
            return new FollowedPersonBean(in);
        }

        @Override
        public FollowedPersonBean[] newArray(int size) {
            return new FollowedPersonBean[size];
        }
    };

    /**
     * Writes the parent's id, name and path first, because the Parcel constructor must hand them
     * to super before it reads the fields of this class.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getID());
        dest.writeString(getName());
        dest.writeString(getPath());
        dest.writeByte((byte) (follow ? 1 : 0));
        dest.writeString(visitorId);
        dest.writeLong(startTimeStamp);
        dest.writeInt(type);
        dest.writeInt(operationId);
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeString(cachedImagePath);
        dest.writeByte((byte) (inWhiteGroup ? 1 : 0));
        dest.writeByte((byte) (inBlackGroup ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isFollow() {
        return follow;
    }

    public String getVisitorId() {
        return visitorId;
    }

    public long getStartTimeStamp() {
        return startTimeStamp;
    }

    public int getType() {
        return type;
    }

    public boolean isTypeVisitor() {
        return type == TYPE_VISITOR;
    }

    /** The key the face picture is cached under. */
    public String getCacheKey() {
        // Visitors are keyed by visitorId and faces by id, so a visitor and a face never share a
        // prefix. The time and the path give a new picture of the same face a new key.
        return (isTypeVisitor() ? "visitor_" + visitorId : "face_" + getID()) + "_" + startTimeStamp + "_" + getPath();
    }

    public int getOperationId() {
        return operationId;
    }

    public void setOperationId(int operationId) {
        this.operationId = operationId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getCachedImagePath() {
        return cachedImagePath;
    }

    public void setCachedImagePath(String cachedImagePath) {
        this.cachedImagePath = cachedImagePath;
    }

    /** Whether the face stands in the white list (true) or the black list (false). */
    public boolean isInGroup(boolean whiteList) {
        return whiteList ? inWhiteGroup : inBlackGroup;
    }

    /**
     * Writes only the list chosen by whiteList and never clears the other one, so a face can be
     * marked in both lists at once.
     */
    public void setInGroup(boolean whiteList, boolean inGroup) {
        if (whiteList) {
            inWhiteGroup = inGroup;
        } else {
            inBlackGroup = inGroup;
        }
    }
}
