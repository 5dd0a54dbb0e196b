/*
 * Holds two lookup tables, one for NVRDetectResult and one for NVRDetectionStatus, that turn a
 * constant's ordinal into a case number counting from 1 so switch code can branch on them. Both
 * tables are built once in the static initializer, and a slot for an unlisted constant reads 0.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import com.jaltatia.ipc.bean.NVRDetectResult;
import com.jaltatia.ipc.bean.NVRDetectionStatus;

public final class NvrDetectSwitchMap {
    public static final int[] $SwitchMap$com$tplink$ipc$bean$NVRDetectResult = new int[NVRDetectResult.values().length];
    public static final int[] $SwitchMap$com$tplink$ipc$bean$NVRDetectionStatus;

    static {
        $SwitchMap$com$tplink$ipc$bean$NVRDetectResult[NVRDetectResult.DETECTING.ordinal()] = 1;
        $SwitchMap$com$tplink$ipc$bean$NVRDetectResult[NVRDetectResult.PERFECT.ordinal()] = 2;
        $SwitchMap$com$tplink$ipc$bean$NVRDetectResult[NVRDetectResult.EXCELLENT.ordinal()] = 3;
        $SwitchMap$com$tplink$ipc$bean$NVRDetectResult[NVRDetectResult.OPTIMIZABLE.ordinal()] = 4;
        $SwitchMap$com$tplink$ipc$bean$NVRDetectResult[NVRDetectResult.INTERRUPT.ordinal()] = 5;
        // The status table is final but created here instead of at its declaration, so it is
        // assigned once, after the result table is filled, and its length follows the status
        // enum's constant count.
        $SwitchMap$com$tplink$ipc$bean$NVRDetectionStatus = new int[NVRDetectionStatus.values().length];
        $SwitchMap$com$tplink$ipc$bean$NVRDetectionStatus[NVRDetectionStatus.NORMAL.ordinal()] = 1;
        $SwitchMap$com$tplink$ipc$bean$NVRDetectionStatus[NVRDetectionStatus.OPTIMIZABLE.ordinal()] = 2;
        $SwitchMap$com$tplink$ipc$bean$NVRDetectionStatus[NVRDetectionStatus.ABNORMAL.ordinal()] = 3;
        $SwitchMap$com$tplink$ipc$bean$NVRDetectionStatus[NVRDetectionStatus.UNDETERMINED.ordinal()] = 4;
    }
}
