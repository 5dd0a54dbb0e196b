package com.jaltatia.ipc.bean

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Whether today (GMT+8) lies from this date to endDate, both yyyyMMdd and included. */
fun String.isUsing(endDate: String): Boolean {
    if (length != 8 || endDate.length != 8) {
        return false
    }
    val format = SimpleDateFormat("yyyyMMdd", Locale.US)
    format.timeZone = TimeZone.getTimeZone("GMT+8")
    val today = format.format(Date())
    return this <= today && today <= endDate
}
