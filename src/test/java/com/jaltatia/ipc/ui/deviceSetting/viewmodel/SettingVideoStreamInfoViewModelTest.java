/*
 * Drives SettingVideoStreamInfoViewModel against a simulated camera built from the JSON below.
 * setUp has the app context load the device's settings first, then points a new view model at that
 * device, the cloud list and channel 0. The view model's replies arrive on the main looper, so
 * every req call is followed by idle() before any result is read.
 */
package com.jaltatia.ipc.ui.deviceSetting.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.core.IPCAppContext;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The main stream's settings read from a camera and one of them changed there. */
@RunWith(RobolectricTestRunner.class)
public class SettingVideoStreamInfoViewModelTest {
    /**
     * Channel 0's capability arrays end in a 0 or an empty string, which the filtered getters are
     * expected to drop; video_info.0.0 holds the current values, frameRate 65561 and bitrate 1024.
     */
    private static final String DATA = "{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12',"
            + "'devices':['V1']}]},"
            + "'devices':[{'cloudId':'V1','ip':'127.0.0.1','port':9301,'alias':'Yard','password':'cam1',"
            + "'channels':[{'id':0,'alias':'Yard'}],"
            + "'settings':{'video_capability.0':{'0':{'supportSmartCodec':true,'encodeTypeArray':[1,2],"
            + "'bitrateArray':[512,1024,0],'frameRateArray':[65551,65561,0],'resolutionStrList':['1920*1080','']}},"
            + "'video_info.0.0':{'encodeType':2,'resolutionStr':'1920*1080','bitrateTypeStr':'vbr','quality':3,"
            + "'frameRate':65561,'bitrate':1024,'smartCodec':0}}}]}";

    @Rule
    public StandInData data = new StandInData(DATA, "ann@example.com", "Secret12").authenticating("cam1");

    private SettingVideoStreamInfoViewModel viewModel;

    @Before
    public void setUp() throws Exception {
        IPCAppContext appContext = data.appContext();
        long cameraId = data.deviceId();
        // the settings page loads the device's settings before it opens a setting
        appContext.devReqLoadSettings(cameraId, IPCAppContext.LIST_CLOUD, -1);
        idle();
        viewModel = new SettingVideoStreamInfoViewModel();
        viewModel.setDeviceId(cameraId);
        viewModel.setListType(IPCAppContext.LIST_CLOUD);
        viewModel.setChannelId(0);
    }

    private void idle() {
        // Runs every task already queued on the Robolectric main looper without advancing the
        // clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aNewFrameRateIsKeptByTheCameraAndThePageCloses() {
        viewModel.reqGetVideoInfo(false);
        idle();
        assertEquals("25 fps", viewModel.getFrameRateStr().get());
        assertEquals("1024 Kbps", viewModel.getBitrateMaximumStr().get());

        // Every field is the one just read except the frame rate, which becomes 65551, the first
        // entry of frameRateArray.
        viewModel.reqSetVideoInfo(viewModel.getVideoInfoBean().getEncodeType(), "1920*1080", "vbr", 3, 65551, 1024L, 0, true);
        idle();
        assertEquals(Boolean.TRUE, viewModel.getGetFinished().getValue());
        // Rereading from the camera rather than trusting the view model's own copy shows the
        // camera kept the new value.
        viewModel.reqGetVideoInfo(false);
        idle();
        assertEquals("15 fps", viewModel.getFrameRateStr().get());
    }

    @Test
    public void offeredValuesLeaveOutEmptyOnesAndTheEncodeRowHidesWhileSmartCodecIsOff() {
        viewModel.reqGetVideoInfo(false);
        idle();

        // Each filtered list is its capability array in the given order without the 0 or empty
        // entries, so 512, 1024, 0 becomes 512, 1024.
        assertEquals(List.of("15 fps", "25 fps"), viewModel.getFilteredFrameRateStrList());
        assertEquals(List.of(512L, 1024L), viewModel.getFilteredBitrateList());
        assertEquals(List.of("1920*1080"), viewModel.getFilteredResolutionStrList());
        assertTrue(viewModel.getSupportSmartCodec().get());
        // The camera supports smart codec but the stored smartCodec is 0, and in that state the
        // encode-type row is expected to be hidden.
        assertFalse(viewModel.getEncodeTypeItemVisible().get());
    }
}
