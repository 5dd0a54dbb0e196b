/*
 * Holds two ordinal lookup tables for FirmwareUpgradeHelper.UpgradeInfo.UpgradeState. Both are
 * filled once, when the class is initialised. Each maps a constant's ordinal to a fixed case
 * number. Any constant a table does not list stays at 0, the default for an int array.
 */
package com.jaltatia.ipc.ui.deviceSetting;

// Ordinal lookup tables used when switching over the firmware upgrade state
public final class UpgradeStateSwitchMap {
    /**
     * Lists only NORMAL as 1 and NEED_UPGRADE as 2. Every other state, including DOWNLOADING,
     * UPGRADING, COMPLETE and FAIL, reads 0 here.
     */
    public static final int[] $SwitchMap$com$tplink$ipc$ui$deviceSetting$FirmwareUpgradeHelper$UpgradeInfo$UpgradeState = new int[FirmwareUpgradeHelper.UpgradeInfo.UpgradeState.values().length];
    /**
     * A blank final, so it must be assigned exactly once, in the static block. There it numbers
     * six states from NORMAL as 1 to FAIL as 6, in the order they are listed.
     */
    public static final int[] $SwitchMap$com$tplink$ipc$ui$deviceSetting$FirmwareUpgradeHelper$UpgradeInfo$UpgradeState$;

    static {
        $SwitchMap$com$tplink$ipc$ui$deviceSetting$FirmwareUpgradeHelper$UpgradeInfo$UpgradeState[FirmwareUpgradeHelper.UpgradeInfo.UpgradeState.NORMAL.ordinal()] = 1;
        $SwitchMap$com$tplink$ipc$ui$deviceSetting$FirmwareUpgradeHelper$UpgradeInfo$UpgradeState[FirmwareUpgradeHelper.UpgradeInfo.UpgradeState.NEED_UPGRADE.ordinal()] = 2;
        // Sized from values(), so the ordinal of every constant is a valid index.
        $SwitchMap$com$tplink$ipc$ui$deviceSetting$FirmwareUpgradeHelper$UpgradeInfo$UpgradeState$ = new int[FirmwareUpgradeHelper.UpgradeInfo.UpgradeState.values().length];
        $SwitchMap$com$tplink$ipc$ui$deviceSetting$FirmwareUpgradeHelper$UpgradeInfo$UpgradeState$[FirmwareUpgradeHelper.UpgradeInfo.UpgradeState.NORMAL.ordinal()] = 1;
        $SwitchMap$com$tplink$ipc$ui$deviceSetting$FirmwareUpgradeHelper$UpgradeInfo$UpgradeState$[FirmwareUpgradeHelper.UpgradeInfo.UpgradeState.NEED_UPGRADE.ordinal()] = 2;
        $SwitchMap$com$tplink$ipc$ui$deviceSetting$FirmwareUpgradeHelper$UpgradeInfo$UpgradeState$[FirmwareUpgradeHelper.UpgradeInfo.UpgradeState.DOWNLOADING.ordinal()] = 3;
        $SwitchMap$com$tplink$ipc$ui$deviceSetting$FirmwareUpgradeHelper$UpgradeInfo$UpgradeState$[FirmwareUpgradeHelper.UpgradeInfo.UpgradeState.UPGRADING.ordinal()] = 4;
        $SwitchMap$com$tplink$ipc$ui$deviceSetting$FirmwareUpgradeHelper$UpgradeInfo$UpgradeState$[FirmwareUpgradeHelper.UpgradeInfo.UpgradeState.COMPLETE.ordinal()] = 5;
        $SwitchMap$com$tplink$ipc$ui$deviceSetting$FirmwareUpgradeHelper$UpgradeInfo$UpgradeState$[FirmwareUpgradeHelper.UpgradeInfo.UpgradeState.FAIL.ordinal()] = 6;
    }
}
