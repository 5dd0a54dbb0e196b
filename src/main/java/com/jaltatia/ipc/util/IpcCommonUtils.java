/*
 * Collects static helpers for the device app. They turn message type and sub type codes into
 * labels, icons and detail texts, and format times (mostly in a fixed GMT+8 zone), sizes, rates
 * and permission bitmasks into display strings. They also query device, channel, storage and
 * cloud-service state through the app context of IPCApplication.INSTANCE. Other helpers show guide
 * popups and tips dialogs, build QR bitmaps with ZXing, save and look up GIF files under
 * AppConfig.ROOT_PATH/GIF, and open store links in store apps. The date formats and weekday names
 * are built from application resources when the class loads, so the application instance must
 * exist before any member is used. Shared state is limited to those fields, a lazily created
 * single-thread executor and an atomic sequence counter.
 */
package com.jaltatia.ipc.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.jaltatia.ipc.R;
import com.google.android.material.tabs.TabLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.app.AppConfig;
import com.jaltatia.ipc.app.AppPrefs;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.BaseEvent;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.CloudStorageServiceInfo;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.DeviceStorageInfo;
import com.jaltatia.ipc.bean.DeviceWifiConnectionInfo;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.SharePeriodBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TPSettingCheckBox;
import com.jaltatia.ipc.ui.account.ReadWebViewActivity;
import com.jaltatia.ipc.ui.common.DeviceCover;
import com.jaltatia.ipc.ui.main.AppBootActivity;

