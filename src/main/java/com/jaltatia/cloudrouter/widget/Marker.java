package com.jaltatia.cloudrouter.widget;

/**
 * 自定义Marker
 */
public interface Marker {
}
