package com.jaltatia.cloudrouter.widget;

/**
 * 自定义ExtraMarker
 */
public interface ExtraMarker {
}
