package com.jaltatia.tpdiscover

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The discover screens as the program opens them, fed by the content server stand-in. */
@RunWith(RobolectricTestRunner::class)
class DiscoverScreensTest {

    @get:Rule
    val serverRule = DiscoverServerRule(CONTENT)

    @Test
    fun discoverHomeShowsItsFourTabsAndTheRecommendPage() {
        val activity = Robolectric.buildActivity(DiscoverActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val tabs = activity.findViewById<TabLayout>(R.id.fragment_discover_tab_layout)
        assertEquals(4, tabs.tabCount)
        val infoRv = activity.findViewById<RecyclerView>(R.id.recomend_primary_information_rv)
        awaitMain { infoRv.adapter!!.itemCount == 1 }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.recomend_primary_content_layout).visibility)

        tabs.getTabAt(3)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, activity.findViewById<ViewPager>(R.id.fragment_discover_vp).currentItem)
    }
}
