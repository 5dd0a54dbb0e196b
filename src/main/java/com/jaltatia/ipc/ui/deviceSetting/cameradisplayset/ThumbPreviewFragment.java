/*
 * Shows one ParamBean as a full-size photo page inside ThumbPreviewActivity's pager, in one of
 * three states. The image is loaded from the saved path, or a tappable failure panel re-queues the
 * download, or a progress indicator shows while the thumbnail is still pending. newInstance stores
 * the bean in the arguments that initView reads back.
 */
package com.jaltatia.ipc.ui.deviceSetting.cameradisplayset;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.jaltatia.ipc.R;
import com.jaltatia.foundation.dialog.RoundProgressBar;
import com.jaltatia.ipc.bean.ParamBean;
import com.jaltatia.ipc.ui.message.MessageMatrixImageView;

import lib.foundation.image.loader.ImageLoader;

public class ThumbPreviewFragment extends ImagePreviewFragment {

    public static ThumbPreviewFragment newInstance(ParamBean picInfo) {
        ThumbPreviewFragment fragment = new ThumbPreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("pic_info", picInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(final View root) {
        final ParamBean picInfo = getArguments().getParcelable("pic_info");
        MessageMatrixImageView photoView = root.findViewById(R.id.photo_iv);
        photoView.setMessageDetailSingleTapListener(singleTapListener);
        final RoundProgressBar loadingProgressBar = root.findViewById(R.id.loading_progress_bar);
        // Both overlays start hidden so each rebuild begins from a known state and only the chosen
        // one is shown.
        loadingProgressBar.setVisibility(View.GONE);
        final LinearLayout loadFailLayout = root.findViewById(R.id.load_fail_layout);
        loadFailLayout.setVisibility(View.GONE);
        if (picInfo != null && picInfo.getStrParam0() != null && !picInfo.getStrParam0().equals("")) {
            ImageLoader.getInstance().load(getActivity(), picInfo.getStrParam0(), photoView, null);
        } else if (picInfo != null && picInfo.getIParam1() == 6) {
            loadFailLayout.setVisibility(View.VISIBLE);
            loadFailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry uses the existing downloader and does nothing if none exists. The
                    // result reaches this page through the activity, which rebuilds the visible
                    // page when the event arrives.
                    if (ThumbnailDownloader.getInstance() != null) {
                        ThumbnailDownloader.getInstance().enqueue(picInfo.getIParam0());
                        loadingProgressBar.setVisibility(View.VISIBLE);
                        loadFailLayout.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            loadingProgressBar.setVisibility(View.VISIBLE);
        }
    }

}
