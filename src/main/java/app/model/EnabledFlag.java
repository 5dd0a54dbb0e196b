/*
 * Wraps one enabled flag, assigned by the constructor and returned by getEnabled.
 */
package app.model;

public class EnabledFlag {
    boolean enabled;

    public EnabledFlag(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
