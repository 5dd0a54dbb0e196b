/*
 * Turns an appcompat SearchView into an always-open, rounded search field by finding its inner
 * views through appcompat ids during construction and changing their drawables, sizes, margins and
 * text styling. The isBoldIcon attribute picks between two magnifier drawables. The inner text
 * field is exposed as editText, and setOnEditorActionListener forwards to that same field.
 */
package com.jaltatia.tpdiscover.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import com.jaltatia.tpdiscover.R

class IosLikeSearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : SearchView(context, attrs, defStyleAttr) {

    /**
     * Initialized before the init block, after SearchView's constructor has inflated its layout,
     * so the lookup finds the inner text field.
     */
    val editText: EditText = findViewById(androidx.appcompat.R.id.search_src_text)

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.IosLikeSearchView)
        // Keeps the field expanded instead of collapsing it to an icon.
        setIconifiedByDefault(false)
        setBackgroundResource(R.drawable.shape_search_radius_background)

        findViewById<View>(androidx.appcompat.R.id.submit_area).setBackground(null)
        (findViewById<ImageView>(androidx.appcompat.R.id.search_mag_icon).let {
            // With isBoldIcon true the icon is search_min_nor; otherwise, including when the
            // attribute is absent, it is search_min_prs.
            if (ta?.getBoolean(R.styleable.IosLikeSearchView_isBoldIcon, false) == true) {
                it.setImageResource(R.drawable.search_min_nor)
            } else {
                it.setImageResource(R.drawable.search_min_prs)
            }
            val lp = it.layoutParams as LinearLayout.LayoutParams

            // getDimension returns pixels as a float and toInt truncates it, so each margin is a
            // whole number of pixels: 4 dp on the sides and 6 dp at the top and bottom.
            lp.setMargins((resources.getDimension(R.dimen.common_dp_4)).toInt(),
                    (resources.getDimension(R.dimen.common_dp_6)).toInt(),
                    (resources.getDimension(R.dimen.common_dp_4)).toInt(),
                    (resources.getDimension(R.dimen.common_dp_6)).toInt())
            lp.width = resources.getDimension(R.dimen.common_dp_24).toInt()
            lp.height = resources.getDimension(R.dimen.common_dp_24).toInt()
            it.visibility = View.VISIBLE
        })

        findViewById<LinearLayout>(androidx.appcompat.R.id.search_edit_frame).let {
            (it.layoutParams as LinearLayout.LayoutParams).setMargins(0, 0, 0, 0)
        }
        findViewById<EditText>(androidx.appcompat.R.id.search_src_text).let {
            (it.layoutParams as LinearLayout.LayoutParams).let { lp ->
                // Custom cursor drawable through the hidden field; skipped where it is not accessible
                try {
                    val f = TextView::class.java.getDeclaredField("mCursorDrawableRes").also { f ->
                        f.isAccessible = true
                    }
                    f.set(it, R.drawable.text_cursor)
                } catch (ignored: Exception) {
                }

                it.setPadding(0, 0, 0, 0)
                // Dip units ignore the user's font scale, unlike sp.
                it.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                it.setTextColor(resources.getColor(R.color.black_80))

                lp.setMargins(0,
                        (resources.getDimension(R.dimen.common_dp_6)).toInt(),
                        0,
                        (resources.getDimension(R.dimen.common_dp_6)).toInt())
            }
            it.setHintTextColor(resources.getColor(R.color.black_30))
        }

        // The clear button gets the same 24 dp square as the magnifier icon, with 4 dp side
        // margins and no padding, so its drawable fills the square.
        findViewById<ImageView>(androidx.appcompat.R.id.search_close_btn).let {
            (it.layoutParams as LinearLayout.LayoutParams).let { lp ->
                it.setImageResource(R.drawable.selector_text_clean)
                it.setPadding(0, 0, 0, 0)
                lp.setMargins((resources.getDimension(R.dimen.common_dp_4)).toInt(),
                        0,
                        (resources.getDimension(R.dimen.common_dp_4)).toInt(),
                        0)
                lp.width = resources.getDimension(R.dimen.common_dp_24).toInt()
                lp.height = resources.getDimension(R.dimen.common_dp_24).toInt()
            }
        }
        // Released only after every attribute read; the array is not used afterwards.
        ta?.recycle()
    }

    /**
     * Looks up the field again; it is the same view as editText, so the listener receives that
     * field's IME actions, such as the search key.
     */
    fun setOnEditorActionListener(listener: TextView.OnEditorActionListener) {
        this.findViewById<EditText>(androidx.appcompat.R.id.search_src_text).setOnEditorActionListener(listener)
    }

    companion object
}
