// The views of layout dialog_upload_music_progress, looked up by id in a fragment's view, as Kotlin
// Android Extensions gave them.
package kotlinx.android.synthetic.main.dialog_upload_music_progress

import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.jaltatia.ipc.R

val Fragment.dialog_upload_music_progress_tv: TextView get() = requireView().findViewById(R.id.dialog_upload_music_progress_tv)
val Fragment.dialog_upload_music_progressbar: ProgressBar get() = requireView().findViewById(R.id.dialog_upload_music_progressbar)
