/*
 * Shows a static disclaimer layout; the title bar's left button just finishes the activity.
 */
package com.jaltatia.ipc.ui.mine.tool

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.ids.ViewIds
import com.jaltatia.ipc.R
import com.jaltatia.ipc.common.BaseActivity
import com.jaltatia.ipc.common.TitleBar

class MineToolDisclaimerActivity : BaseActivity() {
    companion object {
        /**
         * Started for a result with request code 1105, so the caller's onActivityResult sees that
         * code once this screen finishes. No result data is set here.
         */
        fun launch(activity: Activity) {
            val intent = Intent(activity, MineToolDisclaimerActivity::class.java)
            activity.startActivityForResult(intent, 1105)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine_tool_disclaimer)

        findViewById<TitleBar>(ViewIds.disclaimerTitleBar).setStyle(4)
        findViewById<TitleBar>(ViewIds.disclaimerTitleBar).setOnLeftClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
    }
}
