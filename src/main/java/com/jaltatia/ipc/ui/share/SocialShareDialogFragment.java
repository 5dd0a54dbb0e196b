/*
 * Shows four platform buttons in a dialog and reports the tapped one to the host activity as a
 * number.
 */
package com.jaltatia.ipc.ui.share;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.jaltatia.ipc.R;

/**
 * The platform picker of a link share: WeChat (1), Moments (2), QQ (4) or DingTalk (16). The choice
 * goes to the host activity, which must implement OnPlatformSelectedListener.
 */
public class SocialShareDialogFragment extends DialogFragment implements View.OnClickListener {

    public interface OnPlatformSelectedListener {
        void onPlatformSelected(int shareType);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Inflated with no parent because the dialog itself holds the view.
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_social_share_platform, null);
        view.findViewById(R.id.social_share_wechat_tv).setOnClickListener(this);
        view.findViewById(R.id.social_share_moments_tv).setOnClickListener(this);
        view.findViewById(R.id.social_share_qq_tv).setOnClickListener(this);
        view.findViewById(R.id.social_share_dingtalk_tv).setOnClickListener(this);
        return new AlertDialog.Builder(requireContext()).setView(view).create();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the four buttons have this listener, so any id that the first three tests do not
        // match is the last button, code 16.
        int shareType = id == R.id.social_share_wechat_tv ? 1 : id == R.id.social_share_moments_tv ? 2
                : id == R.id.social_share_qq_tv ? 4 : 16;
        // A host that does not implement the listener receives nothing, and the click is dropped
        // without error.
        if (getActivity() instanceof OnPlatformSelectedListener) {
            ((OnPlatformSelectedListener) getActivity()).onPlatformSelected(shareType);
        }
    }
}
