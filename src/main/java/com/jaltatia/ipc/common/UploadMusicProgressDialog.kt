/*
 * Shows upload progress for music: callers create it with newInstance, register a cancel callback,
 * then push values through updateProgress. createView inflates the layout, onViewCreated hooks the
 * text view's click to the callback, and onStart, once the dialog window exists, sizes the window
 * to 280 by 164 dp and centres it.
 */
package com.jaltatia.ipc.common

import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.log.DisplayUtils
import com.jaltatia.ipc.R
import com.jaltatia.foundation.dialog.BaseDialog
import com.jaltatia.ipc.app.IPCApplication
import kotlinx.android.synthetic.main.dialog_upload_music_progress.*
import kotlinx.android.synthetic.main.dialog_upload_music_progress.view.*

class UploadMusicProgressDialog : BaseDialog(), View.OnClickListener {

    // Optional; without it, tapping the text view does nothing.
    private var mCancelInterface: UploadMusicProgressInterFace? = null

    companion object {
        fun newInstance(): UploadMusicProgressDialog {
            return UploadMusicProgressDialog()
        }
    }

    private fun setLayoutParams() {
        dialog?.window?.let {
            it.attributes = it.attributes.apply {
                width = DisplayUtils.dpToPx(280, IPCApplication.INSTANCE)
                height = DisplayUtils.dpToPx(164, IPCApplication.INSTANCE)
                // Without dimming the background stays fully visible behind the dialog
                if (!isDimEnabled()) {
                    dimAmount = 0f
                }
                gravity = Gravity.CENTER
            }
        }
    }

    fun initDialogView() {
        dialog_upload_music_progress_tv.setOnClickListener(this@UploadMusicProgressDialog)
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.dialog_upload_music_progress, container, false)
    }

    // Compares the clicked view with the synthetic view reference; only the text view triggers the
    // callback.
    override fun onClick(v: View?) {
        when (v) {
            dialog_upload_music_progress_tv -> {
                mCancelInterface?.onCancel()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        setLayoutParams()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initDialogView()
    }

    fun updateProgress(progress: Int) {
        // Animated progress exists only from API 24 (N); older versions jump straight to the
        // value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // view is null before createView or after the view is destroyed, so calls made then
            // are ignored.
            view?.dialog_upload_music_progressbar?.setProgress(progress, true)
        } else {
            view?.dialog_upload_music_progressbar?.progress = progress
        }
    }

    fun setCancelInterface(cancelInterface: UploadMusicProgressInterFace) {
        this.mCancelInterface = cancelInterface
    }

    interface UploadMusicProgressInterFace {
        fun onCancel()
    }
}
