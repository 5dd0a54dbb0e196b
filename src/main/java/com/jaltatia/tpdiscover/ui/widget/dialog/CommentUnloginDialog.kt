/*
 * Shows a bottom sheet, sized from the screen width, that asks a signed-out user to log in or
 * register before commenting. It forwards the user's choice to DiscoverRecord.accountInfoCallback.
 * The init block inflates the layout, sizes it and wires its three buttons to onClick.
 */
package com.jaltatia.tpdiscover.ui.widget.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jaltatia.tpdiscover.R
import com.jaltatia.tpdiscover.listener.DiscoverRecord
import com.jaltatia.tpdiscover.ui.base.BaseBottomSheetDialog
import com.jaltatia.tpdiscover.util.getScreenWidth
import com.jaltatia.tpdiscover.util.setOnClickListeners

/**
 * 未登录时点击评论后弹出的引导登录的弹窗
 */
class CommentUnloginDialog(context: Context): BaseBottomSheetDialog(context), View.OnClickListener {
    init {
        val sheetView = View.inflate(context, R.layout.view_dialog_comment_unlogin, null)
        sheetView?. let {
            val screenWidth = getScreenWidth(context)
            // Width is the full screen width and height is 0.5625 of it, truncated by toInt: a
            // 1080 px screen gives 1080 × 0.5625 = 607.5, so the height is 607 px.
            val params = LinearLayout.LayoutParams(
                screenWidth,
                (screenWidth * 0.5625f).toInt()
            )
            // 设置布局参数
            setContentView(sheetView, params)
            // 设置点击事件
            setOnClickListeners(this, sheetView.findViewById<View>(R.id.comment_unlogin_close_btn),
                sheetView.findViewById<View>(R.id.comment_unlogin_login_btn), sheetView.findViewById<View>(R.id.comment_unlogin_register_btn))
        }
       mSheetView = sheetView
    }

    override fun onClick(v: View?) {
        // Every click closes the sheet first. Login and register then call the callback only if it
        // is set; otherwise closing is all that happens.
        dismiss()
        when (v) {
            findViewById<ImageView>(R.id.comment_unlogin_close_btn) -> dismiss()
            findViewById<TextView>(R.id.comment_unlogin_login_btn) -> {
                // 跳转到登录界面
                DiscoverRecord.accountInfoCallback?.onLoginClick()
            }
            findViewById<TextView>(R.id.comment_unlogin_register_btn) -> {
                // 跳转到注册的界面
                DiscoverRecord.accountInfoCallback?.onRegisterClick()
            }
        }
    }
}
