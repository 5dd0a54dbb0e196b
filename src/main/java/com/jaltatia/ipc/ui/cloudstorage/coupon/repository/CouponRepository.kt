/*
 * Keeps coupon data in a process-wide singleton whose request methods forward to the cloud calls
 * on the application context. getCouponGroups reads the coupons the context currently holds and
 * groups them, either by product or, for history, by time-and-source keys sorted newest first. The
 * grouped lists and the selected groups live in shared fields that are cleared and refilled on
 * each call, so a list returned earlier is a read-only view that changes on the next call.
 * saveSelectedCouponInfo has to be called before reqTransferCoupons, which sends the ids of the
 * stored selection.
 */
package com.jaltatia.ipc.ui.cloudstorage.coupon.repository

import base.common.util.toStringArray
import com.jaltatia.ipc.app.IPCApplication
import com.jaltatia.ipc.bean.CouponBean
import com.jaltatia.ipc.bean.CouponGroupBean
import com.jaltatia.ipc.core.IPCAppContext
import com.jaltatia.ipc.util.IpcCommonUtils
import com.jaltatia.ipc.R

import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashMap

object CouponRepository {

    private val ipcAppContext: IPCAppContext
        get() = IPCApplication.INSTANCE.appContext
    /**
     * Filled only by the non-history branch of getCouponGroups; getCouponGroupInfos returns a view
     * of it.
     */
    private val couponGroupInfos: ArrayList<CouponGroupBean> = ArrayList()
    private val couponGroupHistoryInfos: ArrayList<CouponGroupBean> = ArrayList()
    private val selectedCouponInfos: ArrayList<CouponGroupBean> = ArrayList()// 被选中的CouponInfo，用于后续的传递优惠券

    /**
     * couponStatus为1时返回按时间排序的历史优惠券分组（status=1已使用，status=2已过期），
     * 否则将优惠券按productId分组。
     */
    fun getCouponGroups(couponStatus: Int): List<CouponGroupBean> {
        val couponInfos = ipcAppContext.cloudGetCoupons()
        // 利用LinkedHashMap来维持排序
        val groupInfoMap = LinkedHashMap<String, CouponGroupBean>()

        return if(couponStatus == 1) {
            buildHistoryGroups(groupInfoMap, couponInfos)
        } else {
            for (item in couponInfos) {
                // Groups keep first-seen order: coupons for products 5, 7, 5 give two groups,
                // product 5 first holding two coupons, then product 7.
                if (groupInfoMap.containsKey(item.productId.toString())) {
                    groupInfoMap[item.productId.toString()]?.addCouponInfo(item)
                } else {
                    val couponGroupBean = CouponGroupBean()
                    couponGroupBean.setCouponGroupInfo(item)
                    groupInfoMap[item.productId.toString()] = couponGroupBean
                }
            }
            couponGroupInfos.clear()
            for (entry in groupInfoMap.entries) {
                couponGroupInfos.add(entry.value)
            }
            Collections.unmodifiableList(couponGroupInfos)
        }
    }

    /*
     * 构建history List
     */
    private fun buildHistoryGroups(groupInfoMap: MutableMap<String, CouponGroupBean>, list: List<CouponBean>) : List<CouponGroupBean> {
            for (item in list){
                when(item.status) {
                    2 -> {
                        // Expired coupons share a group when the expiry time and product match; if
                        // the key holds a group of another status, a new group replaces it.
                        val key = item.expireTime + item.productId
                        if (groupInfoMap.containsKey(key) && groupInfoMap[key]?.status == 2)
                            groupInfoMap[key]?.addCouponInfo(item)
                        else{
                            val couponGroupBean = CouponGroupBean()
                            couponGroupBean.setCouponGroupInfo(item)
                            groupInfoMap[key.orEmpty()] = couponGroupBean
                        }
                    }
                    1 -> {
                        // Used coupons are grouped only when used time, device, channel and
                        // product all match; coupons whose status is neither 1 nor 2 are skipped.
                        val key = item.usedTime + item.deviceId + item.channelId + item.productId
                        if (groupInfoMap.containsKey(key) && groupInfoMap[key]?.status == 1) {
                            groupInfoMap[key]?.addCouponInfo(item)
                        } else{
                            val couponGroupBean = CouponGroupBean()
                            couponGroupBean.setCouponGroupInfo(item)
                            groupInfoMap[key.orEmpty()] = couponGroupBean
                        }
                    }
                }
            }

            couponGroupHistoryInfos.clear()
            for (entry in groupInfoMap.entries) {
                couponGroupHistoryInfos.add(entry.value)
            }

            // The sort runs on the shared list in place, after the map's insertion order was
            // copied in.
            Collections.sort(couponGroupHistoryInfos, CouponGroupDateComparator)
            return Collections.unmodifiableList(couponGroupHistoryInfos)
    }

