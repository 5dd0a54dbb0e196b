/*
 * Hosts the discover screen: a ViewPager of four lazily created tab fragments, linked to a
 * TabLayout whose tabs carry custom TextViews styled as selected or normal. onCreateView inflates
 * the layout, then initData loads the tab labels, then initView wires the pager adapter and tab
 * layout; the labels must be loaded first because the adapter counts pages from them. Page swipes
 * and tab taps both lead into updateSelectedTab, which restyles the old and new tabs and records
 * mSelectedIndex. mFragmentTabList keeps the child fragments in tab order, so hide and show events
 * can pause or resume the visible one.
 */
package com.jaltatia.tpdiscover

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.jaltatia.tpdiscover.listener.DiscoverRecord
import com.jaltatia.tpdiscover.ui.base.BaseFragment
import com.jaltatia.tpdiscover.ui.information.InformationPrimaryFragment
import com.jaltatia.tpdiscover.ui.product.ProductPrimaryClassificationFragment
import com.jaltatia.tpdiscover.ui.recommend.RecommendPrimaryClassFragment
import com.jaltatia.tpdiscover.ui.video.VideoListFragment

class DiscoverFragment : BaseFragment(), ViewPager.OnPageChangeListener {

    private var mFragmentPagerAdapter: DiscoverTabFragmentPagerAdapter? = null
    private var mRootView: View? = null;
    private lateinit var mTabArray: Array<String>
    /**
     * This is the tab currently styled as selected. It starts at 0, matching the first tab, which
     * initView creates in the selected style.
     */
    private var mSelectedIndex: Int = 0
    /**
     * Child fragments indexed by page position. getItem and instantiateItem fill this list, and
     * instantiateItem swaps in restored instances.
     */
    private var mFragmentTabList: MutableList<BaseFragment> = ArrayList()

    companion object {
        // These are the page positions that getItem maps to fragments and that setTabMode
        // receives.
        private const val TAB_RECOMMEND = 0x00
        private const val TAB_VIDEO = 0x01
        private const val TAB_INFORMATION = 0x02
        private const val TAB_PRODUCT = 0x03

        @JvmStatic
        fun newInstance(): DiscoverFragment {
            return DiscoverFragment()
        }
    }

    /**
     * Handles tab taps. Reselect and unselect events are ignored because updateSelectedTab
     * restyles both the old and the new tab.
     */
    private val mOnTabSelectListener = object : TabLayout.OnTabSelectedListener {

        override fun onTabReselected(tab: TabLayout.Tab?) = Unit

        override fun onTabUnselected(tab: TabLayout.Tab?) = Unit

        override fun onTabSelected(tab: TabLayout.Tab?) {
            if (tab != null) {
                updateSelectedTab(tab.position)
            }
        }
    }

