/*
 * Orders cloud storage service entries by a rank derived from their state, and breaks ties by the
 * name of the device or channel each entry belongs to. compare asks the companion's
 * getCloudStoragePriority for both ranks. Only when the ranks are equal does it look up each
 * device bean through the application context and compare display names. The constructor is
 * private, so callers share the single companion instance.
 */
package com.jaltatia.ipc.util

import com.jaltatia.ipc.app.IPCApplication
import com.jaltatia.ipc.bean.CloudStorageServiceInfo
import com.jaltatia.ipc.util.IpcCommonUtils.getChannelDisplayName

internal class CloudStorageInfoComparator private constructor() : Comparator<CloudStorageServiceInfo> {

    override fun compare(o1: CloudStorageServiceInfo, o2: CloudStorageServiceInfo): Int {
        val priority = getCloudStoragePriority(o1)
        val priority2 = getCloudStoragePriority(o2)
        val ret =
            if (priority == priority2) {
                val deviceBean1 = IPCApplication.INSTANCE.getAppContext().devGetDeviceBeanByCloudId(o1.cloudDeviceID, 0, o1.channelID)
                val deviceBean2 = IPCApplication.INSTANCE.getAppContext().devGetDeviceBeanByCloudId(o2.cloudDeviceID, 0, o2.channelID)

                // A type 0 device without multi-sensor support uses its own alias. Any other
                // device uses the per-channel display name for the entry's channel.
                val alias1: String =
                    if (deviceBean1.type == 0 && !deviceBean1.isSupportMultiSensor)
                        deviceBean1.alias
                    else
                        getChannelDisplayName(deviceBean1, o1.channelID)
                val alias2: String =
                    if (deviceBean2.type == 0 && !deviceBean2.isSupportMultiSensor)
                        deviceBean2.alias
                    else
                        getChannelDisplayName(deviceBean2, o2.channelID)

                // String.compareTo is case-sensitive lexicographic order, so uppercase letters
                // sort before lowercase ones.
                alias1.compareTo(alias2)
            } else {
                // Ranks lie between 1 and 5, so the subtraction cannot overflow. For example, paid
                // (1) against expired (3) gives -2, so the paid entry comes first.
                priority - priority2
            }
        return ret
    }

    companion object {
        val instance = CloudStorageInfoComparator()

        // Lower values sort first; equal values are ordered by device name.
        private fun getCloudStoragePriority(cloudStorageServiceInfo: CloudStorageServiceInfo): Int {
            // && binds tighter than ||, so state 2 counts as paid whatever its origin, while state
            // 1 counts only when origin is 1.
            val cloudPay = cloudStorageServiceInfo.state == 2 || cloudStorageServiceInfo.state == 1 && cloudStorageServiceInfo.origin == 1
            val cloudProbation =
                cloudStorageServiceInfo.isProbationInUse
            val cloudExpire =
                cloudStorageServiceInfo.state == 3
            val cloudIncomplete =
                cloudStorageServiceInfo.state == 5

            // The checks run in this order, so an entry that is both paid and on probation still
            // ranks 1.
            return if (cloudPay) {
                1
            } else if (cloudProbation) {
                2
            } else if (cloudExpire) {
                3
            } else if (cloudIncomplete) {
                4
            } else {
                5
            }
        }
    }
}
