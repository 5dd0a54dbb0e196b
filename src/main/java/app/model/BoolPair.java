/*
 * Holds an enabled and a checked flag; the one-argument constructor defaults checked to true,
 * while the two-argument one sets both.
 */
package app.model;

public class BoolPair {
    boolean enabled;
    boolean checked;

    public BoolPair(boolean enabled) {
        this.enabled = enabled;
        this.checked = true;
    }

    public boolean getChecked() {
        return checked;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public BoolPair(boolean enabled, boolean checked) {
        this.enabled = enabled;
        this.checked = checked;
    }
}
