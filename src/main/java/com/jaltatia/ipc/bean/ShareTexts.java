package com.jaltatia.ipc.bean;

import android.content.Context;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;

import java.util.List;

/** The texts of a share's permissions and times. */
final class ShareTexts {
    private static final int[] PERMISSION_TEXTS = {R.string.bean_share_permission_preview, R.string.bean_share_permission_playback,
            R.string.bean_share_permission_message, R.string.bean_share_permission_talk, R.string.bean_share_permission_ptz};

    private ShareTexts() {
    }

    /** The permissions of a mask (1 preview, 2 playback, 4 messages, 8 talk, 16 PTZ), joined. */
    static String permissions(int permissions) {
        Context context = IPCApplication.INSTANCE;
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < PERMISSION_TEXTS.length; i++) {
            if ((permissions & (1 << i)) != 0) {
                if (text.length() > 0) {
                    text.append(context.getString(R.string.bean_list_separator));
                }
                text.append(context.getString(PERMISSION_TEXTS[i]));
            }
        }
        return text.toString();
    }

    /**
     * Each period as "start-end", then the weekdays as one piece (their spaces kept from breaking):
     * the hub's share details split the text on spaces and take its last piece as the weekdays.
     */
    static String periods(List<SharePeriodBean> periods, int weekdays) {
        StringBuilder text = new StringBuilder();
        if (periods != null) {
            for (SharePeriodBean period : periods) {
                text.append(period.getStartTime()).append('-').append(period.getEndTime()).append(' ');
            }
        }
        text.append(Weekdays.text(IPCApplication.INSTANCE, weekdays).replace(' ', '\u00a0'));
        return text.toString().trim();
    }
}
