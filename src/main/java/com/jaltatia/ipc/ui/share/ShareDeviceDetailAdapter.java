/*
 * Adapter for the device share-detail list, with one row type per ShareInfoDeviceBean. On top of
 * the base wiring, each bind fills in the device name, a share-status badge, the cover image, the
 * share period and the permissions.
 */
package com.jaltatia.ipc.ui.share;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.ShareDeviceBean;
import com.jaltatia.ipc.bean.ShareInfoDeviceBean;

import java.util.List;

public class ShareDeviceDetailAdapter extends BaseShareAdapter<DeviceDetailViewHolder> {
    public ShareDeviceDetailAdapter(boolean checkable, List<ShareInfoDeviceBean> items) {
        super(checkable, items);
    }

    @Override
    public int getContentItemCount() {
        return items.size();
    }

    @Override
    public int getContentItemViewType(int position) {
        return 0;
    }

    @Override
    public DeviceDetailViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        return new DeviceDetailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_share_device_detail, parent, false));
    }

    @Override
    public void onBindContentViewHolder(DeviceDetailViewHolder itemHolder, int position) {
        super.onBindContentViewHolder(itemHolder, position);
        ShareInfoDeviceBean item = this.items.get(position);

        ShareDeviceBean device = item.getShareDevice();
        itemHolder.nameView.setText(item.getShareDevice().getName());
        // share state 1: active, 3: expired; service type 1: VIP, 3: company
        if (device.getShareState() == 1) {
            // An active share shows the company badge when the service type is 3 and the VIP badge
            // for any other type.
            itemHolder.sharedIconView.setImageResource((device.getServiceType() == 3) ? R.drawable.share_company_normal : R.drawable.share_vip);
        } else if (device.getServiceType() == 1 && device.getShareState() == 3 && ShareHintUtils.shouldShowInvalidHint(device.getCloudDeviceID(), device.isIPCWithoutChannel() ? -1 : device.getChannelID())) {
            itemHolder.sharedIconView.setImageResource(R.drawable.share_vip_expired);
        } else if (device.getServiceType() == 3 && device.getShareState() == 3 && ShareHintUtils.shouldShowBusinessInvalidHint()) {
            itemHolder.sharedIconView.setImageResource(R.drawable.share_company_expired);
        } else {
            // Resource 0 clears the badge, so a recycled row does not keep the icon from an
            // earlier item.
            itemHolder.sharedIconView.setImageResource(0);
        }
        itemHolder.sharedIconView.setVisibility(View.VISIBLE);

        // With a cover URI, fish-eye devices are fitted inside a black rounded background and
        // other devices are stretched to fill. Without a URI, a placeholder drawable is stretched.
        if (!TextUtils.isEmpty(device.getCoverUri())) {
            if (device.isSupportFishEye()) {
                itemHolder.coverView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                itemHolder.coverView.setBackgroundResource(R.drawable.shape_device_cover_black_with_corner);
            } else {
                itemHolder.coverView.setScaleType(ImageView.ScaleType.FIT_XY);
                itemHolder.coverView.setBackgroundResource(R.drawable.shape_device_cover_with_corner);
            }
            itemHolder.coverView.setImageURI(Uri.parse(device.getCoverUri()));
        } else {
            itemHolder.coverView.setScaleType(ImageView.ScaleType.FIT_XY);
            itemHolder.coverView.setBackgroundResource(R.drawable.shape_device_cover_with_corner);
            itemHolder.coverView.setImageResource(R.drawable.device_cover_m_light);
        }
        itemHolder.periodView.setText(item.getShareTimePeriodString());
        itemHolder.permissionView.setText(item.getPermissionsString());
    }
}
