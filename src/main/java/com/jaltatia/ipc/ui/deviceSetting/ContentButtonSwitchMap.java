/*
 * Gives each ContentBtnType constant a fixed case number from 1 to 6, stored at that constant's
 * ordinal, so switch code can branch on these numbers instead of on ordinals. The array is filled
 * once in the static initializer, and any slot left unassigned reads 0.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import com.jaltatia.ipc.bean.ContentBtnType;

public final class ContentButtonSwitchMap {
    public static final int[] $SwitchMap$com$tplink$ipc$bean$ContentBtnType = new int[ContentBtnType.values().length];

    static {
        $SwitchMap$com$tplink$ipc$bean$ContentBtnType[ContentBtnType.RE_ADD_IPC.ordinal()] = 1;
        $SwitchMap$com$tplink$ipc$bean$ContentBtnType[ContentBtnType.REVALIDATE_IPC.ordinal()] = 2;
        $SwitchMap$com$tplink$ipc$bean$ContentBtnType[ContentBtnType.VIEW_HELP.ordinal()] = 3;
        $SwitchMap$com$tplink$ipc$bean$ContentBtnType[ContentBtnType.SET_UP_OSD.ordinal()] = 4;
        $SwitchMap$com$tplink$ipc$bean$ContentBtnType[ContentBtnType.ENCRYPT_IPC.ordinal()] = 5;
        $SwitchMap$com$tplink$ipc$bean$ContentBtnType[ContentBtnType.NONE.ordinal()] = 6;
    }
}
