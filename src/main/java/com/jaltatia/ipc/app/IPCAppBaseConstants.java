package com.jaltatia.ipc.app;

import com.jaltatia.applibs.util.TPByteArrayJNI;

/**
 * Constants and status types shared by the video windows and the lists.
 */
public class IPCAppBaseConstants {

    /** RecyclerView payload: only the cover of an item changed. */
    public static final String PAYLOAD_REFRESH_COVER = "payload_refresh_cover";

    /**
     * The state of one video window as the window controller reports it. statusChangeModule tells
     * which parts changed in this report (bits): 1 channel, 4 snapshot, 8 record, 0x10 volume,
     * 0x20 search, 0x1000 new album file, 0x80000 fisheye mode.
     */
    public static class PlayerAllStatus {
        /** 0 none, 1 loading, 2 playing, 3 paused, 5 no stream, 6 failed, 7 relay time used up. */
        public int channelStatus;
        public int channelFinishReason;
        public int channelFinishCode;
        public int statusChangeModule;
        public int loadingProgress;
        /** Seconds since 1970 of the frame shown. */
        public long playTime;
        public int playVolume;
        public int recordVolume;
        public int quality;
        public int zoomStatus;
        public int fishEyeMode;
        public boolean isCruising;
        public int cruiseType;
        public boolean lensMaskEnabled;
        /** 0 idle, 1 recording. */
        public int recordStatus;
        public int recordFinishReason;
        public int recordDuration;
        public String recordUrl;
        /** 0 idle, 1 taking. */
        public int snapshotStatus;
        public int snapshotFinishReason;
        public long snapshotExtraInfo;
        public String snapshotUrl;
        /** 0 idle, 1 searching, 2 finished. */
        public int searchVideoStatus;
        public int searchVideoFinishReason;
        public TPByteArrayJNI displayParams;
        public PlayerDetectionRegionInfo playerDetectionRegionInfo = new PlayerDetectionRegionInfo();

        public PlayerAllStatus copy() {
            PlayerAllStatus s = new PlayerAllStatus();
            s.channelStatus = channelStatus;
            s.channelFinishReason = channelFinishReason;
            s.channelFinishCode = channelFinishCode;
            s.statusChangeModule = statusChangeModule;
            s.loadingProgress = loadingProgress;
            s.playTime = playTime;
            s.playVolume = playVolume;
            s.recordVolume = recordVolume;
            s.quality = quality;
            s.zoomStatus = zoomStatus;
            s.fishEyeMode = fishEyeMode;
            s.isCruising = isCruising;
            s.cruiseType = cruiseType;
            s.lensMaskEnabled = lensMaskEnabled;
            s.recordStatus = recordStatus;
            s.recordFinishReason = recordFinishReason;
            s.recordDuration = recordDuration;
            s.recordUrl = recordUrl;
            s.snapshotStatus = snapshotStatus;
            s.snapshotFinishReason = snapshotFinishReason;
            s.snapshotExtraInfo = snapshotExtraInfo;
            s.snapshotUrl = snapshotUrl;
            s.searchVideoStatus = searchVideoStatus;
            s.searchVideoFinishReason = searchVideoFinishReason;
            s.displayParams = displayParams;
            s.playerDetectionRegionInfo = playerDetectionRegionInfo;
            return s;
        }
    }

    /** Where the device's detection region centre is, in 0..10000 per axis. */
    public static class PlayerDetectionRegionInfo {
        private int regionCenterPointX = 5000;
        private int regionCenterPointY = 5000;

        public int getRegionCenterPointX() {
            return regionCenterPointX;
        }

        public int getRegionCenterPointY() {
            return regionCenterPointY;
        }

        public void setRegionCenterPoint(int x, int y) {
            regionCenterPointX = x;
            regionCenterPointY = y;
        }
    }

    /** What a window shows when playing ended: the text, and whether to offer retry and the code. */
    public static class FinishReason {
        public final String reason;
        public final boolean showRetryImage;
        public final boolean showErrorCode;

        public FinishReason(String reason, boolean showRetryImage, boolean showErrorCode) {
            this.reason = reason;
            this.showRetryImage = showRetryImage;
            this.showErrorCode = showErrorCode;
        }
    }
}
