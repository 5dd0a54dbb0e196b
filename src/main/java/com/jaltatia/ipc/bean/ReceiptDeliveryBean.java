/*
 * Holds one address's name, region, address and phone, fixed at construction, plus an id that a
 * setter fills in later.
 */
package com.jaltatia.ipc.bean;

/** A delivery address of the account; deliveryId is set once the cloud knows it. */
public class ReceiptDeliveryBean {
    private String name;
    private String region;
    private String address;
    private String phone;
    /**
     * Not set by the constructor, so it reads 0 until setDeliveryId is called.
     */
    private int deliveryId;

    public ReceiptDeliveryBean(String name, String region, String address, String phone) {
        this.name = name;
        this.region = region;
        this.address = address;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public String getRegion() {
        return region;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public int getDeliveryId() {
        return deliveryId;
    }

    public void setDeliveryId(int deliveryId) {
        this.deliveryId = deliveryId;
    }
}
