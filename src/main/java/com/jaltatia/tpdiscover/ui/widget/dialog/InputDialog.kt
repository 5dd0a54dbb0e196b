/*
 * Presents a full-width text input dialog anchored to the bottom of the screen, which opens the
 * soft keyboard when shown and hands its text to two lambdas the caller sets. Sending from the
 * keyboard passes the text to onEditTextSend, dismisses the dialog and clears the field. Any
 * dismissal passes the field's current text to onEditTextChange and hides the keyboard. Both
 * lambdas do nothing by default, so callers assign them before showing the dialog.
 */
package com.jaltatia.tpdiscover.ui.widget.dialog

import android.app.Dialog
import android.content.Context
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.content.ContextCompat
import com.jaltatia.tpdiscover.R

/**
 * Description: 获取键盘输入的弹窗
 */
class InputDialog(context: Context) : Dialog(context, R.style.inputDialog) {

    /**
     * Inflated as a property initializer, so it already exists when the init block below sets it
     * as content and looks up the input field.
     */
    private var mRootView = View.inflate(context, R.layout.dialog_input_layout, null)

    /**
     * 输入框存在变化的操作
     */
    var onEditTextChange: ((String) -> Unit) = { inputContent -> }

    /**
     * 发送内容的操作
     */
    var onEditTextSend: ((String) -> Unit) = { sendContent -> }

    init {
        setContentView(mRootView)
        setLayoutParams()
        initEditView(mRootView)
        setOnShowListener {
            showKeyboard()
        }
        // Runs on every dismissal, whether from sending, the back key or a touch outside, so
        // onEditTextChange receives the text left in the field rather than each keystroke.
        setOnDismissListener {
            // 关闭键盘的逻辑
            val inputContent = mRootView.findViewById<EditText>(R.id.dialog_input_et).text.toString()
            onEditTextChange.invoke(inputContent)
            hideKeyboard()
        }
    }

    /**
     * 设置一些布局参数
     */
    private fun setLayoutParams() {
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        window?.let {
            val lp = it.attributes
            it.setGravity(Gravity.BOTTOM)
            it.setWindowAnimations(R.style.input_dialog_animation_bottom)
            // Width is read in pixels from the window's display metrics, so the dialog spans the
            // full screen width.
            val width = it.context.resources.displayMetrics.widthPixels
            lp.width = width
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            // The changed attributes are assigned back to the window so the new width and height
            // take effect.
            it.attributes = lp
        }
    }

    private fun showKeyboard(){
        // 打开键盘的逻辑
        mRootView.findViewById<EditText>(R.id.dialog_input_et)?.apply {
            this.isFocusable = true
            this.isFocusableInTouchMode = true
            // The field is made focusable and given focus before the keyboard is requested for it.
            this.requestFocus()
            val inputMethodManager = this.context
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(this, 16)
        }
    }

    private fun hideKeyboard() {
        val inputMethodManager = context.getSystemService(
            Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(mRootView.windowToken, 2)
    }

    fun updateInputHint(inputHint: String) {
        // The hint colour is set to black_30 each time the hint text is changed.
        mRootView.findViewById<EditText>(R.id.dialog_input_et).setHintTextColor(ContextCompat.getColor(context, R.color.black_30))
        mRootView.findViewById<EditText>(R.id.dialog_input_et).hint = inputHint
    }

    private fun initEditView(rootView: View) {
        val editView = rootView.findViewById<EditText>(R.id.dialog_input_et)
        // setSingleLine(false) and no horizontal scrolling let long input wrap onto new lines. The
        // text class is set raw after them, without the multi-line flag that setSingleLine(false)
        // adds to a text class, which would swap the keyboard's send key for Enter.
        editView.setSingleLine(false)
        editView.setHorizontallyScrolling(false)
        editView.setRawInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE)
        // Only the send action is handled. Returning false in every case leaves the event
        // unconsumed, so the editor's default handling still runs.
        editView.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                // 发送输入的内容
                onEditTextSend.invoke(v.text.toString())
                dismiss()
                editView.text.clear()
            }
            false
        }
    }
}
