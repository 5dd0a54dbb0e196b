package com.jaltatia.tpdiscover

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.jaltatia.tpdiscover.ui.base.BaseActivity

class DiscoverActivity : BaseActivity() {

    override fun setContentLayout(): Int {
        return R.layout.activity_discover;
    }

    override fun initView() {
        val fragmentManage: FragmentManager = getSupportFragmentManager()
        val fragmentTransaction: FragmentTransaction = fragmentManage.beginTransaction()
        // This uses add rather than replace, so any fragment already in the container stays
        // underneath.
        fragmentTransaction.add(R.id.activity_discover, DiscoverFragment.newInstance())
        fragmentTransaction.commit()
    }

    companion object {

    }
}
