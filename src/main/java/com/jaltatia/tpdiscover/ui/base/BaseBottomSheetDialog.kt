package com.jaltatia.tpdiscover.ui.base

import android.content.Context
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * A bottom sheet whose content view the subclass sets and keeps in mSheetView.
 */
open class BaseBottomSheetDialog(context: Context) : BottomSheetDialog(context) {

    var mSheetView: View? = null
}
