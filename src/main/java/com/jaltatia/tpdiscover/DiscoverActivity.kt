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
        // A fragment that the fragment manager restored into the container is kept; a new one is
        // added only to an empty container.
        if (fragmentManage.findFragmentById(R.id.activity_discover) == null) {
            fragmentTransaction.add(R.id.activity_discover, DiscoverFragment.newInstance())
            fragmentTransaction.commit()
        }
    }

    companion object {

    }
}
