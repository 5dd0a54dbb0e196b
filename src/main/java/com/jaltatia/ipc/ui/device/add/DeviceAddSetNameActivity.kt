/*
 * Lets the user name a device that was just added, prefilling a default name built from a
 * device-type prefix plus, when needed, a numbered suffix that avoids clashing with other devices'
 * aliases. The intent extras give the device id and list type, and initData looks up the
 * DeviceBean. That bean then picks the default name, the recommended-name tags and the
 * sanity-check rules. A TextWatcher maps the text length to one of four UI states, and confirming
 * validates the name before sending a modify-alias request. A successful rename, Back and cancel
 * all call onDeviceAddFinished and close the screen.
 */
package com.jaltatia.ipc.ui.device.add

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jaltatia.ipc.R
import com.jaltatia.foundation.input.TPEditTextValidator
import com.jaltatia.ipc.bean.BaseEvent
import com.jaltatia.ipc.bean.DeviceBean
import com.jaltatia.ipc.common.FlowTagLayout
import com.jaltatia.ipc.common.ViewItemProvider
import com.jaltatia.ipc.common.request.RequestCallback
import com.jaltatia.ipc.common.request.RequestTask
import kotlinx.android.synthetic.main.activity_device_add_set_name.*
import lib.common.util.KeyboardUtils
import java.math.BigInteger
import java.util.regex.Pattern

