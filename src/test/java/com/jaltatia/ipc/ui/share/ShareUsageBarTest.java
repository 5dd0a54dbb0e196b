/*
 * Checks that a camera's share detail page sets its ProgressButton to the percentage of the cloud
 * service's sharer slots already in use. The test loads the service info and then adds one share
 * through the app context, idling the main looper after each request so that its reply is handled.
 * Only then does it open the page and run the clock forward for the bar's animation.
 */
package com.jaltatia.ipc.ui.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.ShareContactsBean;
import com.jaltatia.ipc.bean.ShareDeviceBean;
import com.jaltatia.ipc.bean.ShareInfoDeviceBean;
import com.jaltatia.ipc.common.ProgressButton;
import com.jaltatia.ipc.core.IPCAppContext;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A camera's share page fills its bar (run by FloatAnimator) to the part of the service's sharers in use. */
@RunWith(RobolectricTestRunner.class)
public class ShareUsageBarTest {
    /**
     * The owner's service on C1, channel 0, allows four sharers, and a second account exists to
     * receive the share.
     */
    @Rule
    public StandInData data = new StandInData("{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12',"
            + "'devices':['C1'],'services':[{'cloudId':'C1','channel':0,'type':1,'state':1,'shareUserNum':4,'end':4102444800}]},"
            + "{'username':'bob@example.com','password':'Secret12'}]},'devices':[{'cloudId':'C1','ip':'127.0.0.1',"
            + "'port':9001,'alias':'Porch','password':'cam1','channels':[{'id':0,'alias':'Porch'}]}]}",
            "ann@example.com", "Secret12").remembering();

    @Test
    public void theBarMovesToTheSharersInUse() {
        IPCAppContext appContext = data.appContext();
        appContext.cloudStorageReqGetServiceInfo("C1", 0);
        shadowOf(Looper.getMainLooper()).idle();
        DeviceBean porch = appContext.shareGetDeviceListForShareSelect().get(0);
        ShareDeviceBean device = ShareDeviceBean.buildFrom(porch);
        // One share to the second account fills one slot of four, so the bar should reach 1 / 4 =
        // 25 percent.
        appContext.shareReqAddDeviceShare(new ShareInfoDeviceBean[]{ShareInfoDeviceBean.buildLocalBean(device,
                new ShareContactsBean("bob@example.com", "bob@example.com", 0), device.getPeriods(), 0x7f, 1)});
        shadowOf(Looper.getMainLooper()).idle();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareDeviceDetailActivity.class)
                .putExtra("share_common_device_bean", ShareDeviceBean.buildFrom(porch));
        ShareDeviceDetailActivity detail = Robolectric.buildActivity(ShareDeviceDetailActivity.class, intent).setup().visible().get();
        ProgressButton bar = detail.findViewById(R.id.share_detail_info_remain_progress);
        // The bar moves toward its target over time, so the clock is run forward a second before
        // the progress is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(25f, bar.getProgress(), 0.01f);
    }
}
