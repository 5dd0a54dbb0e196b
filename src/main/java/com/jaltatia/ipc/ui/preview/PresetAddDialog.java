package com.jaltatia.ipc.ui.preview;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.common.CommonWithPicEditTextDialog;

/**
 * Adds a preset of the live view: the name to give it (a default name to start with) over the
 * snapshot that the screen takes when the dialog opens. Confirming hands both to the confirm
 * listener; the dialog stays until the screen lets it go (setDismissable) once the request is sent.
 */
public class PresetAddDialog extends CommonWithPicEditTextDialog {

    public static final String TAG = "PresetAddDialog";

    private ImageView snapshotView;
    private String snapshotPath;

    public static PresetAddDialog newInstance(String title, long deviceId, int windowIndex, int listType, int channelId,
                                              String defaultName, boolean supportFisheye) {
        PresetAddDialog dialog = new PresetAddDialog();
        dialog.setArguments(CommonWithPicEditTextDialog.newInstance(title, true, true, 0, defaultName).getArguments());
        return dialog;
    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container) {
        View view = super.createView(inflater, container);
        snapshotView = new ImageView(inflater.getContext());
        snapshotView.setAdjustViewBounds(true);
        ((LinearLayout) view).addView(snapshotView, 1, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        showSnapshot();
        return view;
    }

    /** The preset snapshot, once the window has saved it. */
    public void setSnapshotPath(String path) {
        snapshotPath = path;
        showSnapshot();
    }

    private void showSnapshot() {
        if (snapshotView != null && !TextUtils.isEmpty(snapshotPath)) {
            snapshotView.setImageBitmap(BitmapFactory.decodeFile(Uri.parse(snapshotPath).getPath()));
        }
    }

    public String getPresetName() {
        return getEditText().getText().toString().trim();
    }

    public String getPresetPicPath() {
        return snapshotPath;
    }

    public void setDismissable(boolean dismissable) {
        setCancelable(dismissable);
    }
}
