/*
 * Reacts to the view model's reqFinish signal, which the activity observes in initView. It
 * refreshes the list and sets the title bar's left label from whether every item of the current
 * edit type is checked. It then disables the bottom buttons and closes the screen.
 */
package com.jaltatia.ipc.ui.preview.musicplay

import android.widget.TextView
import androidx.lifecycle.Observer
import app.ids.ViewIds
import com.jaltatia.ipc.R
import com.jaltatia.ipc.common.TitleBar
import com.jaltatia.ipc.ui.preview.musicplay.upload.MusicEditViewModel

internal class ButtonStateObserver(
    private val viewModel: MusicEditViewModel,
    private val activity: MusicPlayerEditActivity
) : Observer<Boolean> {

    override fun onChanged(t: Boolean?) {
        activity.musicEditAdapter?.notifyDataSetChanged()
        if (viewModel.isAllMusicChecked(activity.editType)) {
            activity.findViewById<TitleBar>(ViewIds.music_play_edit_title_bar).setLeftText(
                activity.getString(R.string.common_deselect_all),
                activity
            )
        } else
            activity.findViewById<TitleBar>(ViewIds.music_play_edit_title_bar).setLeftText(
                activity.getString(R.string.common_select_all),
                activity
            )
        // The three buttons are disabled before the close. The activity's onBackPressed returns
        // result code 1 with the edit type and finishes, so the Boolean passed to onChanged, null
        // included, is never read.
        activity.findViewById<TextView>(ViewIds.music_play_list_delete_music_tv).isEnabled = false
        activity.findViewById<TextView>(ViewIds.music_play_list_add_music_tv).isEnabled = false
        activity.findViewById<TextView>(ViewIds.music_play_list_center_music_tv).isEnabled = false
        //重置按钮的可使用状态
        activity.onBackPressed()
    }
}
