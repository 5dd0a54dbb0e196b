/*
 * Maps each OptimizeStatus ordinal to a fixed case number: OPTIMIZING 1, SUCCESS 2, FAIL 3, and
 * any other constant 0. A switch over these numbers therefore does not depend on the enum's
 * declaration order.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import com.jaltatia.ipc.bean.OptimizeStatus;

// Ordinal lookup table used when switching over OptimizeStatus
public final class OptimizeStatusSwitchMap {
    public static final int[] $SwitchMap$com$tplink$ipc$bean$OptimizeStatus = new int[OptimizeStatus.values().length];

    static {
        $SwitchMap$com$tplink$ipc$bean$OptimizeStatus[OptimizeStatus.OPTIMIZING.ordinal()] = 1;
        $SwitchMap$com$tplink$ipc$bean$OptimizeStatus[OptimizeStatus.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$tplink$ipc$bean$OptimizeStatus[OptimizeStatus.FAIL.ordinal()] = 3;
    }
}
