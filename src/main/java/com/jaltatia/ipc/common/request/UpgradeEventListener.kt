/*
 * Adds the progress and finished notifications that UpgradeEventHandler sends on top of
 * RequestCallback's success and failure.
 */
package com.jaltatia.ipc.common.request

import com.jaltatia.ipc.bean.BaseEvent

interface UpgradeEventListener : RequestCallback {
    fun onUpgradeFinished(baseEvent: BaseEvent)

    fun onUpgradeProgress(baseEvent: BaseEvent)
}
