package com.jaltatia.ipc.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltatia.foundation.dialog.BaseDialog;
import com.jaltatia.ipc.R;

/**
 * The progress of formatting a storage card or hard disk: a title, the percentage text and a bar. It
 * cannot be cancelled; the screen closes it when formatting ends.
 */
public class FormatSDCardProgressDialog extends BaseDialog {

    private String title;
    private String progressText;
    private int progress;
    private TextView titleTv;
    private TextView progressTv;
    private ProgressBar progressBar;

    public static FormatSDCardProgressDialog newInstance() {
        FormatSDCardProgressDialog dialog = new FormatSDCardProgressDialog();
        dialog.setCancelable(false);
        return dialog;
    }

    public void setMessage(String title) {
        this.title = title;
        refresh();
    }

    /** The title (null keeps it), the percentage text and the bar's value (0..100). */
    public void updateProgress(String title, String progressText, int progress) {
        if (title != null) {
            this.title = title;
        }
        this.progressText = progressText;
        this.progress = progress;
        refresh();
    }

    private void refresh() {
        if (titleTv == null) {
            return;
        }
        titleTv.setText(title);
        progressTv.setText(progressText);
        progressBar.setProgress(progress);
    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container) {
        View view = inflater.inflate(R.layout.dialog_format_sdcard_progress, container, false);
        titleTv = view.findViewById(R.id.format_progress_title_tv);
        progressTv = view.findViewById(R.id.format_progress_text_tv);
        progressBar = view.findViewById(R.id.format_progress_bar);
        refresh();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        titleTv = null;
        progressTv = null;
        progressBar = null;
    }
}
