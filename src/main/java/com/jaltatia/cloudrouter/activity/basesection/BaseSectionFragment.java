package com.jaltatia.cloudrouter.activity.basesection;

import androidx.fragment.app.Fragment;

/** A step of a section screen: its host tells it when it is shown and hidden. */
public class BaseSectionFragment extends Fragment {
    public void onShow() {
    }

    public void onHide() {
    }
}
