package com.jaltatia.ipc.ui.album;

import android.content.Context;
import android.graphics.Point;
import android.widget.ImageView;

import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.media.jni.TPMediaFile;

/**
 * One album item shown still: its picture (a photo, or a recording's frame where the file holds
 * one) and, for recordings, the OSD time it starts at. Another item of the album can be shown in
 * the same view with updatePoint.
 */
public class AlbumPreviewView extends AlbumDetailView {

    private boolean frameReady;

    public AlbumPreviewView(Context context, Point point, int chId, AlbumDataSource albumController, AlbumViewListener listener) {
        super(context, point, chId, albumController, listener);
        initSubViews();
        // The data source answers the frame at once (a negative result is no frame).
        onFrameAnswered(frameRequestId >= 0);
    }

    @Override
    protected void initSubViews() {
        frameImage = new ImageView(getContext());
        frameImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(frameImage, createFullScreenParams());
        initOsdText();
    }

    @Override
    protected void onAlbumEvent(IPCAppEvent.AlbumEvent event) {
        onFrameAnswered(event.param0 == 0);
    }

    private void onFrameAnswered(boolean hasFrame) {
        frameReady = true;
        if (hasFrame && frameImage != null) {
            frameImage.setImageBitmap(TPMediaFile.decodeFrame(albumController.localAlbumReqGetPath(point.x, point.y), null));
        }
        if (osdText != null && !albumController.localAlbumReqIsPhoto(point.x, point.y)) {
            showOsdTime(albumController.localAlbumGetMediaOSDStartTime(point.x, point.y));
        }
    }

    /**
     * Shows another item of the album in this view.
     */
    protected void updatePoint(Point point) {
        this.point.set(point.x, point.y);
        frameReady = false;
        requestAvFrame(this.point);
        onFrameAnswered(frameRequestId >= 0);
    }

    @Override
    public boolean isPrepared() {
        return frameReady;
    }

    @Override
    public boolean isLoading() {
        return !frameReady;
    }

    @Override
    public boolean isPlayingBack() {
        return false;
    }
}
