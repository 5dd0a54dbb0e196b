package com.jaltatia.ipc.bean;

/** A SIM card data package that the current one can be upgraded to. */
public class FlowCardUpgradeableItemBean {
}
