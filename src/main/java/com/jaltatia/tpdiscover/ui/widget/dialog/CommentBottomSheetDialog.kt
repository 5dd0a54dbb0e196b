package com.jaltatia.tpdiscover.ui.widget.dialog

import android.content.Context
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.jaltatia.tpdiscover.R
import com.jaltatia.tpdiscover.data.CommentRepository
import com.jaltatia.tpdiscover.data.TYPE_INFO
import com.jaltatia.tpdiscover.data.TYPE_VIDEO
import com.jaltatia.tpdiscover.data.commentCodeMap
import com.jaltatia.tpdiscover.entity.InformationItem
import com.jaltatia.tpdiscover.ui.base.BaseActivity
import com.jaltatia.tpdiscover.ui.base.BaseBottomSheetDialog

/**
 * Bottom sheet that takes a comment on an article or a video and posts it under the account given
 * to updateData; the result is shown as a toast of the hosting screen.
 */
class CommentBottomSheetDialog(context: Context, private val commentType: CommentType) : BaseBottomSheetDialog(context) {

    enum class CommentType(val type: String) {
        INFO(TYPE_INFO), VIDEO(TYPE_VIDEO)
    }

    // the screen that shows the sheet (the dialog's own context is a theme wrapper around it)
    private val mActivity = context as? BaseActivity
    private var mAccountId = ""
    private var mTargetId = 0

    init {
        val sheetView = View.inflate(context, R.layout.dialog_input_layout, null)
        setContentView(sheetView)
        mSheetView = sheetView
        val editView = sheetView.findViewById<EditText>(R.id.dialog_input_et)
        editView.hint = context.getString(R.string.comment_dialog_input_hint)
        editView.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                postComment(v.text.toString())
                editView.text.clear()
                dismiss()
            }
            false
        }
    }

    fun updateData(accountId: String, item: InformationItem) {
        mAccountId = accountId
        mTargetId = item.id
    }

    private fun postComment(content: String) {
        CommentRepository.postComment(commentType.type, mAccountId, mTargetId, content) { ok, code ->
            mActivity?.showToast(if (ok) mActivity.getString(R.string.comment_success)
                else commentCodeMap[code] ?: mActivity.getString(R.string.comment_fail))
        }
    }
}
