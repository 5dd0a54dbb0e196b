/*
 * Describes one found video file with fields set only by the constructor, and flattens them into a
 * Parcel so a list of search results can be handed to another component.
 */
package com.jaltatia.ipc.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video file on a device's storage found by a playback search: type, start and end (s), size
 * and the file's id on the device.
 */
public class PlaybackSearchVideoItemInfo implements Parcelable {
    private int type;
    private long startTime;
    private long endTime;
    private int size;
    private String path;
    private int fileId;

    public PlaybackSearchVideoItemInfo(int type, long startTime, long endTime, int size, String path, int fileId) {
        this.type = type;
        this.startTime = startTime;
        this.endTime = endTime;
        this.size = size;
        this.path = path;
        this.fileId = fileId;
    }

    /**
     * Reads an int, two longs, an int, a string and an int, matching writeToParcel; the two times
     * are longs, so reading them as ints would misalign everything after them.
     */
    protected PlaybackSearchVideoItemInfo(Parcel in) {
        type = in.readInt();
        startTime = in.readLong();
        endTime = in.readLong();
        size = in.readInt();
        path = in.readString();
        fileId = in.readInt();
    }

    public static final Creator<PlaybackSearchVideoItemInfo> CREATOR = new Creator<PlaybackSearchVideoItemInfo>() {
        @Override
        public PlaybackSearchVideoItemInfo createFromParcel(Parcel in) {
            return new PlaybackSearchVideoItemInfo(in);
        }

        @Override
        public PlaybackSearchVideoItemInfo[] newArray(int size) {
            return new PlaybackSearchVideoItemInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeInt(size);
        dest.writeString(path);
        dest.writeInt(fileId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getType() {
        return type;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * With times in seconds, a file's length is getEndTime() - getStartTime(); a start of 3600 and
     * an end of 3900 give 300 s.
     */
    public long getEndTime() {
        return endTime;
    }

    public int getSize() {
        return size;
    }

    public String getPath() {
        return path;
    }

    public int getFileId() {
        return fileId;
    }
}
