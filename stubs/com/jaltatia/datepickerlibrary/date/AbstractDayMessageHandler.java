package com.jaltatia.datepickerlibrary.date;

/**
 * Stand-in for the date-picker library's day marker: the app tells, per day, a message type (2 = has
 * messages, shown in the highlight colour; 1 = none, shown in the normal colour; 0 = default text colour).
 */
public abstract class AbstractDayMessageHandler {

    public abstract int getDayMessageType(int year, int month, int day);

    protected abstract int getHighlightColor();

    protected abstract int getNormalColor();

    /** The text colour of a day, or 0 for the default. */
    int getDayColor(int year, int month, int day) {
        int type = getDayMessageType(year, month, day);
        return type == 2 ? getHighlightColor() : type == 1 ? getNormalColor() : 0;
    }
}
