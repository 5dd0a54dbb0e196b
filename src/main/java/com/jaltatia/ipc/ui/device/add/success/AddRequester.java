package com.jaltatia.ipc.ui.device.add.success;

/**
 * One request helper per success screen; release must run once its owner is destroyed.
 */
public interface AddRequester {

    /**
     * send request
     */
    public void sendRequest(String cloudUsername);

    /**
     * send request to get FlowCardInfo
     */
    public void queryFlowCard();

    /**
     * release when onDestroy
     */
    public void release();

}
