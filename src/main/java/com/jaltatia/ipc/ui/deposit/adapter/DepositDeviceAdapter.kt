/*
 * Shows deposit devices in a RecyclerView in one of two modes fixed at construction. In select
 * mode, each row has a checkbox, and a checked row shows its duration and permission settings.
 * Otherwise, each row shows a line of text about where the device is deposited or who it came
 * from. Row and checkbox taps both go through onItemSelected. In select mode that toggles the
 * bean's isSelected flag, updates selectedInfos and reports the count. Outside select mode the
 * bean goes to clickListener. Edits to duration or permission come back through updateDepositInfo.
 */
package com.jaltatia.ipc.ui.deposit.adapter

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.DepositDeviceBean
import com.jaltatia.ipc.bean.DeviceBean
import com.jaltatia.ipc.common.BaseRecyclerAdapter
import com.jaltatia.ipc.common.BaseRecyclerViewHolder
import com.jaltatia.ipc.ui.common.DeviceCover
import com.jaltatia.ipc.util.IpcCommonUtils
import com.jaltatia.ipc.app.IPCApplication

/**
 * isOwner matters only outside select mode, where it picks the wording of the row text.
 */
class DepositDeviceAdapter(
        context: Context,
        layoutRes: Int,
        private val isOwner: Boolean = true,
        private val mIsSelectMode: Boolean = false
) : BaseRecyclerAdapter<DepositDeviceBean>(context, layoutRes) {

    /**
     * Called only when mIsSelectMode is false.
     */
    var clickListener: OnItemClickListener? = null

    /**
     * Receives setting taps and selection count changes; only select mode shows the settings rows
     * or counts changes.
     */
    var selectListener: OnItemSelectListener? = null

    /**
     * Changed only by onItemSelected and never rebuilt from items, so a bean that arrives
     * already marked isSelected is not in it until toggled.
     */
    val selectedInfos = ArrayList<DepositDeviceBean>()

    override fun bindItem(holder: BaseRecyclerViewHolder, position: Int) {
        // The cover image comes from the application's device record looked up by the bean's
        // deviceId, not from the bean itself.
        val depositDeviceBean = items[position]
        val deviceInfo: DeviceBean = IPCApplication.INSTANCE.appContext.devGetDeviceBeanById(depositDeviceBean.deviceId, 0)
        val deviceSelectCb = holder.getView<CheckBox>(R.id.deposit_device_cb)
        val deviceCover = holder.getView<DeviceCover>(R.id.deposit_device_cover)
        val deviceNameTv = holder.getView<TextView>(R.id.deposit_device_name_tv)
        val deviceDepositTipTv = holder.getView<TextView>(R.id.deposit_description_tv)
        val deviceLayout = holder.getView<RelativeLayout>(R.id.deposit_device_layout)
        val deviceDepositSettingLayout = holder.getView<LinearLayout>(R.id.deposit_device_setting_layout)
        val depositDurationLayout = holder.getView<LinearLayout>(R.id.deposit_duration_layout)
        val depositPermissionLayout = holder.getView<LinearLayout>(R.id.deposit_permission_layout)
        val depositDurationTv = holder.getView<TextView>(R.id.deposit_duration_tv)
        val depositPermissionTv = holder.getView<TextView>(R.id.deposit_permission_tv)

        deviceCover.bindDevice(deviceInfo)
        deviceNameTv.text = depositDeviceBean.deviceAlias

        if (mIsSelectMode) {
            deviceDepositTipTv.visibility = View.GONE
            deviceSelectCb.visibility = View.VISIBLE
            // The checkbox state comes from the bean on every bind, so recycled views never keep
            // another row's check.
            deviceSelectCb.isChecked = depositDeviceBean.isSelected
            // The duration and permission rows can only be tapped when this layout is visible,
            // which in select mode means the row is checked.
            deviceDepositSettingLayout.visibility = if (deviceSelectCb.isChecked) View.VISIBLE else View.GONE
            depositDurationTv.text = depositDeviceBean.depositDuration
            depositPermissionTv.text = IpcCommonUtils.getDepositPermissionText(depositDeviceBean.permission)
        } else {
            //普通列表，存管的位置/接收的账号
            deviceSelectCb.visibility = View.GONE
            deviceDepositSettingLayout.visibility = View.GONE
            deviceDepositTipTv.visibility = View.VISIBLE
            // An owner sees the trustee account once a trustee exists, or the deposit code while
            // waiting. A non-owner sees the owner's account.
            deviceDepositTipTv.text = if (isOwner) {
                if (depositDeviceBean.isHasTrustee) {
                    context.getString(R.string.deposit_to, depositDeviceBean.depositAccount)
                } else {
                    context.getString(R.string.deposit_wait, depositDeviceBean.depositCode)
                }
            } else {
                context.getString(R.string.deposit_from, depositDeviceBean.ownerAccount)
            }


        }

        // A CheckBox flips its own state on click. onItemSelected then flips the bean and calls
        // notifyItemChanged, so the rebind sets the box from the bean again.
        deviceLayout.setOnClickListener {
            onItemSelected(position)
        }

        deviceSelectCb.setOnClickListener {
            onItemSelected(position)
        }

        // The position is passed along so the listener can later call updateDepositInfo for this
        // row.
        depositDurationLayout.setOnClickListener {
            selectListener?.onDurationClick(position, depositDeviceBean)
        }

        depositPermissionLayout.setOnClickListener {
            selectListener?.onPermissionClick(position, depositDeviceBean)
        }

    }

    private fun onItemSelected(position: Int) {
        val depositDeviceBean = items[position]
        if (mIsSelectMode) {
            // The same bean object is added to or removed from selectedInfos, so later edits
            // through updateDepositInfo also show in the selected list.
            depositDeviceBean.isSelected = !depositDeviceBean.isSelected
            if (depositDeviceBean.isSelected) {
                selectedInfos.add(depositDeviceBean)
            } else {
                selectedInfos.remove(depositDeviceBean)
            }
            // Rebinding shows or hides the settings layout to match the new state.
            notifyItemChanged(position)
            selectListener?.onSelectedCountChanged(selectedInfos.size)
        } else {
            clickListener?.onItemClick(depositDeviceBean)
        }

    }

    /**
     * Copies only permission and durationTime onto the existing bean rather than replacing it. The
     * bean's selection state and its entry in selectedInfos stay as they were.
     */
    fun updateDepositInfo(position: Int, depositDeviceBean: DepositDeviceBean) {
        items[position].permission = depositDeviceBean.permission
        items[position].durationTime = depositDeviceBean.durationTime

        notifyItemChanged(position)
    }

    /**
     * The whole bean is passed, with no position.
     */
    interface OnItemClickListener {
        fun onItemClick(depositDeviceBean: DepositDeviceBean)
    }

    /**
     * Select-mode callbacks. onSelectedCountChanged receives selectedInfos.size after each toggle.
     */
    interface OnItemSelectListener {
        fun onDurationClick(position: Int, depositDeviceBean: DepositDeviceBean)

        fun onPermissionClick(position: Int, depositDeviceBean: DepositDeviceBean)

        fun onSelectedCountChanged(count: Int)
    }

}
