/*
 * Holds one order and carries it between Android components as a Parcelable. The long constructor
 * sets the order and device fields; the payment fields stay null until setPayInfo fills them, so
 * an order not yet set up for payment parcels them as null. The parcel constructor reads every
 * field back in the order writeToParcel writes it, with the order type sent as its enum position.
 * Only iccID and the payment fields have setters.
 */
package com.jaltatia.ipc.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * An order of a cloud service: product, devices, price (in cents), state and the fields a WeChat
 * or Alipay payment takes. createTime is in ms.
 */
public class CloudStorageOrderBean implements Parcelable {
    private String orderID;
    /**
     * Must be non-null when the order is written, since writeToParcel calls ordinal() on it.
     */
    private OrderType orderType;
    private int productType;
    private int productID;
    private String productName;
    private int totalPrice;
    private int amount;
    private long createTime;
    private int openStatus;
    private int payType;
    private int isPaid;
    private int isInvoiceRequested;
    private int bizOrderType;
    private String iccID;
    private int deviceCount;
    /**
     * deviceIDs and deviceAlias are separate arrays; nothing here checks their lengths against
     * each other or against deviceCount.
     */
    private String[] deviceIDs;
    private String[] deviceAlias;
    private List<OrderDetailDeviceBean> deviceInfos;
    /**
     * This field and the nine after it are set only through setPayInfo.
     */
    private String appID;
    private String partnerID;
    private String prePayID;
    /**
     * Named packageValue because package is a Java keyword; it is read through getPackage.
     */
    private String packageValue;
    private String nonceStr;
    private String timeStamp;
    private String sign;
    private String signType;
    private String charSet;
    private String bizContent;

    public CloudStorageOrderBean(String orderID, OrderType orderType, int productType, int productID, String productName, int totalPrice, int amount, long createTime, int openStatus, int payType, int isPaid, int isInvoiceRequested, int bizOrderType, String iccID, int deviceCount, String[] deviceIDs, String[] deviceAlias, List<OrderDetailDeviceBean> deviceInfos) {
        this.orderID = orderID;
        this.orderType = orderType;
        this.productType = productType;
        this.productID = productID;
        this.productName = productName;
        this.totalPrice = totalPrice;
        this.amount = amount;
        this.createTime = createTime;
        this.openStatus = openStatus;
        this.payType = payType;
        this.isPaid = isPaid;
        this.isInvoiceRequested = isInvoiceRequested;
        this.bizOrderType = bizOrderType;
        this.iccID = iccID;
        this.deviceCount = deviceCount;
        this.deviceIDs = deviceIDs;
        this.deviceAlias = deviceAlias;
        this.deviceInfos = deviceInfos;
    }

    /**
     * Reads with the same types and in the same order writeToParcel uses; moving or dropping a
     * field on one side only shifts every later value.
     */
    protected CloudStorageOrderBean(Parcel in) {
        orderID = in.readString();
        // Looks the constant up by position, so a number outside the enum's range throws
        // ArrayIndexOutOfBoundsException.
        orderType = OrderType.values()[in.readInt()];
        productType = in.readInt();
        productID = in.readInt();
        productName = in.readString();
        totalPrice = in.readInt();
        amount = in.readInt();
        createTime = in.readLong();
        openStatus = in.readInt();
        payType = in.readInt();
        isPaid = in.readInt();
        isInvoiceRequested = in.readInt();
        bizOrderType = in.readInt();
        iccID = in.readString();
        deviceCount = in.readInt();
        // createStringArray returns null when a null array was written, so missing device arrays
        // come back null.
        deviceIDs = in.createStringArray();
        deviceAlias = in.createStringArray();
        // Rebuilds each item with OrderDetailDeviceBean's CREATOR; a null list written by
        // writeTypedList reads back as null.
        deviceInfos = in.createTypedArrayList(OrderDetailDeviceBean.CREATOR);
        appID = in.readString();
        partnerID = in.readString();
        prePayID = in.readString();
        packageValue = in.readString();
        nonceStr = in.readString();
        timeStamp = in.readString();
        sign = in.readString();
        signType = in.readString();
        charSet = in.readString();
        bizContent = in.readString();
    }

