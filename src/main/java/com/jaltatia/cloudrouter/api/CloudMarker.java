/*
 * Declares no methods, so implementing it adds nothing except the type itself.
 */
package com.jaltatia.cloudrouter.api;

public interface CloudMarker {
}
