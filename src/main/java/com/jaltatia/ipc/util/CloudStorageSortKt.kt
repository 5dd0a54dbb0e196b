/*
 * Sorts the list in place with the shared comparator; Collections.sort is stable, so entries that
 * compare equal keep their relative order.
 */
package com.jaltatia.ipc.util

import com.jaltatia.ipc.bean.CloudStorageServiceInfo
import java.util.Collections

@Suppress("NAME_SHADOWING")
fun sortCloudStorageStatusList(cloudStorageServiceInfos: ArrayList<CloudStorageServiceInfo>) {
    Collections.sort(cloudStorageServiceInfos, CloudStorageInfoComparator.instance)
}
