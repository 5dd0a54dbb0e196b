package lib.common.res;

import com.jaltatia.ipc.R;

/**
 * The styleable attribute arrays of the app's own custom views (declared in
 * res/values/attrs_devices.xml); views read them by index.
 */
public final class Styleables {
    public static final int[] RoundImageView = R.styleable.RoundImageView;
    public static final int[] CpeProgressBarView = R.styleable.CpeProgressBarView;

    private Styleables() {
    }
}
