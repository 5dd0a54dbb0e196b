/*
 * Hosts the day's PlaybackListFragment as a child and puts the next-day and human-filter controls
 * above it. onCreateView builds the child once from the arguments made by newInstance. The
 * controls' enabled and visible states are kept in fields, so setters called before the view
 * exists are applied again when it is built. Date changes and play-state calls are passed on to
 * the child fragment when it is present, and updateDate also writes the new day back into the
 * arguments.
 */
package com.jaltatia.ipc.ui.playback.playbacklist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.jaltatia.ipc.R;

import app.log.ViewUtils;

/**
 * The recordings list in landscape: the day's PlaybackListFragment with the next-day and human
 * filter controls above it. Those controls carry the ids of the portrait ones, and their clicks go
 * to the screen's click handler, so both orientations act the same.
 */
public class PlaybackListLandscapeDialog extends DialogFragment {

    /**
     * Tag under which callers can add and look up this dialog.
     */
    public static final String DIALOG_TAG = PlaybackListLandscapeDialog.class.getSimpleName();

    private static final String EXTRA_CLOUD_DEVICE_ID = "extra_cloud_device_id";
    private static final String EXTRA_CHANNEL_ID = "extra_channel_id";
    private static final String EXTRA_DAY_TIME = "extra_day_time";

    private View nextDayView;
    private View controlsLayout;
    private TextView humanFilterTimeText;
    private View humanFilterLayout;
    /**
     * Starts true so the next-day control is enabled unless a caller turns it off; onCreateView
     * applies it.
     */
    private boolean nextDayEnabled = true;
    private boolean humanFilterVisible;

    /**
     * The three values are kept in the arguments and read once in onCreateView, when the child
     * list is first built.
     */
    public static PlaybackListLandscapeDialog newInstance(String cloudDeviceId, int channelId, long dayTime) {
        PlaybackListLandscapeDialog dialog = new PlaybackListLandscapeDialog();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_CLOUD_DEVICE_ID, cloudDeviceId);
        bundle.putInt(EXTRA_CHANNEL_ID, channelId);
        bundle.putLong(EXTRA_DAY_TIME, dayTime);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_playback_list_landscape, container, false);
        nextDayView = view.findViewById(R.id.next_day_iv);
        humanFilterLayout = view.findViewById(R.id.human_filter_layout);
        controlsLayout = view.findViewById(R.id.landscape_record_list_controls_layout);
        humanFilterTimeText = view.findViewById(R.id.landscape_human_filter_time_tv);
        // The two controls get handlers only when the host activity implements OnClickListener;
        // otherwise clicking them does nothing.
        if (getActivity() instanceof View.OnClickListener) {
            ViewUtils.setOnClickListeners((View.OnClickListener) getActivity(), nextDayView, view.findViewById(R.id.human_filter_btn));
        }
        // Applies whatever the setters stored before the views existed; for example,
        // setHumanFilterVisible(true) called right after newInstance takes effect here.
        setNextDayEnabled(nextDayEnabled);
        setHumanFilterVisible(humanFilterVisible);
        // On recreation the child fragment manager restores the list fragment itself, so a new one
        // is only added on first creation and the restored one is not replaced.
        if (savedInstanceState == null) {
            Bundle args = requireArguments();
            // commitNow adds the fragment at once, so getRecordListFragment finds it as soon as
            // onCreateView returns.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.playback_list_landscape_container, PlaybackListFragment.newInstance(false, 0, 0L,
                            args.getString(EXTRA_CLOUD_DEVICE_ID), args.getInt(EXTRA_CHANNEL_ID), args.getLong(EXTRA_DAY_TIME), 0),
                            PlaybackListFragment.TAG)
                    .commitNow();
        }
        return view;
    }

    @Nullable
    public PlaybackListFragment getRecordListFragment() {
        // Null until onCreateView has added the fragment; every forwarding method below checks for
        // this.
        return (PlaybackListFragment) getChildFragmentManager().findFragmentByTag(PlaybackListFragment.TAG);
    }

    public void setNextDayEnabled(boolean enabled) {
        nextDayEnabled = enabled;
        ViewUtils.setViewsEnabled(enabled, nextDayView);
    }

    public void setHumanFilterVisible(boolean visible) {
        humanFilterVisible = visible;
        ViewUtils.setViewsVisibility(visible ? View.VISIBLE : View.GONE, humanFilterLayout);
    }

    /**
     * Shows the records of another day.
     */
    public void updateDate(long dayTime) {
        // Keeps the arguments in step with the day shown, then forwards the day to the list if it
        // exists.
        requireArguments().putLong(EXTRA_DAY_TIME, dayTime);
        PlaybackListFragment fragment = getRecordListFragment();
        if (fragment != null) {
            fragment.updateDate(dayTime);
        }
    }

    /**
     * A day was picked while the list shows: it turns to that day.
     */
    public void onDateSelected(long dayTime) {
        updateDate(dayTime);
    }

    /**
     * The controls above the list give way while the list scrolls, and come back after.
     */
    public void hideRecordListControls() {
        // Hides the whole controls block, including next-day and the human filter;
        // showRecordListControls reverses it.
        ViewUtils.setViewsVisibility(View.GONE, controlsLayout);
    }

    public void showRecordListControls() {
        ViewUtils.setViewsVisibility(View.VISIBLE, controlsLayout);
    }

    public void setHumanFilterTimeText(String text) {
        ViewUtils.setText(humanFilterTimeText, text);
    }

    public void showNormalState() {
        // The call is dropped when the list fragment is not there yet; the same holds for the
        // playing and paused states below.
        PlaybackListFragment fragment = getRecordListFragment();
        if (fragment != null) {
            fragment.showNormalState();
        }
    }

    public void showPlayingState() {
        PlaybackListFragment fragment = getRecordListFragment();
        if (fragment != null) {
            fragment.showPlayingState();
        }
    }

    public void showPausedState() {
        PlaybackListFragment fragment = getRecordListFragment();
        if (fragment != null) {
            fragment.showPausedState();
        }
    }
}
