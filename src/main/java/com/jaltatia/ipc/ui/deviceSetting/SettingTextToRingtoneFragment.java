/*
 * Turns typed text into a ringtone: the text, a voice type, a mood and a speed go to a cloud
 * text-to-voice conversion, the resulting file is downloaded, and then it is either previewed
 * locally or applied. Each cloud step returns a request id that is kept in a field and matched in
 * onAppEvent, which drives the chain convert, download, then preview or apply. Applying takes one
 * of two routes chosen by saveArea: a state change on the converted cloud voice, or an upload of
 * the local file through IPCMediaPlayer followed by registering the ID reported to
 * onGreeterFileIDCallBack. textDirty and the last* fields decide whether a new conversion is
 * needed or the downloaded file can be reused, and both apply routes end by finishing the host
 * activity with the audio's id and name.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import app.log.DisplayUtils;
import app.log.Logger;

import com.jaltatia.ipc.R;
import com.jaltatia.applibs.util.TPByteArrayJNI;
import com.jaltatia.ipc.bean.CloudVoiceBean;
import com.jaltatia.ipc.bean.CloudVoiceConfigBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.core.IPCMediaPlayer;
import com.jaltatia.media.common.TPTextureVideoView;
import com.jaltatia.media.jni.TPMediaPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as the click listener for the title bar, option rows and listen button, and as the
 * upload-status listener of uploadPlayer.
 */
public class SettingTextToRingtoneFragment extends BaseModifyDeviceSettingInfoFragment implements IPCMediaPlayer.OnUploadStatusChangeListener, View.OnClickListener {
    private static final String TAG = SettingTextToRingtoneFragment.class.getSimpleName();

    /**
     * Text of the latest conversion request, not the live input; the text watcher compares the
     * input against it to detect edits.
     */
    private String currentText;
    /**
     * Indexes both voiceTypes and voiceTypesInterface and selects which mood list moodIndex refers
     * to.
     */
    private int voiceTypeIndex;
    private int moodIndex;
    private int speedProgress;
    /**
     * Set by onGreeterFileIDCallBack; onUploadStatusChange and the audio-lib result use whatever
     * value arrived last.
     */
    private String greeterFileId;
    /**
     * From the "extra_upload_for" argument, default 4: 4 registers the upload in the audio
     * library, any other value renames a user-defined audio. It is also written into the upload
     * buffer.
     */
    private int uploadFor;

    /**
     * Display lists fill the popups; the *Interface lists at the same indices are what the
     * conversion request sends.
     */
    private List<String> voiceTypes;
    private List<List<String>> moodsByVoiceType;
    private List<String> voiceTypesInterface;
    private List<List<String>> moodsByVoiceTypeInterface;

    private EditText textInput;
    private TextView inputCountText;
    private TextView voiceTypeSelectedText;
    private TextView moodSelectedText;
    private TextView speedSelectedText;
    private SeekBar speedSeekBar;
    private TextView listenText;
    private TextView finishButton;

    /**
     * Settings of the latest conversion; -1 until the first one, so any initial selection counts
     * as a change.
     */
    private int lastVoiceTypeIndex;
    private int lastMoodIndex;
    private int lastSpeedProgress;
    /**
     * True while the current inputs may differ from the last converted file. Edits, picks and
     * speed changes set it; only a finished download or the reuse branch clear it.
     */
    private boolean textDirty;
    /**
     * Chooses what happens once a file is ready: true plays a local preview, false applies the
     * voice.
     */
    private boolean listenPending;
    /**
     * Each request id is replaced on every new request, so onAppEvent ignores events that belong
     * to earlier requests.
     */
    private int convertRequestId;
    private String cloudVoiceFileId;
    private int downloadRequestId;
    private String localFilePath;
    private CloudVoiceBean cloudVoiceBean;
    /**
     * From the "extra_save_area" argument, default 1: 1 applies through the cloud state change,
     * any other value uploads the file to the device.
     */
    private int saveArea;
    private int modifyStateRequestId;
    private int audioLibRequestId;

    private IPCMediaPlayer uploadPlayer;
    private TPMediaPlayer previewPlayer;

    // Drops characters outside the valid ranges; a rejected high surrogate also drops the character that follows (surrogate pairs)
    private InputFilter createTextFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuffer sb = new StringBuffer();

