/*
 * Lists a card's packages that are not in use and offers an upgrade for those that match the
 * upgradeable list. initView asks for the card info and the upgradeable list at once, and the
 * answers may come in either order. The card info filters the packages into the adapter, while the
 * upgradeable list is stored and every row rebound, so the upgrade link appears whichever answer
 * comes last. A tap on an upgrade opens the shop page with the matching item.
 */
package com.jaltatia.ipc.ui.cloudstorage.order

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.FlowCardPackageInfoBean
import com.jaltatia.ipc.bean.FlowCardUpgradeableItemBean
import com.jaltatia.ipc.common.BaseRecyclerAdapter
import com.jaltatia.ipc.common.BaseRecyclerViewHolder
import com.jaltatia.ipc.common.BaseVMActivity
import com.jaltatia.ipc.common.TitleBar
import com.jaltatia.ipc.ui.cloudstorage.order.flowcard.FlowCardInfoViewModel
import com.jaltatia.ipc.ui.cloudstorage.order.flowcard.FlowCardPackageToBeUsedViewModel

/**
 * The flow card's service packages that are still to be used (not the one in use, status 1), with
 * their size and end, and an upgrade for those the account's upgradeable list holds.
 */
class FlowCardPackageToBeUsedActivity : BaseVMActivity<FlowCardPackageToBeUsedViewModel>(false) {

    companion object {
        @JvmStatic
        fun start(activity: Activity, deviceId: Long, channelId: Int, cloudDeviceId: String) {
            val intent = Intent(activity, FlowCardPackageToBeUsedActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra("extra_cloud_device_id", cloudDeviceId)
            activity.startActivity(intent)
        }
    }

    private lateinit var adapter: BaseRecyclerAdapter<FlowCardPackageInfoBean>
    /**
     * Empty until its answer arrives, so rows bound before then show no upgrade.
     */
    private var upgradeableList: List<FlowCardUpgradeableItemBean?> = emptyList()

    override fun getLayoutResId(): Int = R.layout.activity_flow_card_to_be_used

    override fun initVM(): FlowCardPackageToBeUsedViewModel = ViewModelProvider(this).get(FlowCardPackageToBeUsedViewModel::class.java)

    override fun initData() {
        adapter = object : BaseRecyclerAdapter<FlowCardPackageInfoBean>(this, R.layout.view_flow_card_is_using_item) {
            override fun bindItem(holder: BaseRecyclerViewHolder, position: Int) {
                val info = items[position].packageInfo
                holder.getView<TextView>(R.id.flow_card_menu_name_tv).text =
                        info.packageName.ifEmpty { FlowCardInfoViewModel.formatFlowSize(info.packageSize) }
                holder.getView<TextView>(R.id.flow_card_menu_end_date_tv).text =
                        getString(R.string.flow_card_package_period, info.startDate, info.endDate)
                // a package that can be upgraded opens its upgrade on the shop page
                val bindID = items[position].bindID
                // A row with an empty bindID never matches; otherwise the first item with the same
                // bindID is taken, and null items are skipped.
                val upgradeable = if (bindID.isEmpty()) null else upgradeableList.firstOrNull { it?.bindID == bindID }
                val upgradeTv = holder.getView<TextView>(R.id.flow_card_upgrade_tv)
                upgradeTv.visibility = if (upgradeable == null) View.GONE else View.VISIBLE
                // A gone view takes no clicks, so the listener only runs when upgradeable was
                // found.
                upgradeTv.setOnClickListener {
                    MealSelectActivity.start(this@FlowCardPackageToBeUsedActivity, intent.getLongExtra("extra_device_id", -1L),
                            intent.getIntExtra("extra_channel_id", 0), upgradeable!!)
                }
            }
        }
    }

    override fun initView() {
        findViewById<TitleBar>(R.id.flow_card_to_be_used_titlebar).setLeftImage(R.drawable.selector_titlebar_back_light) { finish() }
                .updateCenterText(getString(R.string.flow_card_to_be_used))
        val recyclerView = findViewById<RecyclerView>(R.id.flow_card_to_be_used_rv)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(FlowCardToBeUsedItemDecoration())
        recyclerView.adapter = adapter
        // A missing cloud device id is sent as an empty string.
        mViewModel.getFlowCardInfo(false, intent.getStringExtra("extra_cloud_device_id") ?: "")
        mViewModel.requestUpgradeableList()
    }

    override fun startObserve() {
        super.startObserve()
        mViewModel.cardInfoBeanLiveData.observe(this, Observer { info ->
            adapter.setData(info?.packageList?.filter { it.packageStatus != 1 } ?: emptyList())
        })
        mViewModel.upgradeableListLiveData.observe(this, Observer { list ->
            upgradeableList = list
            // Every row is rebound, so each redoes its lookup in the new list.
            adapter.notifyDataSetChanged()
        })
    }
}
