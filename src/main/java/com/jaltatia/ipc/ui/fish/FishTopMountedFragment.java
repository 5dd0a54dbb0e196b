/*
 * Creates the panel for a top-mounted fisheye. All behaviour comes from FishFragment, with the
 * mode and items passed as arguments.
 */
package com.jaltatia.ipc.ui.fish;

import com.jaltatia.ipc.common.PositionFlag;

/**
 * The display modes of a top-mounted fisheye.
 */
public class FishTopMountedFragment extends FishFragment {

    public static final String TAG = FishTopMountedFragment.class.getSimpleName();

    public static FishTopMountedFragment newInstance(int fishEyeMode, PositionFlag[] items) {
        FishTopMountedFragment fragment = new FishTopMountedFragment();
        fragment.setArguments(createArguments(fishEyeMode, items));
        return fragment;
    }
}
