/*
 * Shows the progress of each disk format as a status row and notices when the whole batch is done.
 * Each listener owns one disk's row, at index hdId in the shared result list. It overwrites that
 * row at request, success or failure and republishes the list to the view model. A counter shared
 * by all the listeners finds the last completion.
 */
package com.jaltatia.ipc.ui.deviceSetting

import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.BaseEvent
import com.jaltatia.ipc.bean.ItemWithDesc
import com.jaltatia.ipc.common.request.BaseEventListener
import kotlin.jvm.internal.Ref

/**
 * One instance per disk. resultList and finishCount must be the same objects for every disk in the
 * batch, or the completion check never fires.
 */
internal class FormatResultListener(
    private val hdId: Int,
    private val hdName: String,
    private val vm: NvrDetectViewModel,
    private val resultList: ArrayList<ItemWithDesc>,
    private val finishCount: Ref.IntRef
) : BaseEventListener {
    override fun onRequest(progress: Int) {
        // hdId is used as a list index, so resultList must already have at least hdId + 1 entries,
        // or set throws.
        resultList[hdId] = ItemWithDesc(
            hdName,
            vm.mContext.getString(R.string.nvr_detect_btn_formating)
        )
        // Setting the same list instance again still makes LiveData notify its observers of the
        // changed row.
        vm.hardDiskUnformatStatusListData.value = resultList
    }

    override fun onSuccess(event: BaseEvent?) {
        resultList[hdId] = ItemWithDesc(
            hdName,
            vm.mContext.getString(R.string.nvr_detect_format_success)
        )
        vm.hardDiskUnformatStatusListData.value = resultList
        // Pre-increment counts this completion before comparing. With three unformatted disk IDs,
        // the third success or failure makes 3 == 3 and triggers the result update once.
        if (++finishCount.element == vm.unformatHardDiskIDs.size) {
            vm.updateHDFormattedResult()
        }
    }

    override fun onFailure(event: BaseEvent?) {
        resultList[hdId] = ItemWithDesc(
            hdName,
            vm.mContext.getString(R.string.nvr_detect_format_fail)
        )
        vm.hardDiskUnformatStatusListData.value = resultList
        // Failures count toward the same total as successes, so the batch finishes even when some
        // disks fail.
        if (++finishCount.element == vm.unformatHardDiskIDs.size) {
            vm.updateHDFormattedResult()
        }
    }

    /**
     * Progress events are ignored; only the request, success and failure callbacks change the row.
     */
    override fun onProgress(event: BaseEvent?) {}
}