    // 按时间从晚到早排序，已使用的按usedTime，其余按expireTime
    private object CouponGroupDateComparator : Comparator<CouponGroupBean> {
        override fun compare(o1: CouponGroupBean, o2: CouponGroupBean): Int {
            // Each compare builds a fresh GMT+8 formatter from the resource pattern; used groups
            // are dated by usedTime, all others by expireTime.
            val date1 = IpcCommonUtils.createGmt8DateFormat(IPCApplication.INSTANCE.applicationContext.getString(R.string.coupon_date_format)).parse(if(o1.status == 1) o1.usedTime else o1.expireTime)
            val date2 = IpcCommonUtils.createGmt8DateFormat(IPCApplication.INSTANCE.applicationContext.getString(R.string.coupon_date_format)).parse(if(o2.status == 1) o2.usedTime else o2.expireTime)
            //时间相同时按status升序排列
            return if(date1.time == date2.time) o1.status - o2.status else date2.time.compareTo(date1.time)
        }
    }

    fun getCouponGroupInfos(): List<CouponGroupBean> {
        return Collections.unmodifiableList(couponGroupInfos)
    }

    // 刷新优惠券
    fun reqGetCoupons(couponStatus: Int): Int {
        // History asks for statuses 1 and 2 together, anything else asks only for status 0.
        val requestCouponStatuses = if (couponStatus == 1) {
            intArrayOf(1, 2)
        } else {
            intArrayOf(0)
        }
        return ipcAppContext.cloudReqGetCoupons(0, requestCouponStatuses)
    }

    // 查询账号状态
    fun reqGetAccountStatus(inputId: String): Int {
        return ipcAppContext.cloudReqGetAccountStatus(inputId)
    }

    fun saveSelectedCouponInfo(selectedCoupInfoList: ArrayList<CouponGroupBean>?) {
        // Passing null leaves the selection empty rather than keeping the previous one.
        selectedCouponInfos.clear()
        selectedCoupInfoList?.let { selectedCouponInfos.addAll(selectedCoupInfoList) }
    }

    fun reqTransferCoupons(cloudUserName: String): Int {
        val couponIdList = ArrayList<String>()
        // All coupon ids of all selected groups are flattened into one array, skipping coupons
        // whose id is null.
        for (couponInfos in selectedCouponInfos) {
            for (couponInfo in couponInfos.couponInfos) {
                couponInfo.couponId?.let { couponIdList.add(it) }
            }
        }
        return ipcAppContext.cloudReqTransferCoupons(cloudUserName, couponIdList.toStringArray())
    }


    /**
     * The live internal list is returned, so changes made by the caller also change what
     * reqTransferCoupons sends.
     */
    fun getSelectedCouponInfo(): ArrayList<CouponGroupBean> {
        return selectedCouponInfos
    }

    //使用优惠券进行兑换
    fun reqExchangeCoupons(productId: Int, couponBeans: ArrayList<CouponBean>): Int{
        return ipcAppContext.cloudReqExchangeCoupons(productId, couponBeans)
    }

    // 获取全部状态的优惠券个数
    fun reqGetCouponCount(): Int {
        // Status set 0, 1 and 2 counts every state, while reqGetCouponUnusedCount below passes
        // only 0.
        return ipcAppContext.cloudReqGetCouponCount(0, intArrayOf(0, 1, 2))
    }

    // 获取未使用的优惠券的个数
    fun reqGetCouponUnusedCount(): Int {
        return ipcAppContext.cloudReqGetCouponCount(0, intArrayOf(0))
    }
}