class DeviceAddSetNameActivity : DeviceAddBaseActivity() {
    /**
     * Starts at -1 and stays -1 if the launch intent carries no device id extra.
     */
    private var mDeviceId = -1L
    /**
     * Holds a blank bean until initData replaces it with the device found by id and list type.
     */
    private var mCurrentDevice = DeviceBean()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_add_set_name)
        // initData must run before initView, because the default name, the recommendation tags and
        // the validation rules all read mCurrentDevice.
        initData()
        initView()
    }

    private fun initData() {
        mDeviceId = intent.getLongExtra("extra_device_id", -1)
        // Defaults to 1 when the extra is absent; the same list type is passed to the device
        // lookup, the rename request and onDeviceAddFinished.
        listType = intent.getIntExtra("extra_list_type", 1)
        mCurrentDevice = appContext.devGetDeviceBeanById(mDeviceId, listType)
    }

    private fun initView() {
        initTitleBar()

        initEditTextView()

        initFlowTagLayout()
    }

    private fun initTitleBar() {
        device_add_set_name_titlebar_cancel_tv.setOnClickListener(this)
        device_add_set_name_titlebar_confirm_tv.setOnClickListener(this)
    }

    private fun initEditTextView() {
        // The watcher is attached only further down, so setting the prefilled text does not
        // trigger it; the UI state is therefore set here by hand.
        updateEditText(getDefaultName(getPostfixNumOfDefaultName()))
        updateUIStatus(1)

        val editText = device_add_set_name_et
        // The clear button shows only while the field has focus and holds text.
        editText.setOnFocusChangeListener { _ , hasFocus ->
            device_add_set_name_clear_btn.visibility = if (hasFocus && editText.text.isNotEmpty()) View.VISIBLE else View.GONE
        }
        editText.setSelection(editText.text.length)
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                val content = s.toString()
                val strLen = content.length
                // Length decides the state: 0 disables confirm, 1–20 uses normal size, 21–31 a
                // smaller font, and 32 or more is cut to 31 characters. For example, pasting 35
                // characters cuts the text to 31, and updateEditText re-enters this watcher, which
                // sets state 2. State 3 is then applied on return, so the error tip wins.
                when (strLen) {
                    in 0..0 -> updateUIStatus(0)
                    in 1..20 -> updateUIStatus(1)
                    in 21..31 -> updateUIStatus(2)
                    else -> {
                        // 超过 31 个字符时截断
                        val subStr = content.substring(0, 31)
                        updateEditText(subStr)
                        updateUIStatus(3)
                    }
                }
                // States 1–3 make the clear button visible, so it is hidden again here when the
                // field is unfocused, matching the focus listener.
                if (!editText.hasFocus()) {
                    device_add_set_name_clear_btn.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Puts the cursor right after the inserted text; after truncation start is 0 and
                // count is 31, so it lands at the end.
                editText.setSelection(start + count)
            }
        })
        editText.imeOptions = EditorInfo.IME_ACTION_DONE
        editText.setOnEditorActionListener { _, actionId, event ->
            var isHandled = false
            // Handles both the IME Done action and a hardware Enter key-down, which arrives as
            // IME_NULL with a non-null event.
            if ((event != null && KeyEvent.ACTION_DOWN == event.action && actionId == EditorInfo.IME_NULL) || actionId == EditorInfo.IME_ACTION_DONE) {
                val confirmTextView = device_add_set_name_titlebar_confirm_tv
                if (confirmTextView.isEnabled) {
                    onConfirmClicked()
                } else {
                    // Confirm is disabled only for empty text, so Enter on an empty field just
                    // hides the keyboard instead of submitting.
                    KeyboardUtils.hideSoftInput(this)
                }
                isHandled = true
            }
            isHandled
        }
        device_add_set_name_clear_btn.setOnClickListener(this)
    }

    private fun initFlowTagLayout() {
        val tagLayout = device_add_set_name_recommend_name_layout
        // Each tag is inflated from the type-specific recommendation array, so the tag count and
        // contents follow the same device-type precedence as the default name.
        tagLayout.setAdapter(object : ViewItemProvider {
            override fun getView(position: Int, parent: ViewGroup): View {
                val view = LayoutInflater.from(this@DeviceAddSetNameActivity).inflate(R.layout.listitem_device_add_set_name_recommend_name, parent, false)
                val tv = view.findViewById<TextView>(R.id.device_add_set_name_recommend_name_tv)
                tv.text = getRecommendNameList()[position]
                return view
            }

            override fun getCount(): Int {
                return getRecommendNameList().size
            }
        })
        tagLayout.setOnTagClickListener(object : FlowTagLayout.OnTagClickListener {
            override fun onTagClick(position: Int, parent: ViewGroup) {
                val view = parent.getChildAt(position)
                // Gives the tapped tag focus so the focus listener below restyles it.
                view.requestFocusFromTouch()
                val tv = view.findViewById<TextView>(R.id.device_add_set_name_recommend_name_tv)
                // Goes through updateEditText, so the picked name passes through the same length
                // rules as typed text.
                updateEditText(tv.text.toString())
            }
        })
        tagLayout.setOnTagFocusChangeListener(object : FlowTagLayout.OnTagFocusChangeListener {
            override fun onTagFocusChange(hasFocus: Boolean, position: Int, parent: ViewGroup) {
                val view = parent.getChildAt(position).findViewById<TextView>(R.id.device_add_set_name_recommend_name_tv)
                if (hasFocus) {
                    view.setBackgroundResource(R.drawable.shape_device_add_set_name_recommend_bg_focus)
                    view.setTextColor(ContextCompat.getColor(this@DeviceAddSetNameActivity, R.color.blue_dark))
                    view.typeface = Typeface.DEFAULT_BOLD
                } else {
                    view.setBackgroundResource(R.drawable.shape_device_add_set_name_recommend_bg_nor)
                    view.setTextColor(ContextCompat.getColor(this@DeviceAddSetNameActivity, R.color.black_80))
                    view.typeface = Typeface.DEFAULT
                }
            }
        })
    }

    // 根据输入状态更新 EditText 字号、提示文本、确认按钮与清除按钮
    // 0:输入为空 1:正常字号 2:小字号 3:小字号且提示错误
    private fun updateUIStatus(status : Int) {
        // Status values outside 0..3 leave the UI unchanged.
        when(status) {
            0-> {
                device_add_set_name_et.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
                updateErrorTipTv(false)
                device_add_set_name_titlebar_confirm_tv.isEnabled = false
                device_add_set_name_clear_btn.visibility = View.GONE
            }
            1-> {
                device_add_set_name_et.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
                updateErrorTipTv(false)
                device_add_set_name_titlebar_confirm_tv.isEnabled = true
                device_add_set_name_clear_btn.visibility = View.VISIBLE
            }
            2-> {
                device_add_set_name_et.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                updateErrorTipTv(false)
                device_add_set_name_titlebar_confirm_tv.isEnabled = true
                device_add_set_name_clear_btn.visibility = View.VISIBLE
            }
            3-> {
                device_add_set_name_et.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                updateErrorTipTv(true)
                device_add_set_name_titlebar_confirm_tv.isEnabled = true
                device_add_set_name_clear_btn.visibility = View.VISIBLE
            }
        }
    }

    private fun onConfirmClicked() {
        val inputName = device_add_set_name_et.text.toString()
        // An errorCode of zero or more counts as valid. On failure the message is written into the
        // tip view in red and stays there until the next text change resets the tip.
        if (checkNameValidate(inputName).errorCode >= 0) {
            reqSetName(device_add_set_name_et.text.toString())
        } else {
            device_add_set_name_tip_tv.text = checkNameValidate(inputName).errorMsg
            device_add_set_name_tip_tv.setTextColor(ContextCompat.getColor(this, R.color.red))
        }

    }

    override fun onBackPressed() {
        // Finishes the add flow without sending a rename; the cancel button routes here too.
        onDeviceAddFinished(mDeviceId, listType)
        finish()
    }

    private fun updateEditText(str : String) {
        // Replacing the text fires the TextWatcher, so callers get the length rules and UI state
        // reapplied; the clear button relies on this to reach state 0.
        device_add_set_name_et.text = Editable.Factory.getInstance().newEditable(str)
    }

    private fun getDefaultName(spaceNum: BigInteger) : String {
        // Device types are tested in order: camera display, doorbell, solar controller, NVR, else
        // IPC; the first match wins. A spaceNum of 0 or 1 adds no suffix.
        return getString(R.string.device_add_set_name_default_name_prefix) + when {
            mCurrentDevice.isCameraDisplay -> getString(R.string.device_add_set_name_default_name_infix_type_camera_display)
            mCurrentDevice.isDoorBell -> getString(R.string.device_add_set_name_default_name_infix_type_doorbell)
            mCurrentDevice.isSolarController -> getString(R.string.device_add_set_name_default_name_infix_type_solar_controller)
            mCurrentDevice.isNVR -> getString(R.string.device_add_set_name_default_name_infix_type_nvr)
            else -> getString(R.string.device_add_set_name_default_name_infix_type_ipc)
        } + if (spaceNum >= BigInteger.valueOf(2)) {
            getString(R.string.device_add_set_name_default_name_postfix, spaceNum)
        } else {
            ""
        }
    }

    /**
     * Returns 0 when no other device uses the bare default name. Otherwise it returns the smallest
     * number from 2 upward not already used as a "(N)" suffix. For example, with aliases "Name",
     * "Name(2)" and "Name(4)", the sorted set {2, 4} gives 2→3, then 4≠3, so the result is 3.
     */
    private fun getPostfixNumOfDefaultName(): BigInteger {
        val deviceBeanMap = appContext.devGetDeviceList(getDeviceListType())
        val defaultName = getDefaultName(BigInteger.valueOf(0))
        var hasWithoutPostfix = false

        val pstfixNumSet = mutableSetOf<BigInteger>()
        deviceBeanMap.forEach{
            // The device being renamed is skipped so its own current alias never counts as a
            // clash.
            if (mDeviceId != it.deviceID) {
                if (it.alias == defaultName)
                    hasWithoutPostfix = true
                // Requires at least one character between the "(" and the closing ")".
                if (it.alias.length > defaultName.length + 2) {
                    if (it.alias.substring(0, defaultName.length + 1) == "$defaultName(" && it.alias.last() == ')') {
                        val startIndex = defaultName.length + 1
                        val endIndex = it.alias.lastIndex
                        val pstfix = it.alias.substring(startIndex, endIndex)
                        val pstfixRegex = "[0-9]*"
                        // Together with the length check above, this guarantees a non-empty digit
                        // string, so toBigInteger cannot fail. BigInteger keeps very long digit
                        // runs from overflowing.
                        if (Pattern.compile(pstfixRegex).matcher(pstfix).matches()) {
                            val num = pstfix.toBigInteger()
                            if (num >= BigInteger.valueOf(2)
                                && num.toString().length == pstfix.length) {
                                pstfixNumSet.add(pstfix.toBigInteger())
                            }
                        }
                    }
                }
            }
        }

        return if (hasWithoutPostfix) {
            var postfixNum = BigInteger.valueOf(2)
            pstfixNumSet.sorted().forEach{
                if (it == postfixNum) {
                    postfixNum += BigInteger.ONE
                } else {
                    // Only skips this element; since the set is sorted and distinct, no later
                    // value can equal postfixNum, so the result is the same as stopping.
                    return@forEach
                }
            }
            postfixNum
        } else {
            BigInteger.valueOf(0)
        }
    }

    private fun getRecommendNameList(): Array<String> {
        return when {
            // Uses the same type precedence as getDefaultName.
            mCurrentDevice.isCameraDisplay -> resources.getStringArray(R.array.device_add_set_name_camera_display_recommend_list)
            mCurrentDevice.isDoorBell -> resources.getStringArray(R.array.device_add_set_name_doorbell_recommend_list)
            mCurrentDevice.isSolarController -> resources.getStringArray(R.array.device_add_set_name_solar_controller_recommend_list)
            mCurrentDevice.isNVR -> resources.getStringArray(R.array.device_add_set_name_nvr_recommend_list)
            else -> resources.getStringArray(R.array.device_add_set_name_ipc_recommend_list)
        }
    }

    //#region 设备命名-相关
    private fun checkNameValidate(value : String) : TPEditTextValidator.SanityCheckResult =
        if (mCurrentDevice.isNVR) {
            // NVRs are checked with the "dev_name"/"basic" keys and all other devices with
            // "dev_alias"/"sys"; devSanityCheck receives them unchanged.
            appContext.devSanityCheck(value, "dev_name", "basic", "system")
        } else {
            appContext.devSanityCheck(value, "dev_alias", "sys", "system")
        }


    private fun reqSetName(newName: String) {
        val task = RequestTask()
        task.prepare()
        task.setCallback(object : RequestCallback{
            // The loading indicator is shown when the request starts and dismissed in both
            // outcomes below.
            override fun onRequest(reqId: Int) {
                showLoading("")
            }

            override fun onSuccess(event: BaseEvent) {
                dismissLoading()
                onDeviceAddFinished(mDeviceId, listType)
                finish()
            }

            // On failure the screen stays open with a toast, so the user can edit the name and
            // confirm again.
            override fun onFailure(event: BaseEvent) {
                dismissLoading()
                showToast(event.errorMsg)
            }
        })
        // The flag sent is 1 when the device is deposited from others and 0 otherwise.
        task.execute(appContext.devReqModifyDeviceAlias(mDeviceId, newName, listType, -1, mCurrentDevice.type,
                if (mCurrentDevice.isDepositFromOthers) 1 else 0))
    }

    /**
     * A false value restores the neutral grey hint, which also clears any validation message left
     * by onConfirmClicked.
     */
    private fun updateErrorTipTv(isError : Boolean) {
        if (!isError) {
            device_add_set_name_tip_tv.text = getString(R.string.device_add_set_name_tip)
            device_add_set_name_tip_tv.setTextColor(ContextCompat.getColor(this, R.color.black_60))
        } else {
            device_add_set_name_tip_tv.text = getString(R.string.device_add_set_name_tip_error)
            device_add_set_name_tip_tv.setTextColor(ContextCompat.getColor(this, R.color.red))
        }
    }
    //#endregion 设备命名-相关

    override fun onClick(v: View?) {
        // Views are matched by identity. The clear button empties the text, and the watcher then
        // moves to state 0, disabling confirm and hiding the button.
        super.onClick(v)
        when (v) {
            device_add_set_name_titlebar_cancel_tv -> {
                onBackPressed()
            }
            device_add_set_name_titlebar_confirm_tv -> {
                onConfirmClicked()
            }
            device_add_set_name_clear_btn -> {
                updateEditText("")
            }
        }
    }

    override fun isFitSystemWindows(): Boolean {
        return true
    }

    companion object {
        @JvmStatic
        fun launch(activity: Activity, deviceId: Long, listType: Int) {
            // The extra keys must match those read in initData, or the screen falls back to id -1
            // and list type 1.
            val intent = Intent(activity, DeviceAddSetNameActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_list_type", listType)
            activity.startActivity(intent)
        }
    }
}