                // Example: input "a😀b" has length 4; 'a' is kept, the emoji's high surrogate is
                // rejected and i++ also skips its low surrogate, 'b' is kept, giving "ab".
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (isValidChar(c)) {
                        sb.append(c);
                    } else {
                        // Every char in the surrogate block D800–DFFF matches none of the accepted
                        // ranges, so a pair is always dropped as a whole, not leaving a lone low
                        // surrogate behind.
                        if (Character.isHighSurrogate(c)) {
                            i++;
                        }
                    }
                }

                // Spans are copied back only when nothing was dropped; once the length differs the
                // span offsets would no longer line up, so plain text is returned.
                if (source instanceof Spanned && sb.length() == end - start) {
                    SpannableString result = new SpannableString(sb);

                    TextUtils.copySpansFrom((Spanned) source, start, end, null, result, 0);

                    return result;
                } else {
                    return sb;
                }
            }
        };
    }

    /**
     * Keeps the bean for the result extras and starts the download of its URL. A non-positive id
     * means the download never started, so the loading shown by requestTextToVoice is dismissed
     * here.
     */
    private void loadCloudVoice() {
        cloudVoiceBean = appContext.devGetCloudVoiceByFileID(cloudVoiceFileId);
        downloadRequestId = appContext.devDownloadCloudVoiceFile(cloudVoiceBean.getVoiceURL());
        if (downloadRequestId <= 0) {
            dismissLoading();
            showToast(appContext.getErrorMessage(downloadRequestId));
        }
    }

    /**
     * Finish starts disabled; the text watcher enables it only while the input is non-empty. Both
     * title texts route to onClick.
     */
    private void initTitleBar() {
        titleBar.setLeftText(getString(R.string.common_cancel), getResources().getColor(R.color.text_black_87), this);
        titleBar.updateCenterText(getString(R.string.setting_text_to_ringtone_title));
        finishButton = (TextView) titleBar.getRightText();
        finishButton.setVisibility(View.VISIBLE);
        finishButton.setText(R.string.common_finish);
        finishButton.setTextColor(getResources().getColorStateList(R.color.selector_common_titlebar_text_color));
        finishButton.setOnClickListener(this);
        finishButton.setEnabled(false);
    }

    /**
     * Moods are added male, female, child and picked by voiceTypeIndex, so the voice_type arrays
     * must list the types in that same order.
     */
    private void loadVoiceOptions() {
        voiceTypes = Arrays.asList(getResources().getStringArray(R.array.voice_type));
        moodsByVoiceType = new ArrayList<>();
        moodsByVoiceType.add(Arrays.asList(getResources().getStringArray(R.array.voice_male_tone)));
        moodsByVoiceType.add(Arrays.asList(getResources().getStringArray(R.array.voice_female_tone)));
        moodsByVoiceType.add(Arrays.asList(getResources().getStringArray(R.array.voice_child_tone)));

        voiceTypesInterface = Arrays.asList(getResources().getStringArray(R.array.voice_type_interface));
        moodsByVoiceTypeInterface = new ArrayList<>();
        moodsByVoiceTypeInterface.add(Arrays.asList(getResources().getStringArray(R.array.voice_male_tone_interface)));
        moodsByVoiceTypeInterface.add(Arrays.asList(getResources().getStringArray(R.array.voice_female_tone_interface)));
        moodsByVoiceTypeInterface.add(Arrays.asList(getResources().getStringArray(R.array.voice_child_tone_interface)));
    }

    /**
     * A dirty state first converts again and applies only after the download, because
     * listenPending is false; a clean state applies the file already downloaded.
     */
    private void onSaveClick() {
        if (textDirty) {
            listenPending = false;
            requestTextToVoice();
        } else {
            playOrApplyVoice();
        }
    }

    /**
     * Empty input returns silently; the buttons that call this are disabled while the text is
     * empty.
     */
    private void requestTextToVoice() {
        String text = textInput.getText().toString();
        if (TextUtils.isEmpty(text)) {
            return;
        }

        // Same text, voice type, mood and speed as the last conversion with a file already
        // downloaded: reuse that file instead of asking the cloud again.
        if (currentText != null && currentText.equals(text) && !TextUtils.isEmpty(localFilePath)
                && voiceTypeIndex == lastVoiceTypeIndex && moodIndex == lastMoodIndex && speedProgress == lastSpeedProgress) {
            textDirty = false;
            if (listenPending) {
                playPreview(localFilePath);
            } else {
                playOrApplyVoice();
            }
            return;
        }

        // Recording the settings before the request lets later changes be compared against them;
        // clearing localFilePath stops the reuse branch from matching until the new download
        // lands.
        currentText = text;
        lastVoiceTypeIndex = voiceTypeIndex;
        lastMoodIndex = moodIndex;
        lastSpeedProgress = speedProgress;
        localFilePath = "";
        textDirty = true;
        // lastVoiceTypeIndex was just set to voiceTypeIndex, so every list is indexed by the same
        // selection; speed is sent as the raw 0–100 seek bar value.
        convertRequestId = appContext.devCloudReqConvertTextToVoice(currentText, voiceTypesInterface.get(lastVoiceTypeIndex),
                moodsByVoiceTypeInterface.get(voiceTypeIndex).get(moodIndex), speedProgress, CloudVoiceConfigBean.getDefault());
        if (convertRequestId > 0) {
            showLoading(null);
            listenText.setText(R.string.setting_text_to_ringtone_converting);
        } else {
            showToast(appContext.getErrorMessage(convertRequestId));
        }
    }

    /**
     * Both routes show loading and finish the activity only when their confirming event or
     * callback succeeds.
     */
    private void playOrApplyVoice() {
        if (saveArea == 1) {
            modifyStateRequestId = appContext.devCloudReqModifyConvertedTextVoiceState(cloudVoiceFileId, 1);
            if (modifyStateRequestId > 0) {
                showLoading(null);
            } else {
                showToast(appContext.getErrorMessage(modifyStateRequestId));
            }
        } else {
            // Created once and reused for later saves; stopUploadPlayer releases it.
            if (uploadPlayer == null) {
                uploadPlayer = new IPCMediaPlayer(getActivity(), deviceBean.getDeviceID(), listType, appContext);
                uploadPlayer.setOnUploadStatusChangeListener(this);
            }

            if (uploadPlayer != null) {

                // Issues operation 51, the same call stopUploadPlayer makes before release, ahead
                // of each new upload.
                uploadPlayer.doOperation(-1, 51);
                uploadPlayer.setPlayType(16);

                String s = Uri.fromFile(new File(localFilePath)).toString();
                TPByteArrayJNI tp = new TPByteArrayJNI(s.length() + 12 + 1);
                tp.putInt(-1);
                tp.putInt(3);
                tp.putInt(uploadFor);
                tp.putString(s);

                uploadPlayer.doOperation(-1, 50, -1, -1, -1L, tp);

                showLoading("");
            }
        }
    }

    /**
     * Stop and release run on a new thread, which also nulls the field; the listener is removed
     * before that, so no status reaches a closing screen.
     */
    private void stopUploadPlayer() {
        Logger.log(TAG, "audio_lib stopIPCMediaPlayer:" + (uploadPlayer != null));
        if (uploadPlayer != null) {
            uploadPlayer.setOnUploadStatusChangeListener(null);//停止上传之前移除listener
            new Thread(new Runnable() {
                @Override
                public void run() {
                    uploadPlayer.doOperation(-1, 51);
                    uploadPlayer.release();
                    uploadPlayer = null;
                }
            }).start();
        }
    }

    /**
     * Stops and releases any preview so only one player exists; called before each new preview and
     * on destroy.
     */
    private void stopPreviewPlayer() {
        if (previewPlayer != null) {
            previewPlayer.stop();
            previewPlayer.release();
            previewPlayer = null;
        }
    }

    @Override
    public void onGreeterFileIDCallBack(int id) {
        greeterFileId = String.valueOf(id);
        Logger.log("TPWCOMM", "audio_lib id:" + greeterFileId);
    }

    @Override
    @LayoutRes
    protected int getLayoutId() {
        return R.layout.fragment_setting_text_to_ringtone;
    }

    /**
     * Returns early once the activity is finishing, so no toast or follow-up request runs after
     * the result was set.
     */
    @Override
    public void onUploadStatusChange(boolean success, int err_code) {
        Logger.log(TAG, "audio_lib onUploadStatusChange:" + success + "-" + err_code);
        if (settingActivity.isFinishing()) {
            return;
        }

        if (success) {
            // The audio-lib request takes lists, here one file ID and one name each.
            if (uploadFor == 4) {
                ArrayList<String> fileIdList = new ArrayList<>(1);
                fileIdList.add(greeterFileId);
                ArrayList<String> fileNameList = new ArrayList<>(1);
                fileNameList.add(DisplayUtils.truncate(currentText, 32));

                audioLibRequestId = appContext.devReqModifyAudioOfAudioLib(deviceBean.getDeviceID(), deviceBean.getChannelID(), listType, fileIdList, fileNameList);
            } else {
                // uploadFor == 0 becomes the boolean flag; greeterFileId is parsed back to an int
                // for this call.
                audioLibRequestId = appContext.devReqModifyUserDefAudioName(deviceBean.getDeviceID(), uploadFor == 0, Integer.valueOf(greeterFileId),
                        DisplayUtils.truncate(currentText, 32), listType);
            }

            // Loading stays up on success until onAppEvent sees the audioLibRequestId reply.
            if (audioLibRequestId <= 0) {
                dismissLoading();
                showToast(appContext.getErrorMessage(audioLibRequestId));
            }
        } else {
            dismissLoading();
            // Codes 10, 34, 53 and 54 each get their own message; any other code gets the generic
            // upload-failure message.
            if (err_code == 10) {
                showToast(getString(R.string.setting_upload_greeter_file_storage_error));
            } else if (err_code == 34) {
                showToast(getString(R.string.setting_upload_greeter_file_full_id_error));
            } else if (err_code == 53) {
                showToast(getString(R.string.setting_upload_greeter_file_space_error));
            } else if (err_code == 54) {
                showToast(getString(R.string.setting_upload_greeter_no_storage_card));
            } else {
                showToast(getString(R.string.setting_upload_greeter_file_failed));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_tv:
                // Cancel sends state 2 for a converted voice without waiting for a reply, then
                // finishes as RESULT_CANCELED.
                if (!TextUtils.isEmpty(cloudVoiceFileId)) {
                    appContext.devCloudReqModifyConvertedTextVoiceState(cloudVoiceFileId, 2);
                }
                settingActivity.setResult(Activity.RESULT_CANCELED);
                settingActivity.finish();
                break;
            case R.id.title_bar_right_tv:
                onSaveClick();
                break;
            case R.id.text_to_ringtone_voice_type_layout:
                new TextToRingtonePopup(settingActivity, getString(R.string.setting_text_to_ringtone_voice_type), voiceTypes, voiceTypeIndex, new TextToRingtonePopup.OnSelectListener() {
                    @Override
                    public void onSelected(int selected) {
                        voiceTypeIndex = selected;
                        voiceTypeSelectedText.setText(voiceTypes.get(voiceTypeIndex));

                        // Each voice type has its own mood list, so the mood resets to 0. Example:
                        // last convert was type 1 mood 2; picking type 1 again resets mood to 0,
                        // which differs from 2 and marks the text dirty.
                        moodIndex = 0;
                        moodSelectedText.setText(moodsByVoiceType.get(voiceTypeIndex).get(moodIndex));

                        if (voiceTypeIndex != lastVoiceTypeIndex || moodIndex != lastMoodIndex) {
                            textDirty = true;
                        }
                    }
                }).showAtLocation(finishButton, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.text_to_ringtone_mood_layout:
                new TextToRingtonePopup(settingActivity, getString(R.string.setting_text_to_ringtone_mood), moodsByVoiceType.get(voiceTypeIndex), moodIndex, new TextToRingtonePopup.OnSelectListener() {
                    @Override
                    public void onSelected(int selected) {
                        moodIndex = selected;
                        moodSelectedText.setText(moodsByVoiceType.get(voiceTypeIndex).get(moodIndex));

                        if (voiceTypeIndex != lastVoiceTypeIndex || moodIndex != lastMoodIndex) {
                            textDirty = true;
                        }
                    }
                }).showAtLocation(finishButton, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.text_to_ringtone_slow_container:
                // The three presets only move the seek bar; its listener updates speedProgress,
                // the label and textDirty.
                speedSeekBar.setProgress(0);
                break;
            case R.id.text_to_ringtone_normal_container:
                speedSeekBar.setProgress(50);
                break;
            case R.id.text_to_ringtone_fast_container:
                speedSeekBar.setProgress(100);
                break;
            // Converts (or reuses a matching file) and previews instead of applying.
            case R.id.text_to_ringtone_to_listen:
                listenPending = true;
                requestTextToVoice();
                break;
            default:
                break;
        }
    }

    /**
     * Both players are stopped after the base teardown; the upload stop runs on its own thread.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log(TAG, "audio_lib onDestroy");
        stopUploadPlayer();//销毁之前移除listener以及播放器
        stopPreviewPlayer();
    }

    /**
     * The player's callbacks are all no-ops; it is kept only so it can be stopped and released
     * later.
     */
    private void playPreview(String path) {
        stopPreviewPlayer();
        previewPlayer = new TPMediaPlayer(new TPMediaPlayer.OnVideoChangeListener() {
            @Override
            public void onVideoViewAdd(TPTextureVideoView textureVideoView, TPMediaPlayer tpMediaPlayer) {

            }

            @Override
            public void onVideoViewRemove() {

            }

            @Override
            public void onVideoProgressUpdate(int progress) {

            }

            @Override
            public void onVideoFinished() {

            }

            @Override
            public void onVideoUTCTimeUpdate(long utc) {

            }
        }, getActivity(), path, 4);
        previewPlayer.play();
    }

    /**
     * getArguments() must be non-null here. The options are loaded before initView, which reads
     * voiceTypes at the selected indices.
     */
    private void initData() {
        saveArea = getArguments().getInt("extra_save_area", 1);
        uploadFor = getArguments().getInt("extra_upload_for", 4);
        loadVoiceOptions();
        voiceTypeIndex = 0;
        moodIndex = 0;

        lastVoiceTypeIndex = -1;
        lastMoodIndex = -1;
        lastSpeedProgress = -1;
    }

    private void initView(View view) {
        initTitleBar();

        view.findViewById(R.id.text_to_ringtone_voice_type_layout).setOnClickListener(this);
        view.findViewById(R.id.text_to_ringtone_mood_layout).setOnClickListener(this);
        view.findViewById(R.id.text_to_ringtone_slow_container).setOnClickListener(this);
        view.findViewById(R.id.text_to_ringtone_normal_container).setOnClickListener(this);
        view.findViewById(R.id.text_to_ringtone_fast_container).setOnClickListener(this);

        textInput = view.findViewById(R.id.text_to_ringtone_text_et);
        // Existing filters from the layout are kept and run before the character filter appended
        // at the end.
        InputFilter[] filters = textInput.getFilters();
        InputFilter[] newFilters = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, newFilters, 0, filters.length);
        newFilters[filters.length] = createTextFilter();
        textInput.setFilters(newFilters);
        inputCountText = view.findViewById(R.id.text_to_ringtone_input_num);
        inputCountText.setText(getString(R.string.setting_text_to_ringtone_input_num, 0));
        textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                inputCountText.setText(getString(R.string.setting_text_to_ringtone_input_num, text.length()));
                listenText.setEnabled(text.length() > 0);
                finishButton.setEnabled(text.length() > 0);
                // Only marks dirty after a conversion exists; typing back the converted text does
                // not clear the flag.
                if (!TextUtils.isEmpty(currentText) && !currentText.equals(text)) {
                    textDirty = true;
                }
            }
        });
        voiceTypeSelectedText = view.findViewById(R.id.text_to_ringtone_voice_type_selected_tv);
        moodSelectedText = view.findViewById(R.id.text_to_ringtone_mood_selected_tv);
        voiceTypeSelectedText.setText(voiceTypes.get(voiceTypeIndex));
        moodSelectedText.setText(moodsByVoiceType.get(voiceTypeIndex).get(moodIndex));

        speedSelectedText = view.findViewById(R.id.text_to_ringtone_speed_selected_tv);
        speedSeekBar = view.findViewById(R.id.text_to_ringtone_seek_bar);
        // Registered before setProgress(50) so that the initial position fills the label and
        // speedProgress.
        speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                speedProgress = progress;
                // Thresholds map progress to labels: 29 is slow, 30 to 69 normal, 70 and above
                // fast; presets 0, 50 and 100 fall one in each.
                if (speedProgress < 30) {
                    speedSelectedText.setText(R.string.setting_text_to_ringtone_speed_slow);
                } else if (speedProgress < 70) {
                    speedSelectedText.setText(R.string.setting_text_to_ringtone_speed_normal);
                } else {
                    speedSelectedText.setText(R.string.setting_text_to_ringtone_speed_fast);
                }

                // Sets the flag only; moving back to the converted speed does not clear it.
                if (speedProgress != lastSpeedProgress) {
                    textDirty = true;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // If this changes the progress, the listener runs and, since lastSpeedProgress starts at
        // -1, marks the text dirty, so the first save converts.
        speedSeekBar.setProgress(50);
        if (Build.VERSION.SDK_INT >= 21) {
            speedSeekBar.setSplitTrack(false);
        }
        listenText = view.findViewById(R.id.text_to_ringtone_to_listen);
        listenText.setOnClickListener(this);
        listenText.setTextColor(getResources().getColorStateList(R.color.selector_common_titlebar_text_color));
    }

    /**
     * initData must run before initView, which reads the option lists and indices set there.
     */
    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);

        initData();
        initView(rootView);
    }

    @Override
    protected void onAppEvent(IPCAppEvent.AppEvent event) {
        super.onAppEvent(event);
        Logger.log(TAG, event.param0 + "-" + event.param1);
        // Events are matched by request id in this order; events with other ids are ignored here.
        if (event.id == convertRequestId) {
            if (event.param0 != 0) {
                dismissLoading();
                listenText.setText(R.string.setting_text_to_ringtone_listen);
                showToast(appContext.getErrorMessage(event.param1));
            } else {
                // The buffer carries the converted voice's file ID, used to fetch its bean and
                // URL.
                cloudVoiceFileId = new String(event.buffer);
                loadCloudVoice();
            }
        } else if (event.id == downloadRequestId) {
            // param0 5 is handled as success with the local path in the buffer, 6 as failure;
            // other values leave loading shown while the download goes on.
            if (event.param0 == 5) {
                dismissLoading();
                listenText.setText(R.string.setting_text_to_ringtone_listen);
                handleDownloadSuccess(new String(event.buffer));
            } else if (event.param0 == 6) {
                dismissLoading();
                listenText.setText(R.string.setting_text_to_ringtone_listen);
                showToast(appContext.getErrorMessage(event.param1));
            }
        } else if (event.id == modifyStateRequestId) {
            dismissLoading();
            if (event.param0 != 0) {
                showToast(appContext.getErrorMessage(event.param1));
            } else {
                Intent data = new Intent();
                data.putExtra("setting_audio_lib_audio_id", cloudVoiceBean.getFileID());
                data.putExtra("setting_audio_lib_audio_name", currentText);
                settingActivity.setResult(1, data);
                settingActivity.finish();
            }
        } else if (event.id == audioLibRequestId) {
            dismissLoading();
            if (event.param0 != 0) {
                showToast(appContext.getErrorMessage(event.param1));
            } else {
                Intent data = new Intent();
                data.putExtra("setting_audio_lib_audio_id", greeterFileId);
                data.putExtra("setting_audio_lib_audio_name", DisplayUtils.truncate(currentText, 32));
                settingActivity.setResult(1, data);
                settingActivity.finish();
            }
        }
    }

    /**
     * A finished download makes the inputs match the file, so textDirty clears and the reuse
     * branch can serve the next listen or save.
     */
    private void handleDownloadSuccess(String localPath) {
        textDirty = false;
        Logger.log(TAG, "handleDownloadSuccess:" + localPath);
        localFilePath = localPath;
        if (listenPending) {
            playPreview(localFilePath);
        } else {
            playOrApplyVoice();
        }
    }

    /**
     * Accepts tab, line feed, carriage return, 0x0000 and the BMP ranges outside the surrogate
     * block.
     */
    private boolean isValidChar(char c) {
        return (c == 0x0000)
                || (c == 0x0009)
                || (c == 0x000A)
                || (c == 0x000D)
                || ((c >= 0x0020) && (c <= 0xD7FF))
                || ((c >= 0xE000) && (c <= 0xFFFD))
                || ((c >= 0x10000) && (c <= 0x10FFFF));
    }

    /**
     * No-op: this screen uses only the greeter ID callback.
     */
    @Override
    public void onDisplaySaverPicIDCallBack(int id) {
    }
}
