/*
 * Lists the flow packages currently in use on a flow card in a RecyclerView. setFlowCardInfoBean
 * splits the card's packages into in-use and not-yet-effective lists and adds bags whose date
 * range is current. It then sorts the in-use items by start date and merges them into one summary
 * item through FlowCardInfoViewModel.mergePackages. Rows bind only the in-use list, showing the
 * name, a size image and an end date that turns red when two days or less remain. Dates are
 * yyyyMMdd strings parsed with the GMT+8 format helper.
 */
package com.jaltatia.ipc.ui.deviceSetting

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import com.jaltatia.ipc.R
import com.jaltatia.ipc.app.IPCApplication
import com.jaltatia.ipc.bean.FlowCardInfoBean
import com.jaltatia.ipc.bean.FlowPackageInfoBean
import com.jaltatia.ipc.bean.isUsing
import com.jaltatia.ipc.ui.cloudstorage.order.flowcard.FlowCardInfoViewModel
import com.jaltatia.ipc.util.IpcCommonUtils

class SettingFlowCardMyMenuAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Last card passed in; when it is null, the lists below keep their earlier contents.
     */
    private var flowCardInfoBean: FlowCardInfoBean? = null

    private val usingList = ArrayList<FlowPackageInfoBean>()

    private val comingList = ArrayList<FlowPackageInfoBean>()

    /**
     * Summary of usingList, rebuilt by mergePackages on each non-null update and a default empty
     * bean until then.
     */
    private var currentSumItem: FlowPackageInfoBean = FlowPackageInfoBean()

    fun setFlowCardInfoBean(flowCardInfoBean: FlowCardInfoBean?){
        this.flowCardInfoBean = flowCardInfoBean
        // A null card only clears the stored reference, with no list change or refresh.
        flowCardInfoBean?.let {
            usingList.clear()
            comingList.clear()
            // Status 1 goes to usingList and status 0 to comingList; any other package status is
            // dropped.
            it.packageList.forEach {flowCardPackageInfoBean ->
                // 1: 使用中, 0: 未生效
                if (flowCardPackageInfoBean.packageStatus == 1){
                    usingList.add(flowCardPackageInfoBean.packageInfo)
                }else if (flowCardPackageInfoBean.packageStatus == 0){
                    comingList.add(flowCardPackageInfoBean.packageInfo)
                }
            }
            // Bags enter only usingList, and only when isUsing reports their range as current and
            // their status is not 5.
            it.bagList.forEach {flowPackageInfoBean ->
                if (flowPackageInfoBean.startDate.isUsing(flowPackageInfoBean.endDate)){
                    if (flowPackageInfoBean.packageStatus!= 5) {
                        //若bag的状态是“已结束”，为了保持逻辑一致，调用接口的时候如果日期显示是进行中，但也不应该返回给前面
                        usingList.add(flowPackageInfoBean)
                    }
                }
            }
            // Ascending by parsed start date, so the earliest-starting item comes first and
            // mergePackages receives them in that order.
            if (usingList.size>1){
                usingList.sortWith(StartDateComparator())
            }
            currentSumItem = FlowCardInfoViewModel.mergePackages(usingList)
            notifyDataSetChanged()
        }
    }

    fun getComingList():ArrayList<FlowPackageInfoBean>{
        return comingList
    }

    fun getCurrentSumItem():FlowPackageInfoBean{
        return currentSumItem
    }

    fun getFlowCardInfoBean():FlowCardInfoBean?{
        return flowCardInfoBean
    }

    fun getUsingList():ArrayList<FlowPackageInfoBean>{
        return usingList
    }

    override fun getItemCount(): Int {
        return usingList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = usingList[position]
        val item = holder.itemView
        // A count above 1 appends the localized count suffix to the name, and 1 or less shows the
        // name alone.
        item.findViewById<TextView>(ViewIds.flow_card_menu_name_tv).text = if (model.number>1){
            model.packageName + holder.itemView.context.getString(R.string.setting_flow_card_bag_number_text,model.number)
        }else{
            model.packageName
        }
        item.findViewById<ImageView>(ViewIds.flow_card_data_iv).setImageResource(getPackageImageId(model.packageSize))
        item.findViewById<TextView>(ViewIds.flow_card_menu_end_date_tv).setTextColor(getEndDateTextColor(model.endDate))
        item.findViewById<TextView>(ViewIds.flow_card_menu_end_date_tv).text =  IPCApplication.INSTANCE.getString(R.string.setting_flow_card_end_date,getFormatDateString(model.endDate))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.view_flow_card_is_using_item,parent,false)
        return MenuViewHolder(itemView)
    }

    /**
     * Slices fixed positions, turning an eight-character yyyyMMdd string into yyyy-MM-dd; a
     * shorter string throws.
     */
    private fun getFormatDateString(date: String) =
        date.subSequence(0, 4).toString() + "-" +
                date.subSequence(4, 6).toString() + "-" +
                date.subSequence(6, 8).toString()

    /**
     * Converts MB to whole GB with truncation. For example, 5120 gives 5 and the 5G image, and
     * 2500 gives 2 and the 2G image. 3072 gives 3, which has no case and returns 0.
     */
    private fun getPackageImageId(packageSize: Double): Int{
        // packageSize 以 MB 为单位
        return when((packageSize / 1024).toInt()){
            2 -> R.drawable.flow_card_2g_s
            5 -> R.drawable.flow_card_5g_s
            10 -> R.drawable.flow_card_10g_s
            20 -> R.drawable.flow_card_20g_s
            30 -> R.drawable.flow_card_30g_s
            50 -> R.drawable.flow_card_50g_s
            100 -> R.drawable.flow_card_100g_s
            else -> 0
        }
    }

    private fun getEndDateTextColor(endDate: String): Int{
        var color = ContextCompat.getColor(IPCApplication.INSTANCE,R.color.black_60)
        try {
            val endDateObj =
                IpcCommonUtils.createGmt8DateFormat("yyyyMMdd").parse(endDate)
            val endDateTimeStamp = endDateObj.time
            // 两天内到期显示红色
            if (endDateTimeStamp - IpcCommonUtils.getGmt8Calendar().time.time<=2*3600*24*1000){
                color = ContextCompat.getColor(IPCApplication.INSTANCE,R.color.red)
            }
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
        return color
    }

    inner class MenuViewHolder(itemView: View):RecyclerView.ViewHolder(itemView)

    /**
     * Orders by parsed start date with compareValues, building a fresh date format for each
     * comparison.
     */
    private class StartDateComparator : Comparator<FlowPackageInfoBean>{
        override fun compare(o1: FlowPackageInfoBean, o2: FlowPackageInfoBean): Int {
            val date1= IpcCommonUtils.createGmt8DateFormat("yyyyMMdd").parse(o1.startDate)
            val date2= IpcCommonUtils.createGmt8DateFormat("yyyyMMdd").parse(o2.startDate)
            return compareValues(date1, date2)
        }
    }

    companion object
}
