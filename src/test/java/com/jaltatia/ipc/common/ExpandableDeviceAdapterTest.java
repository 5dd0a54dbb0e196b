/*
 * Drives ExpandableDeviceAdapter through a small subclass that holds an NVR with two channels and
 * a plain camera, with a limit of 2 checked items. Rows are created and bound by hand for each
 * position, and clicks on row views or on the holders' check views enter the adapter's own
 * listeners. The first test covers expanding and collapsing, child and group clicks, and the
 * mapping from row to device. The second test covers checking: a channel checked from outside, the
 * item limit, a group state derived from its channels, and how many accepted changes reach
 * notifyListener.
 */
package com.jaltatia.ipc.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device tree of the device-select lists: expanding devices, and checking devices and channels. */
@RunWith(RobolectricTestRunner.class)
public class ExpandableDeviceAdapterTest {

    private DeviceBean nvr;
    private DeviceBean camera;
    private Adapter adapter;
    private FrameLayout parent;
    /**
     * Tree-listener calls are recorded as strings in arrival order, so a test can compare the
     * whole sequence at once.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        parent = new FrameLayout(context);
        nvr = new DeviceBean();
        nvr.setNVR(true);
        nvr.setChannelList(new ArrayList<>(Arrays.asList(new ChannelBean(1), new ChannelBean(2))));
        camera = new DeviceBean();
        adapter = new Adapter(Arrays.asList(nvr, camera), 2);
        adapter.setTreeItemListener(new TreeListAdapter.TreeItemListener<DeviceBean>() {
            @Override
            public boolean onGroupLongClick(DeviceBean group) {
                return false;
            }

            @Override
            public void onGroupClick(DeviceBean group) {
                // The group is told apart by reference, since both rows hold DeviceBean objects.
                events.add("click " + (group == camera ? "camera" : "nvr"));
            }

            @Override
            public boolean interceptGroupExpand(DeviceBean group, boolean isExpand) {
                return false;
            }

            @Override
            public void onGroupExpandChanged(DeviceBean group, boolean isExpand) {
                events.add("expand " + isExpand);
            }

            @Override
            public void onChildClick(DeviceBean group, int childPosition) {
                events.add("child " + childPosition);
            }
        });
    }

    /**
     * Makes a new holder of the row's view type and binds it, so each call reflects the adapter's
     * current rows; holders are never reused.
     */
    private RecyclerView.ViewHolder bind(int position) {
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void aClickOnAnNvrRowShowsItsChannelsAndOnACameraRowIsAGroupClick() {
        assertEquals(2, adapter.getItemCount());
        // A click on the collapsed NVR row expands it and is reported as "expand true" rather than
        // as a group click. The rows go from 2 to 4: NVR, channel row 0, channel row 1, camera.
        bind(0).itemView.performClick();
        assertEquals(4, adapter.getItemCount());
        // getDeviceIndex maps a row to the index of the device that owns it. Here row 2, the NVR's
        // second channel, gives 0, and row 3, the camera, gives 1.
        assertEquals(0, adapter.getDeviceIndex(2));
        assertEquals(1, adapter.getDeviceIndex(3));
        // Row 2 is reported as child 1 of the NVR, while the camera row at 3 is a plain group
        // click.
        bind(2).itemView.performClick();
        bind(3).itemView.performClick();
        assertEquals(Arrays.asList("expand true", "child 1", "click camera"), events);
        adapter.collapseGroup(0);
        assertEquals(2, adapter.getItemCount());
        // After the collapse only two rows remain, so row 2 no longer exists and maps to -1.
        assertEquals(-1, adapter.getDeviceIndex(2));
    }

    @Test
    public void checkingAnNvrChecksItsFreeChannelsAndTheLimitHolds() {
        // Channel 1 is checked from outside: a click leaves it as it is.
        adapter.lockedChannel = 0;
        // Channel 0 counts as checked from outside, so checking the NVR puts only its other
        // channel in the set. That gives a set size of 1, group state 1 and one notifyListener
        // call.
        Holder nvrRow = (Holder) bind(0);
        nvrRow.check.performClick();
        assertEquals(1, adapter.getCheckedSet().size());
        assertEquals(1, adapter.getGroupCheckState(nvr));
        assertEquals(1, adapter.changes);

        // With the limit of 2 reached by the camera, a third item is refused.
        ((Holder) bind(1)).check.performClick();
        assertEquals(2, adapter.getCheckedSet().size());
        adapter.lockedChannel = -1;
        // After expanding, the rows are NVR, channel 0, channel 1, camera; row 1 is channel 0, and
        // its click is refused because the set is full.
        adapter.expandGroup(0);
        ((ChildHolder) bind(1)).check.performClick();
        assertFalse(adapter.getCheckedSet().contains(new DeviceChannelPair<>(nvr, nvr.getChannelList().get(0))));

        // Unchecking the camera frees room; then the NVR counts as checked once both channels are.
        ((Holder) bind(3)).check.performClick();
        ((ChildHolder) bind(1)).check.performClick();
        assertEquals(2, adapter.getGroupCheckState(nvr));
        // A freshly bound NVR row receives that state through updateCheckState.
        assertEquals(2, ((Holder) bind(0)).state);
        // Four accepted changes (NVR check, camera check, camera uncheck, channel 0 check) give 4
        // calls; the refused click adds none.
        assertEquals(4, adapter.changes);
    }

    /**
     * The adapter's check handling is reached by clicking the detached view this holder returns,
     * and the holder records the last state it is given so a test can read it.
     */
    static class Holder extends ExpandableDeviceAdapter.BaseDeviceViewHolder {
        final View check;
        int state = -1;

        Holder(View itemView) {
            super(itemView);
            check = new View(itemView.getContext());
        }

        @Override
        public View getClickableView() {
            return check;
        }

        @Override
        public void updateCheckState(int checkState) {
            state = checkState;
        }
    }

    /**
     * Same as the group holder, but the channel check state it is given is dropped.
     */
    static class ChildHolder extends ExpandableDeviceAdapter.BaseChannelViewHolder {
        final View check;

        ChildHolder(View itemView) {
            super(itemView);
            check = new View(itemView.getContext());
        }

        @Override
        public View getClickableView() {
            return check;
        }

        @Override
        public void updateCheckState(int checkState) {
        }
    }

    /** Channel `lockedChannel` of a device counts as checked from outside. */
    static class Adapter extends ExpandableDeviceAdapter<DeviceBean, ChannelBean, Holder, ChildHolder>
            implements ExpandableDeviceAdapter.ItemSelectionCallback<DeviceBean, ChannelBean> {
        final List<DeviceBean> devices;
        int lockedChannel = -1;
        /**
         * Counts notifyListener calls, which happen once per accepted check change.
         */
        int changes;

        Adapter(List<DeviceBean> devices, int max) {
            super(max);
            this.devices = devices;
            // Registers itself as the selection callback, so the adapter consults isGroupChecked
            // and isChannelChecked and reports to notifyListener here.
            setSelectionCallback(this);
        }

        @Override
        public int getGroupCount() {
            return devices.size();
        }

        @Override
        public DeviceBean getGroup(int position) {
            return devices.get(position);
        }

        @Override
        public Holder onCreateGroupViewHolder(ViewGroup parent) {
            return new Holder(new FrameLayout(parent.getContext()));
        }

        @Override
        public ChildHolder onCreateChildViewHolder(ViewGroup parent) {
            return new ChildHolder(new FrameLayout(parent.getContext()));
        }

        @Override
        public boolean isGroupChecked(DeviceBean parent, int group, boolean isExpand) {
            // No device is ever checked from outside as a whole; only channels can be, through
            // lockedChannel.
            return false;
        }

        @Override
        public boolean isChannelChecked(DeviceBean parent, int group, int child, boolean isExpand) {
            return child == lockedChannel;
        }

        @Override
        public void notifyListener() {
            changes++;
        }
    }
}
