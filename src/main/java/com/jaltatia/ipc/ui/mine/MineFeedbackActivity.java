/*
 * Runs the feedback screen: the user types text, can pick a problem type and up to three pictures,
 * and then submits them. Pictures come back from the image picker through onActivityResult. Any
 * file over 2 MiB is dropped, and the rest fill a row of tiles that ends in an empty "add" tile
 * while fewer than three are shown. Submitting compresses each picture on a background thread into
 * PNG files in the cache directory, then sends the cloud request from the UI thread and keeps its
 * id. appEventHandler, registered in initData and unregistered in onDestroy, matches the reply by
 * that id, then resets the form, deletes the files and closes the screen.
 */
package com.jaltatia.ipc.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.jaltatia.ipc.R;
import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.ImagePicker.Media;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.ui.common.BaseCustomLayoutDialog;
import com.jaltatia.ipc.ui.common.CommonViewHolder;
import com.jaltatia.ipc.ui.common.CustomLayoutDialog;
import com.jaltatia.ipc.ui.common.DialogBinder;
import com.jaltatia.ipc.ui.deviceSetting.SettingItemView;
import com.jaltatia.ipc.ui.deviceSetting.cameradisplayset.ImagePickerActivity;
import com.jaltatia.ipc.ui.deviceSetting.cameradisplayset.ImagePreviewActivity;
import com.jaltatia.ipc.util.CoverLoader;
import com.jaltatia.ipc.util.PermissionUtils;

import lib.foundation.image.loader.ImageLoadOptions;
import lib.foundation.image.loader.ImageLoader;
import app.log.DisplayUtils;
import app.log.Logger;
import app.log.ViewUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives its own view clicks through the onClick override, and clicks on the problem-type row
 * through OnItemViewClickListener.
 */
public class MineFeedbackActivity extends BaseActivity implements SettingItemView.OnItemViewClickListener {

    private static final String TAG = MineFeedbackActivity.class.getSimpleName();
    private TitleBar titleBar;
    private TextView contentLengthView;
    private EditText feedbackInput;
    /**
     * Used both by the LengthFilter on the input and by the counter text, so changing it changes
     * the cap and the display together.
     */
    private int maxContentLength = 500;
    private SettingItemView problemTypeItem;
    private LinearLayout picContainer;
    private CustomLayoutDialog supportDialog;
    private CustomLayoutDialog problemTypeDialog;
    /**
     * Filled from a string-array resource in initData, with one row per entry in the problem type
     * dialog.
     */
    private String[] problemTypes;

    /**
     * Kept index-aligned with the filled tiles in picContainer: tile i shows selectedMedia.get(i).
     * Previewing and removing depend on this when they use one index for both.
     */
    private ArrayList<Media> selectedMedia;

    /**
     * Number of filled tiles, from 0 to 3. The container holds picCount filled tiles plus one add
     * tile while picCount is below 3, and no add tile at 3.
     */
    private int picCount;

    /**
     * Absolute paths of the cache files written by the last submit. They are deleted at the start
     * of the next submit and after a successful reply.
     */
    private ArrayList<String> uploadedPicPaths;

    private Context context;

    /**
     * Id returned by cloudReqUploadFeedback, used to match the reply event. A negative value means
     * the request was not issued.
     */
    private int feedbackRequestId;


    /**
     * Events with another id are ignored. A param0 of 0 takes the success path, which clears the
     * text and picture row, deletes the cache files and finishes. Any other value keeps the form
     * so the user can submit again.
     */
    private IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (event.id != feedbackRequestId) {
                return;
            }

