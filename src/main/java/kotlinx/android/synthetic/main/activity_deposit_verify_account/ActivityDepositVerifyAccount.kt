// The views of layout activity_deposit_verify_account, looked up by id, as Kotlin Android Extensions gave them.
package kotlinx.android.synthetic.main.activity_deposit_verify_account

import android.app.Activity
import android.widget.TextView
import com.jaltatia.ipc.R
import com.jaltatia.ipc.common.CommonVerifyCodeView
import com.jaltatia.ipc.common.TitleBar

val Activity.deposit_input_view: CommonVerifyCodeView get() = findViewById(R.id.deposit_input_view)
val Activity.deposit_send_again_btn: TextView get() = findViewById(R.id.deposit_send_again_btn)
val Activity.deposit_title_tip_tv: TextView get() = findViewById(R.id.deposit_title_tip_tv)
val Activity.deposit_titlebar: TitleBar get() = findViewById(R.id.deposit_titlebar)
