/*
 * Keeps three parallel six-entry arrays for the data-flow limit choices: label resource ids,
 * numeric sizes and a selection mask. initListData reads the stored cellular usage reminder, marks
 * the entry whose size equals its iParam1 and rebuilds the label list. setLimitSize stores the
 * size at a position with the reminder turned on.
 */
package com.jaltatia.ipc.ui.mine.tool.viewmodel

import com.jaltatia.ipc.R
import com.jaltatia.ipc.common.BaseViewModel

class MineToolChooseDataFlowViewModel : BaseViewModel() {
    private var mSelectedLimitedSize = 0
    private val mStringLimitedSize = intArrayOf(R.string.general_data_flow_limited_size_5m, R.string.general_data_flow_limited_size_10m,
            R.string.general_data_flow_limited_size_15m, R.string.general_data_flow_limited_size_20m,
            R.string.general_data_flow_limited_size_30m, R.string.general_data_flow_limited_size_50m)
    // 1 marks the currently selected limit, 0 the others
    private val mMasks = intArrayOf(0, 0, 0, 0, 0, 0)
    private val mIntSize = intArrayOf(5, 10, 15, 20, 30, 50)
    private val mStringSize : MutableList<String> =  arrayListOf()

    companion object {

    }

    /**
     * position indexes mIntSize, so it must be 0 to 5; for example, 2 stores 15. The mask is not
     * updated here.
     */
    fun setLimitSize(position : Int) {
        mSelectedLimitedSize = mIntSize[position]
        mIPCAppContext.AppConfigUpdateCellularUsageRemind(true, mSelectedLimitedSize)
    }

    fun getMasks() : IntArray = mMasks

    fun getStringSize() : List<String> = mStringSize

    /**
     * Clears and refills mStringSize, so each call yields six labels in mIntSize order.
     */
    fun initListData() {
        val updateCellularUsageRemind = mIPCAppContext.AppConfigGetCellularUsageRemind()
        mSelectedLimitedSize = updateCellularUsageRemind.iParam1
        mStringSize.clear()

        // If the stored size matches none of the six sizes, every mask stays 0.
        mIntSize.forEachIndexed { index, i ->
            if(i == mSelectedLimitedSize)
                mMasks[index] = 1
            else
                mMasks[index] = 0
            mStringSize.add(mContext.resources.getString(mStringLimitedSize[index]))
        }
    }
}
