/*
 * Carries one link share of a device, holding the platforms it goes to, when it ends and its
 * password, through Parcels and the share screens. getNewLocalBean builds a fresh one for a device
 * channel. It first looks up the bound device in the app context for its cloud id, then fills the
 * end fields from a GMT+8 calendar one day ahead. The Parcel constructor reads the base fields via
 * super, then these in the exact order writeToParcel writes them.
 */
package com.jaltatia.ipc.bean;

import android.os.Parcel;

import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.util.IpcCommonUtils;

import java.util.Calendar;

/**
 * A share of a device by a link: the platforms it goes to (a mask), its end time, and the password
 * the link may need.
 */
public class ShareInfoSocialBean extends ShareInfoBean {
    /**
     * Platform mask, 0 until setPlatforms is called.
     */
    private int platforms;
    private int endYear;
    /**
     * Month 1 to 12, not Calendar's 0-based month; getNewLocalBean adds 1 when filling it.
     */
    private int endMonth;
    private int endDay;
    private int endHour;
    private int endMinute;
    private boolean needPassword;
    private String password;

    public ShareInfoSocialBean(String shareInfoID, ShareDeviceBean shareDevice) {
        // Only the type and id are set here; every other field keeps its Java default (0, false,
        // null) until the setters run.
        super(1, shareInfoID, shareDevice);
    }

    /**
     * A link share made on the phone for a device channel, not yet sent: it ends this time tomorrow
     * (GMT+8), as the end time picker's first choice sets it.
     */
    public static ShareInfoSocialBean getNewLocalBean(int deviceType, long deviceId, int channelId, String deviceName,
            boolean supportMultiSensor) {
        // A type-0 device without multiple sensors is shared as a whole, with channel -1 and the
        // channelless flag set. Any other case keeps the given channel; for example type 0 with
        // supportMultiSensor true keeps channel 2 as 2.
        boolean withoutChannel = deviceType == 0 && !supportMultiSensor;
        // When no device is found, the cloud id falls back to an empty string.
        DeviceBean bound = IPCApplication.INSTANCE.getAppContext().devGetDeviceBeanById(deviceId, 0, -1);
        ShareDeviceBean device = new ShareDeviceBean(deviceId, withoutChannel ? -1 : channelId, withoutChannel,
                bound == null ? "" : bound.getCloudDeviceID(), deviceName, "", false, 0);
        ShareInfoSocialBean bean = new ShareInfoSocialBean("", device);
        Calendar end = IpcCommonUtils.getGmt8Calendar();
        // Adding to DATE rolls month and year over, so a call on the last day of a month ends on
        // the first of the next, with hour and minute unchanged.
        end.add(Calendar.DATE, 1);
        bean.setEndYear(end.get(Calendar.YEAR));
        // Calendar.MONTH counts from 0, so the +1 stores January as 1.
        bean.setEndMonth(end.get(Calendar.MONTH) + 1);
        bean.setEndDay(end.get(Calendar.DAY_OF_MONTH));
        bean.setEndHour(end.get(Calendar.HOUR_OF_DAY));
        bean.setEndMinute(end.get(Calendar.MINUTE));
        return bean;
    }

    protected ShareInfoSocialBean(Parcel in) {
        super(in);
        platforms = in.readInt();
        endYear = in.readInt();
        endMonth = in.readInt();
        endDay = in.readInt();
        endHour = in.readInt();
        endMinute = in.readInt();
        needPassword = in.readByte() != 0;
        // password may be null; readString gives back what writeString wrote, null included.
        password = in.readString();
    }

    public static final Creator<ShareInfoSocialBean> CREATOR = new Creator<ShareInfoSocialBean>() {
        @Override
        public ShareInfoSocialBean createFromParcel(Parcel in) {
            return new ShareInfoSocialBean(in);
        }

        @Override
        public ShareInfoSocialBean[] newArray(int size) {
            return new ShareInfoSocialBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(platforms);
        dest.writeInt(endYear);
        dest.writeInt(endMonth);
        dest.writeInt(endDay);
        dest.writeInt(endHour);
        dest.writeInt(endMinute);
        dest.writeByte((byte) (needPassword ? 1 : 0));
        dest.writeString(password);
    }

    public int getPlatforms() {
        return platforms;
    }

    public void setPlatforms(int platforms) {
        this.platforms = platforms;
    }

    public int getEndYear() {
        return endYear;
    }

    public void setEndYear(int endYear) {
        this.endYear = endYear;
    }

    public int getEndMonth() {
        return endMonth;
    }

    public void setEndMonth(int endMonth) {
        this.endMonth = endMonth;
    }

    public int getEndDay() {
        return endDay;
    }

    public void setEndDay(int endDay) {
        this.endDay = endDay;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    public void setNeedPassword(boolean needPassword) {
        this.needPassword = needPassword;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
