/*
 * Lets the user crop the picture passed as the intent's data, checks that the crop holds exactly
 * one face, and uploads it as a JPEG written to the cache folder. Confirm crops on the main
 * thread, face detection runs on a new thread, and the result comes back through handler to write
 * the file and upload. Album type 1 uploads through an IPCMediaPlayer whose outcome arrives in
 * onUploadStatusChange. Other types use a cloud request whose outcome arrives in appEventHandler,
 * matched by uploadRequestId. Both outcome paths hide the loading dialog, finish with result -1 on
 * success and delete the temporary file.
 */
package com.jaltatia.ipc.ui.face;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.jaltatia.ipc.R;
import com.jaltatia.applibs.util.TPByteArrayJNI;
import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.core.IPCMediaPlayer;
import com.jaltatia.ipc.util.facedetect.FaceDetectResult;
import com.jaltatia.ipc.util.facedetect.FaceDetectUtils;

import app.log.DisplayUtils;
import app.log.Logger;
import app.log.ViewUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class ImageClipActivity extends BaseActivity implements IPCMediaPlayer.OnUploadStatusChangeListener {
    private static final String TAG = ImageClipActivity.class.getSimpleName();
    private ClipViewLayout clipLayout;
    private long deviceId;
    private int listType;
    private int faceAlbumType;
    private Uri clipImageUri;
    /**
     * Written on the main thread in cropAndDetectFace and read by the detection thread.
     */
    private Bitmap cropBitmap;
    /**
     * Set only on the cloud path; the device path reports through onUploadStatusChange instead.
     */
    private int uploadRequestId;
    private IPCMediaPlayer mediaPlayer;
    /**
     * Created with the activity, so posted runnables run on the thread that built it.
     */
    private Handler handler = new Handler();
    private int clipType;
    private IPCAppContext ipcAppContext;
    /**
     * Guards onResume so the image is handed to clipLayout once.
     */
    private boolean imageLoaded;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_clip);
        initParams();
        initViews();
    }

    /**
     * Missing ids default to -1 and album type to 1; the listener registered here is removed in
     * onDestroy.
     */
    private void initParams() {
        deviceId = getIntent().getLongExtra("extra_device_id", -1);
        listType = getIntent().getIntExtra("extra_list_type", -1);
        faceAlbumType = getIntent().getIntExtra("extra_face_album_type", 1);

        getIntent().getIntExtra("image_clip_mode", 0);
        clipType = getIntent().getIntExtra("image_clip_type", 0);

        ipcAppContext = IPCApplication.INSTANCE.getAppContext();
        ipcAppContext.registerEventListener(appEventHandler);
        clipImageUri = null;
    }

    private void initViews() {
        immersionBar.transparentStatusBar();
        immersionBar.statusBarDarkFont(false);
        immersionBar.init();
        clipLayout = (ClipViewLayout) findViewById(R.id.image_clip_layout);
        clipLayout.setClipType(3);
        ViewUtils.setOnClickListeners(this, findViewById(R.id.image_clip_btn_confirm), findViewById(R.id.image_clip_btn_cancel));
    }

    @Override
    protected boolean isStatusBarVisible() {
        return false;
    }

    /**
     * These two callbacks have empty bodies; only onUploadStatusChange acts on upload results.
     */
    @Override
    public void onDisplaySaverPicIDCallBack(int id) {

    }

    @Override
    public void onGreeterFileIDCallBack(int id) {

    }

    /**
     * Ignores every event except the cloud upload result. On failure it shows the message for
     * param1 and leaves the screen open so the user can retry, and in both cases it deletes the
     * temporary file.
     */
    private IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if(uploadRequestId == event.id){
                hideLoadingDialog();
                if(event.param0 == 0){
                    Logger.log(TAG, new String(event.buffer));
                    showToast(getString(R.string.face_album_add_success));
                    setResult(-1);
                    finish();
                }
                else{
                    showToast(ipcAppContext.getErrorMessage(event.param1));
                }
                deleteClipImage();
            }
        }
    };

    /**
     * Does nothing until a crop has been written and clipImageUri set.
     */
    private void deleteClipImage(){
        if(clipImageUri != null){
            DisplayUtils.deleteFile(new File(clipImageUri.getPath()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_clip_btn_confirm:
                cropAndDetectFace();
                break;

            case R.id.image_clip_btn_cancel:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Crops a square whose side is the screen width, for example 1080 by 1080 on a 1080-pixel-wide
     * screen. A null crop only logs and returns, before any dialog is shown.
     */
    private void cropAndDetectFace(){
        int borderWidth = DisplayUtils.getScreenSize(this)[0];
        cropBitmap = clipLayout.clip(borderWidth, borderWidth);
        if (cropBitmap == null) {
            Logger.error(TAG, "zoomedCropBitmap == null");
            return;
        }

        showLoadingDialog(getString(R.string.face_detecting));
        Thread task = new Thread(cropDetectTask);
        task.start();
    }

    /**
     * Detection runs off the main thread; the tips dialog, the file write and the upload all run
     * in the posted runnable.
     */
    private Runnable cropDetectTask = new Runnable() {
        @Override
        public void run() {
            FaceDetectResult faceDetectResult = FaceDetectUtils.facedetect(cropBitmap);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Any result other than exactly one face shows a tip and stops here.
                    if(showDetectTips(faceDetectResult)){
                        hideLoadingDialog();
                        return;
                    }

                    // The timestamp gives each crop its own file name in the cache folder.
                    clipImageUri = Uri.fromFile(new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg"));
                    if (null != clipImageUri) {
                        OutputStream outputStream = null;
                        try {
                            outputStream = getContentResolver().openOutputStream(clipImageUri);
                            if (outputStream != null) {
                                // Builds an ARGB_8888 bitmap from the detected face's raw pixels,
                                // so the buffer needs width × height × 4 bytes, such as 160000 for
                                // 200 by 200. It is then written as a JPEG at quality 100.
                                Bitmap bitmap = Bitmap.createBitmap(faceDetectResult.getFaceImgWidth(), faceDetectResult.getFaceImgHeight(), Bitmap.Config.ARGB_8888);
                                bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(faceDetectResult.getFaceImg()));
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                            }
                            // Runs even if no stream was opened. The existence and length check in
                            // uploadClippedFace then reports the failure.
                            uploadClippedFace(clipImageUri.getPath());
                        } catch (IOException e) {
                            hideLoadingDialog();
                            Logger.error(TAG, "Cannot open file: " + clipImageUri, e);
                        } finally {
                            // Closes the stream; when none was opened, the loading dialog is
                            // hidden here.
                            try {
                                if (outputStream != null)
                                    outputStream.close();
                                else
                                    hideLoadingDialog();
                            } catch (IOException e) {
                                hideLoadingDialog();
                            }
                        }
                    }
                    else {
                        hideLoadingDialog();
                    }
                }
            });
        }
    };

    /**
     * Returns false only for exactly one face. A null result or zero faces shows the no-face
     * message, and two or more shows the more-than-one message. Any button press only dismisses
     * the dialog. Returning true tells the caller to stop.
     */
    private boolean showDetectTips(FaceDetectResult result){
        if(null != result && result.getFaceNum() == 1){
            return false;
        }
        String first = "";
        String second = "";
        if (null != result && result.getFaceNum() > 0) {
            if (result.getFaceNum() >= 2) {
                first = getString(R.string.face_detect_more_than_1);
            } else {
                first = getString(R.string.face_detect_not_clear);
                second = getString(R.string.face_detect_not_clear_reason);
            }
        } else {
            first = getString(R.string.face_detect_none);
        }

        TipsDialog dialog = TipsDialog.newInstance(first, second, false, false);
        if (null != result && result.getFaceNum() == 1) {
            dialog.addButton(2, getString(R.string.face_detect_rechoose));
            dialog.addButton(1, getString(R.string.common_continue));
        } else {
            dialog.addButton(1, getString(R.string.common_cancel));
        }

        dialog.setOnClickListener(new TipsDialog.OnButtonClickListener() {

            @Override
            public void onButtonClick(int which, TipsDialog dialog) {
                dialog.dismiss();
            }
        }).show(getSupportFragmentManager(), TAG);

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads the image from the intent data on the first resume only.
        if (!imageLoaded) {
            imageLoaded = true;
            clipLayout.setImageSrc(getIntent().getData());
        }
    }

    /**
     * Rejects a missing or empty file with a failure toast.
     */
    private void uploadClippedFace(String picPath){
        File file = new File(picPath);
        if(file.exists() == false || file.length() <= 0) {
            showToast(getString(R.string.face_album_add_failed));
            hideLoadingDialog();
            return;
        }

        // The media player is created once and reused for later confirms, with this activity as
        // its upload listener.
        if (faceAlbumType == 1) {
            if (mediaPlayer == null) {
                mediaPlayer = new IPCMediaPlayer(this, deviceId, listType, ipcAppContext);
                mediaPlayer.setOnUploadStatusChangeListener(this);
            }
            if (mediaPlayer != null) {
                mediaPlayer.doOperation(-1, 51);
                mediaPlayer.setPlayType(16);
                String absoluteFilePaths = Uri.fromFile(new File(picPath)).toString();
                // The buffer reserves 12 bytes for the three ints plus the path length plus one.
                // For a 40-character file URI that is 53.
                TPByteArrayJNI deviceInfoArray = new TPByteArrayJNI(12 + absoluteFilePaths.length() + 1);
                deviceInfoArray.putInt(-1);
                deviceInfoArray.putInt(clipType);
                deviceInfoArray.putInt(2);
                deviceInfoArray.putString(absoluteFilePaths);

                mediaPlayer.doOperation(-1, 50, -1, -1, -1L, deviceInfoArray);
            } else {
                hideLoadingDialog();
            }
        }
        else{
            // The cloud path looks up the device on channel 0.
            DeviceBean devBean = ipcAppContext.devGetDeviceBeanById(deviceId, listType, 0);
           // clipType 0, 1 and 2 are turned into the three flags of the cloud request. Type 2 sets
           // the last two flags, and type 1 sets only the last. The result arrives in
           // appEventHandler, matched by uploadRequestId.
           uploadRequestId = ipcAppContext.cloudReqUploadVisitorThumbnail(file.getAbsolutePath(), devBean.getCloudDeviceID(),
                    0,
                    clipType == 0,
                    clipType == 2,
                    clipType == 2 || clipType == 1);
            // A request id of zero or below did not start, so it is turned into an error message
            // at once.
            if (uploadRequestId <= 0) {
                hideLoadingDialog();
                showToast(ipcAppContext.getErrorMessage(uploadRequestId));
            }
        }
    }

    /**
     * Stops the player and removes the event listener registered in initParams.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseMediaPlayer();
        ipcAppContext.unregisterEventListener(appEventHandler);
    }

    /**
     * Runs the stop operation and release on a new thread, which also clears the field.
     */
    private void releaseMediaPlayer(){
        Logger.log(TAG, this + "MediaPlayer release");
        if(mediaPlayer != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mediaPlayer.doOperation(-1, 51);
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }).start();
        }
    }

    /**
     * Outcome of the device upload. Failure shows a generic message without using errCode. Success
     * finishes with result -1.
     */
    @Override
    public void onUploadStatusChange(boolean isSuccess, int errCode) {
        hideLoadingDialog();
        if(isSuccess){
            showToast(getString(R.string.face_album_add_success));
            setResult(-1);
            finish();
        }
        else{
            showToast(getString(R.string.face_album_add_failed));
        }
        deleteClipImage();
    }

    /**
     * Writes the extras that initParams reads, with the picture as the intent data; the result
     * returns to the activity.
     */
    public static void startForActivity(BaseActivity activity, Uri uri, long deviceID, int listType, int faceAlbumType, int mode, int imageClipType, int RequestCode){
        Intent intent = new Intent();
        intent.setClass(activity, ImageClipActivity.class);
        intent.setData(uri);
        intent.putExtra("extra_device_id", deviceID);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_face_album_type", faceAlbumType);
        intent.putExtra("image_clip_mode", mode);
        intent.putExtra("image_clip_type", imageClipType);
        activity.startActivityForResult(intent, RequestCode);
    }

    /**
     * Same extras as startForActivity, but the result returns to the given fragment.
     */
    public static void startForFragment(BaseActivity activity, Fragment fragment, Uri uri, long deviceID, int listType, int faceAlbumType, int mode, int imageClipType, int RequestCode){
        Intent intent = new Intent();
        intent.setClass(activity, ImageClipActivity.class);
        intent.setData(uri);
        intent.putExtra("extra_device_id", deviceID);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_face_album_type", faceAlbumType);
        intent.putExtra("image_clip_mode", mode);
        intent.putExtra("image_clip_type", imageClipType);
        fragment.startActivityForResult(intent, RequestCode);
    }
}
