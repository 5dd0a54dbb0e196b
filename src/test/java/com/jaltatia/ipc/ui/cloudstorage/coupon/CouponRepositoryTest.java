/*
 * Checks how the coupon repository groups history. Five coupons are loaded from a JSON string with
 * single quotes turned into double quotes. Requesting and reading history with status 1 must give
 * groups of used coupons by use date and expired ones by expiry date. The groups run newest first,
 * and the still-valid coupon is left out.
 */
package com.jaltatia.ipc.ui.cloudstorage.coupon;

import static com.jaltatia.ipc.ui.cloudstorage.CloudHosts.idle;
import static org.junit.Assert.assertEquals;

import com.jaltatia.ipc.bean.CouponGroupBean;
import com.jaltatia.ipc.ui.cloudstorage.CloudHosts;
import com.jaltatia.ipc.ui.cloudstorage.coupon.repository.CouponRepository;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The coupon history: used coupons grouped by use, expired ones by expiry, newest first over months. */
@RunWith(RobolectricTestRunner.class)
public class CouponRepositoryTest {
    /**
     * All five are of product 60; status 1 coupons carry a use time and device, status 2 an
     * expiry, and e is status 0 expiring far ahead.
     */
    private static final String DATA = "{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12','coupons':["
            + "{'couponId':'a','productId':60,'status':2,'expireTime':'20240101'},"
            + "{'couponId':'b','productId':60,'status':1,'usedTime':'20240201','deviceId':'C1','channelId':0},"
            + "{'couponId':'c','productId':60,'status':1,'usedTime':'20240201','deviceId':'C1','channelId':0},"
            + "{'couponId':'d','productId':60,'status':2,'expireTime':'20240601'},"
            + "{'couponId':'e','productId':60,'status':0,'expireTime':'20991231'}]}]}}";

    @Rule
    public CloudHosts hosts = new CloudHosts();

    @Test
    public void historyGroupsAreNewestFirstAcrossMonths() throws Exception {
        // JSON needs double quotes; the single quotes keep the string literal readable.
        hosts.login(DATA.replace('\'', '"'));
        CouponRepository.INSTANCE.reqGetCoupons(1);
        idle();
        List<String> groups = new ArrayList<>();
        // Each group is written as status:count, so the order and sizes can be checked as one
        // string.
        for (CouponGroupBean group : CouponRepository.INSTANCE.getCouponGroups(1)) {
            groups.add(group.getStatus() + ":" + group.getCouponCount());
        }
        // June's expired coupon, February's two used together, January's expired one
        assertEquals("[2:1, 1:2, 2:1]", groups.toString());
    }
}
