// The views of layout dialog_upload_music_progress, looked up by id under a view, as Kotlin Android
// Extensions gave them.
package kotlinx.android.synthetic.main.dialog_upload_music_progress.view

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.jaltatia.ipc.R

val View.dialog_upload_music_progress_tv: TextView get() = findViewById(R.id.dialog_upload_music_progress_tv)
val View.dialog_upload_music_progressbar: ProgressBar get() = findViewById(R.id.dialog_upload_music_progressbar)
