/*
 * Channel cover that overlays a badge showing the channel's share-service status. If the channel's
 * device is in the company share, the company service info is used; otherwise the channel's
 * paid-share info is used. State 1 shows an active badge. State 3 shows an expired badge only
 * while the per-channel hint preference is still true. Service type 3 selects the company images
 * and any other type selects the VIP images. The badge view is bound in initCoverView from the
 * merged layout.
 */
package com.jaltatia.ipc.ui.share;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.AppPrefs;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.CloudStorageServiceInfo;
import com.jaltatia.ipc.ui.common.ChannelCover;

public class ShareChannelCover extends ChannelCover {

    private ImageView coverImage;

    public ShareChannelCover(Context context) {
        super(context);
    }

    public ShareChannelCover(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareChannelCover(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindChannel(ChannelBean channel) {
        super.bindChannel(channel);

        CloudStorageServiceInfo serviceInfo;
        if (IPCApplication.INSTANCE.getAppContext().cloudStorageInquireDeviceInCompanyShare(channel
                .getRelatedDevice().getCloudDeviceID(), channel.getChannelID())) {
            serviceInfo = IPCApplication.INSTANCE.getAppContext().cloudStorageGetCurrentCompanyShareService();
        } else {
            serviceInfo = IPCApplication.INSTANCE.getAppContext().paidShareGetCurServiceInfo(channel.getRelatedDevice().
                    getCloudDeviceID(), channel.getChannelID());
        }
        // State 1 gets the active badge. Type 3 picks the company artwork and every other type the
        // VIP one; the same type split is used for the expired badges below.
        if (serviceInfo != null && serviceInfo.getState() == 1) {
            if (serviceInfo.getServiceType() == 3) {
                coverImage.setImageResource(R.drawable.share_company_normal);
            } else {
                coverImage.setImageResource(R.drawable.share_vip);
            }
        } else if (serviceInfo != null && serviceInfo.getState() == 3
                && shouldShowInvalidHint(channel)) {
            if (serviceInfo.getServiceType() == 3) {
                coverImage.setImageResource(R.drawable.share_company_expired);
            } else {
                coverImage.setImageResource(R.drawable.share_vip_expired);
            }
        } else {
            // Setting resource 0 clears any earlier badge, so a reused view does not keep the
            // previous channel's icon.
            coverImage.setImageResource(0);
        }
    }

    @Override
    protected void initCoverView() {
        super.initCoverView();
        // coverImage is only assigned here, so bindChannel depends on initCoverView having run
        // first.
        coverImage = (ImageView) findViewById(R.id.media_cover_share_iv);
    }

    private boolean shouldShowInvalidHint(ChannelBean channel) {
        // The key combines the device cloud id and the channel id, and the default is true. The
        // expired hint therefore shows until false is stored for that channel.
        return AppPrefs.getBoolean(IPCApplication.INSTANCE, "show_share_invalid_hint" + channel.getDeviceCloudID()
                + "_" + channel.getChannelID(), true);
    }

    @Override
    protected int getMergeLayoutResID() {
        return R.layout.view_share_channel_cover;
    }
}
