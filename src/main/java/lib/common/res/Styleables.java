package lib.common.res;

import com.jaltatia.ipc.R;

/** The attribute sets of the app's own views, read by index in the order declared. */
public final class Styleables {
    public static final int[] RoundImageView = R.styleable.RoundImageView;
    public static final int[] CpeProgressBarView = R.styleable.CpeProgressBarView;

    private Styleables() {
    }
}
