/*
 * Gets MarketService through the shared binder. If the service is already bound the lists are set
 * up at once; otherwise this fragment waits as the binder's listener for onConnected. onConnected
 * builds the all and installed adapters over that service, watches the provider's URI, fills both
 * lists and asks the service to sync, and every later table change reruns both queries through
 * refresh. onDestroyView drops the list and the observer, so an onConnected that arrives late does
 * nothing.
 */
package com.jaltatia.cloudrouter.fragment;

import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.jaltatia.cloudrouter.database.MarketContentProvider;
import com.jaltatia.cloudrouter.service.MarketService;
import com.jaltatia.cloudrouter.service.MarketServiceBinder;
import com.jaltatia.cloudrouter.util.MarketAppAdapter;
import com.jaltatia.ipc.R;

import app.res.LayoutIds;
import app.router.AppContext;

/**
 * The router's plug-in market: all plug-ins the router offers, and those installed. Opening it
 * syncs the list with the router and marks the new plug-ins as seen.
 */
public class MarketAllAppsFragment extends Fragment implements MarketServiceBinder.ServiceStateListener {
    public enum ButtonStyle {
        BLUE, WHITE, TEXT
    }

    private ListView allList;
    private ListView installedList;
    private MarketAppAdapter allAdapter;
    private MarketAppAdapter installedAdapter;
    /**
     * Its handler runs on the main looper, so refresh and the adapter changes happen on the UI
     * thread.
     */
    private final ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            refresh();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_router_market, container, false);
        allList = view.findViewById(R.id.market_all_app_list);
        installedList = view.findViewById(R.id.market_installed_app_list);
        MarketServiceBinder binder = MarketServiceBinder.getInstance(requireActivity().getApplicationContext());
        if (binder.getService() != null) {
            onConnected();
        } else {
            binder.setListener(this);
        }
        AppContext.notifyUpdateIndicator(false);
        return view;
    }

    @Override
    public void onConnected() {
        // Skips setup when the fragment is detached or its view is gone, since onDestroyView sets
        // allList to null.
        if (!isAdded() || allList == null) {
            return;
        }
        MarketService service = MarketServiceBinder.getInstance(requireActivity().getApplicationContext()).getService();
        allAdapter = new MarketAppAdapter(requireActivity(), LayoutIds.app_list_item, null, service, MarketAppAdapter.DisplayMode.SELECTED_PLUGIN);
        installedAdapter = new MarketAppAdapter(requireActivity(), LayoutIds.app_list_item, null, service, MarketAppAdapter.DisplayMode.INSTALLED_PLUGIN);
        allList.setAdapter(allAdapter);
        installedList.setAdapter(installedAdapter);
        // Registered only after both adapters exist, because refresh uses them.
        requireActivity().getContentResolver().registerContentObserver(MarketContentProvider.CONTENT_URI, true, observer);
        refresh();
        // Sync starts after the first refresh, and its table writes fire the observer and reload
        // the lists.
        service.sync();
    }

    @Override
    public void onDisconnected() {
    }

    /** Every tag ("%") in the list of all plug-ins. */
    private void refresh() {
        if (allAdapter != null && isAdded()) {
            // Both queries run on this thread, because the method is called directly.
            allAdapter.changeCursor(allAdapter.runQueryOnBackgroundThread("%"));
            installedAdapter.changeCursor(installedAdapter.runQueryOnBackgroundThread(null));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        allList = null;
        // The observer and adapters exist only if onConnected ran, and setting allAdapter to null
        // also makes refresh do nothing.
        if (allAdapter != null) {
            requireActivity().getContentResolver().unregisterContentObserver(observer);
            allAdapter.releaseResources();
            installedAdapter.releaseResources();
            allAdapter = null;
        }
    }
}
