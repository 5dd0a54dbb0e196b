/*
 * Asks the device for its screen saver picture list in onCreate through DeviceRequestActivity's
 * sendRequest. On success it hands that list to AlbumFragment. The fragment copies the list into
 * its own, shows either the grid or the empty text, and queues every picture's thumbnail with the
 * shared ThumbnailDownloader, which this activity releases in onDestroy. A tap opens the preview
 * with the list and the position. A returned delete index removes that entry locally.
 */
package com.jaltatia.ipc.ui.deviceSetting.cameradisplayset;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.ParamBean;
import com.jaltatia.ipc.common.BaseFragment;
import com.jaltatia.ipc.ui.deviceSetting.DeviceRequestActivity;

import java.util.ArrayList;

/**
 * The screen saver pictures of a camera display: a grid whose thumbnails download one at a time
 * (ThumbnailDownloader); a picture opens full screen (ThumbPreviewActivity), where it can be
 * deleted.
 */
public class CameraDisplayAlbumActivity extends DeviceRequestActivity {

    /**
     * Created and committed in onCreate before the request is sent, so its views exist by the time
     * onRequestSucceeded calls showPictures.
     */
    private AlbumFragment albumFragment;

    public static void start(Fragment fragment, long deviceId, int listType) {
        // Started without waiting for a result; deletions come back to the fragment instead.
        fragment.startActivity(deviceIntent(fragment.getActivity(), CameraDisplayAlbumActivity.class, deviceId, listType, -1));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentWithTitle(R.layout.activity_camera_display_album, R.id.camera_display_album_title_bar,
                getString(R.string.camera_display_album));
        albumFragment = new AlbumFragment();
        // commitNow runs the transaction at once, so onCreateView has set adapter and emptyView
        // before any answer can reach showPictures.
        getSupportFragmentManager().beginTransaction().replace(R.id.camera_display_album_container, albumFragment).commitNow();
        sendRequest(appContext.devReqGetSaverPicInfos(deviceId, listType));
    }

    @Override
    protected void onRequestSucceeded(IPCAppEvent.AppEvent event) {
        // Reads the list the app stored for this device once the request has finished.
        albumFragment.showPictures(appContext.devGetSaverPicInfos(deviceId, listType));
    }

    @Override
    protected void onDestroy() {
        ThumbnailDownloader downloader = ThumbnailDownloader.getInstance();
        // release is called only when getInstance returns a downloader.
        if (downloader != null) {
            downloader.release();
        }
        super.onDestroy();
    }

    /**
     * The grid; a fragment, because the full-screen preview answers to one.
     */
    public static class AlbumFragment extends BaseFragment {

        /**
         * Shared with the adapter and passed to the preview; it is refilled in place and never
         * replaced.
         */
        private final ArrayList<ParamBean> pictures = new ArrayList<>();
        private PhotoGridAdapter adapter;
        private View emptyView;

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View root = inflater.inflate(R.layout.fragment_camera_display_album, container, false);
            final CameraDisplayAlbumActivity activity = (CameraDisplayAlbumActivity) getActivity();
            RecyclerView grid = root.findViewById(R.id.camera_display_album_rv);
            grid.setLayoutManager(new GridLayoutManager(getContext(), 3));
            adapter = new PhotoGridAdapter(getContext(), R.layout.listitem_display_photo, pictures, new PhotoGridAdapter.OnPhotoClickListener() {
                @Override
                public void onPhotoClick(int position) {
                    // The preview gets the whole list and the tapped position.
                    ThumbPreviewActivity.start(AlbumFragment.this, pictures, activity.deviceId, activity.listType, position);
                }
            }, null, null, activity.deviceId, activity.listType);
            grid.setAdapter(adapter);
            emptyView = root.findViewById(R.id.camera_display_album_empty_tv);
            return root;
        }

        void showPictures(ArrayList<ParamBean> list) {
            pictures.clear();
            pictures.addAll(list);
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(pictures.isEmpty() ? View.VISIBLE : View.GONE);
            ThumbnailDownloader downloader = ThumbnailDownloader.getInstance();
            for (ParamBean picture : pictures) {
                // Each picture is queued by its getIParam0 value, in list order.
                downloader.enqueue(picture.getIParam0());
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Handled only for request 1805 with result 1. An index outside the list's range,
            // including the -1 default for a missing extra, changes nothing.
            if (requestCode == 1805 && resultCode == 1 && data != null) {
                int index = data.getIntExtra("extra_delete_photo_index", -1);
                if (index >= 0 && index < pictures.size()) {
                    // Example: with 5 pictures and index 2, the third entry is removed and the
                    // grid shows 4; once none are left, the empty text appears.
                    pictures.remove(index);
                    adapter.notifyDataSetChanged();
                    emptyView.setVisibility(pictures.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }
        }
    }
}
