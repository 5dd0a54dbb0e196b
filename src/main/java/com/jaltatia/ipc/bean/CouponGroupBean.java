package com.jaltatia.ipc.bean;

public class CouponGroupBean {
    private String productName;
    private int couponCount;
    private int productId;

    public String getProductName() {
        return productName;
    }

    public int getCouponCount() {
        return couponCount;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

}
