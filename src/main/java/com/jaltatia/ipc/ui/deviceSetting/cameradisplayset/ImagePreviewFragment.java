package com.jaltatia.ipc.ui.deviceSetting.cameradisplayset;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.ui.message.MessageDetailSingleTapListener;

/**
 * One page of a picture pager: the zoomable picture with its loading and load-failed states. A
 * subclass fills the page in initView; a single tap on the picture goes to the pager's listener.
 */
public abstract class ImagePreviewFragment extends Fragment {

    protected MessageDetailSingleTapListener singleTapListener;

    public void setOnSingleTapListener(MessageDetailSingleTapListener listener) {
        this.singleTapListener = listener;
    }

    protected abstract void initView(View root);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_image_preview, container, false);
        initView(root);
        return root;
    }
}
