/*
 * Shows one item of the local album, chosen by section index (Point.x) and item index (Point.y)
 * from the extras, in an AlbumDetailView with an AlbumDetailControls bar. Both are built on one
 * LocalAlbumDataSource, read from the album folder in the app's files directory, and both get this
 * activity as their listener. It turns control taps into data-source calls and view changes, keeps
 * the controls in step with the view, and reports RESULT_OK to the starting fragment after a
 * delete.
 */
package com.jaltatia.ipc.ui.album;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.BaseActivity;

import java.io.File;

/**
 * One item of the local album, full size: its time, and saving it to the phone's gallery,
 * sharing, deleting it; the fisheye controls for fisheye recordings.
 */
public class AlbumDetailActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener,
        AlbumDetailControls.AlbumDetailListener, AlbumDetailView.AlbumViewListener {

    private static final String EXTRA_SECTION = "extra_section_index";
    private static final String EXTRA_ITEM = "extra_item_index";

    private LocalAlbumDataSource dataSource;
    private AlbumDetailControls controls;
    private AlbumDetailView detailView;
    /**
     * x is the section and y the item within it; every path, type and delete lookup uses this
     * pair.
     */
    private Point point;

    /**
     * The point is split into two int extras and read back in onCreate, with 0 for either one when
     * missing.
     */
    public static void startForResult(Fragment fragment, Point point, int requestCode) {
        Intent intent = new Intent(fragment.requireContext(), AlbumDetailActivity.class);
        intent.putExtra(EXTRA_SECTION, point.x);
        intent.putExtra(EXTRA_ITEM, point.y);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_detail);
        dataSource = new LocalAlbumDataSource(appContext, new File(getFilesDir(), "album"));
        dataSource.localAlbumReqLoadData();
        point = new Point(getIntent().getIntExtra(EXTRA_SECTION, 0), getIntent().getIntExtra(EXTRA_ITEM, 0));
        controls = new AlbumDetailControls(this, dataSource, this);
        detailView = AlbumDetailView.createView(this, point, 0, dataSource, this, this);
        ((ViewGroup) findViewById(R.id.album_detail_container)).addView(detailView);
        controls.updateMediaInfo(point.x, point.y, detailView);
    }

    /**
     * The screen darkens while the controls are hidden, so the item stands alone.
     */
    void setBackgroundColorAnimated(boolean controlsVisible) {
        findViewById(R.id.album_detail_container).setBackgroundColor(getResources().getColor(controlsVisible ? R.color.white : R.color.black));
    }

    private String itemPath() {
        return dataSource.localAlbumReqGetPath(point.x, point.y);
    }

    @Override
    public void onDownloadClick() {
        // Saving goes through the shared downloader with the item's file path; the toast shows at
        // once, without waiting for it to finish.
        AlbumAutoDownloader.INSTANCE.start(itemPath());
        showToast(getString(R.string.album_detail_saved_to_gallery));
    }

    @Override
    public void onDeleteClick() {
        TipsDialog.newInstance(getString(R.string.album_detail_delete_confirm), "", false, false)
                .addButton(1, getString(R.string.common_cancel))
                .addButton(2, getString(R.string.common_delete))
                .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int which, TipsDialog dialog) {
                        dialog.dismiss();
                        // Button 2 is delete; button 1 only closes the dialog. The item goes to
                        // the data source as one-element arrays, and RESULT_OK tells the starting
                        // fragment that the album changed.
                        if (which == 2) {
                            dataSource.localAlbumReqDeleteItems(new int[]{point.y}, new int[]{point.x});
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                }).show(getSupportFragmentManager(), TipsDialog.class.getSimpleName());
    }

    @Override
    public void onShareClick() {
        Intent share = new Intent(Intent.ACTION_SEND);
        // The MIME type depends on whether the item is a photo; anything else is shared as video.
        share.setType(dataSource.localAlbumReqIsPhoto(point.x, point.y) ? "image/*" : "video/*");
        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.jaltatia.ipc.fileprovider", new File(itemPath())));
        // The file is shared as a content URI from the app's FileProvider, and this flag lets the
        // chosen app read it.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, getString(R.string.album_detail_share)));
    }

    @Override
    public void onPlayPauseClick(boolean isPlayIcon) {
        if (isPlayIcon) {
            controls.showPauseIcon();
        } else {
            detailView.stop();
            controls.showPlayIcon();
        }
    }

    @Override
    public void onFisheyeClick() {
        // The display modes follow one another as the fisheye mode helper names them.
        int mode = (detailView.getFishEyeMode() + 1) % 9;
        // The install mode is kept; only the display mode advances, 8 wrapping to 0, and the
        // controls are told the same mode.
        detailView.setModes(detailView.getInstallMode(), mode);
        controls.setFisheyeMode(mode);
    }

    @Override
    public void onViewpointClick() {
        // Adjust mode flips on each tap, and the controls show whether it is now on.
        detailView.setAdjustMode(!detailView.isAdjustMode());
        controls.setViewpointActive(detailView.isAdjustMode());
    }

    @Override
    public void onFullScreenClick2() {
        onFullScreenClick();
    }

    @Override
    public void onFullScreenClick() {
        // Any orientation other than landscape counts as portrait, so each tap flips between the
        // two.
        setRequestedOrientation(getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onPlayerClick() {
        // The background is recoloured only when toggleControls returns true, using the visibility
        // it left.
        if (controls.toggleControls()) {
            setBackgroundColorAnimated(controls.isControlsVisible());
        }
    }

    @Override
    public void onDefaultClicked(View view) {
        onPlayerClick();
    }

    @Override
    public void onDeviceAction(int action, String devID, String bindIdListStr) {
    }

    @Override
    public void onRetryClick() {
        detailView.refreshMode();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek; progress set from code also reaches this callback and must not
        // move the view.
        if (fromUser) {
            detailView.seek(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Holding the thumb stops the controls from hiding themselves during the drag.
        controls.cancelAutoHide();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
