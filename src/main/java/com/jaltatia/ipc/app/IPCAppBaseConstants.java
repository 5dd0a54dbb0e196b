package com.jaltatia.ipc.app;

import com.jaltatia.applibs.util.TPByteArrayJNI;
import com.jaltatia.ipc.bean.RegionInfo;

/** Values the app's video windows and lists share. */
public class IPCAppBaseConstants {
    /** The payload with which a list asks its rows to load their cover again. */
    public static final String PAYLOAD_REFRESH_COVER = "payload_refresh_cover";

    /**
     * Everything a video window reports about its player. statusChangeModule is a mask of what
     * changed; the statuses and reasons are the player's codes; times in ms.
     */
    public static class PlayerAllStatus {
        public int statusChangeModule;
        public int channelStatus;
        public int channelFinishReason;
        public int channelFinishCode;
        public int loadingProgress;
        public int p2pType;
        public long playTime;
        public float playVolume;
        public int quality;
        public int fishEyeMode;
        /** The motor's cruise: whether it runs, and its type. */
        public boolean isCruising;
        public int cruiseType;
        /** The fisheye display parameters the player hands out (statusChangeModule 0x800000). */
        public TPByteArrayJNI displayParams;
        /** The area the close-up lens of a panorama device looks at, in 1/10000 of the picture. */
        public RegionInfo playerDetectionRegionInfo;
        public int lensMaskEnabled;
        public int zoomStatus;
        public int recordStatus;
        public int recordFinishReason;
        public long recordDuration;
        public int recordVolume;
        public String recordUrl;
        public int snapshotStatus;
        public int snapshotFinishReason;
        public String snapshotUrl;
        public long snapshotExtraInfo;
        public int searchVideoStatus;
        public int searchVideoFinishReason;
    }

    /** How a window shows why its video stopped: the text, and whether to show the code and a retry. */
    public static class FinishReason {
        public final String reason;
        public final boolean showErrorCode;
        public final boolean showRetryImage;

        public FinishReason(String reason, boolean showErrorCode, boolean showRetryImage) {
            this.reason = reason;
            this.showErrorCode = showErrorCode;
            this.showRetryImage = showRetryImage;
        }
    }
}
