package com.jaltatia.ipc.bean;

import java.util.List;

public class CloudStorageOrderBean {
    public int OrderType;
    private String orderID;
    private int productType;
    private String[] deviceIDs;
    private int partnerID;
    private int prePayID;
    private String packageValue;
    private String nonceStr;
    private String timeStamp;
    private String sign;
    private String charSet;
    private String bizContent;
    private String appID;
    private String signType;
    private String[] deviceAlias;
    private List<OrderDetailDeviceBean> deviceInfos;
    private int productID;
    private String productName;
    private int totalPrice;
    private int createTime;
    private int orderType;
    private int openStatus;
    private int payType;
    private String iccID;
    private int amount;
    private int bizOrderType;
    private int isInvoiceRequested;
    private int deviceCount;
    private int isPaid;

    public String getOrderID() {
        return orderID;
    }

    public int getProductType() {
        return productType;
    }

    public String[] getDeviceIDs() {
        return deviceIDs;
    }

    public int getPartnerID() {
        return partnerID;
    }

    public int getPrePayID() {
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

    public String getCharSet() {
        return charSet;
    }

    public String getBizContent() {
        return bizContent;
    }

    public String getAppID() {
        return appID;
    }

    public String getSignType() {
        return signType;
    }

    public String[] getDeviceAlias() {
        return deviceAlias;
    }

    public List<OrderDetailDeviceBean> getDeviceInfos() {
        return deviceInfos;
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

    public int getCreateTime() {
        return createTime;
    }

    public int getOrderType() {
        return orderType;
    }

    public int getOpenStatus() {
        return openStatus;
    }

    public int getPayType() {
        return payType;
    }

    public String getIccID() {
        return iccID;
    }

    public int getAmount() {
        return amount;
    }

    public int getBizOrderType() {
        return bizOrderType;
    }

    public int getIsInvoiceRequested() {
        return isInvoiceRequested;
    }

    public int getDeviceCount() {
        return deviceCount;
    }

    public int getIsPaid() {
        return isPaid;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setDeviceIDs(String[] deviceIDs) {
        this.deviceIDs = deviceIDs;
    }

    public void setPartnerID(int partnerID) {
        this.partnerID = partnerID;
    }

    public void setPrePayID(int prePayID) {
        this.prePayID = prePayID;
    }

    public void setPackage(String packageValue) {
        this.packageValue = packageValue;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setCharSet(String charSet) {
        this.charSet = charSet;
    }

    public void setBizContent(String bizContent) {
        this.bizContent = bizContent;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setDeviceAlias(String[] deviceAlias) {
        this.deviceAlias = deviceAlias;
    }

    public void setDeviceInfos(List<OrderDetailDeviceBean> deviceInfos) {
        this.deviceInfos = deviceInfos;
    }

    public void setProductID(int productID) {
        this.productID = productID;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setOpenStatus(int openStatus) {
        this.openStatus = openStatus;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setIccID(String iccID) {
        this.iccID = iccID;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setBizOrderType(int bizOrderType) {
        this.bizOrderType = bizOrderType;
    }

    public void setIsInvoiceRequested(int isInvoiceRequested) {
        this.isInvoiceRequested = isInvoiceRequested;
    }

    public void setDeviceCount(int deviceCount) {
        this.deviceCount = deviceCount;
    }

    public void setIsPaid(int isPaid) {
        this.isPaid = isPaid;
    }

}
