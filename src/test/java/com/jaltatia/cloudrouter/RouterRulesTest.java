package com.jaltatia.cloudrouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jaltatia.cloudrouter.activity.basesection.InitAppActivity;
import com.jaltatia.cloudrouter.api.CloudApi;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.ByteSizeFormatter;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.res.StringResources;
import app.router.AppContext;
import network.validators.DhcpdValidator;
import network.validators.IpAddressValidator;
import network.validators.NameLengthValidator;

/** Rules the router jobs rest on: the cloud's paged router list, the form validators, byte sizes. */
@RunWith(RobolectricTestRunner.class)
public class RouterRulesTest {

    /**
     * Loads the data and opens the launcher activity first; the driver itself is not kept.
     */
    private void start(String data) throws Exception {
        RouterDriver.useData(data);
        new RouterDriver().start(InitAppActivity.class, new Intent(RuntimeEnvironment.getApplication(), InitAppActivity.class));
    }

    @Test
    public void theRouterListIsReadInPagesOf20AndKeepsRoutersOnly() throws Exception {
        StringBuilder devices = new StringBuilder();
        // Entries with i divisible by 9 (0, 9, 18, 27, 36) are cameras, leaving 40 routers of 45,
        // the last D44; 45 entries also run past two full pages of 20.
        for (int i = 0; i < 45; i++) {
            devices.append(i > 0 ? "," : "").append("{\"deviceId\":\"D").append(i).append("\",\"status\":1,\"deviceType\":\"")
                    .append(i % 9 == 0 ? "IPCAMERA" : "SMARTROUTER").append("\",\"deviceMac\":").append(i + 1).append('}');
        }
        start("{\"cloud\":{\"accounts\":{\"u@example.com\":{\"password\":\"secret123\",\"devices\":[" + devices + "]}}}}");
        assertEquals(0, CloudApi.login("u@example.com", "secret123", "WirelessRouter_AndroidPhone", "id"));
        assertEquals(0, AppContext.helper.refreshCloudDevices());
        assertEquals(40, AppContext.helper.getCloudDevices().size());
        assertEquals("D44", AppContext.helper.getCloudDevices().get(39).deviceId);
    }

    @Test
    public void addressesAreCheckedAgainstTheRoutersBounds() throws Exception {
        start("{\"router\":{\"limits\":{\"network.lan.ipaddr\":[3232235521,3232235774],"
                + "\"dhcpd.udhcpd.pool_start\":[3232235522,3232235774]}}}");
        IpAddressValidator ip = new IpAddressValidator();
        assertTrue(ip.validate("192.168.0.10", true));
        assertFalse(ip.validate("10.0.0.1", true));
        // The boolean decides whether an empty field passes.
        assertTrue(ip.validate("", true));
        assertFalse(ip.validate("", false));

        DhcpdValidator dhcp = new DhcpdValidator();
        assertEquals(0, dhcp.validateDhcpd("192.168.0.20", true, "pool_start"));
        assertEquals(1, dhcp.validateDhcpd("192.168.0", true, "pool_start"));
        assertEquals(3, dhcp.validateDhcpd("192.168.0.1", true, "pool_start"));
        assertEquals(0, dhcp.validateDhcpd("", true, "pool_start"));
    }

    @Test
    public void namesCountNonAsciiCharactersAsThreeBytes() {
        NameLengthValidator names = new NameLengthValidator();
        assertEquals(StringResources.edit_error_plc_name_null, names.validate("", true));
        // abc (3 bytes) and nine Chinese characters (27 bytes) fail while 电力猫 (9 bytes) passes, so
        // the accepted length lies above 3 and below 27 bytes.
        assertEquals(StringResources.edit_error_plc_name_invalid, names.validate("abc", true));
        assertEquals(0, names.validate("电力猫", true));
        assertEquals(StringResources.edit_error_plc_name_invalid, names.validate("一二三四五六七八九", true));
    }

    @Test
    public void byteSizesUseTheLargestFittingUnitUpToTerabytes() {
        Locale before = Locale.getDefault();
        // The US locale fixes the decimal point in the output; the old default is restored in
        // finally so other tests keep theirs.
        Locale.setDefault(Locale.US);
        try {
            assertEquals("800.00B", ByteSizeFormatter.formatBytes(800, 2));
            assertEquals("16.0K", ByteSizeFormatter.formatBytes(16384, 1));
            // 3L << 19 is 1572864, 1.5 times 1048576, so it prints as 1.50M; 1L << 50 is 1024
            // terabytes and stays in T because no larger unit follows.
            assertEquals("1.50M", ByteSizeFormatter.formatBytes(3L << 19, 2));
            assertEquals("1024.00T", ByteSizeFormatter.formatBytes(1L << 50, 2));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void versionsAreSentAsThreeNumberedParts() {
        assertEquals("15.0.0", AppUtil.normalizeVersion("15"));
        assertEquals("12.1.0", AppUtil.normalizeVersion("12.1"));
        assertEquals("0.0.0", AppUtil.normalizeVersion(""));
        // Missing parts become 0, and so does a part that is not a number, such as x.
        assertEquals("2.0.0", AppUtil.normalizeVersion("2.x"));
    }
}
