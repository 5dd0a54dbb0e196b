/*
 * Builds a service card's rows in code and sends taps on them to one ServiceCardListener. The
 * setters for style, mode, service info, expired flag, operate status and load state store their
 * value and call refresh. refresh works out every row's visibility and text again from that state.
 * Until the load state is 2 and service info is set, only the loading or failed text shows. Once
 * both are there, the package, validity and operate button appear, with further rows chosen by
 * mode, style and the service's state.
 */
package com.jaltatia.ipc.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.CloudStorageServiceInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The card of a paid service on the service pages and in the service status list: the device (or
 * account) it is for, the current package and how long it lasts, and its actions. Style is the
 * service type (0 cloud storage, 1 paid share, 3 business share, 5 AI assistant); mode 2 is the
 * compact card of the status list. The load state is 0 loading, 1 failed (tap to retry), 2 loaded;
 * the operate status is 0 while the service runs (extend), 1 when it is to be bought, tried or
 * opened.
 */
public class TPCommonServiceCardLayout extends LinearLayout {

    /** What the card's parts report; a page overrides the ones it handles. */
    public interface ServiceCardListener {
        default void onCardOperateClick() {
        }

        default void onEnableServiceClick() {
        }

        default void onPromotionClick() {
        }

        default void onProductsClick() {
        }

        default void onRetryClick() {
        }

        default void onUploadSettingClick() {
        }

        default void onUpgradeClick() {
        }

        default void onDeviceClick() {
        }

        default void onCloseClick() {
        }

        default void onInfoClick() {
        }

        default void onServiceClick() {
        }

        default void onCardClick() {
        }
    }

    private final TextView devNameTv;
    private final TextView productTv;
    private final TextView validityTv;
    private final TextView loadTv;
    private final Button operateBtn;
    private final Button enableBtn;
    private final TextView productsTv;
    private final TextView uploadSettingTv;
    private final TextView upgradeTv;
    private ServiceCardListener listener;
    private CloudStorageServiceInfo serviceInfo;
    private int style;
    private int mode;
    /**
     * Starts at 1, so the operate button reads "open" until a page sets 0 for a running service.
     */
    private int operateStatus = 1;
    /**
     * Starts at 2 (loaded), yet with no service info the card still shows the loading text,
     * because refresh needs both.
     */
    private int loadState = 2;
    private boolean showExpiredInfo;

    public TPCommonServiceCardLayout(Context context) {
        this(context, null);
    }

