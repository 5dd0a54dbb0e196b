/*
 * Drives the share screens under Robolectric against the accounts, services, shares and devices in
 * DATA. start() builds, shows and idles a screen. next() asserts which screen was launched and
 * hands its intent to the next start(), and row() and laidOut() force layout so rows can be read.
 * Outcomes are checked through appContext queries, activity results, toasts and dialog buttons.
 * setUp loads C1's service info before taking porch from the share-select list. shareWith records
 * a share directly through appContext, so screens can open with shares already in place.
 */
package com.jaltatia.ipc.ui.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.ShareContactsBean;
import com.jaltatia.ipc.bean.ShareDeviceBean;
import com.jaltatia.ipc.bean.ShareInfoDeviceBean;
import com.jaltatia.ipc.bean.ShareInfoSocialBean;
import com.jaltatia.ipc.core.IPCAppContext;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * Sharing a camera with friends through the share screens, with the stand-in cloud: who it is
 * shared with and ending one share, choosing devices for a friend within the sharer limit, and
 * adding a friend from an account QR code, and adding devices to the company share within its size.
 * The sharing screen counts each device's friends and lists the friends; link shares show on the
 * device's page.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareFlowsTest {
    /**
     * The signed-in first account owns C1 and C2. Its company share B1 holds one device and has no
     * devices yet. C1's service has type 1 and a sharer limit of 2, and C2's has type 0 and
     * product 70. The bob account owns C3 and shares it with the first account. The eve account is
     * locked.
     */
    private static final String DATA = "{'cloud':{'accounts':["
            + "{'username':'ann@example.com','password':'Secret12','devices':['C1','C2'],"
            + "'companyShare':{'serviceId':'B1','state':1,'deviceNum':1,'shareUserNum':5,'end':4133980800,'devices':[]},"
            + "'services':[{'cloudId':'C1','channel':0,'type':1,'state':1,'shareUserNum':2,'end':4102444800},"
            + "{'cloudId':'C2','channel':0,'type':0,'state':1,'productId':70,'end':4102444800}]},"
            + "{'username':'bob@example.com','password':'Secret12','devices':['C3']},{'username':'cat@example.com','password':'Secret12'},"
            + "{'username':'eve@example.com','password':'Secret12','locked':true}],"
            + "'shares':[{'shareId':'S1','owner':'bob@example.com','sharerAccount':'ann@example.com','cloudId':'C3','channel':0}]},"
            + "'devices':[{'cloudId':'C1','ip':'127.0.0.1','port':9001,'alias':'Porch','password':'cam1',"
            + "'channels':[{'id':0,'alias':'Porch'}]},"
            + "{'cloudId':'C2','ip':'127.0.0.1','port':9002,'alias':'Hall','password':'cam2','channels':[{'id':0,'alias':'Hall'}]},"
            + "{'cloudId':'C3','ip':'127.0.0.1','port':9003,'alias':'Bobs','password':'cam3','channels':[{'id':0,'alias':'Bobs'}]}]}";

    /**
     * Signs in with the first account's credentials.
     */
    @Rule
    public StandInData data = new StandInData(DATA, "ann@example.com", "Secret12").remembering();

    private IPCAppContext appContext;
    private DeviceBean porch;

    @Before
    public void setUp() {
        appContext = data.appContext();
        // C1's service info is fetched and idled before the device list is read, so porch carries
        // its service when shares are built from it.
        appContext.cloudStorageReqGetServiceInfo("C1", 0);
        idle();
        // Index 0 of the share-select list is porch (C1); index 1 is hall (C2), as buyingOffers...
        // uses it.
        porch = appContext.shareGetDeviceListForShareSelect().get(0);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Shares porch with the account on every weekday mask 0x7f with permission 1. These are the
     * values a share made through the screens gets, so shares made here look like screen-made
     * ones.
     */
    private void shareWith(String account) {
        ShareDeviceBean device = ShareDeviceBean.buildFrom(porch);
        appContext.shareReqAddDeviceShare(new ShareInfoDeviceBean[]{ShareInfoDeviceBean.buildLocalBean(device,
                new ShareContactsBean(account, account, 0), device.getPeriods(), 0x7f, 1)});
        idle();
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().visible().get();
        idle();
        return activity;
    }

    /**
     * Fails unless a screen of the expected class was started, and returns its intent so it can be
     * started for real.
     */
    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Idles first so a dialog just requested is attached, then clicks its button by index; which
     * index confirms differs from dialog to dialog.
     */
    private static void clickDialogButton(FragmentActivity activity, int index) {
        idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TipsDialog) {
                ((ViewGroup) fragment.requireView().findViewById(R.id.foundation_tips_button_layout)).getChildAt(index).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no dialog");
    }

    /** The list laid out on a 480x1600 screen, so its rows are bound. */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    /**
     * Forces layout and returns the bound row; a position beyond what fits in 1600 px has no
     * holder, and the call throws.
     */
    private static View row(RecyclerView list, int position) {
        return laidOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Collects every TextView's text beneath the view, depth first and one per line, for contains
     * checks.
     */
    private static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    private static String toast() {
        PopupWindow toast = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Null when no popup has been shown; otherwise the popup's texts joined and trimmed.
        return toast == null ? null : texts(toast.getContentView()).trim();
    }

    @Test
    public void theSharingScreenCountsEachDevicesFriendsAndOpensAFriendsPage() {
        appContext.friendReqAddFriend("bob@example.com", "Bob");
        shareWith("bob@example.com");
        ShareMainActivity main = start(ShareMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShareMainActivity.class));
        // One friend against C1's sharer limit of 2 gives the count formatted with 1 and 2.
        assertTrue(texts(row(main.findViewById(R.id.share_main_device_list), 0)).contains(main.getString(R.string.share_sharer_count, 1, 2)));

        row(main.findViewById(R.id.share_main_friend_list), 0).performClick();
        ShareContactsBean friend = next(main, ShareFriendDetailActivity.class).getParcelableExtra("share_bean");
        assertEquals("bob@example.com", friend.getTPLinkID());
        assertEquals("Bob", friend.getContactName());

        // a device shared with nobody offers to start sharing, and back from there is the sharing screen
        row(main.findViewById(R.id.share_main_device_list), 1).performClick();
        ShareDeviceDetailActivity detail = start(ShareDeviceDetailActivity.class, next(main, ShareDeviceDetailActivity.class));
        ShareStartSharingActivity startSharing = start(ShareStartSharingActivity.class, next(detail, ShareStartSharingActivity.class));
        startSharing.onBackPressed();
        // Masks the flags, so only the clear-top bit is compared.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next(startSharing, ShareMainActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void deviceDetailListsItsFriendsAndEndsOneShare() {
        appContext.friendReqAddFriend("cat@example.com", "Cat");
        shareWith("bob@example.com");
        ShareMainActivity main = start(ShareMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShareMainActivity.class));
        RecyclerView devices = main.findViewById(R.id.share_main_device_list);
        row(devices, 0).performClick();
        ShareDeviceDetailActivity detail = start(ShareDeviceDetailActivity.class, next(main, ShareDeviceDetailActivity.class));

        RecyclerView friends = detail.findViewById(R.id.share_detail_friend_list_view);
        assertTrue(texts(laidOut(friends)).contains("bob@example.com"));

        // sharing with friends offers the account's friends, the one it is shared with already marked
        detail.findViewById(R.id.share_detail_add_private_share_view).performClick();
        ShareToFriendsActivity toFriends = start(ShareToFriendsActivity.class, next(detail, ShareToFriendsActivity.class));
        RecyclerView contacts = toFriends.findViewById(R.id.share_to_friends_list);
        // Friends not yet shared with come first: cat at row 0 is unmarked, and the shared bob
        // account at row 1 shows the shared mark.
        assertEquals("Cat", ((TextView) row(contacts, 0).findViewById(R.id.share_friend_name_tv)).getText().toString());
        assertEquals(View.GONE, row(contacts, 0).findViewById(R.id.share_select_friend_shared_tv).getVisibility());
        assertEquals("bob@example.com", ((TextView) row(contacts, 1).findViewById(R.id.share_friend_name_tv)).getText().toString());
        assertEquals(View.VISIBLE, row(contacts, 1).findViewById(R.id.share_select_friend_shared_tv).getVisibility());

        // Calls the detail's long-click listener directly for the friend at position 0, which
        // opens the delete popup.
        detail.onItemLongClick(friends, 0, 0, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.dialog_delete_item).performClick();
        // Button 1 confirms here; after it the share is gone from both appContext and the list.
        clickDialogButton(detail, 1);
        assertEquals(0, appContext.shareGetShareInfoBySharerID("bob@example.com").size());
        assertTrue(!texts(laidOut(friends)).contains("bob@example.com"));
    }

    @Test
    public void aNewShareWithFriendsIsInForceEveryDayWithLiveView() {
        appContext.friendReqAddFriend("cat@example.com", "Cat");
        ShareDeviceDetailActivity detail = start(ShareDeviceDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ShareDeviceDetailActivity.class).putExtra("share_common_device_bean", ShareDeviceBean.buildFrom(porch)));
        detail.findViewById(R.id.share_detail_add_private_share_view).performClick();
        ShareToFriendsActivity toFriends = start(ShareToFriendsActivity.class, next(detail, ShareToFriendsActivity.class));
        // Picks cat, the only friend not yet shared with, and confirms with the right title
        // button.
        row(toFriends.findViewById(R.id.share_to_friends_list), 0).performClick();
        toFriends.findViewById(R.id.title_bar_right_tv).performClick();
        idle();
        ShareInfoDeviceBean share = appContext.shareGetShareInfoBySharerID("cat@example.com").get(0);
        // 0x7f has all seven low bits set, which the screens treat as every day; permission 1 is
        // live view.
        assertEquals(0x7f, share.getWeekdays());
        assertEquals(1, share.getPermissions());
    }

    @Test
    public void aDeviceSharedWithTheAccountIsNotOfferedForSharing() {
        // The device list includes C3, shared with this account, but the sharing screen lists only
        // the two devices the account owns.
        assertEquals(3, appContext.devGetDeviceList(IPCAppContext.LIST_CLOUD).size());
        ShareMainActivity main = start(ShareMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShareMainActivity.class));
        RecyclerView devices = laidOut(main.findViewById(R.id.share_main_device_list));
        assertEquals(2, devices.getAdapter().getItemCount());
        assertTrue(!texts(devices).contains("Bobs"));
    }

    @Test
    public void aFriendsRowOnTheSharingScreenDoesNotReadShared() {
        appContext.friendReqAddFriend("cat@example.com", "Cat");
        ShareMainActivity main = start(ShareMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShareMainActivity.class));
        // isShown rather than visibility, so a hidden parent also counts as not shown.
        assertTrue(!row(main.findViewById(R.id.share_main_friend_list), 0).findViewById(R.id.share_select_friend_shared_tv).isShown());
    }

    @Test
    public void aFriendsSharePermissionsAreChangedFromTheirPage() {
        shareWith("bob@example.com");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareFriendDetailActivity.class)
                .putExtra("share_bean", new ShareContactsBean("bob@example.com", "Bob", 0));
        ShareFriendDetailActivity friend = start(ShareFriendDetailActivity.class, intent);
        // Opens the share settings from row 1 of the friend's device list.
        row(friend.findViewById(R.id.share_friend_detail_device_list_view), 1).performClick();
        ShareSettingPeriodAndPermissionActivity setting = start(ShareSettingPeriodAndPermissionActivity.class,
                next(friend, ShareSettingPeriodAndPermissionActivity.class));
        setting.findViewById(R.id.share_setting_permission_tv).performClick();
        Intent choose = next(setting, ShareSettingPermissionChooseActivity.class);
        ShareSettingPermissionChooseActivity permission = start(ShareSettingPermissionChooseActivity.class, choose);
        permission.findViewById(R.id.share_permission_talk_cb).performClick();
        permission.findViewById(R.id.title_bar_right_tv).performClick();
        // Robolectric doesn't route results between activities, so the chooser's result is handed
        // to the settings screen by hand.
        shadowOf(setting).receiveResult(choose, 1, shadowOf(permission).getResultIntent());
        idle();

        assertEquals(1, shadowOf(setting).getResultCode());
        // Talk adds 8 to the existing 1, giving 9, and the share is edited in place rather than
        // duplicated.
        assertEquals(1 | 8, appContext.shareGetShareInfoBySharerID("bob@example.com").get(0).getPermissions());
        assertEquals(1, appContext.shareGetShareInfoBySharerID("bob@example.com").size());
    }

    /**
     * Opens the friend's page for the account and follows its add-device button to the device
     * picker.
     */
    private ShareSelectDeviceActivity selectDevicesFor(String account) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareFriendDetailActivity.class)
                .putExtra("share_bean", new ShareContactsBean(account, account, 0));
        ShareFriendDetailActivity friend = start(ShareFriendDetailActivity.class, intent);
        friend.findViewById(R.id.share_friend_detail_add_device_tv).performClick();
        return start(ShareSelectDeviceActivity.class, next(friend, ShareSelectDeviceActivity.class));
    }

    @Test
    public void devicesChosenForAFriendAreSharedWithTheirTimesAndPermissions() {
        ShareSelectDeviceActivity select = selectDevicesFor("bob@example.com");
        RecyclerView list = select.findViewById(R.id.share_device_select_list_recycler_view);
        row(list, 0).findViewById(R.id.share_device_checkbox_iv).performClick();
        idle();
        select.findViewById(R.id.title_bar_right_tv).performClick();
        ShareSettingTimeChooseActivity time = start(ShareSettingTimeChooseActivity.class, next(select, ShareSettingTimeChooseActivity.class));
        ((TextView) time.findViewById(R.id.share_time_start_et)).setText("20:00");
        ((TextView) time.findViewById(R.id.share_time_end_et)).setText("08:00");
        time.findViewById(R.id.title_bar_right_tv).performClick();
        // An end earlier than the start (20:00 to 08:00) is refused with a toast, and no next
        // screen opens.
        assertEquals(time.getString(R.string.share_time_choose_invalid), toast());
        assertNull(shadowOf(time).getNextStartedActivity());
        ((TextView) time.findViewById(R.id.share_time_start_et)).setText("08:00");
        ((TextView) time.findViewById(R.id.share_time_end_et)).setText("20:00");
        // Clears the lowest day bit, so the 0x7f start becomes 0x7e.
        time.findViewById(R.id.share_time_day_0).performClick();
        time.findViewById(R.id.title_bar_right_tv).performClick();
        ShareSettingPermissionChooseActivity permission = start(ShareSettingPermissionChooseActivity.class,
                next(time, ShareSettingPermissionChooseActivity.class));
        // Ticks playback, adding 2 to the preset live view 1, giving 3.
        permission.findViewById(R.id.share_permission_playback_cb).performClick();
        permission.findViewById(R.id.title_bar_right_tv).performClick();
        idle();

        next(permission, ShareFriendDetailActivity.class);
        ShareInfoDeviceBean share = appContext.shareGetShareInfoBySharerID("bob@example.com").get(0);
        // the pickers start with every day and live view ticked
        assertEquals(0x7e, share.getWeekdays());
        assertEquals(1 | 2, share.getPermissions());
        assertEquals("08:00", share.getPeriods().get(0).getStartTime());
    }

    @Test
    public void aDeviceAtItsSharerLimitCannotBeChosen() {
        // Two shares fill porch's sharer limit of 2, so it can't be chosen for a third friend.
        shareWith("cat@example.com");
        shareWith("eve@example.com");
        ShareSelectDeviceActivity select = selectDevicesFor("bob@example.com");
        RecyclerView list = select.findViewById(R.id.share_device_select_list_recycler_view);
        row(list, 0).findViewById(R.id.share_device_checkbox_iv).performClick();
        idle();
        select.findViewById(R.id.title_bar_right_tv).performClick();
        idle();

        // Confirming starts no screen and adds no share for the bob account.
        assertNull(shadowOf(select).getNextStartedActivity());
        assertEquals(0, appContext.shareGetShareInfoBySharerID("bob@example.com").size());
    }

    @Test
    public void buyingOffersTheCompanyShareToAnUnpaidDeviceAndExtendsAPaidOne() {
        // Hall's service is type 0 with product 70. Its page asks first in a dialog, and button 0
        // leads to the purchase screen with meal id 70.
        DeviceBean hall = appContext.shareGetDeviceListForShareSelect().get(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareServiceActivity.class)
                .putExtra("extra_device_id", hall.getDeviceID()).putExtra("extra_channel_id", 0);
        ShareServiceActivity page = start(ShareServiceActivity.class, intent);
        page.findViewById(R.id.service_operate_tv).performClick();
        clickDialogButton(page, 0);
        Intent meals = next(page, com.jaltatia.ipc.ui.cloudstorage.order.MealSelectActivity.class);
        assertEquals(hall.getDeviceID(), meals.getLongExtra("extra_device_id", -1));
        assertEquals(70, meals.getIntExtra("extra_meal_id", -1));

        // Reuses the intent with porch's id: porch's type 1 service goes straight to the purchase
        // screen, carrying type 1.
        intent.putExtra("extra_device_id", porch.getDeviceID());
        page = start(ShareServiceActivity.class, intent);
        page.findViewById(R.id.service_operate_tv).performClick();
        meals = next(page, com.jaltatia.ipc.ui.cloudstorage.order.MealSelectActivity.class);
        assertEquals(porch.getDeviceID(), meals.getLongExtra("extra_device_id", -1));
        assertEquals(1, meals.getIntExtra("extra_service_type", -1));
    }

    @Test
    public void aServiceMovedOntoAnOpenPageIsToldAndItsTypeIsShown() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareServiceActivity.class)
                .putExtra("extra_device_id", porch.getDeviceID()).putExtra("extra_channel_id", 0).putExtra("extra_service_type", 3);
        org.robolectric.android.controller.ActivityController<ShareServiceActivity> page =
                Robolectric.buildActivity(ShareServiceActivity.class, intent).setup().visible();
        idle();
        // covered by the transfer's screens, whose end opens the paid share's page again through its clear-top launcher
        page.pause().stop().newIntent(new Intent(RuntimeEnvironment.getApplication(), ShareServiceActivity.class)
                .putExtra("extra_service_type", 1).putExtra("serve_trans", true)).restart().resume();
        idle();
        // The transfer is announced with a toast, and the next purchase uses the new type 1 rather
        // than the 3 the page opened with.
        assertEquals(page.get().getString(R.string.serve_transfer_succeed), toast());
        page.get().findViewById(R.id.service_operate_tv).performClick();
        assertEquals(1, next(page.get(), com.jaltatia.ipc.ui.cloudstorage.order.MealSelectActivity.class)
                .getIntExtra("extra_service_type", -1));
    }

    @Test
    public void devicesAddedToTheCompanyShareStayWithinItsSize() {
        // Loads the company share first, because the add screen checks the account's company
        // share.
        appContext.cloudStorageReqGetCurrentCompanyShareService();
        idle();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareBusinessDeviceAddActivity.class)
                .putExtra("extra_device_id", porch.getDeviceID()).putExtra("extra_channel_id", 0)
                .putExtra("extra_service_device_num", 1);
        ShareBusinessDeviceAddActivity add = start(ShareBusinessDeviceAddActivity.class, intent);
        RecyclerView candidates = add.findViewById(R.id.share_business_device_add_rv);
        // Both devices the account owns are candidates.
        assertEquals(2, candidates.getAdapter().getItemCount());

        row(candidates, 0).findViewById(R.id.share_device_cb).performClick();
        // Ticking a second device exceeds the size of 1 and brings up a dialog, whose button 0 is
        // clicked. Only C1 ends up in the share.
        row(candidates, 1).findViewById(R.id.share_device_cb).performClick();
        idle();
        clickDialogButton(add, 0);
        add.findViewById(R.id.share_business_device_add_btn).performClick();
        idle();

        assertEquals(1, shadowOf(add).getResultCode());
        assertTrue(add.isFinishing());
        assertTrue(appContext.cloudStorageInquireDeviceInCompanyShare("C1", 0));
        assertTrue(!appContext.cloudStorageInquireDeviceInCompanyShare("C2", 0));

        // the device's sharing page opens the company share's page, with its end and its devices
        ShareDeviceDetailActivity detail = start(ShareDeviceDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ShareDeviceDetailActivity.class).putExtra("share_common_device_bean", ShareDeviceBean.buildFrom(porch)));
        detail.findViewById(R.id.share_detail_info_upgrade).performClick();
        Intent service = next(detail, ShareServiceActivity.class);
        // From the device's page the upgrade link opens the company share's page, as type 3.
        assertEquals(3, service.getIntExtra("extra_service_type", -1));
        ShareServiceActivity page = start(ShareServiceActivity.class, service);
        // The meal pager shows the company share's end.
        assertTrue(texts(page.findViewById(R.id.cloud_service_meal_vp)).contains("2101-01-01"));
        page.findViewById(R.id.share_service_device_list_layout).performClick();
        Intent devices = next(page, ShareBusinessDeviceActivity.class);
        assertEquals(1, devices.getIntExtra("extra_service_device_num", -1));
        // its devices page shows the list on screen, the device's row in it
        RecyclerView list = start(ShareBusinessDeviceActivity.class, devices).findViewById(R.id.share_business_device_rv);
        assertTrue(list.getHeight() > 0);
        assertEquals(1, list.getChildCount());
        assertTrue(list.getChildAt(0).getHeight() > 0);
    }

    /**
     * Opens the platform picker from the right title button and clicks the platform's view inside
     * the picker's dialog.
     */
    private void choosePlatform(ShareSettingSocialShareActivity social, int platformId) {
        social.findViewById(R.id.title_bar_right_tv).performClick();
        idle();
        for (Fragment fragment : social.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SocialShareDialogFragment) {
                ((SocialShareDialogFragment) fragment).getDialog().findViewById(platformId).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no platform picker");
    }

    @Test
    public void aLinkShareIsMadeOnlyForAnInstalledPlatform() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareDeviceDetailActivity.class)
                .putExtra("share_common_device_bean", ShareDeviceBean.buildFrom(porch));
        ShareDeviceDetailActivity detail = start(ShareDeviceDetailActivity.class, intent);
        detail.findViewById(R.id.share_detail_add_social_share_view).performClick();
        ShareSettingSocialShareActivity social = start(ShareSettingSocialShareActivity.class,
                next(detail, ShareSettingSocialShareActivity.class));
        // a new link ends this time tomorrow
        assertTrue(((TextView) social.findViewById(R.id.share_setting_social_item_time_tv)).getText().toString()
                .contains(social.getString(R.string.share_setting_social_share_tomorrow)));

        // With the platform's app absent, a not-installed toast shows and no link share is saved.
        choosePlatform(social, R.id.social_share_wechat_tv);
        assertEquals(social.getString(R.string.share_social_platform_weixin_not_install), toast());
        assertNull(appContext.shareGetSocialInfoByDeviceID(porch.getDeviceID(), 0));

        android.content.pm.PackageInfo qq = new android.content.pm.PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Installs the other platform's package in Robolectric's package manager, so choosing that
        // platform saves a link share with platforms value 4.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        choosePlatform(social, R.id.social_share_qq_tv);
        assertEquals(4, appContext.shareGetSocialInfoByDeviceID(porch.getDeviceID(), 0).getPlatforms());
        // A fresh detail page for porch then reads the link share as active.
        detail = start(ShareDeviceDetailActivity.class, intent);
        assertEquals(detail.getString(R.string.share_detail_social_sharing),
                ((TextView) detail.findViewById(R.id.share_social_status_tv)).getText().toString());
    }

    @Test
    public void aLinkSharesEndTimeReadsWithTwoDigits() {
        ShareInfoSocialBean link = ShareInfoSocialBean.getNewLocalBean(0, porch.getDeviceID(), -1, "Porch", false);
        link.setEndHour(3);
        link.setEndMinute(9);
        ShareSettingSocialShareActivity social = start(ShareSettingSocialShareActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ShareSettingSocialShareActivity.class).putExtra("share_common_share_info_bean", link));
        String end = ((TextView) social.findViewById(R.id.share_setting_social_item_time_tv)).getText().toString();
        // Hour 3 and minute 9 must read as 03:09, zero padded.
        assertTrue(end, end.endsWith(" 03:09"));
    }

    @Test
    public void aFriendIsRenamedOnlyWithAValidName() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareEditFriendNameActivity.class)
                .putExtra("share_bean", new ShareContactsBean("bob@example.com", "Bob", 0)).putExtra("is_add_friend", false);
        ShareEditFriendNameActivity edit = start(ShareEditFriendNameActivity.class, intent);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.title_bar_right_tv).getVisibility());
        TextView name = ((com.jaltatia.foundation.input.TPCommonEditTextCombine) edit.findViewById(R.id.share_friends_name_edit_text)).getClearEditText();

        // A name of only spaces is refused: the screen stays open.
        name.setText("   ");
        edit.findViewById(R.id.title_bar_right_tv).performClick();
        idle();
        assertTrue(!edit.isFinishing());

        name.setText("Bobby");
        edit.findViewById(R.id.title_bar_right_tv).performClick();
        idle();
        // A valid name finishes with result 1 and returns the renamed contact.
        assertEquals(1, shadowOf(edit).getResultCode());
        ShareContactsBean renamed = shadowOf(edit).getResultIntent().getParcelableExtra("share_bean");
        assertEquals("Bobby", renamed.getContactName());
    }

    private ShareAddFromQRCodeFragment scanPage() {
        // Camera permission is granted before the screen starts, so the scan fragment can begin
        // scanning.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShareAddFromQRCodeActivity host = start(ShareAddFromQRCodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShareAddFromQRCodeActivity.class));
        return (ShareAddFromQRCodeFragment) host.getSupportFragmentManager().findFragmentByTag(ShareAddFromQRCodeFragment.TAG);
    }

    /**
     * Encodes the text as a 200x200 QR matrix with zxing and copies it pixel by pixel into a
     * Bitmap, the form decodePicture takes.
     */
    private static Bitmap qrCode(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    @Test
    public void scanningAnAccountCodeAddsTheFriendAndAsksForTheirName() throws Exception {
        ShareAddFromQRCodeFragment page = scanPage();
        page.decodePicture(qrCode("bob@example.com"));
        idle();

        // A known account's code opens the name editor in add mode for that account.
        Intent name = next(page.requireActivity(), ShareEditFriendNameActivity.class);
        ShareContactsBean friend = name.getParcelableExtra("share_bean");
        assertEquals("bob@example.com", friend.getTPLinkID());
        assertTrue(name.getBooleanExtra("is_add_friend", false));
    }

    @Test
    public void ownLockedOrPictureWithoutCodeIsRefusedAndScanningGoesOn() throws Exception {
        ShareAddFromQRCodeFragment page = scanPage();
        Activity host = page.requireActivity();

        page.decodePicture(qrCode("ann@example.com"));
        idle();
        // The signed-in account's own code is refused with the not-for-self toast.
        assertEquals(host.getString(R.string.share_import_tplinkid_not_share_for_self), toast());

        page.decodePicture(qrCode("eve@example.com"));
        idle();
        // The locked account's code gets the account-locked toast.
        assertEquals(host.getString(R.string.share_import_tplinkid_account_lock), toast());

        // A blank picture gives the no-code toast without an idle, so that error is shown during
        // the call; scanning goes on and no screen opens.
        page.decodePicture(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        assertEquals(host.getString(R.string.share_add_tplinkid_from_qrcode_error), toast());
        assertTrue(page.isScanning());
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
