/*
 * Adds to the ViewFlow listener callbacks a setter for the ViewFlow.
 */
package com.jaltatia.cloudrouter.widget;

/**
 * 自定义扩展ViewFlow
 */

public interface ViewFlowAware extends ViewFlow.ViewFlowListener {
    void setViewFlow(ViewFlow viewFlow);
}