import app.log.DisplayUtils;
import app.log.Logger;
import app.log.ViewUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IpcCommonUtils {
    /**
     * TMALL_HOST and JD_HOST are tested with contains() on the whole URL in openProtocolUrl, so
     * either one selects its branch wherever it appears in the string.
     */
    private static String TMALL_HOST = "detail.tmall.com";
    private static String JD_HOST    = "item.jd.com";

    /**
     * ACTION_VIEW_NAME is the literal value of Intent.ACTION_VIEW. TAOBAO_PACKAGE and
     * TAOBAO_DETAIL_ACTIVITY form the explicit component used for TMALL_HOST links when that
     * package is installed.
     */
    private static String ACTION_VIEW_NAME  = "android.intent.action.VIEW";
    private static String TAOBAO_PACKAGE    = "com.taobao.taobao";
    private static String TAOBAO_DETAIL_ACTIVITY = "com.taobao.tao.detail.activity.DetailActivity";

    private static String JD_PACKAGE        = "com.jingdong.app.mall";
    private static String JD_ITEM_URL_PREFIX = "https://item.jd.com/";
    private static String HTML_SUFFIX        = ".html";
    /**
     * openProtocolUrl strips JD_ITEM_URL_PREFIX and HTML_SUFFIX from a web item URL to leave the
     * item id, then places it between this prefix and JD_APP_URL_SUFFIX as the skuId of the link's
     * JSON params. For example, a URL ending in "/12345.html" yields skuId "12345".
     */
    private static String JD_APP_URL_PREFIX  = "openapp.jdmobile://virtual?params={\"category\":\"jump\",\"des\":\"productDetail\",\"skuId\":\"";
    private static String JD_APP_URL_SUFFIX  = "\",\"sourceType\":\"homefloor\",\"sourceValue\":\"4384\",\"landPageId\":\"jshop.cx.mobile\"}";

    /**
     * These formatters are built from resources during class initialization, so
     * IPCApplication.INSTANCE must already be set when this class is first touched; otherwise
     * initialization fails. All three use the fixed GMT+8 zone from createGmt8DateFormat.
     */
    private static SimpleDateFormat DATE_FORMAT_WITH_YEAR = createGmt8DateFormat(IPCApplication.INSTANCE.getString(R.string.share_detail_info_date_format_with_year));

    private static final SimpleDateFormat DATE_FORMAT_NO_YEAR  = createGmt8DateFormat(IPCApplication.INSTANCE.getString(R.string.share_detail_info_date_format_without_year));
    private static final SimpleDateFormat TIME_FORMAT          = createGmt8DateFormat(IPCApplication.INSTANCE.getString(R.string.share_detail_info_time_format));
    /**
     * Index i is the name for bit i of a repeat-days mask, from Monday at 0 to Sunday at 6.
     * getRepeatDaysText depends on this order.
     */
    public static String[] WEEK_DAY_NAMES = {
            IPCApplication.INSTANCE.getString(R.string.common_monday),
            IPCApplication.INSTANCE.getString(R.string.common_tuesday),
            IPCApplication.INSTANCE.getString(R.string.common_wednesday),
            IPCApplication.INSTANCE.getString(R.string.common_thursday),
            IPCApplication.INSTANCE.getString(R.string.common_friday),
            IPCApplication.INSTANCE.getString(R.string.common_saturday),
            IPCApplication.INSTANCE.getString(R.string.common_sunday)
    };

    /* 二维码各版本对应的数据长度阈值，用于根据数据长度选择二维码版本 */
    private static final int[] QR_CAPACITY_THRESHOLDS = {
            17, 32, 53, 78, 106, 134, 154, 192, 230, 271, 321, 367, 425, 458, 520, 586, 644, 718, 792, 858, 929,
            1003, 1091, 1171, 1273, 1367, 1465, 1528, 1628, 1732, 1840, 1952, 2068, 2188, 2303, 2431, 2563, 2699,
            2809, 2953
    };

    /**
     * True only when param0 is -10 together with this one lparam code. isBaseLogoutEvent applies
     * the identical test to a BaseEvent.
     */
    public static boolean isPreviewExitEvent(IPCAppEvent event) {
        return (event.param0 == -10) && (event.lparam == -71554L);
    }

    /**
     * CLEAR_TOP with SINGLE_TOP finishes every activity above an existing AppBootActivity in the
     * task and delivers this intent to it through onNewIntent instead of creating another
     * instance. The intent carries boolean_exit set to true. No FLAG_ACTIVITY_NEW_TASK is set, so
     * mContext is expected to be an Activity.
     */
    public static void exitToBootActivity(Context mContext) {
        Intent intent = new Intent(mContext, AppBootActivity.class);
        intent.putExtra("boolean_exit", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mContext.startActivity(intent);
    }

    /**
     * Builds " | " followed by the named visitors joined with "、", then one stranger-count phrase.
     * A null or empty list gives "". Entries equal to the stranger label are only counted, not
     * listed. For example, ["A", stranger, "B", stranger] gives " | A、B、" followed by the stranger
     * comment formatted with 2.
     */
    public static String joinVisitorNames(List<String> visitors) {
        StringBuilder sb = new StringBuilder();
        if (visitors != null && visitors.size() > 0) {
            sb.append(" | ");
            int strangerCnt = 0;
            boolean haveFaceIdPerson = false; // 是否包含faceid的人
            for (int idx = 0; idx < visitors.size(); idx++) {
                if (TextUtils.equals(visitors.get(idx), IPCApplication.INSTANCE.getResources().getString(R.string.visitor_stranger))) {
                    strangerCnt++;
                } else {
                    // idx > strangerCnt holds once at least one named visitor comes before idx, so
                    // a separator never precedes the first name even when strangers come first.
                    // For [stranger, "A"], idx 1 equals strangerCnt 1 and "A" is appended without
                    // a separator.
                    if (idx > strangerCnt) {
                        sb.append("、");
                    }
                    sb.append(visitors.get(idx));
                    haveFaceIdPerson = true;
                }
            }
            // The stranger phrase goes last, with "、" before it only when some named visitor was
            // written.
            if (strangerCnt > 0) {
                if (haveFaceIdPerson) {
                    sb.append("、");
                }
                sb.append(IPCApplication.INSTANCE.getResources().getString(R.string.visitor_stranger_comment, strangerCnt));
            }
        }
        return sb.toString();
    }

    /**
     * Bits 1, 2, 4, 8 and 0x10 each add one short label followed by "、", in that order; higher
     * bits are ignored. For example, 5 gives the first and third labels joined by "、".
     */
    public static String getSharePermissionText(int permission) {
        Context mContext = IPCApplication.INSTANCE;
        StringBuilder sb = new StringBuilder();
        if ((permission & 1) != 0) {
            sb.append(mContext.getString(R.string.share_setting_permission_vidio_pre_short));
            sb.append('、');
        }
        if ((permission & 2) != 0) {
            sb.append(mContext.getString(R.string.share_setting_permission_video_record_short));
            sb.append('、');
        }
        if ((permission & 4) != 0) {
            sb.append(mContext.getString(R.string.share_setting_permission_msg_alarm_short));
            sb.append('、');
        }
        if ((permission & 8) != 0) {
            sb.append(mContext.getString(R.string.share_setting_permission_voice_talk_short));
            sb.append('、');
        }
        if ((permission & 0x10) != 0) {
            sb.append(mContext.getString(R.string.share_setting_permission_holder_controll_short));
            sb.append('、');
        }
        String shareText = sb.toString();
        // Drops the trailing "、". A mask with none of the five bits set gives "".
        if (shareText.length() != 0) {
            shareText = shareText.substring(0, shareText.length() - 1);
        }
        return shareText;
    }


    /**
     * Available means two things: the cloud sanity check for field "cloudUserName" in the
     * "register" context returns a non-negative error code, and the name differs from the
     * logged-in username. userName must not be null because of the equals call.
     */
    public static boolean isUsernameAvailable(String userName) {
        return (IPCApplication.INSTANCE.getAppContext().cloudSanityCheck(userName, "cloudUserName", "register").errorCode >= 0)
                && !userName.equals(IPCApplication.INSTANCE.getAppContext().getUsername());
    }

    /**
     * Matches one or more ASCII digits only, so "" and "1a" fail. The pattern is compiled anew on
     * each call.
     */
    private static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("^[0-9]+$");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    /**
     * Type 1 and type 2 each have their own sub type table, and -1 in either gives that type's
     * general label. Any other type, or a sub type not listed, gives "". isCloudService only
     * affects type 1 sub types 17, 21, 22 and 24, where true selects the filter labels.
     */
    public static String getMessageTypeText(int type, int subType, Context context, boolean isCloudService) {
        String message = "";

        if (type == 1) {
            switch (subType) {
                case -1:
                    message = context.getResources().getString(R.string.message_type_more);
                    break;
                case 1:
                    message = context.getResources().getString(R.string.playback_type_timing_checked);
                    break;
                case 2:
                    message = context.getResources().getString(R.string.message_type_motion);
                    break;
                case 3:
                    message = context.getResources().getString(R.string.message_type_tamper);
                    break;
                case 4:
                    message = context.getResources().getString(R.string.message_type_out_of_bound);
                    break;
                case 5:
                    message = context.getResources().getString(R.string.message_type_bound_invade);
                    break;
                case 6:
                    message = context.getResources().getString(R.string.message_type_bound_enter);
                    break;
                case 7:
                    message = context.getResources().getString(R.string.message_type_bound_leave);
                    break;
                case 8:
                    message = context.getResources().getString(R.string.message_type_waver);
                    break;
                case 9:
                    message = context.getResources().getString(R.string.message_type_people_gather);
                    break;
                case 10:
                    message = context.getResources().getString(R.string.message_type_motion_quick);
                    break;
                case 11:
                    message = context.getResources().getString(R.string.message_type_car_stop);
                    break;
                case 12:
                    message = context.getResources().getString(R.string.message_type_goods_leave);
                    break;
                case 13:
                    message = context.getResources().getString(R.string.message_type_goods_take);
                    break;
                case 14:
                    message = context.getResources().getString(R.string.message_type_audio_unusual);
                    break;
                case 15:
                    message = context.getResources().getString(R.string.message_type_virtual_focus_detection);
                    break;
                case 16:
                    message = context.getResources().getString(R.string.message_type_scene_change);
                    break;
                case 17:
                    // Sub types 17, 21 and 24 all resolve to the same human-shape filter label
                    // when isCloudService is true, so a cloud list cannot tell them apart by text.
                    message = isCloudService ? context.getResources().getString(R.string.message_type_human_shape_detection_filter)
                            : context.getResources().getString(R.string.message_type_face_detection);
                    break;
                case 18:
                    message = context.getResources().getString(R.string.message_type_alarm);
                    break;
                case 19:
                    message = context.getResources().getString(R.string.message_type_video_lose);
                    break;
                case 20:
                    message = context.getResources().getString(R.string.message_type_leave_video_message);
                    break;
                case 21:
                    message = isCloudService ? context.getResources().getString(R.string.message_type_human_shape_detection_filter)
                            : context.getResources().getString(R.string.message_type_human_shape_detection);
                    break;
                case 22:
                    message = isCloudService ? context.getResources().getString(R.string.message_type_car_detection_filter)
                            : context.getResources().getString(R.string.setting_car_detect);
                    break;
                case 23:
                    message = context.getResources().getString(R.string.setting_things_leave_take);
                    break;

                case 24:
                    message = isCloudService ? context.getResources().getString(R.string.message_type_human_shape_detection_filter)
                            : context.getResources().getString(R.string.door_bell_people_visit);
                    break;

                case 25:
                    message = context.getResources().getString(R.string.setting_cry_detection);
                    break;
                default:
                    break;


            }
        } else if (type == 2) {
            switch (subType) {
                case -1:
                    message = context.getResources().getString(R.string.message_type_device_unusual);
                    break;
                case 1:
                    message = context.getResources().getString(R.string.message_type_sdcard_lose);
                    break;
                case 2:
                    message = context.getResources().getString(R.string.message_type_sdcard_full);
                    break;
                case 3:
                    message = context.getResources().getString(R.string.message_type_nvr_disk_lose);
                    break;
                case 4:
                    message = context.getResources().getString(R.string.message_type_nvr_disk_full);
                    break;
                case 5:
                    message = context.getResources().getString(R.string.message_type_device_offline);
                    break;
                case 6:
                    message = context.getResources().getString(R.string.message_type_sdcard_unusual);
                    break;
                case 7:
                    message = context.getResources().getString(R.string.message_type_nvr_unusual);
                    break;
                case 8:
                    message = context.getResources().getString(R.string.message_type_login_unusual);
                    break;
                case 9:
                    message = context.getResources().getString(R.string.message_type_poe_port_unusual);
                    break;
                case 10:
                    message = context.getResources().getString(R.string.message_type_poe_single_port_power_overrun);
                    break;
                case 11:
                    message = context.getResources().getString(R.string.message_type_poe_chip_temperature_unusual);
                    break;
                case 12:
                    message = context.getResources().getString(R.string.message_type_poe_total_power_overrun);
                    break;
                case 13:
                    message = context.getResources().getString(R.string.message_type_device_password_changed);
                    break;
                case 14:
                    message = context.getResources().getString(R.string.message_type_battery_power_low);
                    break;
                case 15:
                    message = context.getResources().getString(R.string.message_type_battery_power_recover);
                    break;

                // Sub type 25 directly follows 15 in this table, so type 2 sub types 16 to 24 give
                // "".
                case 25:
                    message = context.getResources().getString(R.string.message_type_sdcard_lifetime_alert);
                    break;


                default:
                    break;
            }

        }
        return message;
    }

    /**
     * days is a mask with bit 0 for Monday up to bit 6 for Sunday. The exact values 127, 31 and 96
     * each get one summary word; any other value lists its set days. For example, 5 gives
     * Monday、Wednesday and 0 gives "". Bits above 6 are ignored, so 159 (128 | 31) misses the
     * workday case and lists the five names instead.
     */
    public static String getRepeatDaysText(int days) {
        StringBuilder dayText = new StringBuilder();
        switch (days) {
            case 127:
                dayText.append(IPCApplication.INSTANCE.getString(R.string.device_setting_notification_time_repeat_everyday));
                break;
            case 31:    // 0001 1111
                dayText.append(IPCApplication.INSTANCE.getString(R.string.device_setting_notification_time_repeat_workday));
                break;
            case 96:    // 0110 0000，星期六周日
                dayText.append(IPCApplication.INSTANCE.getString(R.string.device_setting_notification_time_repeat_weekend));
                break;
            default:
                for (int i = 0; i < 7; i++) {
                    if (((days >> i) & 0x01) != 0) {
                        dayText.append(WEEK_DAY_NAMES[i] + "、");
                    }
                }
                break;
        }

        // Only a trailing "、" is removed, which is the separator left after the last listed day.
        if (dayText.length() > 0 && dayText.lastIndexOf("、") == dayText.length() - 1) {
            dayText.deleteCharAt(dayText.lastIndexOf("、"));
        }
        return dayText.toString();
    }

    /**
     * A login conflict is param0 -10 with either of two lparam codes.
     */
    public static boolean isLoginConflictEvent(IPCAppEvent event) {
        return (event.param0 == -10) && ((event.lparam == -51281L) || (event.lparam == -40401L));
    }

    /**
     * Each key is a sub type code and each value the message type that owns it, matching the
     * tables in getMessageTypeText. List type 1 maps event sub types to 1. List type 2 maps device
     * sub types to 2 and additionally maps sub type 19 to type 1. Any other list type returns an
     * empty map. A SparseIntArray holds one value per key, so key 1 means different things in the
     * two lists.
     */
    public static SparseIntArray getMessageTypeMapping(int messageListType) {
        SparseIntArray typeMap = new SparseIntArray();
        if (messageListType == 1) {
            typeMap.put(1, 1);
            typeMap.put(6, 1);
            typeMap.put(7, 1);
            typeMap.put(8, 1);
            typeMap.put(9, 1);
            typeMap.put(10, 1);
            typeMap.put(11, 1);
            typeMap.put(12, 1);
            typeMap.put(13, 1);
            typeMap.put(14, 1);
            typeMap.put(15, 1);
            typeMap.put(16, 1);
            typeMap.put(18, 1);
            typeMap.put(23, 1);
        } else if (messageListType == 2) {
            typeMap.put(19, 1);
            typeMap.put(1, 2);
            typeMap.put(2, 2);
            typeMap.put(3, 2);
            typeMap.put(4, 2);
            typeMap.put(6, 2);
            typeMap.put(7, 2);
            typeMap.put(8, 2);
            typeMap.put(9, 2);
            typeMap.put(10, 2);
            typeMap.put(11, 2);
            typeMap.put(12, 2);
            typeMap.put(13, 2);
            typeMap.put(14, 2);
            typeMap.put(15, 2);
            typeMap.put(25, 2);

        }
        return typeMap;
    }

    /**
     * A message filter given as one bitmap of message types: each set bit t becomes the key t with
     * the value 0 (any sub type), e.g. 6 gives {1: 0, 2: 0}.
     */
    public static SparseIntArray splitBitmap(int bitmap) {
        // Only types 0 to 30 are examined; bit 31 of bitmap is never read.
        SparseIntArray filter = new SparseIntArray();
        for (int type = 0; type < 31; type++) {
            if ((bitmap & (1 << type)) != 0) {
                filter.put(type, 0);
            }
        }
        return filter;
    }

    /**
     * Uses the same scheme as getSharePermissionText with three bits, 1, 2 and 4, in that order.
     * For example, 6 gives the second and third labels joined by "、", and 0 gives "".
     */
    public static String getDepositPermissionText(int permission) {
        Context mContext = IPCApplication.INSTANCE;
        StringBuilder sb = new StringBuilder();
        if ((permission & 1) != 0) {
            sb.append(mContext.getString(R.string.deposit_permission_config_short));
            sb.append('、');
        }
        if ((permission & 2) != 0) {
            sb.append(mContext.getString(R.string.deposit_permission_preview_short));
            sb.append('、');
        }
        if ((permission & 4) != 0) {
            sb.append(mContext.getString(R.string.deposit_permission_playback_short));
            sb.append('、');
        }
        String shareText = sb.toString();
        if (shareText.length() != 0) {
            shareText = shareText.substring(0, shareText.length() - 1);
        }
        return shareText;
    }

    /**
     * 判断指定activity是否在栈顶
     */
    public static boolean isActivityOnTop(Context context, String activityName) {
        // getRunningTasks is deprecated; on current platform versions it returns only the caller's
        // own tasks. Only the first task whose base activity's package is exactly "com.jaltatia.ipc"
        // decides the result. activityName must be a fully qualified class name, because that is
        // what getClassName returns.
        if (context == null || TextUtils.isEmpty(activityName))
            return false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks(2);
        if (rti == null || rti.size() <= 0)
            return false;
        for (ActivityManager.RunningTaskInfo task : rti) {
            if (!"com.jaltatia.ipc".equals(task.baseActivity.getPackageName()))
                continue;
            return activityName.equals(task.topActivity.getClassName());
        }
        return false;
    }

    /**
     * The pattern uses the default locale, and the zone is fixed at GMT+8 whatever the device's
     * zone setting. For example, an instant at 16:00 UTC formats as midnight of the next day.
     */
    public static SimpleDateFormat createGmt8DateFormat(String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return sdf;
    }

    /**
     * 指定包名的程序是否位于某个任务的栈顶
     */
    public static boolean isPackageOnTop(Context context, String packageName) {
        // Scans up to 20 tasks and returns true if any task's top activity belongs to packageName.
        // isActivityOnTop, by contrast, decides on the first task of this app alone.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(20);
        if (runningTaskInfos == null || runningTaskInfos.isEmpty())
            return false;
        for (ActivityManager.RunningTaskInfo taskInfo : runningTaskInfos) {
            if (taskInfo.topActivity.getPackageName().equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 微信是否安装
     */
    public static boolean isWeChatInstalled() {
        // The SDK's own installed check comes first; a package lookup for the same app is the
        // fallback when it reports false.
        if (IPCApplication.INSTANCE.getWXAPI().isWXAppInstalled()) {
            return true;
        } else {
            return DisplayUtils.isAppInstalled(IPCApplication.INSTANCE, "com.tencent.mm");
        }
    }

    /**
     * Works like createGmt8DateFormat but fixes the zone at GMT, offset zero.
     */
    public static SimpleDateFormat createGmtDateFormat(String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf;
    }

    public static String getLauncherActivityName(Context mContext) {
        // getLaunchIntentForPackage returns null when the package declares no launcher activity,
        // so this method needs one to exist.
        Intent launchIntent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
        return launchIntent.getComponent().getClassName();
    }

    /**
     * 在线的非NVR设备是否存在异常或状态为1的存储卡/硬盘
     */
    public static boolean hasUsableStorage(@NonNull DeviceBean deviceBean, int deviceState) {
        // Offline devices and NVRs are excluded before the storage list is fetched. The first
        // entry that is abnormal or has status 1 ends the scan with true, and an empty list gives
        // false.
        if (!deviceBean.isOnline() || deviceBean.isNVR()) {
            return false;
        }
        List<DeviceStorageInfo> storageInfo = IPCApplication.INSTANCE.getAppContext().devGetStorageInfos(deviceBean.getDeviceID(), deviceState, deviceBean.getChannelID());
        for (DeviceStorageInfo tpStorageInfo : storageInfo) {
            if (IpcCommonUtils.isStorageAbnormal(tpStorageInfo)) {
                return true;
            }
            if (tpStorageInfo.getStatus() == 1) {
                return true;
            }
        }
        return false;
    }

    public static String getRecordUuid() {
        // The value is cached in preferences under "record_uuid". The first call computes it,
        // telling DisplayUtils whether READ_PHONE_STATE is granted; later calls return the stored
        // value even if that permission changes. An empty result is stored too, but the empty
        // check makes the next call compute it again.
        String recordUuid = AppPrefs.getString(IPCApplication.INSTANCE, "record_uuid", "");
        if (TextUtils.isEmpty(recordUuid)) {
            recordUuid = DisplayUtils.getDeviceUuid(IPCApplication.INSTANCE,
                    PermissionUtils.hasPermission(IPCApplication.INSTANCE, "android.permission.READ_PHONE_STATE"));
            AppPrefs.putString(IPCApplication.INSTANCE, "record_uuid", recordUuid);
        }
        return recordUuid;
    }

    public static boolean needsDeviceUpgradeRemind(DeviceBean deviceBean) {
        // A reminder is due only when the device needs an upgrade and its remind flag for this
        // firmware version is set. Channel -1 asks about the device as a whole;
        // isChannelUpgradeRemind passes a real channel ID instead.
        if (deviceBean.needUpgrade()) {
            return IPCApplication.INSTANCE.getAppContext().AppConfigGetDevUpgradeRemind(deviceBean.getDeviceID(), -1, deviceBean.getFirmwareVersion());
        } else {
            return false;
        }
    }

    /**
     * Holder idiom: the executor is created the first time getExecutor runs, because the nested
     * class is loaded only then. It has one thread, so submitted tasks run one at a time in
     * submission order. Nothing here shuts it down.
     */
    public static final ExecutorService getExecutor() {
        return ExecutorHolder.executor;
    }

    private static class ExecutorHolder {
        private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    }

    /**
     * The host must not be null. It is legal when it equals an entry of R.array.legal_host or is
     * a subdomain of one. An empty array makes every host not legal.
     */
    public static boolean isHostNotLegal(Context context, String host) {
        // Matching is case-sensitive. With an entry d, host "a.d" passes but "ad" does not,
        // because the suffix test includes the dot.
        String[] legal_urls = context.getResources().getStringArray(R.array.legal_host);
        for (String legal_url : legal_urls) {
            if (host.equals(legal_url) || host.endsWith("." + legal_url)) {
                return false;
            }
        }
        return true;
    }

    public static String formatTimestamp(long timestamp) {
        GregorianCalendar calendar = new GregorianCalendar();
        // The input is in seconds and is scaled to milliseconds here. It is then formatted with
        // the GMT+8 pattern that includes the year.
        timestamp *= 1000;
        calendar.setTimeInMillis(timestamp);
        return DATE_FORMAT_WITH_YEAR.format(timestamp);
    }

    public static ComponentName getWeChatShareComponent(Context context) {
        // Returns the messaging app's explicit share-image component when isWeChatInstalled
        // reports the app, otherwise null.
        return isWeChatInstalled() ? new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI") : null;
    }

    public static Calendar getGmt8Calendar() {
        // Gives the current instant in a calendar fixed at GMT+8, so field reads and
        // clearTimeOfDay use that zone's day boundaries.
        return Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
    }

    public static boolean hasCloudStorageService(DeviceBean deviceBean) {
        // Devices marked isOthers never count, nor do devices without cloud storage support. A
        // negative channel ID is queried as channel 0, for example -1 becomes 0.
        if (!deviceBean.isOthers() && deviceBean.isSupportCloudStorage()) {
            return isCloudServiceActive(deviceBean.getCloudDeviceID(), deviceBean.getChannelID() >= 0 ? deviceBean.getChannelID() : 0);
        }
        return false;
    }

    public static boolean isChannelUpgradeRemind(ChannelBean channelBean) {
        // Same rule as needsDeviceUpgradeRemind, but the remind flag is looked up for this device
        // ID and channel ID.
        if (channelBean.needUpgrade()) {
            return IPCApplication.INSTANCE.getAppContext().AppConfigGetDevUpgradeRemind(channelBean.getDeviceId(), channelBean.getChannelID(), channelBean.getFirmwareVersion());
        } else {
            return false;
        }
    }

    /**
     * A channel has a notice when its firmware upgrade is to be reminded or its cloud service is
     * about to expire.
     */
    public static boolean hasChannelNotice(ChannelBean channelBean) {
        return isChannelUpgradeRemind(channelBean) || isCloudServiceExpiring(channelBean.getDeviceCloudID(), channelBean.getChannelID());
    }

    /** State 3 is an expired service. */
    public static boolean isCloudServiceExpired(String cloudDeviceId, int channelId) {
        return IPCApplication.INSTANCE.getAppContext().cloudStorageGetCurServiceInfo(cloudDeviceId, channelId).getState() == 3;
    }

    public static String getChannelCover(ChannelBean channelBean) {
        return channelBean.getCoverUri();
    }

    public static boolean isCloudServiceExpiring(String cloudDeviceId, int channelId) {
        // States 1 and 2 both qualify when 7 or fewer days remain and the remind flag for that
        // service ID is on. For example, state 1 with 8 days left gives false. Every other state
        // gives false, including 3.
        CloudStorageServiceInfo serviceInfo = IPCApplication.INSTANCE.getAppContext().cloudStorageGetCurServiceInfo(cloudDeviceId, channelId);
        if (serviceInfo.getState() == 1) {
            return serviceInfo.getRemainDay() <= 7 && IPCApplication.INSTANCE.getAppContext().AppConfigGetServiceRemind(serviceInfo.getServiceID());
        } else if (serviceInfo.getState() == 2) {
            return serviceInfo.getRemainDay() <= 7 && IPCApplication.INSTANCE.getAppContext().AppConfigGetServiceRemind(serviceInfo.getServiceID());
        }
        return false;
    }

    /**
     * With several sub types the label follows a fixed priority: 24 first, then 20, then 17, and
     * only when none of these is present the combination of 21 and 22. A single sub type goes to
     * getMessageTypeText with isCloudService false. An empty array logs an error and gives "".
     */
    public static String getMixedMessageTypeText(int type, int[] subType, Context context, String familiarFaceName) {
        if (subType.length > 1) {
            String message = "";
            boolean isMixedLeaveMessage = false;
            boolean isMixedHumanShape = false;
            boolean isMixedCar = false;
            boolean isHaveFaceId = false;   //面部识别人的逻辑要和其他逻辑分开
            boolean isMixedDoorBell = false;
            for (int i = 0; i < subType.length; i++) {
                switch (subType[i]) {
                    case 20:
                        isMixedLeaveMessage = true;
                        break;
                    case 21:
                        isMixedHumanShape = true;
                        break;
                    case 22:
                        isMixedCar = true;
                        break;
                    case 17:
                        isHaveFaceId = true;
                        break;
                    case 24:
                        isMixedDoorBell = true;
                        break;
                    default:
                        break;
                }
            }
            if (isMixedDoorBell) {
                message = context.getResources().getString(R.string.door_bell_people_visit);
            } else {
                if (isMixedLeaveMessage) {
                    message = context.getResources().getString(R.string.message_type_leave_video_message);
                } else {
                    if (isHaveFaceId) {//有faceId的消息逻辑
                        // With sub type 17 but no name at all, the generic mixed label is used. An
                        // empty name, or one equal to the stranger label, is shown as the stranger
                        // word. The name then goes into the face-and-car text when 22 is present,
                        // otherwise into the face-and-people text. For example, {17, 22} with "A"
                        // gives the face-and-car text containing A.
                        if (familiarFaceName == null) {
                            message = context.getResources().getString(R.string.message_type_mix);
                        } else {
                            if (TextUtils.isEmpty(familiarFaceName) || TextUtils.equals(familiarFaceName, context.getResources().getString(R.string.visitor_stranger))) {
                                familiarFaceName = context.getResources().getString(R.string.message_type_stranger);
                            }
                            if (isMixedCar) {
                                message = context.getResources().getString(R.string.message_type_mix_face_car, familiarFaceName);
                            } else {
                                message = context.getResources().getString(R.string.message_type_mix_face_people, familiarFaceName);
                            }
                        }
                    } else {  //没faceId的普通消息逻辑
                        if (isMixedHumanShape && isMixedCar) {
                            message = context.getResources().getString(R.string.message_type_mix_people_car);
                        } else if (isMixedHumanShape) {
                            message = context.getResources().getString(R.string.message_type_mix_people);
                        } else if (isMixedCar) {
                            message = context.getResources().getString(R.string.message_type_mix_car);
                        } else {
                            message = context.getResources().getString(R.string.message_type_mix);
                        }
                    }
                }
            }
            return message;
        } else if (subType.length > 0) {
            return getMessageTypeText(type, subType[0], context, false);
        } else {
            Logger.error("TAG", "getMessageTypeString:: subType number is 0!");
            return "";
        }
    }
    /**
     * A plain single-sensor device adds 1, while an NVR or multi-sensor device adds its channel
     * count. For example, one camera plus an NVR with 8 channels gives 9.
     */
    public static int countChannels(List<DeviceBean> devices) {
        int count = 0;
        for (DeviceBean deviceBean : devices) {
            if (!deviceBean.isNVR() && !deviceBean.isSupportMultiSensor()) {
                count++;
            } else {
                count += deviceBean.getChannelNum();
            }
        }
        return count;
    }

    public static boolean hasStorageAt(List<DeviceStorageInfo> storageList, int position) {
        // position is expected to be non-negative. True also requires a non-null entry at that
        // index.
        return storageList != null && !storageList.isEmpty() && storageList.size() > position && storageList.get(position) != null;
    }

    /**
     * Panorama-closeup devices map channel 1 to index 0 and any other channel to 1. Other
     * multi-sensor devices use the channel ID itself. Everything else, including a multi-sensor
     * device with a null channel list, gives 0.
     */
    public static int getPanoramaChannelIndex(DeviceBean deviceBean, int channelId) {
        if (deviceBean.isSupportMultiSensor() && deviceBean.getChannelList() != null) {
            return deviceBean.isPanoramaCloseupDevice() ? (channelId == 1 ? 0 : 1) : channelId;
        } else {
            return 0;
        }
    }

    public static String getGifPath(String url) {
        // The argument is used verbatim as the base name under ROOT_PATH/GIF. saveGif names its
        // files with DisplayUtils.toFileName(url), so finding a file it wrote needs that converted
        // name. A missing file gives null.
        String gifPath = AppConfig.ROOT_PATH + "/GIF/" + url + ".gif";
        File file = new File(gifPath);
        if (file.exists()) {
            return gifPath;
        }

        return null;
    }

    private static boolean isPackageInstalled(Context context, String packageName) {
        // getPackageInfo throws when the package is not installed or not visible to this app. Any
        // exception counts as not installed, and an empty name gives false without a lookup.
        if (packageName.isEmpty())
            return false;
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception px) {
            px.printStackTrace();
            return false;
        }
    }

    public static boolean containsValue(int[] subTypes, int value) {
        for (int subType : subTypes) {
            if (subType == value) {
                return true;
            }
        }

        return false;
    }

    public static boolean isValidIndex(List<?> list, int index) {
        // A null list, a negative index or an index at or past the size gives false.
        return list != null && index >= 0 && index < list.size();
    }

    public static boolean hasEventType(int eventType, int type) {
        return eventType == type;
    }

    /**
     * Each period becomes "start-end " and the repeat-days text follows. trim removes the trailing
     * space when the days text is empty. For example, one period from 08:00 to 12:00 with days 0
     * gives "08:00-12:00".
     */
    public static String formatSharePeriods(ArrayList<SharePeriodBean> periods, int days) {
        StringBuilder shareTimeInfos = new StringBuilder();
        for (SharePeriodBean period : periods) {
            shareTimeInfos.append(period.getStartTime() + "-" + period.getEndTime());
            shareTimeInfos.append(" ");
        }
        shareTimeInfos.append(getRepeatDaysText(days));
        return shareTimeInfos.toString().trim();
    }

    public static int getMessageListIcon(int type, int subType, @NonNull int[] subTypeArray) {
        // Type 0 defers to getMessageTypeIcon, using subType as the message-from type and 2 as the
        // device type. Types -1, 3 and 4 share the announcement icon, 2 gets the share icon, and
        // any other type gives 0.
        if (type == -1) {
            return R.drawable.message_service_announcement;
        } else if (type == 0) {
            return getMessageTypeIcon(subType, subTypeArray, 2);
        } else if (type == 2) {
            return R.drawable.message_type_share;
        } else if (type == 3 || type == 4) {
            return R.drawable.message_service_announcement;
        } else {
            return 0;
        }
    }

    public static int getMessageTypeIcon(int messageFromType, @NonNull int[] subTypeArray, int deviceType) {
        // subTypeArray must hold at least one entry, because index 0 is read. For from type 1, a
        // leave message (20) anywhere in the array wins. A single sub type picks its own icon,
        // while several sub types or an unlisted one (such as 1 or 18) fall through to the generic
        // new-message icon. Other from types give 0.
        if (messageFromType == 1) {
            if (containsValue(subTypeArray, 20)) {
                return R.drawable.message_type_video_message;
            }
            if (subTypeArray.length <= 1) {
                switch (subTypeArray[0]) {
                    case 2:
                        return R.drawable.message_type_motion_quick;
                    case 3:
                        return R.drawable.shelter;
                    case 4:
                        return R.drawable.message_type_line_crossing;
                    case 5:
                        return R.drawable.message_type_regional_invasion;
                    case 6:
                        return R.drawable.region_enter;
                    case 7:
                        return R.drawable.region_exit;
                    case 8:
                        return R.drawable.human_hovering;
                    case 9:
                        return R.drawable.human_crowd;
                    case 10:
                        return R.drawable.move_quick;
                    case 11:
                        return R.drawable.car_park;
                    case 17:
                        return R.drawable.face_detect;
                    case 12:
                        return R.drawable.thing_left;
                    case 13:
                        return R.drawable.thing_take;
                    case 24:
                        return R.drawable.human_vistor;
                    case 14:
                        return R.drawable.sounderror;
                    case 15:
                        return R.drawable.lens_blur;
                    case 16:
                        return R.drawable.scene_change;
                    case 19:
                        return R.drawable.message_type_video_lose;
                    case 21:
                        return R.drawable.message_type_people;
                    case 22:
                        return R.drawable.car_detect;
                    case 23:
                        return R.drawable.thing_lefttake;
                    case 25:
                        return R.drawable.cry_detection_on;
                    default:
                        break;
                }
            }
        } else if (messageFromType == 2) {
            // Only the first sub type is read for from type 2, and unknown codes get the
            // storage-full icon.
            switch (subTypeArray[0]) {
                case 1:
                    return R.drawable.message_type_sdcard_lose;
                case 2:
                    return R.drawable.message_type_sdcard_full;
                case 3:
                    return R.drawable.message_type_nvr_disk_lose;
                case 4:
                    return R.drawable.message_type_nvr_disk_full;
                case 6:
                    return R.drawable.message_type_sdcard_abnormal;
                case 7:
                    return R.drawable.message_type_nvr_disk_abnormal;
                case 8:
                    return R.drawable.message_type_signin_err;
                case 9:
                case 10:
                case 11:
                case 12:
                    return R.drawable.message_type_poe_err;
                // Offline (5) depends on the device type: 3, 4 and 5 have their own icons, and
                // every other type uses the generic device-offline icon.
                case 5:
                    if (deviceType == 3) {
                        return R.drawable.message_type_nvr_offline;
                    } else if (deviceType == 4) {
                        return R.drawable.message_video_screen_offline;
                    } else if (deviceType == 5) {
                        return R.drawable.solar_energy_lost;
                    } else {
                        return R.drawable.message_type_device_offline;
                    }
                case 13:
                    return R.drawable.password_change;
                case 14:
                    return R.drawable.message_type_battery_low;
                case 15:
                    return R.drawable.message_type_battery_resume;
                case 25:
                    return R.drawable.message_type_sdcard_abnormal;
                default:
                    return R.drawable.message_type_sdcard_full;
            }
        } else {
            return 0;
        }
        return R.drawable.message_type_new_device_msg;
    }

    public static int getMessageDetailIcon(int messageFromType, @NonNull int[] subTypeArray, int paddingType, int deviceType) {
        // paddingType 1 selects the large detail-page drawable, any other value the list-size one.
        // For from type 2 only the first sub type is read, and unknown codes get the storage-error
        // pair. For from type 1 only sub type 19 has an icon. Everything else gives 0, as does
        // offline (5) for device types other than 2, 3, 4 and 5.
        if (messageFromType == 2) {
            switch (subTypeArray[0]) {
                case 25:
                case 1:
                case 2:
                    return (paddingType == 1) ? R.drawable.message_detail_sd_error : R.drawable.message_sd_error;
                case 3:
                case 4:
                case 7:
                    return (paddingType == 1) ? R.drawable.message_detail_hd_error : R.drawable.message_hd_error;
                case 8:
                    return (paddingType == 1) ? R.drawable.message_detail_login_error : R.drawable.message_login_error;
                case 9:
                case 10:
                case 11:
                case 12:
                    return (paddingType == 1) ? R.drawable.message_detail_poe_error : R.drawable.message_poe_error;
                case 5:
                    if (deviceType == 3) {
                        return (paddingType == 1) ? R.drawable.message_detail_nvr_offline : R.drawable.message_nvr_offline;
                    } else if (deviceType == 4) {
                        return (paddingType == 1) ? R.drawable.message_detail_videoscreen_offline : R.drawable.message_videoscreen_offline;
                    } else if (deviceType == 2) {
                        return (paddingType == 1) ? R.drawable.message_detail_ipc_offline : R.drawable.message_ipc_offline;
                    } else if (deviceType == 5) {
                        return (paddingType == 1) ? R.drawable.message_detail_solar_energy_offline_big : R.drawable.solar_energy_offline;
                    } else {
                        return 0;
                    }
                case 13:
                    return (paddingType == 1) ? R.drawable.message_type_detail_videoscreen : R.drawable.message_list_type_videoscreen;
                case 14:
                    return (paddingType == 1) ? R.drawable.battery_low_120x120 : R.drawable.battery_low;
                case 15:
                    return (paddingType == 1) ? R.drawable.battery_resume_120x120 : R.drawable.battery_resume;
                default:
                    return (paddingType == 1) ? R.drawable.message_detail_sd_error : R.drawable.message_sd_error;
            }
        } else if (messageFromType == 1 && subTypeArray[0] == 19) {
            return (paddingType == 1) ? R.drawable.message_detail_video_lost : R.drawable.message_video_lose;
        }
        return 0;
    }

    public static String getMessageContent(int messageFromType, @NonNull int[] subTypeArray, long timestamp, String deviceName, Context context, String userName, boolean isIpc) {
        // Text comes only from from type 2, or from type 1 with sub type 19. Unlisted sub types
        // and other types give "". deviceName fills the disk texts of sub types 3, 4 and 7, and
        // userName fills the password-change text of 13.
        if (messageFromType == 2) {
            String message = "";
            switch (subTypeArray[0]) {
                case 25:
                    message = context.getResources().getString(R.string.message_type_content_sdcard_lifetime_alert);
                    break;
                case 1:
                    message = context.getResources().getString(R.string.message_type_content_sdcard_lose);
                    break;
                case 2:
                    message = context.getResources().getString(R.string.message_type_content_sdcard_full);
                    break;
                case 6:
                    message = context.getResources().getString(R.string.message_type_content_sdcard_unusual);
                    break;
                case 3:
                    message = context.getResources().getString(R.string.message_type_content_nvr_disk_lose, deviceName);
                    break;
                case 4:
                    message = context.getResources().getString(R.string.message_type_content_nvr_disk_full, deviceName);
                    break;
                case 7:
                    message = context.getResources().getString(R.string.message_type_content_nvr_unusual, deviceName);
                    break;
                case 8:
                    message = context.getResources().getString(R.string.message_type_content_sign_in_err);
                    break;
                case 9:
                    message = context.getResources().getString(R.string.message_type_content_poe_port_unusual);
                    break;
                case 10:
                    message = context.getResources().getString(R.string.message_type_content_poe_single_port_power_overrun);
                    break;
                case 11:
                    message = context.getResources().getString(R.string.message_type_content_poe_chip_temperature_unusual);
                    break;
                case 12:
                    message = context.getResources().getString(R.string.message_type_content_poe_total_power_overrun);
                    break;
                case 5:
                    // Here the timestamp is in milliseconds. It is formatted at GMT+8 with a fixed
                    // pattern and inserted into the offline string through String.format. isIpc
                    // selects the channel variant of that string.
                    String DATE_TIME = "yyyy年MM月dd日 HH:mm:ss";
                    String DATE_OFFLINE = context.getResources().getString(isIpc ? R.string.message_type_content_channelIPC_offline : R.string.message_type_content_device_offline);
                    SimpleDateFormat dateFormat = createGmt8DateFormat(DATE_TIME);
                    message = String.format(DATE_OFFLINE, dateFormat.format(timestamp));
                    break;
                case 13:
                    message = context.getResources().getString(R.string.message_type_content_device_password_changed, userName);
                    break;
                case 14:
                    message = context.getResources().getString(R.string.message_type_content_battery_power_low);
                    break;
                case 15:
                    message = context.getResources().getString(R.string.message_type_content_battery_power_recover);
                    break;
                default:
                    break;
            }
            return message;
        } else if (messageFromType == 1 && subTypeArray[0] == 19) {
            return context.getResources().getString(R.string.message_type_content_video_lose);
        } else {
            return "";
        }
    }

    public static String getDownloadErrorText(int code, Context context, boolean isNvrDisk) {
        // Codes -19, -15 and -24 have their own texts, and for -24 isNvrDisk picks the disk or
        // card variant. Every other code gets the not-exist text.
        switch (code) {
            case -19:
                return context.getResources().getString(R.string.message_download_device_offline_error);
            case -15:
                return context.getResources().getString(R.string.message_download_network_error);
            case -24:
                return context.getResources().getString(isNvrDisk ? R.string.message_download_storage_disk_error
                        : R.string.message_download_storage_sdcard_error);

            default:
                return context.getResources().getString(R.string.message_download_pic_not_exist);
        }
    }

    public static String getCallRecordErrorText(int code, Context context) {
        // -15 shares the network text with the download errors, -25 gets the missing-image text,
        // and any other code gets the default load-error text.
        switch (code) {
            case -15:
                return context.getResources().getString(R.string.message_download_network_error);
            case -25:
                return context.getResources().getString(R.string.door_bell_call_record_image_not_exist);
            default:
                return context.getResources().getString(R.string.door_bell_call_record_image_load_error_default);
        }
    }

    public static long getTimestampFromDate(int year, int month, int day) {
        long timeStamp = 0;
        // month is 1-based (MM), and the result is midnight at GMT+8 in milliseconds. For example,
        // (2024, 3, 9) gives the instant 2024-03-08 16:00 UTC.
        SimpleDateFormat simpleDateFormat = createGmt8DateFormat("yyyy-MM-dd-HH-mm-ss");
        try {
            // SimpleDateFormat is lenient by default, so a month of 13 rolls into the next year
            // instead of failing. A parse exception is printed and 0 is returned.
            timeStamp = simpleDateFormat.parse(year + "-" + month + "-" + day + "-00-00-00").getTime();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return timeStamp;
    }

    /** The day as the number yyyyMMdd (month from 1), e.g. (2024, 3, 9) gives 20240309. */
    public static int getDateValue(int year, int month, int day) {
        return year * 10000 + month * 100 + day;
    }

    public static String padTwoDigits(int value) {
        // Only 1 to 9 get a leading zero: 5 gives "05", 0 gives "0", 12 gives "12" and -3 gives
        // "-3".
        if (value > 0 && value < 10) {
            return "0" + value;
        } else
            return value + "";
    }

    public static String getRelativeTimeText(long timestamp, Context context) {
        // The timestamp is in milliseconds, and day boundaries are midnight at GMT+8. Within
        // today, the age in seconds chooses between just now, minutes and hours. Yesterday and the
        // day before get words of their own, and anything older is formatted with the year
        // pattern. A timestamp later than now has a negative age and shows as just now.
        Calendar calendarToday = getGmt8Calendar();
        Calendar calendarYesterday = getGmt8Calendar();
        Calendar calendarTheDayBeforeYesterday = getGmt8Calendar();
        clearTimeOfDay(calendarToday);
        clearTimeOfDay(calendarYesterday);
        clearTimeOfDay(calendarTheDayBeforeYesterday);
        calendarYesterday.add(Calendar.DAY_OF_MONTH, -1);
        calendarTheDayBeforeYesterday.add(Calendar.DAY_OF_MONTH, -2);
        int timeDiffSecond = (int) (getGmt8Calendar().getTimeInMillis() / 1000 - timestamp / 1000);
        String msgTime = "";
        if (timestamp >= calendarToday.getTimeInMillis()) {
            if (timeDiffSecond <= 60) {
                msgTime = context.getResources().getString(R.string.message_util_time_just_now);
            }
            if (timeDiffSecond > 60 && timeDiffSecond <= 3600) {
                // An exact multiple of 60 seconds is reported one lower: 120 s gives 1 minute, 121
                // s gives 2, and 3600 s gives 59.
                int minutes = timeDiffSecond % 60 == 0 ? (timeDiffSecond / 60) - 1 : (timeDiffSecond / 60);
                msgTime = minutes + context.getResources().getString(R.string.message_util_time_minutes_before);
            }
            if (timeDiffSecond > 3600 && timeDiffSecond <= 24 * 3600) {
                // Hours use the same rule: 7200 s gives 1 hour and 7201 s gives 2.
                int hours = timeDiffSecond % 3600 == 0 ? (timeDiffSecond / 60 / 60) - 1 : (timeDiffSecond / 60 / 60);
                msgTime = hours + context.getResources().getString(R.string.message_util_time_hours_before);
            }
        } else if (timestamp >= calendarYesterday.getTimeInMillis() && timestamp < calendarToday.getTimeInMillis()) {
            msgTime = context.getResources().getString(R.string.message_util_time_yesterday);
        } else if (timestamp >= calendarTheDayBeforeYesterday.getTimeInMillis() && timestamp < calendarYesterday.getTimeInMillis()) {
            msgTime = context.getResources().getString(R.string.message_util_time_the_day_before);
        } else if (timestamp < calendarTheDayBeforeYesterday.getTimeInMillis()) {
            msgTime = createGmt8DateFormat(context.getResources().getString(R.string.message_util_time_years)).format(timestamp);
        }
        return msgTime;
    }

    public static void clearTimeOfDay(Calendar calendar) {
        // Sets the time of day to midnight in the calendar's own zone and leaves the date fields
        // as they are.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    public static void updateWifiSignal(DeviceCover deviceCover, DeviceBean deviceBean, int channelId) {
        // Only online non-NVR devices that support Wi-Fi are queried. The cover's signal is set
        // from the RSSI only when the network type is 1; otherwise the cover is left as it was.
        if (deviceBean.isOnline() && !deviceBean.isNVR() && deviceBean.isSupportConnectWifi()) {
            DeviceWifiConnectionInfo connectionInfo = IPCApplication.INSTANCE.getAppContext().devGetWifiConnectionInfo(deviceBean.getDeviceID(), channelId);
            if (connectionInfo.getNetworkType() == 1) {
                deviceCover.setWifiSignal(true, connectionInfo.getRssi());
            }
        }
    }

    public static boolean isCloudStorageEnabled(ChannelBean channelBean) {
        // Same test as hasCloudStorageService but for a channel, and the channel ID is passed on
        // unchanged, even when negative.
        if (channelBean.isOthers() || !channelBean.isSupportCloudStorage()) {
            return false;
        } else {
            return isCloudServiceActive(channelBean.getDeviceCloudID(), channelBean.getChannelID());
        }
    }

    public static boolean isStorageAbnormal(DeviceStorageInfo storageInfo) {
        // Storage flagged invalid never counts as abnormal, and null gives false. Otherwise each
        // of these makes it abnormal: status 6, write protection, read-only mode, or detect status
        // 2, 3, 4, 7 or 8.
        return storageInfo != null && !storageInfo.isStorageInvalid()
                && (storageInfo.getStatus() == 6
                || storageInfo.isWriteProtect()
                || storageInfo.isReadOnly()
                || storageInfo.getDetectStatus() == 4
                || storageInfo.getDetectStatus() == 3
                || storageInfo.getDetectStatus() == 2
                || storageInfo.getDetectStatus() == 7
                || storageInfo.getDetectStatus() == 8);
    }

    private static boolean isCloudServiceActive(String deviceId, int channelId) {
        CloudStorageServiceInfo serviceInfo = IPCApplication.INSTANCE.getAppContext().cloudStorageGetCurServiceInfo(deviceId, channelId);
        // Active means any state other than 0, 2, 3 and 5, so 1, 4 and unknown codes count as
        // active. State 2 is not active here, yet isCloudServiceExpiring still reports it.
        return serviceInfo.getState() != 0
                && serviceInfo.getState() != 3
                && serviceInfo.getState() != 2
                && serviceInfo.getState() != 5;
    }

    /**
     * Returns 0 on success and -1 on any exception, such as a missing source. The target is
     * truncated when opened, so a failure during the copy leaves it partly written.
     */
    public static int copyFile(String sourcePath, String targetPath) {
        try (InputStream inStream = new FileInputStream(sourcePath);
             FileOutputStream fs = new FileOutputStream(targetPath)) {
            int byteread;
            byte[] buffer = new byte[1024];
            // read returns -1 at end of stream, which ends the loop; with a non-empty buffer it
            // never returns 0.
            while ((byteread = inStream.read(buffer)) > 0) {
                fs.write(buffer, 0, byteread);
            }
            inStream.close();
            fs.close();
            return 0;

        } catch (Exception e) {
            return -1;
        }
    }


    public static DeviceBean findDeviceById(List<DeviceBean> deviceList, long deviceID) {
        // Linear scan that returns the first device with a matching ID, or null when none matches.
        for (DeviceBean bean : deviceList) {
            if (bean.getDeviceID() == deviceID) {
                return bean;
            }
        }
        return null;
    }


    public static ChannelBean findChannelById(List<ChannelBean> channelBeans, int channelId) {
        // Same scan for channels: the first match, or null.
        for (ChannelBean temp : channelBeans) {
            if (temp.getChannelID() == channelId) {
                return temp;
            }
        }
        return null;
    }

    public static void showAddGuide(Context mActivity, View parentView, @Nullable PopupWindow.OnDismissListener onDismissListener) {
        View popView = LayoutInflater.from(mActivity).inflate(R.layout.view_devicelist_add_guide, null);
        // The popup is focusable. The empty BitmapDrawable background together with
        // setOutsideTouchable lets a tap outside dismiss it, and a tap on the guide itself also
        // dismisses it. onDismissListener may be null.
        PopupWindow popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setOnDismissListener(onDismissListener);

        //点击引导页时隐藏引导页
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });

        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setTouchable(true);
        popWindow.setOutsideTouchable(true);
        final PopupWindow pop = popWindow;
        // Posting to parentView defers the show until that view's message queue runs, after the
        // anchor is attached. Showing a popup before its window has a token fails.
        parentView.post(new Runnable() {
            @Override
            public void run() {
                pop.showAsDropDown(parentView, 0, 0);
            }
        });
    }

    /**
     * 显示设备列表"更多工具"引导弹窗
     */
    public static void showMoreToolsGuide(Context mActivity, View parentView, int x, int y) {
        // Same setup as showAddGuide, but placed at x and y with NO_GRAVITY, as offsets from the
        // top-left, and with no dismiss listener.
        View popView = LayoutInflater.from(mActivity).inflate(R.layout.view_device_list_more_tools_guide, null);
        final PopupWindow popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //点击引导页时隐藏引导页
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setTouchable(true);
        popWindow.setOutsideTouchable(true);
        final PopupWindow pop = popWindow;
        parentView.post(new Runnable() {
            @Override
            public void run() {
                pop.showAtLocation(parentView, Gravity.NO_GRAVITY, x, y);
            }
        });
    }

    public static boolean isBaseLogoutEvent(BaseEvent event) {
        return (event.param0 == -10) && (event.lparam == -71554L);
    }

    public static void showUnformattedSdcardDialog(Context context, int modelType, FragmentManager fragmentManager, String tag, DeviceListCallback callback) {
        // The device list is fetched once, before the dialog is built, and an empty list shows
        // nothing. The message includes the device count, and button 2 hands that same list to
        // callback.
        List<DeviceBean> devices = IPCApplication.INSTANCE.getAppContext().devGetDeviceListOnDiskStatus(modelType, 1);
        if (devices.size() == 0) {
            return;
        }
        TipsDialog.newInstance(context.getString(R.string.sdcard_unformated_tip, devices.size()), null, false, false)
                .addButton(2, context.getString(R.string.device_onboarding_add_success_sdcard_unformatted_confirm))
                .addButton(1, context.getString(R.string.device_onboarding_add_success_sdcard_unformatted_cancel))
                .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int tag, TipsDialog dialog) {
                        dialog.dismiss();
                        // Tag 2 is the confirm button and the only one that reaches callback; tag
                        // 1 and any other tag just close the dialog.
                        switch (tag) {
                            case 1:
                                break;
                            case 2:
                                if (callback != null) {
                                    callback.onResult(devices);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }).show(fragmentManager, tag);
    }

    public static void showFormatResultDialog(int successCount, int failCount, Context context, FragmentManager fragmentManager, String tag) {
        String tipText, tipTipsText = null;
        // Chooses among three texts. failCount 0 gives the success text, including the 0-of-0
        // case. successCount 0 gives the failure text plus an extra tip. Anything else gives the
        // partial text, for example (2, 1) with both counts.
        if (failCount == 0) {
            tipText = context.getString(R.string.sdcard_format_success, successCount);
        } else {
            if (successCount == 0) {
                tipText = context.getString(R.string.sdcard_format_fail, failCount);
                tipTipsText = context.getString(R.string.sdcard_format_fail_tips);
            } else {
                tipText = context.getString(R.string.sdcard_format_success_part, successCount, failCount);
            }
        }
        TipsDialog.newInstance(tipText, tipTipsText, false, false)
                .addButton(2, context.getString(R.string.common_known))
                .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int tag, TipsDialog dialog) {
                        dialog.dismiss();
                    }
                }).show(fragmentManager, tag);
    }

    public static void showWifiDisconnectDialog(Activity activity, String fragmentTag, int deviceType) {
        // Device type 5 gets the tester strings; other types get the device strings, with the
        // camera word replaced by getDeviceTypeTitle. Type 5 itself passes through
        // getDeviceTypeTitle unchanged.
        if (deviceType == 5) {
            TipsDialog dialog = TipsDialog.newInstance(getDeviceTypeTitle(activity, R.string.onboarding_dis_connect_tester_wifi_title, deviceType), getDeviceTypeTitle(activity, R.string.onboarding_dis_connect_tester_wifi_content, deviceType), false, false)
                    .addButton(1, activity.getString(R.string.common_known))
                    .addButton(2, activity.getString(R.string.onboarding_dis_connect_dev_wifi_connect_btn))
                    .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(int tag, TipsDialog dialog) {
                            dialog.dismiss();
                            switch (tag) {
                                case 2:
                                    DisplayUtils.openWifiSettings(activity);
                                    break;
                                case 1:
                                default:
                                    break;
                            }
                        }
                    });
            ((BaseActivity) activity).getSupportFragmentManager().beginTransaction().add(dialog, fragmentTag).commitAllowingStateLoss();
        } else {
            TipsDialog dialog = TipsDialog.newInstance(getDeviceTypeTitle(activity, R.string.onboarding_dis_connect_dev_wifi_title, deviceType), getDeviceTypeTitle(activity, R.string.onboarding_dis_connect_dev_wifi_content, deviceType), false, false)
                    .addButton(1, activity.getString(R.string.common_known))
                    .addButton(2, activity.getString(R.string.onboarding_dis_connect_dev_wifi_connect_btn))
                    .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(int tag, TipsDialog dialog) {
                            dialog.dismiss();
                            switch (tag) {
                                case 2:
                                    DisplayUtils.openWifiSettings(activity);
                                    break;
                                case 1:
                                default:
                                    break;
                            }
                        }
                    });
            ((BaseActivity) activity).getSupportFragmentManager().beginTransaction().add(dialog, fragmentTag).commitAllowingStateLoss();
        }
    }

    public static void showDeviceWifiDialog(Activity activity, String fragmentTag, String deviceName) {
        // Same two-button dialog as the device branch of showWifiDisconnectDialog, but deviceName
        // is formatted into the content and button 1 reads cancel.
        TipsDialog dialog = TipsDialog.newInstance(activity.getString(R.string.onboarding_dis_connect_dev_wifi_title), activity.getString(R.string.onboarding_dis_connect_dev_wifi_content, deviceName), false, false)
                .addButton(1, activity.getString(R.string.common_cancel))
                .addButton(2, activity.getString(R.string.onboarding_dis_connect_dev_wifi_connect_btn))
                .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int tag, TipsDialog dialog) {
                        dialog.dismiss();
                        switch (tag) {
                            case 2:
                                DisplayUtils.openWifiSettings(activity);
                                break;
                            case 1:
                            default:
                                break;
                        }
                    }
                });
        ((BaseActivity) activity).getSupportFragmentManager().beginTransaction().add(dialog, fragmentTag).commitAllowingStateLoss();
    }

    public static String getDeviceTypeTitle(Context context, int btnTitleRes, int deviceType) {
        // Every occurrence of the camera word in the string is replaced: 1 gives the NVR word, 3
        // the display word and 4 the doorbell word. Other types, including 2 and 5, keep the
        // string as is, and so does a string without the camera word.
        String btnTitle = context.getString(btnTitleRes);
        String tester = context.getString(R.string.device_type_camera);
        switch (deviceType) {
            case 1:
                btnTitle = btnTitle.replace(tester, context.getString(R.string.device_type_nvr));
                break;
            case 3:
                btnTitle = btnTitle.replace(tester, context.getString(R.string.device_type_display));
                break;
            case 4:
                btnTitle = btnTitle.replace(tester, context.getString(R.string.device_type_doorbell));
                break;
            default:
                break;
        }
        return btnTitle;
    }

    public interface DeviceListCallback {
        void onResult(List<DeviceBean> list);
    }

    public static Bitmap createQrCode(String contents, int desiredWidth, int desiredHeight, int qrVersion) {
        try {
            // Null or empty contents give null before any encoding is attempted.
            if (contents == null || "".equals(contents) || contents.length() < 1) {
                return null;
            }
            int capacityType;
            contents = new String(contents.getBytes(), Charset.defaultCharset());
            // The size is measured in default-charset bytes while the encoder is told to use
            // UTF-8. On Android the default charset is UTF-8, so the two agree there.
            int strSize = contents.getBytes(Charset.defaultCharset()).length;
            // qrVersion from 2 to 40 is used as given. Otherwise, under 32 bytes gives version 2.
            // Larger sizes take the first index i with thresholds[i] <= size < thresholds[i+1] and
            // use version i + 2. For example, 40 bytes matches index 1 (32 to 52) and gives
            // version 3. 2900 bytes gives version 40, while 2953 bytes or more matches no index
            // and gives null.
            if (qrVersion < 2 || qrVersion > 40) {
                if (strSize >= 32) {
                    int index = 1;
                    for (; index < 39; index++) {
                        if (strSize >= QR_CAPACITY_THRESHOLDS[index] && strSize < QR_CAPACITY_THRESHOLDS[index + 1]) {
                            break;
                        }
                    }
                    if (index == 39) {
                        return null;
                    }
                    capacityType = index + 2;
                } else {
                    capacityType = 2;
                }
            } else {
                capacityType = qrVersion;
            }
            // The hints set UTF-8 content, the chosen version, no quiet-zone margin and the lowest
            // error-correction level L. If the contents do not fit that version the encoder throws
            // WriterException, which is caught below and gives null.
            Map<EncodeHintType, Object> hst = new Hashtable<>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hst.put(EncodeHintType.QR_VERSION, capacityType);
            hst.put(EncodeHintType.MARGIN, 0);
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
            BitMatrix matrix = new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE,
                    desiredWidth, desiredHeight, hst);
            // Only the requested width by height area of the matrix is read. Dark modules become
            // opaque black and light ones opaque white, and the pixels are copied row by row into
            // a new ARGB_8888 bitmap.
            int[] pixels = new int[desiredWidth * desiredHeight];
            for (int y = 0; y < desiredHeight; y++) {
                for (int x = 0; x < desiredWidth; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * desiredWidth + x] = 0xff000000;
                    } else {
                        pixels[y * desiredWidth + x] = 0xffffffff;// 白色
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(desiredWidth, desiredHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, desiredWidth, 0, 0, desiredWidth, desiredHeight);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * flowSpeed is in bytes per second and flowSize in bytes; each picks KB, MB or GB by powers of
     * 1024. For example, 1536 B/s puts 1.5 into the KB-per-second string, and 3 × 1024 × 1024
     * bytes puts 3.0 into the MB string. The two parts are joined by the common point separator.
     */
    public static void showFlowRate(TextView tvFlowRate, Context context, double flowSpeed, long flowSize) {
        String flowSpeedStr = "";
        String flowSizeStr = "";
        //转换速度单位
        if (flowSpeed < 1024 * 1024) {
            flowSpeedStr = context.getResources().getString(R.string.flow_speed_kb_per_second, flowSpeed / 1024);
        } else if (flowSpeed >= 1024 * 1024 && flowSpeed < 1024 * 1024 * 1024) {
            flowSpeedStr = context.getResources().getString(R.string.flow_speed_mb_per_second, flowSpeed / 1024 / 1024);
        } else if (flowSpeed >= 1024 * 1024 * 1024) {
            flowSpeedStr = context.getResources().getString(R.string.flow_speed_gb_per_second, flowSpeed / 1024 / 1024 / 1024);
        }

        //转换流量单位
        if (flowSize < 1024 * 1024) {
            flowSizeStr = context.getResources().getString(R.string.flow_size_kb, ((double) flowSize / 1024));
        } else if (flowSize >= 1024 * 1024 && flowSize < 1024 * 1024 * 1024) {
            flowSizeStr = context.getResources().getString(R.string.flow_size_mb, ((double) flowSize / 1024 / 1024));
        } else if (flowSize >= 1024 * 1024 * 1024) {
            flowSizeStr = context.getResources().getString(R.string.flow_size_gb, ((double) flowSize / 1024 / 1024 / 1024));
        }

        //拼接速度及用量单位，中间用分隔符隔开
        StringBuilder sb = new StringBuilder();
        sb.append(flowSpeedStr);
        sb.append(context.getResources().getString(R.string.common_point));
        sb.append(flowSizeStr);
        ViewUtils.setText(tvFlowRate, sb.toString());
    }

    public static void setViewImages(int[] disabledImages, View... dataViews) {
        setViewImagesByState(false, disabledImages, null, dataViews);

    }

    /**
     * With isEnable true each view gets enabledImages[pos], and with false disabledImages[pos]
     * (callers pass the disabled images first). setViewImages passes false and a null enabledImages.
     * Every view must be an ImageView, and the used array must be at least as long as dataViews.
     */
    public static void setViewImagesByState(boolean isEnable, int[] disabledImages, int[] enabledImages, View... dataViews) {
        ImageView iv;
        for (int pos = 0; pos < dataViews.length; pos++) {
            iv = (ImageView) dataViews[pos];
            ViewUtils.setViewsEnabled(isEnable, iv);
            if (isEnable) {
                ViewUtils.setImageResource(iv, enabledImages[pos]);
            } else {
                ViewUtils.setImageResource(iv, disabledImages[pos]);
            }
        }
    }

    /**
     * With isTPSetting true, each non-null view must be a TPSettingCheckBox: it gets its unchecked
     * and checked images from the arrays plus the shared checked state, and null views are
     * skipped. With false, each view is treated as an ImageView showing views[pos]. The used
     * arrays must be at least as long as dataViews, and views are enabled exactly when isTPSetting
     * is true.
     */
    public static void setCheckBoxViews(boolean isTPSetting, boolean isChecked, int[] views, int[] checkViews, int[] unCheckViews, View... dataViews) {
        for (int pos = 0; pos < dataViews.length; pos++) {
            View view = dataViews[pos];
            ViewUtils.setViewsEnabled(isTPSetting, view);
            if (isTPSetting) {
                if (view != null) {
                    TPSettingCheckBox iv = (TPSettingCheckBox) view;
                    iv.setImageResources(unCheckViews[pos], checkViews[pos], 0);
                    iv.setChecked(isChecked);
                }
            } else {
                ViewUtils.setImageResource((ImageView) view, views[pos]);
            }
        }
    }

    /**
     * 自增长的序列号，超过最大值后从1重新开始
     */
    private static final int MAX_COUNT_VALUE = 0x00ffffff;
    /**
     * The counter starts at 1, and MAX_COUNT_VALUE is 16777215.
     */
    private static final AtomicInteger sequenceCounter = new AtomicInteger(1);

    /**
     * Returns the current value and advances the counter with compare-and-set, retrying when
     * another thread changed it first, so concurrent callers get distinct values within one cycle.
     * The call that returns 16777215 resets the counter to 1, so 0 is never returned.
     */
    public static int nextSequence() {
        int returnValue;
        for (; ; ) {
            int current = sequenceCounter.get();
            int next = current + 1;
            if (next > MAX_COUNT_VALUE)
                next = 1;
            if (sequenceCounter.compareAndSet(current, next)) {
                returnValue = current;
                break;
            }
        }
        return returnValue;
    }

    public static boolean hasBroadcastReceiver(Context context, Intent intent) {
        // True when at least one receiver matches intent; the query uses flags 0.
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        return receivers != null && receivers.size() > 0;
    }

    public static String getChannelDisplayName(DeviceBean deviceBean, int channelId) {
        // The channel alias has its first "-" turned into ": " and is appended after the device
        // alias and a space. For example, "Home" and "CH-1" give "Home CH: 1". With no channel for
        // channelId, the device alias alone is returned.
        ChannelBean channelBean = deviceBean.getChannelBeanByID(channelId);
        if (channelBean != null) {
            String childName = channelBean.getAlias();
            return deviceBean.getAlias() + " " + childName.replaceFirst("-", ": ");
        } else {
            return deviceBean.getAlias();
        }
    }

    public static String normalizeVersion(String deviceVersion) {
        StringBuilder sb = new StringBuilder();
        if (deviceVersion == null || deviceVersion.isEmpty()) {
            return "0.0.0";
        }
        String[] split = deviceVersion.split("\\.");
        for (int i = 0; i < 3; i++) {
            if (i < split.length && isNumeric(split[i])) {
                sb.append(split[i]);
            } else {
                sb.append("0");
            }
            if (i < 2) {
                sb.append(".");
            }
        }
        return sb.toString();
    }


    public static int getExpandIconRes(DeviceBean deviceBean, boolean isExpanded) {
        // NVRs with sub type 3 use the video-screen pair and other NVRs the NVR pair. Multi-sensor
        // devices that are panorama-closeup or zoom-dual have a pair of their own. All other
        // devices give 0.
        if (deviceBean.isNVR()) {
            if (deviceBean.getSubType() == 3) {
                return isExpanded ? R.drawable.video_screen_expand : R.drawable.video_screen_retract;
            } else {
                return isExpanded ? R.drawable.nvr_expand : R.drawable.nvr_retract;
            }
        } else if (deviceBean.isSupportMultiSensor()) {
            if (deviceBean.isPanoramaCloseupDevice()) {
                return isExpanded ? R.drawable.double_lens_expand : R.drawable.double_lens_retract;
            } else if (deviceBean.isZoomDualDevice()) {
                return isExpanded ? R.drawable.doublelens_ptz_retract : R.drawable.doublelens_ptz_extend;
            }
        }
        return 0;
    }

    public static ArrayList<ChannelBean> filterActiveChannels(List<ChannelBean> channels) {
        // Returns a new list in the original order and leaves the input untouched;
        // filterOnlineChannels works the same way using isOnline.
        ArrayList<ChannelBean> actChannels = new ArrayList<>();
        for (ChannelBean channelBean : channels) {
            if (channelBean.isActive()) {
                actChannels.add(channelBean);
            }
        }
        return actChannels;
    }

    public static ArrayList<ChannelBean> filterOnlineChannels(List<ChannelBean> channels) {
        ArrayList<ChannelBean> onlineChannels = new ArrayList<>();
        for (ChannelBean channelBean : channels) {
            if (channelBean.isOnline()) {
                onlineChannels.add(channelBean);
            }
        }
        return onlineChannels;
    }

    public static int[] getChannelIds(DeviceBean deviceBean) {
        // For panorama-closeup devices, slot 0 holds the non-fisheye channel and slot 1 the
        // fisheye one. With more channels the last one of each kind wins, and a missing kind
        // leaves 0. Other devices copy the first two list entries, so their list must hold at
        // least two channels.
        int[] channelIds = new int[2];
        if (deviceBean.isPanoramaCloseupDevice()) {
            for (ChannelBean channel : deviceBean.getChannelList()) {
                if (channel.isSupportFishEye()) {
                    channelIds[1] = channel.getChannelID();
                } else {
                    channelIds[0] = channel.getChannelID();
                }
            }
        } else {
            channelIds[0] = deviceBean.getChannelList().get(0).getChannelID();
            channelIds[1] = deviceBean.getChannelList().get(1).getChannelID();
        }
        return channelIds;
    }

    public static boolean fillDeviceChannelIds(long[] devIds, int[] channelIds, long deviceId, int channelId) {
        // Fills the caller's arrays in place with the same slot layout as getChannelIds. For
        // panorama-closeup devices the device ID is written into devIds once per channel, so
        // devIds must be at least as long as the channel list. Returns false, without touching the
        // arrays, when the device is not multi-sensor or has no channel list.
        DeviceBean deviceBean = IPCApplication.INSTANCE.getAppContext().devGetDeviceBeanById(deviceId, channelId);
        if (!deviceBean.isSupportMultiSensor() || deviceBean.getChannelList() == null) {
            return false;
        }
        if (deviceBean.isPanoramaCloseupDevice()) {
            int index = 0;
            for (ChannelBean channel : deviceBean.getChannelList()) {
                devIds[index++] = deviceBean.getDeviceID();
                if (channel.isSupportFishEye()) {
                    channelIds[1] = channel.getChannelID();
                } else {
                    channelIds[0] = channel.getChannelID();
                }
            }
        } else {
            devIds[0] = deviceBean.getDeviceID();
            devIds[1] = deviceBean.getDeviceID();
            channelIds[1] = deviceBean.getChannelList().get(1).getChannelID();
            channelIds[0] = deviceBean.getChannelList().get(0).getChannelID();
        }
        return true;
    }

    public static String saveGif(String url, ByteArrayOutputStream gifBytes, int w, int h) throws IOException {
        // Creates ROOT_PATH/GIF when it is missing, so the write below has a directory to go into.
        File file = new File(AppConfig.ROOT_PATH + "/GIF");
        if (!file.exists()) {
            file.mkdirs();
        }
        // When the .nomedia marker is missing, the directory is emptied first and the marker
        // created. The MEDIA_MOUNTED broadcast is sent only if creating the marker succeeded. Any
        // exception in this block is printed and saving continues.
        File noMediaFile = new File(AppConfig.ROOT_PATH + "/GIF/.nomedia");
        if (!noMediaFile.exists()) {
            try {
                if (file.exists()) {
                    DisplayUtils.clearDirectory(file);
                }
                if (file.exists()) {
                    if (noMediaFile.createNewFile()) {
                        IPCApplication.INSTANCE.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + IPCApplication.INSTANCE.getFilesDir().getAbsolutePath())));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // The file name comes from DisplayUtils.toFileName(url), and an existing file with that
        // name is overwritten. Write errors propagate as IOException, and the full path is
        // returned.
        String fileName = AppConfig.ROOT_PATH + "/GIF/" + DisplayUtils.toFileName(url) +
                ".gif";
        try (FileOutputStream fos = new FileOutputStream(fileName)) {
            gifBytes.writeTo(fos);

            gifBytes.flush();
            fos.flush();
            gifBytes.close();

            fos.close();
        }
        return fileName;
    }

    public static void openUrl(Context context, String url) {
        // Does anything only when the brand resource equals the fixed brand literal, ignoring
        // case, and url is non-null. openProtocolUrl then handles the two store hosts and does
        // nothing for other URLs.
        if ("tplink".equalsIgnoreCase(IPCApplication.INSTANCE.getString(R.string.brand_type_tplink))) {
            if (url != null) {
                openProtocolUrl(url, context);
            }
        }
    }

    /**
     * The text of a permission dialog: the screen's message on why the permission is needed,
     * followed by where it is turned on.
     */
    public static String getPermissionHint(Context context, String msg) {
        String hint = context.getString(R.string.permission_setting_hint);
        // A null or empty msg yields the hint alone.
        return msg == null || msg.isEmpty() ? hint : msg + "\n" + hint;
    }

    /**
     * 构建带有用户协议和隐私政策链接的文本
     */
    public static SpannableString buildAgreementText(BaseActivity activity, String text) {
        // Each of the two phrases found in text gets a clickable span in the highlight colour, at
        // its first occurrence only. A tap opens ReadWebViewActivity at a URL read from
        // preferences, with a built-in default when none is stored. A phrase absent from text
        // simply gets no span. The spans react to taps only if the TextView uses a
        // LinkMovementMethod.
        String protocolStr = activity.getString(R.string.account_user_protocol_text);
        int indexProtocol = text.indexOf(protocolStr);
        String policyStr = activity.getString(R.string.account_privacy_policy_text);
        int indexPolicy = text.indexOf(policyStr);
        int colorProtocol = activity.getResources().getColor(R.color.theme_highlight_on_bright_bg);
        SpannableString str = new SpannableString(text);
        if (indexProtocol != -1) {
            str.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    ReadWebViewActivity.start(activity,
                            AppPrefs.getString(activity, "agreement_user_protocol_url", "http://src.vendor.example/agreement.html"));
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // 设置链接颜色
                    ds.setColor(colorProtocol);
                }
            }, indexProtocol, indexProtocol + protocolStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        if (indexPolicy != -1) {
            str.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    ReadWebViewActivity.start(activity,
                            AppPrefs.getString(activity, "agreement_privacy_policy_url", "http://src.vendor.example/privacyagreement.html"));
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // 设置链接颜色
                    ds.setColor(colorProtocol);
                }
            }, indexPolicy, indexPolicy + policyStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // The check phrase is greyed. When both links are present, so is the one character right
        // before the privacy phrase.
        String check = activity.getString(R.string.account_you_can_check);
        int indexCheck = text.indexOf(check);
        if (indexCheck != -1) {
            str.setSpan(new ForegroundColorSpan(
                    activity.getResources().getColor(R.color.black_30)), indexCheck, indexCheck + check.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            if (indexProtocol != -1 && indexPolicy != -1) {
                str.setSpan(new ForegroundColorSpan(
                        activity.getResources().getColor(R.color.black_30)), indexPolicy - 1, indexPolicy, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return str;
    }

    /**
     * 将流量大小由字节B转换成适当的单位
     */
    public static String formatFileSize(long fileSize) {
        // Zero or negative sizes give the abnormal-capacity text. Otherwise the number of
        // divisions by 1024 picks the unit, and 0.05 is subtracted before formatting to one
        // decimal. For example, 3000 bytes gives 2.9296875 − 0.05 = 2.8796875, shown as "2.9K",
        // while 500 bytes gives "500.0B". Sizes of 1024 G or more stay in G, and the decimal
        // separator follows the default locale.
        if (fileSize <= 0) {
            return IPCApplication.INSTANCE.getString(R.string.sdcard_abnormal_capacity);
        }
        final float kb = 1024.0F;
        final float mb = kb * kb;
        final float gb = mb * kb;
        final double differ = 0.05;
        int index = 0;
        float rs_size = fileSize;

        while (rs_size >= kb) {
            rs_size /= kb;
            index++;
        }

        if (index == 0) {
            return String.format(Locale.getDefault(), "%.1f", Float.valueOf(fileSize)).concat("B");
        } else if (index == 1) {
            return String.format(Locale.getDefault(), "%.1f", Double.valueOf(fileSize / kb - differ)).concat("K");
        } else if (index == 2) {
            return String.format(Locale.getDefault(), "%.1f", Double.valueOf(fileSize / mb - differ)).concat("M");
        } else if (index == 3) {
            return String.format(Locale.getDefault(), "%.1f", Double.valueOf(fileSize / gb - differ)).concat("G");
        } else {
            return String.format(Locale.getDefault(), "%.1f", Double.valueOf(fileSize / gb - differ)).concat("G");
        }
    }

    private static void openProtocolUrl(String url, Context context) {
        // If the store app is installed, a TMALL_HOST URL opens as is in the explicit
        // TAOBAO_PACKAGE detail activity. A JD_HOST URL instead has its item id wrapped into the
        // app link. Without the app, a plain VIEW intent for the original URL is started. URLs
        // matching neither host start nothing, and an ActivityNotFoundException from startActivity
        // is not caught here.
        Intent intent = new Intent();
        intent.setAction(ACTION_VIEW_NAME);

        if (url.contains(TMALL_HOST)) {
            if (IpcCommonUtils.isPackageInstalled(context, TAOBAO_PACKAGE)) {
                intent.setData(Uri.parse(url));
                intent.setClassName(TAOBAO_PACKAGE, TAOBAO_DETAIL_ACTIVITY);
                context.startActivity(intent);
            } else {
                intent = new Intent();
                intent.setAction(ACTION_VIEW_NAME);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            }
        } else if (url.contains(JD_HOST)) {
            if (IpcCommonUtils.isPackageInstalled(context, JD_PACKAGE)) {
                String s = url.replace(JD_ITEM_URL_PREFIX, "");
                String handledUrl = s.replace(HTML_SUFFIX, "");
                intent.setData(Uri.parse(JD_APP_URL_PREFIX + handledUrl + JD_APP_URL_SUFFIX));
                context.startActivity(intent);
            } else {
                intent = new Intent();
                intent.setAction(ACTION_VIEW_NAME);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            }
        }
    }


    public static AppCompatActivity toAppCompatActivity(@Nullable Context context) {
        // Walks the ContextWrapper chain through getBaseContext until an AppCompatActivity
        // appears. A plain Activity or the application context unwraps to a base that is not a
        // wrapper and gives null. Null input is logged and gives null.
        if (context == null) {
            Logger.error("TAG", "convert context to AppCompatActivity fail, context is null");
            return null;
        }else if (context instanceof AppCompatActivity){
            return (AppCompatActivity) context;
        }else if (context instanceof ContextWrapper){
            return toAppCompatActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }


    public static void setTabIndicatorMargin(TabLayout tabs, int leftDip, int rightDip) {
        // Reaches the TabLayout's private slidingTabIndicator field by reflection.
        // getDeclaredField searches only tabs.getClass(), so a TabLayout subclass, or a library
        // without that field, throws; the exception is printed and the tabs stay unchanged. Each
        // tab view gets width 0 with weight 1 (equal shares), no padding, and the dp margins
        // converted to pixels.
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("slidingTabIndicator");
            tabStrip.setAccessible(true);
            LinearLayout llTab = (LinearLayout) tabStrip.get(tabs);
            int left = DisplayUtils.dpToPx(leftDip);
            int right = DisplayUtils.dpToPx(rightDip);
            for (int i = 0; i < llTab.getChildCount(); i++) {
                View child = llTab.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                params.leftMargin = left;
                params.rightMargin = right;
                child.setLayoutParams(params);
                child.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提供double精确除法操作
     *
     * @param value1 被除数
     * @param value2 除数
     * @param scale  表示表示需要精确到小数点以后几位。
     */
    public static double divideDouble(double value1, double value2, int scale) {
        // For example, (10, 3, 2) gives 3.33 and (2, 3, 2) gives 0.67 with half-up rounding.
        // Converting through Double.toString keeps 0.1 as 0.1 rather than its binary expansion. A
        // zero divisor or negative scale logs and returns 0 instead of throwing. A zero dividend
        // also returns 0, which equals the true quotient.
        if (scale < 0 || value1 == 0 || value2 == 0) {
            Logger.error("TAG", "div failed, The scale must be a positive integer or zero, v1 or v2 is zero");
            return 0;
        }
        BigDecimal b1 = new BigDecimal(Double.toString(value1));
        BigDecimal b2 = new BigDecimal(Double.toString(value2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    public static int compareLong(long oldVal, long curVal) {
        // Gives 1 when curVal is greater, -1 when it is smaller and 0 when equal; for example, (5,
        // 7) gives 1.
        return curVal - oldVal == 0 ? 0 : (curVal - oldVal > 0 ? 1 : -1);
    }


    public static boolean isBitSet(int value, int bit) {
        // bit counts from 0 at the least significant end: (6, 1) is true and (6, 0) is false.
        return (value & (1 << bit)) > 0 ? true : false;
    }

    public static boolean isSize480x1080(int width, int height) {
        return width == 480 && height == 1080;
    }

    public static boolean isSize1080x480(int width, int height) {
        return width == 1080 && height == 480;
    }

    /**
     * 根据云端返回的类型组合转换存储类型，无效组合返回-1
     */
    public static int mapStorageType(int chargeType, int storageType) {
        // Charge types 0, 1 and 3 pass storage types 0, 1 and 3 through unchanged. Charge type 2
        // swaps 0 and 1 and maps 3 to 2. Any other combination, for example (1, 2) or (4, 0),
        // gives -1.
        switch (chargeType) {
            case 0:
            case 1:
            case 3:
                switch (storageType) {
                    case 0:
                        return 0;
                    case 1:
                        return 1;
                    case 3:
                        return 3;
                    default:
                        return -1;
                }
            case 2:
                switch (storageType) {
                    case 0:
                        return 1;
                    case 1:
                        return 0;
                    case 3:
                        return 2;
                    default:
                        return -1;
                }
            default:
                return -1;
        }
    }

    /**
     * The display type of a corridor-mode image from the device's flip and rotate settings: 0 upright, 1 flipped
     * (both landscape), 2 turned a quarter, 3 turned a quarter and flipped (both portrait, the corridor view).
     */
    public static int getCorridorDisplayType(int flipType, int rotateType) {
        // Any nonzero value counts as set, so flip 1 with rotate 1 gives 3, and flip 0 with rotate
        // 5 gives 2.
        return (rotateType != 0 ? 2 : 0) + (flipType != 0 ? 1 : 0);
    }

    public static boolean isSingleChannelType(int devType) {
        return devType == 1;
    }
}