            hideLoadingDialog();
            if (event.param0 == 0) {
                showToast(getString(R.string.feedback_submit_success_tips));

                feedbackInput.setText("");
                updateContentLength(feedbackInput.getText().length());

                // Clearing the row and adding one tile leaves a single add tile, so picCount is
                // reset to match.
                picContainer.removeAllViews();
                addPicItem();
                picCount = 0;

                selectedMedia.clear();

                for (String path : uploadedPicPaths) {
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                uploadedPicPaths.clear();
                finish();
            } else {
                showToast(getString(R.string.feedback_submit_failure_tips));
            }

        }
    };

    public static void start(Activity activity) {
        Intent i = new Intent(activity, MineFeedbackActivity.class);
        activity.startActivity(i);
    }

    /**
     * Asks again for camera permission, using the same tips key as openImagePicker.
     */
    @Override
    protected void onPermissionRetry() {
        requestPermissions("permission_tips_known_upload_photo_camera",
                new String[]{"android.permission.CAMERA"});
    }

    /**
     * With camera permission the picker opens with the current selection and a limit of 3. Without
     * it, the result of openLinkInApp for the tips key decides between showing the denied dialog
     * and requesting the permission. onPermissionGranted and onPermissionDenied then check the
     * permission again.
     */
    void openImagePicker() {
        if (PermissionUtils.hasPermission(this, "android.permission.CAMERA")) {
            ImagePickerActivity.start(this, selectedMedia, 3);
        } else {
            if (!openLinkInApp(this, "permission_tips_known_upload_photo_camera")) {
                showPermissionDeniedDialog(getString(R.string.permission_request_tips_content_camera));
            } else {
                PermissionUtils.requestPermission(this, this, "android.permission.CAMERA");
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // While some view has focus and the event is not ACTION_UP, the input's parent is told
            // not to intercept, so drags go to the input instead of its scrolling parent.
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null && ev.getAction() != MotionEvent.ACTION_UP) {
                feedbackInput.getParent().requestDisallowInterceptTouchEvent(true);
            } else {
                feedbackInput.getParent().requestDisallowInterceptTouchEvent(false);
            }

            // A press outside the input's screen rectangle hides the keyboard and drops focus.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                View v = getCurrentFocus();
                if (v != null && v.getWindowToken() != null && isTouchOutsideEditText(feedbackInput, ev)) {
                    hideSoftInput(feedbackInput.getWindowToken());
                    feedbackInput.clearFocus();
                }
            }
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
            feedbackInput.getParent().requestDisallowInterceptTouchEvent(false);
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1803 with result code 1 and non-null data counts. The picked list
        // arrives under "extra_select_media_list".
        if (requestCode == 1803) {
            if (resultCode == 1 && data != null) {
                onMediaSelected(data.getParcelableArrayListExtra("extra_select_media_list"));
            }
        }
    }

    /**
     * An equal list (ArrayList.equals compares element by element) changes nothing. Otherwise the
     * row is rebuilt from scratch. Example: the picker returns four items and the second is over 2
     * MiB; items one, three and four fill the tiles, the loop stops at three with no add tile, and
     * since 3 < 4 the toast variant with the size note is shown.
     */
    private void onMediaSelected(ArrayList<Media> mediaList) {
        if (selectedMedia.equals(mediaList)) {
            return;
        }

        picContainer.removeAllViews();
        addPicItem();
        picCount = 0;
        selectedMedia.clear();

        boolean nothingAdded = true;
        for (Media media : mediaList) {
            // The media path is turned into a file URI so CoverLoader can resolve a real file path
            // for the size check.
            String path = CoverLoader.getPathFromUri(this, Uri.parse("file://" + media.path));
            boolean overSize = isOverSize(path);

            if (overSize){
                continue;
            }

            selectedMedia.add(media);

            // The tile at picCount is always the add tile appended last, so it is filled in place.
            View picItem = picContainer.getChildAt(picCount);
            ImageView picSrcImage = picItem.findViewById(R.id.feedback_upload_pic_src_iv);

            ImageLoadOptions options = new ImageLoadOptions();
            options.setCacheEnabled(false);
            options.setAnimationEnabled(false);
            ImageLoader.getInstance().load(this, media.path, picSrcImage, options);

            ViewUtils.setViewsVisibility(View.VISIBLE, new View[]{picSrcImage});
            ViewUtils.setViewsVisibility(View.VISIBLE, new View[]{picItem.findViewById(R.id.feedback_upload_pic_delete_iv)});
            ViewUtils.setViewsVisibility(View.INVISIBLE, new View[]{picItem.findViewById(R.id.feedback_upload_pic_add_iv)});

            // Disabling the tile stops it reacting as an add button. Its image and delete views
            // keep their own listeners.
            picItem.setEnabled(false);

            picCount++;

            // The third filled tile ends the loop without adding another add tile, so extra picked
            // items are dropped.
            if (picCount >= 3) {
                nothingAdded = false;
                break;
            }

            addPicItem();
            nothingAdded = false;
        }


        if (nothingAdded) {
            showToast(getString(R.string.feedback_upload_pic_fail));
        } else {
            // True whenever fewer items were kept than returned, which covers both oversize drops
            // and the cut at three. Example: four small items give 3 < 4.
            boolean maybeOverSize = selectedMedia.size() < mediaList.size();
            showToast(maybeOverSize ? getString(R.string.feedback_upload_pic_success_sum__with_2m, selectedMedia.size())
                    : getString(R.string.feedback_upload_pic_success_sum, selectedMedia.size()));
        }
    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation only when logged in and there is text or at least one picture.
        if (hasUnsavedContent()) {
            showGiveUpDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.feedback_upload_pic_delete_iv:
                // The delete icon's parent is the tile, so the tile is what gets removed.
                removePicItem((View) v.getParent());
                break;
            case R.id.feedback_upload_pic_add_container:
                openImagePicker();
                break;
            case R.id.feedback_call_right_now_tv:
                // The support dialog is built once and reused. Its call row closes the dialog
                // first and then dials the hotline string.
                if (supportDialog == null) {
                    supportDialog = CustomLayoutDialog.newInstance();
                    supportDialog.setLayoutId(R.layout.dialog_feedback_support);
                    supportDialog.setDialogBinder(new DialogBinder() {

                        @Override
                        public void bindDialog(CommonViewHolder holder, BaseCustomLayoutDialog dialog) {
                            holder.setClickById(R.id.call_linearLayout, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    supportDialog.dismiss();
                                    callPhone(getString(R.string.tel_hotline));
                                }
                            });
                        }
                    });
                    supportDialog.setShowBottom(true);
                    supportDialog.setDimAmount(0.3f);
                }
                supportDialog.show(getSupportFragmentManager());
                break;
            case R.id.feedback_upload_pic_src_iv:
                // The tile's index in the container equals the media index, which the preview uses
                // as its starting position.
                int index = indexOfPicItem((View) v.getParent());
                if (index != -1) {
                    ImagePreviewActivity.start(this, selectedMedia, index);
                }
                break;
        }

    }

    @Override
    public void onItemSwitchClicked(SettingItemView view) {

    }

    @Override
    public void onItemViewClicked(SettingItemView view) {
        showProblemTypeDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs before initViews, so the lists and event registration exist before any
        // view can deliver a click.
        setContentView(R.layout.activity_mine_feedback);
        initData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops replies from reaching views after the activity is gone.
        appContext.unregisterEventListener(appEventHandler);
    }

    @Override
    public void onPermissionGranted(List<String> perms) {
        if (PermissionUtils.hasPermission(this, "android.permission.CAMERA")) {
            ImagePickerActivity.start(this, selectedMedia, 3);
        }
    }


    @Override
    public void onPermissionDenied(List<String> perms, boolean forever) {
        if (!PermissionUtils.hasPermission(this, "android.permission.CAMERA")) {
            showPermissionRationale(getString(R.string.permission_go_setting_content_camera_take_photo));
        }
    }

    /**
     * Lengths from 1 to 4 show in the error color because the commit button needs more than 4
     * characters. An empty input uses the normal color. The text shows the length and
     * maxContentLength through a format string.
     */
    private void updateContentLength(int length) {

        if (length <= 4 && length > 0) {
            contentLengthView.setTextColor(ContextCompat.getColor(this, R.color.color_setting_err));
        } else {
            contentLengthView.setTextColor(ContextCompat.getColor(this, R.color.black_40));
        }
        contentLengthView.setText(getString(R.string.feedback_input_content_length, length, maxContentLength));
    }

    /**
     * Each tile is a third of the screen width minus twice the margin, with a 9:16 height.
     * Example: a 1080 px screen with an 18 px margin gives 360 − 36 = 324 wide and 182 high. The
     * delete icon, the image and the tile itself all report clicks to onClick.
     */
    private void addPicItem() {
        View picItem = View.inflate(this, R.layout.listitem_feedback_upload_pic, null);
        int width = DisplayUtils.getScreenSize(this)[0] / 3 - ((int) getResources().getDimension(R.dimen.feedback_upload_pic_margin_6)) * 2;
        int height = (int) (width * 0.5625f);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        lp.rightMargin = (int) getResources().getDimension(R.dimen.feedback_upload_pic_margin_6);
        lp.gravity = Gravity.CENTER_VERTICAL;

        picItem.findViewById(R.id.feedback_upload_pic_delete_iv).setOnClickListener(this);
        picItem.findViewById(R.id.feedback_upload_pic_src_iv).setOnClickListener(this);
        picItem.setOnClickListener(this);

        picContainer.addView(picItem, lp);
    }

    private void initData() {
        context = this;
        // Registers before any request can be sent, so no reply is missed.
        appContext.registerEventListener(appEventHandler);
        problemTypes = getResources().getStringArray(R.array.feedback_problem_type_list);
        selectedMedia = new ArrayList<>();
        uploadedPicPaths = new ArrayList<>();
        picCount = 0;
    }

    private void initViews() {
        titleBar = findViewById(R.id.feedback_title_bar);
        titleBar.updateCenterText(getString(R.string.feedback_title));

        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Commit starts disabled. The text watcher turns it on later once the text is long enough.
        setCommitEnabled(false);

        findViewById(R.id.feedback_call_right_now_tv).setOnClickListener(this);

        feedbackInput = findViewById(R.id.feedback_input_edt);
        feedbackInput.addTextChangedListener(new TextLengthWatcher());
        // Caps the input at maxContentLength characters, so the counter can never go beyond its
        // maximum.
        feedbackInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxContentLength)});

        contentLengthView = findViewById(R.id.feedback_content_length_tv);
        updateContentLength(0);

        problemTypeItem = findViewById(R.id.feedback_problem_type_item);
        problemTypeItem.setNextIconVisible(true)
                .setRightText(getString(R.string.feedback_feedback_type_select))
                .setOnItemViewClickListener(this);

        picContainer = findViewById(R.id.feedback_upload_pic_container);
        picContainer.removeAllViews();
        addPicItem();

        // A logged-out user sees the offline layout instead of the form, and the title bar's right
        // text is cleared so no commit button shows.
        boolean isLogin = appContext.appIsLogin();
        View content = findViewById(R.id.feedback_scrollview);
        View offline = findViewById(R.id.feedback_offline_layout);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        content.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        offline.setVisibility(isLogin ? View.GONE : View.VISIBLE);
        if (!isLogin) {
            titleBar.setRightText("");
        }

    }

    private boolean hasUnsavedContent() {
        return appContext.appIsLogin() && (picCount > 0 || feedbackInput.getText().length() > 0);
    }

    /**
     * Compares views by identity and returns -1 when the view is not a child of the container.
     */
    private int indexOfPicItem(View picItem) {
        int result = -1;
        for (int i = 0; i < picContainer.getChildCount(); i++) {
            if (picContainer.getChildAt(i) == picItem) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * One timestamp is taken per attempt and put into every file name together with the media id.
     * The background thread writes the files, and then the request is sent from the UI thread.
     */
    private void submitFeedback() {
        showLoadingDialog(getString(R.string.feedback_submit_loading_tips));

        final long time = System.currentTimeMillis();

        /* 图片压缩略耗时，开启子线程处理 */
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Files from an earlier failed attempt are removed first, so only this attempt's
                // files are uploaded.
                for (String oldPath : uploadedPicPaths) {
                    new File(oldPath).delete();
                }
                uploadedPicPaths.clear();
                for (Media media : selectedMedia) {
                    String path = CoverLoader.getPathFromUri(MineFeedbackActivity.this, Uri.parse("file://" + media.path));

                    Bitmap bitmap = decodeCompressedPicture(path);

                    // A picture that cannot be decoded stops the loop. Files already written for
                    // earlier pictures are still sent.
                    if (bitmap == null) {
                        break;
                    }
                    File file = new File(getCacheDir(), getString(R.string.feedback_upload_pic_file_format, media.id, time));

                    Uri uri = Uri.fromFile(file);
                    if (uri != null) {
                        OutputStream fileOutputStream = null;
                        try {
                            fileOutputStream = getContentResolver().openOutputStream(uri);
                            if (fileOutputStream != null) {
                                // PNG is lossless, so the quality value of 100 has no effect on
                                // the output.
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                            }
                        } catch (IOException e) {
                            Logger.error(TAG, "Cannot open file: " + uri, e);
                            notifySubmitFailure();
                            // An unopenable file aborts the whole submit and reports failure on
                            // the UI thread.
                            return;
                        } finally {
                            if (fileOutputStream != null) {
                                try {
                                    fileOutputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // Only files that exist and are non-empty are uploaded.
                    if (file.exists() && file.length() > 0) {
                        uploadedPicPaths.add(file.getAbsolutePath());
                    }
                }

                /* 回到UI线程发送请求 */
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoadingDialog(getString(R.string.feedback_submit_loading_tips));
                        // If the problem row still shows its placeholder text, null is sent as the
                        // problem type. Text, pictures, platform, OS release and client info go
                        // along with it.
                        feedbackRequestId = appContext.cloudReqUploadFeedback(
                                getString(R.string.feedback_app_name),
                                feedbackInput.getText().toString(),
                                uploadedPicPaths,
                                problemTypeItem.getRightText().getText().toString().equals(getString(R.string.feedback_feedback_type_select)) ? null : problemTypeItem.getRightText().getText().toString(),
                                "",
                                "Android",
                                Build.VERSION.RELEASE,
                                DisplayUtils.getClientInfo(context));
                        // No reply event can arrive for a request that was never issued, so the
                        // loading dialog is closed here.
                        if (feedbackRequestId < 0) {
                            hideLoadingDialog();
                            showToast(getString(R.string.feedback_submit_failure_tips));
                        }
                    }
                });
            }
        }).start();
    }

    private void showGiveUpDialog() {
        // Button 2 finishes the screen and loses the input. Button 1 only closes the dialog.
        TipsDialog.newInstance(getString(R.string.feedback_give_up_upload_pic_tips), null, false, false)
                .addButton(1, getString(R.string.common_cancel))
                .addButton(2, getString(R.string.feedback_give_up_upload_pic_ok), R.color.blue_20)
                .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int which, TipsDialog dialog) {
                        dialog.dismiss();
                        if (which == 2) {
                            finish();
                        }
                    }
                })
                .show(getSupportFragmentManager(), TAG);
    }

    private void showProblemTypeDialog() {
        // Built once and shown again on later taps. Each row closes the dialog and writes its
        // title into the problem row, where submitFeedback reads it back.
        if (problemTypeDialog == null) {
            problemTypeDialog = CustomLayoutDialog.newInstance();
            problemTypeDialog.setLayoutId(R.layout.dialog_feedback_problem_type);
            problemTypeDialog.setDialogBinder(new DialogBinder() {
                @Override
                public void bindDialog(CommonViewHolder holder, BaseCustomLayoutDialog dialog) {
                    LinearLayout listContainer = (LinearLayout) holder.findView(R.id.feedback_problem_type_list_container);

                    for (final String problemType : problemTypes) {
                        View problemTypeItem = View.inflate(listContainer.getContext(), R.layout.listitem_feedback_problem_type, null);
                        ((TextView) problemTypeItem.findViewById(R.id.listitem_feedback_problem_title_tv)).setText(problemType);
                        problemTypeItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // Qualified with the outer instance because the local row view
                                // shadows the field of the same name.
                                MineFeedbackActivity.this.problemTypeItem.setRightText(problemType);
                            }
                        });
                        listContainer.addView(problemTypeItem);
                    }
                }
            });
            problemTypeDialog.setShowBottom(true);
            problemTypeDialog.setDimAmount(0.3f);
        }

        problemTypeDialog.show(getSupportFragmentManager());
    }

    /**
     * Removes the media and the tile at the same index. At three tiles there was no add tile, so
     * one is appended. Otherwise the existing add tile just moves left. Example: removing index 1
     * of three leaves two filled tiles and an add tile.
     */
    private void removePicItem(View picItem) {
        int index = indexOfPicItem(picItem);
        if (index != -1) {
            selectedMedia.remove(index);
            picContainer.removeViewAt(index);

            if (picCount == 3) {
                picCount--;
                addPicItem();
            } else {
                picCount--;
            }
        }
    }

    /**
     * Compares the raw screen coordinates of the touch with the view's screen rectangle. Points on
     * the edge count as inside, and a view that is not an EditText always gives false.
     */
    private boolean isTouchOutsideEditText(View view, MotionEvent event) {
        boolean result = false;
        if (view instanceof EditText) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            view.getLocationOnScreen(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int right = left + view.getMeasuredWidth();
            int bottom = top + view.getMeasuredHeight();
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            if (x < left || x > right || y < top || y > bottom) {
                // 点击位置不在editText的区域内，需要收起键盘。
                result = true;
            }
        }
        return result;
    }

    private void hideSoftInput(IBinder token) {
        // A null token does nothing. HIDE_NOT_ALWAYS leaves the keyboard up if the user forced it
        // open.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Called from the background thread, so it moves to the UI thread to close the dialog and show
     * the toast.
     */
    private void notifySubmitFailure() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoadingDialog();
                showToast(getString(R.string.feedback_submit_failure_tips));
            }
        });
    }

    /**
     * When enabled, the commit text gets the highlight color and a click listener that submits.
     * When disabled, it turns gray and its listener is cleared.
     */
    private void setCommitEnabled(boolean enabled) {
        if (enabled) {
            titleBar.setRightText(getString(R.string.feedback_commit_button),
                    getResources().getColor(R.color.theme_highlight_on_bright_bg), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            submitFeedback();
                        }
                    });
        } else {
            titleBar.setRightText(getString(R.string.feedback_commit_button),
                    getResources().getColor(R.color.black_28), null);
        }
    }

    /**
     * Only afterTextChanged does work. It refreshes the counter and enables commit from 5
     * characters up.
     */
    private class TextLengthWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            int length = feedbackInput.getText().length();
            updateContentLength(length);
            setCommitEnabled(length > 4);
        }

    }

    /**
     * Decodes the image at its full size and measures its PNG encoding in memory. While that is
     * over 200 KiB, both sides are halved and the image is decoded again. Example: 4000×3000
     * becomes 2000×1500, then 1000×750 if still too big. The result is then converted to RGB_565
     * and rotated by the image's stored rotation. null is returned if the first decode or the
     * conversion fails.
     */
    private Bitmap decodeCompressedPicture(String path) {
        Bitmap picture = null;
        int[] imagSizes = CoverLoader.getImageSize(path);
        int imgWidth = imagSizes[0];
        int imgHeight = imagSizes[1];
        Bitmap decoded = CoverLoader.decodeBitmap(path, imgWidth, imgHeight, true);
        if (decoded == null) {
            return null;
        }
        picture = decoded;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, baos);
        while (baos.toByteArray().length > 200 * 1024) {
            imgWidth = imgWidth / 2;
            imgHeight = imgHeight / 2;
            decoded = CoverLoader.decodeBitmap(path, imgWidth, imgHeight, true);
            baos.reset();
            picture = decoded;
            picture.compress(Bitmap.CompressFormat.PNG, 100, baos);
        }

        picture = CoverLoader.convertBitmapConfig(picture, Bitmap.Config.RGB_565);
        if (picture == null) {
            return null;
        }

        picture = CoverLoader.rotateBitmap(picture, CoverLoader.getImageRotation(path));

        return picture;
    }

    /**
     * Counts a file as too big when FileInputStream.available() reports more than 2,097,152 bytes.
     * A missing file or a read error gives false, so such items are kept.
     */
    private boolean isOverSize(String path) {
        File file = new File(path);
        if (file.exists()) {
            try (FileInputStream fis = new FileInputStream(file)) {
                return fis.available() > 2 * 1024 * 1024;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

}
