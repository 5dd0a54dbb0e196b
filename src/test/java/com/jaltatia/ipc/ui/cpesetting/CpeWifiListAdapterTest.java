/*
 * Binds three rows of CpeWifiListAdapter to check three things: which of the signal-level icons
 * the rssi picks, when the encrypted icon shows, and that the "Others" row hides both its signal
 * icon and its detail text. Each row is bound into a new holder, so no row sees views left over
 * from another.
 */
package com.jaltatia.ipc.ui.cpesetting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.CPEWifiScanResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The CPE's scan list: signal bands, and the "Others" row without icons. */
@RunWith(RobolectricTestRunner.class)
public class CpeWifiListAdapterTest {

    /**
     * Creates a holder for view type 0 under a bare FrameLayout, then binds the given position
     * into it, much as RecyclerView would.
     */
    private CpeWifiListAdapter.WifiItemViewHolder bind(CpeWifiListAdapter adapter, int position) {
        CpeWifiListAdapter.WifiItemViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void rssiPicksOneOfFiveSignalIconsAndOthersShowsNone() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<CPEWifiScanResult> results = new ArrayList<>();
        // An rssi of 70 with a last argument of 1 is expected to give level 3 and a visible
        // encrypted icon. An rssi of 105 with 0 is expected to give level 0 and a hidden icon.
        results.add(new CPEWifiScanResult("Home", "AA:BB:CC:DD:EE:FF", 70, 1));
        results.add(new CPEWifiScanResult("Far", "AA:BB:CC:DD:EE:00", 105, 0));
        // The "Others" row is built with the device_add_others string as its name and an empty
        // BSSID.
        results.add(new CPEWifiScanResult(context.getString(R.string.device_add_others), "", 90, 1));
        // The click listener does nothing, because only binding is checked.
        CpeWifiListAdapter adapter = new CpeWifiListAdapter(context, results, position -> { });

        CpeWifiListAdapter.WifiItemViewHolder home = bind(adapter, 0);
        assertEquals(R.drawable.wifi_signal_level_3, shadowOf(home.signalIcon.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, home.encryptedIcon.getVisibility());

        CpeWifiListAdapter.WifiItemViewHolder far = bind(adapter, 1);
        assertEquals(R.drawable.wifi_signal_level_0, shadowOf(far.signalIcon.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, far.encryptedIcon.getVisibility());

        CpeWifiListAdapter.WifiItemViewHolder others = bind(adapter, 2);
        assertEquals(View.GONE, others.signalIcon.getVisibility());
        assertEquals(View.GONE, others.detailText.getVisibility());
    }
}
