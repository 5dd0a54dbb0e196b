/*
 * A single method for anything that exposes a MAC address as a string.
 */
package app.ui.adapter;

public interface MacAddressable {

    String getMac();
}
