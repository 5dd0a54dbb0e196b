package com.jaltatia.ipc.ui.deviceSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.bean.NVRDetectResult;
import com.jaltatia.ipc.core.IPCAppContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** An NVR's self-diagnosis runs to its end when the screen opens and then offers to run again. */
@RunWith(RobolectricTestRunner.class)
public class NVRDetectActivityTest {
    private static final String DATA = "{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12',"
            + "'devices':['N1']}]},"
            + "'devices':[{'cloudId':'N1','ip':'127.0.0.1','port':9951,'alias':'Garage NVR','type':1,'password':'nvr1',"
            + "'channels':[{'id':1,'alias':'Garage'}]}]}";

    @Rule
    public StandInData data = new StandInData(DATA, "ann@example.com", "Secret12");

    @Test
    public void theDiagnosisRunsToItsResult() {
        IPCAppContext appContext = data.appContext();
        long nvrId = appContext.devGetDeviceList(IPCAppContext.LIST_CLOUD).get(0).getDeviceID();
        appContext.devReqAuthenticate(nvrId, IPCAppContext.LIST_CLOUD, "admin", "nvr1");
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NVRDetectActivity.class)
                .putExtra("extra_device_id", nvrId)
                .putExtra("extra_list_type", IPCAppContext.LIST_CLOUD);
        NVRDetectActivity screen = Robolectric.buildActivity(NVRDetectActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        String result = ((TextView) screen.findViewById(R.id.nvr_detect_result_tv)).getText().toString();
        assertTrue(result, Arrays.asList(NVRDetectResult.PERFECT.name(), NVRDetectResult.EXCELLENT.name(),
                NVRDetectResult.OPTIMIZABLE.name()).contains(result));
        assertEquals(screen.getString(R.string.setting_nvr_detect_again),
                ((TextView) screen.findViewById(R.id.nvr_detect_action_btn)).getText().toString());
    }
}
