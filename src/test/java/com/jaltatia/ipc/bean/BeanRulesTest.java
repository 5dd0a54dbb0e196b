/*
 * Checks two bean rules. First, a DeviceBean read back from a Parcel keeps its id, counts as
 * expandable as an NVR, and has channels that point at the copy. Second, FlowDateKt.isUsing treats
 * a package as in use when today, taken as a yyyyMMdd day at GMT+8, lies between the start day and
 * the end day, with both ends included.
 */
package com.jaltatia.ipc.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** The rules the device screens and the SIM card pages rest on. */
@RunWith(RobolectricTestRunner.class)
public class BeanRulesTest {

    @Test
    public void aDevicePassedToAnotherScreenKeepsItsChannelsPointingBackAtIt() {
        DeviceBean device = new DeviceBean();
        device.setDeviceID(42L);
        device.setNVR(true);
        ArrayList<ChannelBean> channels = new ArrayList<>();
        channels.add(new ChannelBean(3));
        device.setChannelList(channels);

        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(device, 0);
        parcel.setDataPosition(0);
        // The round trip goes through DeviceBean's own Parcelable code and not through any shared
        // reference.
        DeviceBean copy = parcel.readParcelable(DeviceBean.class.getClassLoader());
        parcel.recycle();

        assertEquals(42L, copy.getDeviceID());
        assertTrue(copy.isExpandable());
        // The channel's related device must be the new copy itself, so the reading code has to
        // link the channels back to it.
        assertSame(copy, copy.getChannelBeanByID(3).getRelatedDevice());
    }

    @Test
    public void aPackageIsInUseFromItsStartDayToItsEndDayIncluded() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Days are formed at GMT+8, so yesterday, today and tomorrow are the calendar days isUsing
        // compares against.
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        long day = 24L * 3600 * 1000;
        String yesterday = format.format(new Date(System.currentTimeMillis() - day));
        String today = format.format(new Date());
        String tomorrow = format.format(new Date(System.currentTimeMillis() + day));

        assertTrue(FlowDateKt.isUsing(today, today));
        assertTrue(FlowDateKt.isUsing(yesterday, tomorrow));
        // A package that starts tomorrow is not yet in use, and one that ended yesterday is no
        // longer in use.
        assertFalse(FlowDateKt.isUsing(tomorrow, tomorrow));
        assertFalse(FlowDateKt.isUsing(yesterday, yesterday));
    }
}