    /**
     * Changing currentItem makes the pager call onPageSelected, which restyles the tabs. The early
     * return skips the case where that tab is already selected.
     */
    fun setTabMode(tabMode: Int) {
        if (tabMode == mSelectedIndex) {
            return
        }
        mRootView?.let {
            val viewGroup = it.findViewById<ViewPager>(R.id.fragment_discover_vp)
            viewGroup?.let {
                it.currentItem = tabMode
            }
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * The linked TabLayout also reports the same change through onTabSelected; that second call
     * returns early because mSelectedIndex already matches.
     */
    override fun onPageSelected(position: Int) {
        updateSelectedTab(position)
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    /**
     * This must run before initView, because getCount and offscreenPageLimit read mTabArray.
     */
    private fun initData() {
        mSelectedIndex = 0
        mTabArray = resources.getStringArray(R.array.fragment_tab_array)
    }

    private fun initView() {
        mRootView?.let {
            val viewGroup = it.findViewById<ViewPager>(R.id.fragment_discover_vp)
            viewGroup?.let {
                val fragmentManager = childFragmentManager
                mFragmentPagerAdapter = DiscoverTabFragmentPagerAdapter(fragmentManager)
                it.adapter = mFragmentPagerAdapter
                // This keeps every page other than the current one alive; for example, four labels
                // give a limit of 3, so no page is destroyed on switching. A single label would
                // give 0, which ViewPager raises to its minimum of 1.
                it.offscreenPageLimit = mTabArray.size - 1
                it.addOnPageChangeListener(this)
            }
        }

        var index: Int = 0
        mRootView?.let {
            val tabLayout = it.findViewById<TabLayout>(R.id.fragment_discover_tab_layout)
            tabLayout?.let {
                // setupWithViewPager rebuilds the tabs from the adapter, which supplies no page
                // titles, so the custom views attached afterwards provide the text.
                it.setupWithViewPager(mRootView?.findViewById<ViewPager>(R.id.fragment_discover_vp))
                for (item in mTabArray) {
                    val tab = tabLayout.getTabAt(index)

                    tab?.let {
                        // Only index 0 starts in the selected style, matching the reset of
                        // mSelectedIndex in initData.
                        it.setCustomView(generateTextView(item, index == 0))
                    }
                    index++
                }
                tabLayout.addOnTabSelectedListener(mOnTabSelectListener)
            }
        }

    }

    /**
     * The old tab is unstyled before mSelectedIndex changes and the new tab is styled after. Tabs
     * whose custom view is not a TextView are left unstyled.
     */
    private fun updateSelectedTab(index: Int) {
        if (mSelectedIndex == index) {
            return
        }
        mRootView?.let {
            val tabLayout = it.findViewById<TabLayout>(R.id.fragment_discover_tab_layout)
            tabLayout?.let {
                val tab = it.getTabAt(mSelectedIndex)
                val view = tab?.customView
                if (view is TextView) {
                    view.setTextAppearance(it.context, R.style.tab_normal_style)
                }
                mSelectedIndex = index

                val new_tab = it.getTabAt(index)
                val new_view = new_tab?.customView
                if (new_view is TextView) {
                    new_view.setTextAppearance(it.context, R.style.tab_selected_style)
                }
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.fragment_discover, container, false)
        initData()
        initView()
        return mRootView
    }

    /**
     * The selected child is paused or resumed only while this fragment is resumed and only once
     * its entry exists. This lets the visible page react when a transaction hides or shows this
     * fragment.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            if (isResumed) {
                if (mFragmentTabList!!.size > mSelectedIndex) {
                    mFragmentTabList!!.get(mSelectedIndex).onMyPause()
                }
            }
        } else {
            if (isResumed) {
                if (mFragmentTabList!!.size > mSelectedIndex) {
                    mFragmentTabList!!.get(mSelectedIndex).onMyResume()
                }
            }
        }
    }

    /**
     * Reports the stay interval held in mStayTimeInterval from the base class.
     */
    override fun onMyPause() {
        super.onMyPause()
        var stayTimeListener = DiscoverRecord.tabStayTimeListener
        // Stay time is reported only if a stay-time listener is registered.
        if (stayTimeListener != null) {
            stayTimeListener.onDiscoverStay(mStayTimeInterval)
        }
    }

    private fun generateTextView(label: String, isSelected: Boolean): TextView {
        val view = TextView(context)
        view.text = label
        view.setTextAppearance(view.context, if (isSelected) R.style.tab_selected_style else R.style.tab_normal_style)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the current page's fragment reaches the
     * resumed state; the other pages stay started.
     */
    inner class DiscoverTabFragmentPagerAdapter(fragmentManager: FragmentManager) :
        FragmentStatePagerAdapter(fragmentManager,
            BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getCount(): Int {
            return mTabArray.size
        }


        /**
         * A fragment is created only when the list is shorter than position + 1, and it is
         * appended. This puts it at the right index only if every lower position is already
         * filled, which instantiateItem guarantees.
         */
        override fun getItem(position: Int): BaseFragment {
            if (mFragmentTabList!!.size <= position) {
                when (position) {
                    TAB_RECOMMEND -> {
                        mFragmentTabList.add(RecommendPrimaryClassFragment.newInstance().apply {
                            // The recommend page's "more" and refresh actions switch the pager to
                            // the matching tab through setTabMode.
                            onRecommendPrimaryFragmentClick = object : RecommendPrimaryClassFragment.OnRecommendPrimaryFragmentClick {
                                override fun onInformationMore() {
                                    setTabMode(TAB_INFORMATION)
                                }
                                override fun onResultRefresh() {
                                    setTabMode(TAB_PRODUCT)
                                }
                                override fun onLivePlaybackMore() {
                                    setTabMode(TAB_VIDEO)
                                }
                            }
                        })
                    }
                    TAB_VIDEO -> {
                        mFragmentTabList.add(VideoListFragment.newInstance())
                    }
                    TAB_INFORMATION -> {
                        mFragmentTabList.add(InformationPrimaryFragment.newInstance())
                    }
                    TAB_PRODUCT -> {
                        mFragmentTabList.add(ProductPrimaryClassificationFragment.newInstance())
                    }
                }
            }
            return mFragmentTabList!!.get(position)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Fill earlier positions in ascending order, so each entry's index matches its tab.
            for (i in mFragmentTabList.size..position) {
                getItem(i)
            }
            // After state restoration, super returns the fragment the manager restored rather than
            // building a new one.
            val fragment = super.instantiateItem(container, position)
            val current = mFragmentTabList[position]
            // A page restored from saved state does not pass through getItem.
            if (fragment is BaseFragment && fragment !== current) {
                if (fragment is RecommendPrimaryClassFragment && current is RecommendPrimaryClassFragment) {
                    // The callback set on the fresh instance in getItem is copied onto the
                    // restored one, so its actions still switch tabs.
                    fragment.onRecommendPrimaryFragmentClick = current.onRecommendPrimaryFragmentClick
                }
                // The list now holds the fragment that is actually shown, so onHiddenChanged
                // pauses and resumes the right one.
                mFragmentTabList[position] = fragment
            }
            return fragment
        }

    }
}
