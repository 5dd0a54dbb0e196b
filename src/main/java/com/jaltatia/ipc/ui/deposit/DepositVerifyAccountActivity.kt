/*
 * Runs the account-verification screen of the deposit flow, where the user types a numeric code
 * sent to their account before choosing a depositary. Two launch helpers open it in batch or
 * single-device mode, recorded in the intent extras. Input, resend clicks and lifecycle events go
 * to the view model. Two observed values come back: a success flag, which forwards the same mode
 * to DepositChooseDepositaryActivity and closes this screen, and a countdown value, which controls
 * the resend button.
 */
package com.jaltatia.ipc.ui.deposit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.DepositDeviceBean
import com.jaltatia.ipc.common.BaseVMActivity
import android.widget.TextView
import com.jaltatia.ipc.common.CommonVerifyCodeView
import com.jaltatia.ipc.common.TitleBar
import com.jaltatia.ipc.ui.deposit.viewmodel.DepositVerifyAccountViewModel

class DepositVerifyAccountActivity : BaseVMActivity<DepositVerifyAccountViewModel>(false) {

    private val deposit_titlebar by lazy { findViewById<TitleBar>(R.id.deposit_titlebar) }
    private val deposit_title_tip_tv by lazy { findViewById<TextView>(R.id.deposit_title_tip_tv) }
    private val deposit_input_view by lazy { findViewById<CommonVerifyCodeView>(R.id.deposit_input_view) }
    private val deposit_send_again_btn by lazy { findViewById<TextView>(R.id.deposit_send_again_btn) }

    companion object {
        /**
         * Sets only the batch flag, so no device bean travels with the intent.
         */
        fun launchForBatch(activity: Activity) {
            val intent = Intent(activity, DepositVerifyAccountActivity::class.java)
            intent.putExtra("deposit_is_batch", true)
            activity.startActivity(intent)
        }

        /**
         * Sets the flag to false explicitly, because startObserve reads it with a default of true
         * and would otherwise take the batch path.
         */
        @JvmStatic
        fun launchWithDevice(activity: Activity, depositDeviceBean: DepositDeviceBean) {
            val intent = Intent(activity, DepositVerifyAccountActivity::class.java)
            intent.putExtra("deposit_device_bean", depositDeviceBean)
            intent.putExtra("deposit_is_batch", false)
            activity.startActivity(intent)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_deposit_verify_account
    }

    override fun initVM(): DepositVerifyAccountViewModel {
        return ViewModelProvider(this).get(DepositVerifyAccountViewModel::class.java)
    }

    override fun initView() {
        deposit_titlebar
                .setOnLeftClickListener(View.OnClickListener {
                    finish()
                }).setRightVisibility(View.GONE)

        deposit_title_tip_tv.text = getString(R.string.deposit_verify_account_tip, appContext.username)

        deposit_input_view.setInputType(InputType.TYPE_CLASS_NUMBER)

        // Only completion matters here: once every cell is filled, the whole code string is sent
        // for verification. The change and clear callbacks do nothing.
        deposit_input_view.setInputListener(object : CommonVerifyCodeView.InputListener {
            override fun onInputComplete() {
                val verifyCode: String = deposit_input_view.inputString
                mViewModel.verifyAccount(verifyCode)
            }

            override fun onInputChanged() {

            }

            override fun onInputCleared() {

            }
        })

        // Resending is left to the view model; the button is re-enabled only by the timeDuration
        // observer below.
        deposit_send_again_btn.setOnClickListener {
            mViewModel.sendVerifyCode()
        }

    }

    override fun initData() {
    }

    override fun startObserve() {
        super.startObserve()
        mViewModel.isVerifySuccess.observe(this, Observer {
            if (it) {
                // A missing flag counts as batch, because the default passed here is true.
                if (intent.getBooleanExtra("deposit_is_batch", true)) {
                    DepositChooseDepositaryActivity.launchForBatch(this)
                } else {
                    // Only launchWithDevice puts this bean, and the !! below throws if it is
                    // absent.
                    val depositDeviceBean: DepositDeviceBean? = intent.getParcelableExtra<DepositDeviceBean>("deposit_device_bean")
                    DepositChooseDepositaryActivity.launchWithDevice(this, depositDeviceBean!!)
                }
                // Closing after forwarding keeps this screen off the back stack, so going back
                // from the next screen does not return here.
                finish()
            }
        })

        mViewModel.timeDuration.observe(this, Observer {
            // Non-negative values mean a countdown is running, and the button shows 60 minus the
            // value. For example, 15 shows 45 and 60 shows 0. A negative value ends the countdown.
            if (it >= 0) {
                deposit_send_again_btn.isEnabled = false
                deposit_send_again_btn.text = String.format(getString(R.string.account_send_again_countdown), (60L - it))
                deposit_send_again_btn.setTextColor(resources.getColor(R.color.black_60))

            } else {
                // The countdown is over, so resending is allowed again with the highlight colour.
                deposit_send_again_btn.setText(R.string.account_send_again)
                deposit_send_again_btn.isEnabled = true
                deposit_send_again_btn.setTextColor(resources.getColor(R.color.theme_highlight_on_bright_bg))
            }

        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, so the countdown starts each time the screen is created.
        mViewModel.startCountDownTask()
    }

    override fun onDestroy() {
        super.onDestroy()
        mViewModel.lastSendTime = 0
    }

    override fun onPause() {
        super.onPause()
        mViewModel.onPause()
    }

    override fun onResume() {
        super.onResume()
        mViewModel.onResume()
    }


}
