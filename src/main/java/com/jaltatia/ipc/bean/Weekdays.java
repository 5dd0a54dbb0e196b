/*
 * Turns a weekday mask into display text using Context strings, checking the three named masks
 * before listing single days. Only the low seven bits count, so higher bits never change the
 * result.
 */
package com.jaltatia.ipc.bean;

import android.content.Context;

import com.jaltatia.ipc.R;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/** Weekday masks of plans and alarms: bit 0 Monday to bit 6 Sunday. */
final class Weekdays {
    static final int EVERY_DAY = 0x7f;
    /**
     * Bits 0 to 4 are Monday to Friday; WEEKEND is bits 5 and 6, Saturday and Sunday.
     */
    static final int WORKDAYS = 0x1f;
    static final int WEEKEND = 0x60;
    private static final int[] DAYS = {Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
            Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY};

    private Weekdays() {
    }

    /** "Every day", "Workdays" or "Weekend" for those masks, otherwise the short names of the days in order. */
    static String text(Context context, int mask) {
        if ((mask & EVERY_DAY) == EVERY_DAY) {
            return context.getString(R.string.bean_repeat_every_day);
        } else if ((mask & EVERY_DAY) == WORKDAYS) {
            return context.getString(R.string.bean_repeat_workdays);
        } else if ((mask & EVERY_DAY) == WEEKEND) {
            return context.getString(R.string.bean_repeat_weekend);
        }
        // getShortWeekdays is indexed by the Calendar day constants, so DAYS maps bit i to the
        // right name; mask 0x05 gives Monday's and Wednesday's short names joined by a space.
        String[] names = new DateFormatSymbols().getShortWeekdays();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < DAYS.length; i++) {
            if ((mask & (1 << i)) != 0) {
                if (text.length() > 0) {
                    text.append(' ');
                }
                text.append(names[DAYS[i]]);
            }
        }
        // A mask with none of the low seven bits set, such as 0 or 0x80, reads as once.
        return text.length() == 0 ? context.getString(R.string.bean_repeat_once) : text.toString();
    }
}
