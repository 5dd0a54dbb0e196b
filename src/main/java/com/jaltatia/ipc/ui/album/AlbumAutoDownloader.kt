/*
 * Exports local album files in the background and tracks each export session so that finished
 * files reach the media scanner. On first use it sets the export path and registers the album
 * event handler. The start methods record the session id returned by each export, and the handler
 * matches events against those ids. An optional broadcast handler feeds event paths into start.
 */
package com.jaltatia.ipc.ui.album

import android.Manifest
import android.content.Intent
import android.net.Uri
import com.jaltatia.ipc.app.AppConfig
import com.jaltatia.ipc.app.AppPrefs
import com.jaltatia.ipc.app.IPCApplication
import com.jaltatia.ipc.bean.IPCAppEvent
import com.jaltatia.ipc.core.IPCAppContext
import com.jaltatia.ipc.util.PermissionUtils

object AlbumAutoDownloader {

    private val ipcAppContext: IPCAppContext = IPCApplication.INSTANCE.appContext
    /**
     * Only events whose id is listed here are acted on by the album handler.
     */
    private val exportSessionIdList = ArrayList<Int>()
    private val albumEventHandler: IPCAppEvent.AlbumEventHandler = IPCAppEvent.AlbumEventHandler { event ->
        if (exportSessionIdList.contains(event.id)) {
            // Status 0: the exported file path is in the buffer, let the media scanner pick it up
            if (event.param0 == 0) {
                IPCApplication.INSTANCE.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + String(event.buffer))))
            }
            // Sessions stay tracked on status 2 and 0; any other status ends them
            if (event.param0 != 2 && event.param0 != 0) {
                exportSessionIdList.remove(event.id)
            }
        }
    }
    private var appBroadcastEventHandler: IPCAppEvent.AppBroadcastEventHandler? = null

    init {
        ipcAppContext.localAlbumSetExportPath(AppConfig.ALBUM_EXPORT_PATH)
        ipcAppContext.registerEventListener(albumEventHandler)
    }

    fun registerCloudVideoEvent() {
        // The null check turns repeated calls into no-ops, so at most one broadcast handler is
        // registered.
        if (appBroadcastEventHandler == null) {
            appBroadcastEventHandler = IPCAppEvent.AppBroadcastEventHandler { event ->
                // Event 15 carries a file path in its buffer that is to be exported
                if (event.param0 == 15) {
                    start(String(event.buffer))
                }
            }
            ipcAppContext.registerEventListener(appBroadcastEventHandler)
        }
    }

    fun unregisterCloudVideoEvent() {
        this.appBroadcastEventHandler?.let {
            ipcAppContext.unregisterEventListener(it)
            // Clearing the field lets a later registerCloudVideoEvent register a new handler.
            appBroadcastEventHandler = null
        }
    }

    fun start(filePath: String) {
        start(arrayOf(filePath))
    }

    fun start(filePaths: Array<String>) {
        if (isNeedExportBackground()) {
            // When background export is not allowed, no export is started and no id is recorded.
            exportSessionIdList.add(ipcAppContext.localAlbumExportItemsByFilePath(filePaths, false))
        }
    }

    /**
     * With storage permissions, this returns the "mine_tool_local_storage" preference, which
     * defaults to true. Without them, it sets that preference to false and returns false.
     */
    fun isNeedExportBackground(): Boolean {
        return if (PermissionUtils.hasPermission(IPCApplication.INSTANCE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            AppPrefs.getBoolean(IPCApplication.INSTANCE, "mine_tool_local_storage", true)
        } else {
            if (AppPrefs.getBoolean(IPCApplication.INSTANCE, "mine_tool_local_storage", true)) {
                AppPrefs.putBoolean(IPCApplication.INSTANCE, "mine_tool_local_storage", false)
            }
            false
        }
    }
}
