/*
 * Tests TransferPresenterImpl against a data source that answers every request with -5 and a view
 * that records each callback as a string. The first test starts the presenter and makes both kinds
 * of request; each must fail at once with the app context's error text for -5, in request order,
 * and no loading dialog is shown. The second test recycles the presenter right after start; after
 * that, neither the data source nor the view is reached.
 */
package com.jaltatia.ipc.ui.servetransfer;

import static org.junit.Assert.assertEquals;

import com.jaltatia.ipc.app.IPCApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A transfer request that the app context refuses ends at once with its error text; a recycled presenter sends nothing. */
@RunWith(RobolectricTestRunner.class)
public class TransferPresenterImplTest {

    /**
     * Order of view callbacks; the "sent" entry would mean a loading dialog was shown.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Counts calls that reached the data source; the recycled-presenter test expects 0.
     */
    private int sent;

    /**
     * Both requests count themselves and return -5, the code whose error text the first test
     * expects.
     */
    private final TransferDataSource refusing = new TransferDataSource() {
        @Override
        public int transferServices(String target, int targetChannel, String source, int sourceChannel) {
            sent++;
            return -5;
        }

        @Override
        public int queryTransferredDevices(boolean next) {
            sent++;
            return -5;
        }
    };

    private final TransferView view = new TransferView() {
        @Override
        public void onDevicesLoaded() {
            calls.add("loaded");
        }

        @Override
        public void onTransferFailed(String errorMsg) {
            calls.add("transferFailed:" + errorMsg);
        }

        @Override
        public void onLoadFailed(String errorMsg) {
            calls.add("loadFailed:" + errorMsg);
        }

        @Override
        public void showLoadingDialog(String msg) {
            calls.add("sent");
        }

        @Override
        public void onBuyServiceRequested() {
            calls.add("buy");
        }
    };

    @Test
    public void refusedRequestsFailAtOnceWithTheirErrorText() {
        TransferPresenterImpl presenter = new TransferPresenterImpl(view, refusing);
        presenter.start();
        presenter.requestDevices(false);
        presenter.requestTransfer("cloud-b", 0, "cloud-a", 0);

        // The expected text is read for the same code from the application's app context.
        String error = IPCApplication.INSTANCE.getAppContext().getErrorMessage(-5);
        // Load fails before transfer, matching the order of the requests; neither "sent" nor
        // "loaded" appears.
        assertEquals(List.of("loadFailed:" + error, "transferFailed:" + error), calls);
    }

    @Test
    public void aRecycledPresenterSendsNothing() {
        TransferPresenterImpl presenter = new TransferPresenterImpl(view, refusing);
        presenter.start();
        presenter.recycle();
        presenter.requestDevices(true);
        presenter.requestTransfer("cloud-b", 0, "cloud-a", 0);

        assertEquals(0, sent);
        assertEquals(List.of(), calls);
    }
}