    /**
     * The platform calls this to rebuild orders, and arrays of them, from a parcel.
     */
    public static final Creator<CloudStorageOrderBean> CREATOR = new Creator<CloudStorageOrderBean>() {
        @Override
        public CloudStorageOrderBean createFromParcel(Parcel in) {
            return new CloudStorageOrderBean(in);
        }

        @Override
        public CloudStorageOrderBean[] newArray(int size) {
            return new CloudStorageOrderBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderID);
        // Writes the constant's position, for example 2 for OrderCancel, which the parcel
        // constructor maps back through values().
        dest.writeInt(orderType.ordinal());
        dest.writeInt(productType);
        dest.writeInt(productID);
        dest.writeString(productName);
        dest.writeInt(totalPrice);
        dest.writeInt(amount);
        dest.writeLong(createTime);
        dest.writeInt(openStatus);
        dest.writeInt(payType);
        dest.writeInt(isPaid);
        dest.writeInt(isInvoiceRequested);
        dest.writeInt(bizOrderType);
        dest.writeString(iccID);
        dest.writeInt(deviceCount);
        dest.writeStringArray(deviceIDs);
        dest.writeStringArray(deviceAlias);
        // Each item is written by its own writeToParcel, matching the CREATOR the read side uses.
        dest.writeTypedList(deviceInfos);
        dest.writeString(appID);
        dest.writeString(partnerID);
        dest.writeString(prePayID);
        dest.writeString(packageValue);
        dest.writeString(nonceStr);
        dest.writeString(timeStamp);
        dest.writeString(sign);
        dest.writeString(signType);
        dest.writeString(charSet);
        dest.writeString(bizContent);
    }

    /**
     * Zero tells the platform the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getOrderID() {
        return orderID;
    }

    public OrderType getOrderType() {
        return orderType;
    }

    public int getProductType() {
        return productType;
    }

    public int getProductID() {
        return productID;
    }

    public String getProductName() {
        return productName;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public int getAmount() {
        return amount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getOpenStatus() {
        return openStatus;
    }

    public int getPayType() {
        return payType;
    }

    public int getIsPaid() {
        return isPaid;
    }

    public int getIsInvoiceRequested() {
        return isInvoiceRequested;
    }

    public int getBizOrderType() {
        return bizOrderType;
    }

    public String getIccID() {
        return iccID;
    }

    /**
     * The one order field besides the payment fields that can change after construction.
     */
    public void setIccID(String iccID) {
        this.iccID = iccID;
    }

    public int getDeviceCount() {
        return deviceCount;
    }

    public String[] getDeviceIDs() {
        return deviceIDs;
    }

    public String[] getDeviceAlias() {
        return deviceAlias;
    }

    public List<OrderDetailDeviceBean> getDeviceInfos() {
        return deviceInfos;
    }

    public String getAppID() {
        return appID;
    }

    public String getPartnerID() {
        return partnerID;
    }

    public String getPrePayID() {
        return prePayID;
    }

    public String getPackage() {
        return packageValue;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }

    public String getSignType() {
        return signType;
    }

    public String getCharSet() {
        return charSet;
    }

    public String getBizContent() {
        return bizContent;
    }

    /** The payment fields an order to pay carries. */
    public void setPayInfo(String appID, String partnerID, String prePayID, String packageValue, String nonceStr,
            String timeStamp, String sign, String signType, String charSet, String bizContent) {
        // Replaces all ten payment fields at once, including with null, whatever they held before.
        this.appID = appID;
        this.partnerID = partnerID;
        this.prePayID = prePayID;
        this.packageValue = packageValue;
        this.nonceStr = nonceStr;
        this.timeStamp = timeStamp;
        this.sign = sign;
        this.signType = signType;
        this.charSet = charSet;
        this.bizContent = bizContent;
    }

    /**
     * The order of these constants is part of the parcel format, since each crosses the parcel as
     * its position: adding or reordering constants changes what a written number reads back as.
     */
    public enum OrderType {
        OrderFinish,
        OrderPay,
        OrderCancel
    }
}
