/*
 * Binds cloud storage service rows and shows each one on a TPCommonServiceCardLayout. Each
 * CloudStorageServiceInfo is paired with the DeviceBean looked up through the application context
 * by cloud device id and channel. bindItem sets the card's data and display settings, the device
 * name, an operate status taken from the service state, and a card listener that forwards clicks
 * to the adapter's optional OnItemClickListener.
 */
package com.jaltatia.ipc.ui.cloudstorage.coupon.adapter

import android.content.Context
import com.jaltatia.ipc.app.IPCApplication
import com.jaltatia.ipc.bean.CloudStorageServiceInfo
import com.jaltatia.ipc.bean.DeviceBean
import com.jaltatia.ipc.common.BaseRecyclerAdapter
import com.jaltatia.ipc.common.BaseRecyclerViewHolder
import com.jaltatia.ipc.common.TPCommonServiceCardLayout
import com.jaltatia.ipc.util.IpcCommonUtils
import com.jaltatia.ipc.R

class CloudStorageStatusAdapter(context: Context, layoutRes: Int) : BaseRecyclerAdapter<CloudStorageServiceInfo>(context, layoutRes) {

    var listener : OnItemClickListener? = null

    override fun bindItem(holder: BaseRecyclerViewHolder, position: Int) {
        val serviceInfo = items[position]
        // Looked up on every bind, so the name and the click arguments come from the device the
        // app context holds at that moment.
        val deviceBean = IPCApplication.INSTANCE.appContext.devGetDeviceBeanByCloudId(serviceInfo.cloudDeviceID, 0, serviceInfo.channelID)

        val serviceCard = holder.getView<TPCommonServiceCardLayout>(R.id.service_card_layout)
        serviceCard.setCurServiceInfo(serviceInfo)
        serviceCard.setStyle(0)
        serviceCard.setMode(2)
        val nameTextView = serviceCard.devNameTv
        // Devices with a non-zero type or with multi-sensor support show the channel display name;
        // all others show the device alias.
        nameTextView.text = if (deviceBean.type != 0 || deviceBean.isSupportMultiSensor) IpcCommonUtils.getChannelDisplayName(deviceBean, serviceInfo.channelID) else deviceBean.alias
        // States 0, 3 and 5 set operate status 1, and states 1 and 2 set 0; any other state makes
        // no call.
        when (serviceInfo.state) {
            0 -> serviceCard.setOperateStatus(1)
            1,
            2 ->
                    serviceCard.setOperateStatus(0)
            3,
            5 ->
                    serviceCard.setOperateStatus(1)
            else-> {
            }
        }
        // A new listener is attached on each bind, so the card forwards events for the item it
        // currently shows. Card taps and info taps both reach onServiceInfoClick, while operate
        // and close taps are ignored.
        serviceCard.setListener(object : TPCommonServiceCardLayout.ServiceCardListener {
            override fun onCardOperateClick() {
            }

            override fun onDeviceClick() {
                listener?.onServiceDeviceClick(deviceBean, serviceInfo.channelID, serviceInfo)
            }

            override fun onCloseClick() {}

            override fun onInfoClick() {
                listener?.onServiceInfoClick(deviceBean.deviceID, serviceInfo.channelID, serviceInfo)
            }

            override fun onServiceClick() {
                listener?.onServiceClick(deviceBean.deviceID, serviceInfo.channelID)
            }

            override fun onCardClick() {
                listener?.onServiceInfoClick(deviceBean.deviceID, serviceInfo.channelID, serviceInfo)
            }
        })

    }

    interface OnItemClickListener {
        fun onServiceClick(deviceId: Long, channelId: Int)

        fun onServiceInfoClick(deviceId: Long, channelId: Int, service: CloudStorageServiceInfo)

        fun onServiceDeviceClick(device: DeviceBean, channelId: Int, service: CloudStorageServiceInfo)
    }
}
