/*
 * Creates the panel for a wall-mounted fisheye. All behaviour comes from FishFragment, with the
 * mode and items passed as arguments.
 */
package com.jaltatia.ipc.ui.fish;

import com.jaltatia.ipc.common.PositionFlag;

/**
 * The display modes of a wall-mounted fisheye.
 */
public class FishWallMountedFragment extends FishFragment {

    public static final String TAG = FishWallMountedFragment.class.getSimpleName();

    public static FishWallMountedFragment newInstance(int fishEyeMode, PositionFlag[] items) {
        FishWallMountedFragment fragment = new FishWallMountedFragment();
        fragment.setArguments(createArguments(fishEyeMode, items));
        return fragment;
    }
}
