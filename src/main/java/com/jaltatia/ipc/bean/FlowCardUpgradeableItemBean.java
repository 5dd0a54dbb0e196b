package com.jaltatia.ipc.bean;

/**
 * A SIM card data package that can be upgraded: the package bought for the card (bindID), its
 * product and when it takes effect (ms), as the upgrade shop page is opened with them.
 */
public class FlowCardUpgradeableItemBean {
    private final String bindID;
    private final int productID;
    private final long effectiveTimestamp;

    public FlowCardUpgradeableItemBean(String bindID, int productID, long effectiveTimestamp) {
        this.bindID = bindID;
        this.productID = productID;
        this.effectiveTimestamp = effectiveTimestamp;
    }

    public String getBindID() {
        return bindID;
    }

    public int getProductID() {
        return productID;
    }

    public long getEffectiveTimestamp() {
        return effectiveTimestamp;
    }
}
