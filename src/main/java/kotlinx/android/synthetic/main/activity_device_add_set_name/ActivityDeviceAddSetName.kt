// The views of layout activity_device_add_set_name, looked up by id, as Kotlin Android Extensions gave them.
package kotlinx.android.synthetic.main.activity_device_add_set_name

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.jaltatia.ipc.R
import com.jaltatia.ipc.common.FlowTagLayout

val Activity.device_add_set_name_clear_btn: ImageView get() = findViewById(R.id.device_add_set_name_clear_btn)
val Activity.device_add_set_name_et: EditText get() = findViewById(R.id.device_add_set_name_et)
val Activity.device_add_set_name_recommend_name_layout: FlowTagLayout get() = findViewById(R.id.device_add_set_name_recommend_name_layout)
val Activity.device_add_set_name_tip_tv: TextView get() = findViewById(R.id.device_add_set_name_tip_tv)
val Activity.device_add_set_name_titlebar_cancel_tv: TextView get() = findViewById(R.id.device_add_set_name_titlebar_cancel_tv)
val Activity.device_add_set_name_titlebar_confirm_tv: TextView get() = findViewById(R.id.device_add_set_name_titlebar_confirm_tv)