    public TPCommonServiceCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFE3F2FD);
        // 12 dp turned into pixels, for example 24 px at density 2.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        // addText appends each view as it is made, so the order of these calls is the
        // top-to-bottom order of the rows.
        devNameTv = addText(16, 0xFF212121);
        productTv = addText(14, 0xFF424242);
        validityTv = addText(12, 0xFF616161);
        loadTv = addText(14, 0xFF616161);
        operateBtn = new Button(context);
        addView(operateBtn);
        enableBtn = new Button(context);
        enableBtn.setText(R.string.service_card_enable);
        addView(enableBtn);
        productsTv = addText(14, 0xFF1565C0);
        productsTv.setText(R.string.service_card_products);
        uploadSettingTv = addText(14, 0xFF1565C0);
        uploadSettingTv.setText(R.string.service_video_upload_set);
        upgradeTv = addText(14, 0xFF1565C0);
        upgradeTv.setText(R.string.service_card_upgrade);

        devNameTv.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDeviceClick();
            }
        });
        validityTv.setOnClickListener(v -> {
            if (listener != null) {
                listener.onInfoClick();
            }
        });
        // The compact list card (mode 2) reports onServiceClick from this button, and other modes
        // report onCardOperateClick.
        operateBtn.setOnClickListener(v -> {
            if (listener == null) {
                return;
            }
            if (mode == 2) {
                listener.onServiceClick();
            } else {
                listener.onCardOperateClick();
            }
        });
        enableBtn.setOnClickListener(v -> {
            if (listener != null) {
                listener.onEnableServiceClick();
            }
        });
        productsTv.setOnClickListener(v -> {
            if (listener != null) {
                listener.onProductsClick();
            }
        });
        uploadSettingTv.setOnClickListener(v -> {
            if (listener != null) {
                listener.onUploadSettingClick();
            }
        });
        upgradeTv.setOnClickListener(v -> {
            if (listener != null) {
                listener.onUpgradeClick();
            }
        });
        // Taps on the load text count only while loading failed (state 1); during loading (state
        // 0) they are ignored.
        loadTv.setOnClickListener(v -> {
            if (listener != null && loadState == 1) {
                listener.onRetryClick();
            }
        });
        // Taps on the card body; the rows above with their own click listeners handle their own
        // taps.
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onCardClick();
            }
        });
        // Sets the start state: with no service info yet, the card shows "loading" and hides every
        // other row but the device name.
        refresh();
    }

    private TextView addText(int sizeSp, int color) {
        TextView tv = new TextView(getContext());
        tv.setTextSize(sizeSp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        addView(tv);
        return tv;
    }

    public TextView getDevNameTv() {
        return devNameTv;
    }

    public void setListener(ServiceCardListener listener) {
        this.listener = listener;
    }

    public void setStyle(int style) {
        this.style = style;
        refresh();
    }

    public void setMode(int mode) {
        this.mode = mode;
        refresh();
    }

    public void setCurServiceInfo(CloudStorageServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
        refresh();
    }

    public void setShowExpiredInfo(boolean showExpiredInfo) {
        this.showExpiredInfo = showExpiredInfo;
        refresh();
    }

    public void setOperateStatus(int operateStatus) {
        this.operateStatus = operateStatus;
        refresh();
    }

    public void setLoadingStatus(int loadState) {
        this.loadState = loadState;
        refresh();
    }

    public int getLoadState() {
        return loadState;
    }

    private void refresh() {
        // Example: loadState 2 with serviceInfo still null gives loaded false, so the loading text
        // stays shown.
        boolean loaded = loadState == 2 && serviceInfo != null;
        loadTv.setVisibility(loaded ? GONE : VISIBLE);
        loadTv.setText(loadState == 1 ? R.string.service_card_load_failed : R.string.service_card_loading);
        productTv.setVisibility(loaded ? VISIBLE : GONE);
        validityTv.setVisibility(loaded ? VISIBLE : GONE);
        operateBtn.setVisibility(loaded ? VISIBLE : GONE);
        // The package rows belong to the service pages, not to the compact list card.
        productsTv.setVisibility(loaded && mode != 2 ? VISIBLE : GONE);
        // Example: style 0, state 1, mode 0 shows the upload settings row; the same card in mode
        // 2, or with style 1, hides it.
        uploadSettingTv.setVisibility(loaded && mode != 2 && (style == 0 || style == 5) && isRunning() ? VISIBLE : GONE);
        // Because && stops early, getState is reached only when loaded is true, which means
        // serviceInfo is not null.
        enableBtn.setVisibility(loaded && mode != 2 && serviceInfo.getState() == 2 ? VISIBLE : GONE);
        // the share services (1 paid, 3 business) can be upgraded while they run
        upgradeTv.setVisibility(loaded && (style == 1 || style == 3) && isRunning() ? VISIBLE : GONE);
        if (!loaded) {
            return;
        }
        productTv.setText(serviceInfo.getProductName());
        int state = serviceInfo.getState();
        if (isRunning()) {
            // Date takes the end time stamp as milliseconds since the epoch, and the date is
            // formatted in the device's default locale.
            String end = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(serviceInfo.getEndTimeStamp()));
            validityTv.setText(getResources().getString(R.string.service_card_valid_until, end, serviceInfo.getRemainDay()));
        } else if (state == 3) {
            // Example: an expired (state 3) paid share card, style 1, shows no text unless
            // setShowExpiredInfo(true) was called.
            validityTv.setText(showExpiredInfo || style == 0 || style == 5 ? getResources().getString(R.string.service_card_expired) : "");
        } else {
            // Reached for any state other than 1, 2 and 3: state 0 reads "not tried", and any
            // other value reads "not opened".
            validityTv.setText(state == 0 ? R.string.service_card_not_tried : R.string.service_card_not_opened);
        }
        operateBtn.setText(operateStatus == 0 ? R.string.service_operate_extend : R.string.service_operate_open);
    }

    /** States 1 and 2 are a running service (2: paused, to be enabled again). */
    private boolean isRunning() {
        // Checks for null itself, so it gives false rather than failing while no service info is
        // set.
        return serviceInfo != null && (serviceInfo.getState() == 1 || serviceInfo.getState() == 2);
    }
}
