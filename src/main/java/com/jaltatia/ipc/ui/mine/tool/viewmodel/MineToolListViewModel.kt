/*
 * View-model for a settings tool list that exposes observable fields for the cache size, the
 * local-storage switch and the soft-decode switch, and runs request-driven flows. Cache clearing
 * first sends a request to delete the GIF folders, then clears the app file cache on a background
 * coroutine. Device setup runs as a chain of requests: discover, then onboard, then login, then
 * complete, with each step started from the previous step's callback. Coroutines launched here run
 * on the Main dispatcher unless another dispatcher is passed.
 */
package com.jaltatia.ipc.ui.mine.tool.viewmodel

import android.Manifest
import android.app.Activity
import androidx.databinding.ObservableField
import app.log.DisplayUtils
import app.log.StorageUtils
import com.jaltatia.ipc.R
import com.jaltatia.ipc.app.AppConfig
import com.jaltatia.ipc.app.AppPrefs
import com.jaltatia.ipc.app.IPCApplication
import com.jaltatia.ipc.bean.BaseEvent
import com.jaltatia.ipc.bean.IPCAppEvent
import com.jaltatia.ipc.common.BaseActivity
import com.jaltatia.ipc.common.BaseViewModel
import com.jaltatia.ipc.common.request.RequestCallback
import com.jaltatia.ipc.common.request.RequestTask
import com.jaltatia.ipc.ui.cpesetting.CpeOnboardUtil
import com.jaltatia.ipc.ui.mine.tool.MineToolRegisterAccountActivity
import com.jaltatia.ipc.ui.mine.tool.MineToolResetPwdActivity
import com.jaltatia.ipc.util.PermissionUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * Acts as its own CoroutineScope by handing over the context of a Main-dispatcher scope, so a bare
 * launch runs on the main thread.
 */
class MineToolListViewModel : BaseViewModel(), CoroutineScope{
    private val coroutineScope = CoroutineScope(Dispatchers.Main)
    /**
     * Starts out formatted with 0.0, so the screen shows a zero size until updateCacheFileSize
     * finishes.
     */
    var cacheFileSize: ObservableField<String> = ObservableField(mContext.resources.getString(R.string.mine_cache_num, 0.0))
    /**
     * Holds a string resource id (open or close), not display text.
     */
    var softDecodeSwitchStatus = ObservableField<Int>(R.string.common_open)
    var showLoginLayout = ObservableField<Boolean>(false)
    var localStorageSwitchStatus = ObservableField<Int>(R.string.common_open)

    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    fun checkShowLoginLayout(){
        showLoginLayout.set(mIPCAppContext.appIsLogin())
    }

    /**
     * Runs appClearFileCache on Default and treats a result of 0 as success. It then switches to
     * Main to dismiss loading, show a toast and reset the shown size to 0.0 without measuring
     * again.
     */
    private fun clearCache(){
        launch(Dispatchers.Default){
            //删除磁盘文件缓存
            val result = mIPCAppContext.appClearFileCache()
            withContext(Dispatchers.Main) {
                val strResid = if(result == 0) R.string.mine_clear_cache_success else R.string.mine_clear_cache_fail
                updateBaseUIState(dismissLoading = true, showToastMsg = mContext.getString(strResid))
                //刷新缓存大小
                cacheFileSize.set(mContext.resources.getString(R.string.mine_cache_num, 0.0))
            }
        }
    }

    /**
     * The internal GIF folder is added to the delete list only when both storage permissions are
     * granted. Success, or a failure that arrives after a response, still goes on to clearCache.
     * Only a failure before any response stops the flow, with the fail toast.
     */
    fun reqCacheClear(){
        var dirs:Array<String> = if(PermissionUtils.hasPermission(IPCApplication.INSTANCE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)){
            arrayOf(AppConfig.externalStorageDir + "/GIF", AppConfig.internalStorageDir + "/GIF")
        }else{
            arrayOf(AppConfig.externalStorageDir + "/GIF")
        }
        val task = RequestTask()
        task.prepare()
        task.setCallback(object : RequestCallback {
            override fun onRequest(step: Int) {
                updateBaseUIState(showLoadingMsg = "")
            }

            override fun onSuccess(event: BaseEvent) {
                clearCache()
            }

            override fun onFailure(event: BaseEvent) {
                if(event.isBeforeResponse){
                    updateBaseUIState(dismissLoading = true, showToastMsg = mContext.getString(R.string.mine_clear_cache_fail))
                }else {
                    clearCache()
                }
            }

        })
        task.execute(mIPCAppContext.fileMangerReqDelFiles(dirs))
    }

    /**
     * Adds up byte counts from up to three folders on Default; the internal GIF folder counts only
     * with storage permission.
     */
    fun updateCacheFileSize(){
        launch(Dispatchers.Default) {
            var size = mIPCAppContext.fileManagerGetDirFilesSize(AppConfig.externalStorageDir + "/GIF")
            // A negative size from the external GIF folder is treated as empty, so it cannot
            // cancel out the other folders.
            if(size < 0){
                size = 0
            }
            if(PermissionUtils.hasPermission(IPCApplication.INSTANCE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)){
                val internalSize = mIPCAppContext.fileManagerGetDirFilesSize(AppConfig.internalStorageDir + "/GIF")
                if(internalSize > 0){
                    size += internalSize
                }
            }
            // This value is added without its own clamp; the check below keeps the total at zero
            // or above.
            size += mIPCAppContext.fileManagerGetDirFilesSize(StorageUtils.getCacheDir(IPCApplication.INSTANCE).absolutePath + "/" + "filecache")
            if(size < 0){
                size = 0
            }
            // Converts bytes to megabytes, e.g. 2097152 + 1048576 = 3145728 bytes gives 3.0.
            cacheFileSize.set(mContext.resources.getString(R.string.mine_cache_num, java.lang.Double.valueOf(size.toDouble() / 1024 / 1024)))
        }
    }

    fun updateLocalStorageMode(){
        // Without storage permission the switch shows closed whatever the saved preference says.
        // With permission, the preference defaults to open when unset.
        if(PermissionUtils.hasPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)){
            val isLocalStorageOpen = AppPrefs.getBoolean(mContext, "mine_tool_local_storage", true)
            if(isLocalStorageOpen){
                localStorageSwitchStatus.set(R.string.common_open)
            }else{
                localStorageSwitchStatus.set(R.string.common_close)
            }
        }else{
            localStorageSwitchStatus.set(R.string.common_close)
        }
    }

    fun updateSoftDecodeMode(){
        val mode = mIPCAppContext.AppConfigGetDecodeMode()
        // 1: soft decoding
        if(mode == 1){
            softDecodeSwitchStatus.set(R.string.common_open)
        }else{
            softDecodeSwitchStatus.set(R.string.common_close)
        }
    }

    /**
     * Last step of the setup chain. It runs the login request built from the onboard result.
     * Success, or a failure after a response, passes the new event to handleCompleteEvent; a
     * failure before any response only hides the loading state.
     */
    private fun handleCpeLogin(activity: BaseActivity, event: BaseEvent){
        val appEvent = IPCAppEvent.AppEvent(event.id, event.param0, event.param1, event.lparam, event.buffer)
        val task = RequestTask()
        task.prepare()
        task.setCallback(object : RequestCallback {
            override fun onRequest(step: Int) {
            }

            override fun onSuccess(event: BaseEvent) {
                updateBaseUIState(dismissLoading = true)
                val appEvent = IPCAppEvent.AppEvent(event.id, event.param0, event.param1, event.lparam, event.buffer)
                CpeOnboardUtil.handleCompleteEvent(appEvent, mIPCAppContext, activity)
            }

            override fun onFailure(event: BaseEvent) {
                updateBaseUIState(dismissLoading = true)
                if(!event.isBeforeResponse){
                    val appEvent = IPCAppEvent.AppEvent(event.id, event.param0, event.param1, event.lparam, event.buffer)
                    CpeOnboardUtil.handleCompleteEvent(appEvent, mIPCAppContext, activity)
                }
            }

        })
        task.execute(CpeOnboardUtil.handleLoginEvent(appEvent, mIPCAppContext, activity))
    }

    /**
     * Runs the onboard request built from the discovery result. Success, or a failure after a
     * response, moves on to handleCpeLogin. A failure before any response ends the chain and hides
     * the loading started in reqDiscoverCpe.
     */
    private fun handleCpeDiscover(activity: BaseActivity, event: BaseEvent){
        val appEvent = IPCAppEvent.AppEvent(event.id, event.param0, event.param1, event.lparam, event.buffer)
        val task = RequestTask()
        task.prepare()
        task.setCallback(object : RequestCallback {
            override fun onRequest(step: Int) {
            }

            override fun onSuccess(event: BaseEvent) {
                handleCpeLogin(activity, event)
            }

            override fun onFailure(event: BaseEvent) {
                if(event.isBeforeResponse){
                    updateBaseUIState(dismissLoading = true)
                }else {
                    handleCpeLogin(activity, event)
                }
            }

        })
        task.execute(CpeOnboardUtil.handleOnboardEvent(appEvent, mIPCAppContext, activity))
    }

    /**
     * The phone number is read from the config for both the request and the reset screen. Failures
     * with param0 -10 and lparam -7, -8 or -13 open the register screen instead of a toast,
     * passing true only for -7.
     */
    fun reqFindPwdRequestReset(activity: Activity) {
        val mTask = RequestTask()
        mTask.prepare()
        mTask.setCallback(object : RequestCallback {
            override fun onSuccess(event: BaseEvent) {
                updateBaseUIState(dismissLoading = true)
                MineToolResetPwdActivity.start(activity, mIPCAppContext.AppConfigGetFindPwdPhoneNum())
            }

            override fun onFailure(event: BaseEvent) {
                updateBaseUIState(dismissLoading = true)
                var modeForRegister = false
                if (event.param0 == -10 && (event.lparam == -7L || event.lparam == -8L || event.lparam == -13L)) {
                    modeForRegister = true
                }
                if (modeForRegister) {
                    if (event.lparam == -7L) {
                        MineToolRegisterAccountActivity.start(activity, true)
                    } else {
                        MineToolRegisterAccountActivity.start(activity, false)
                    }
                } else {
                    // Every other failure shows the event's error message.
                    updateBaseUIState(showToastMsg = event.errorMsg)
                }
            }

            override fun onRequest(step: Int){
                updateBaseUIState(showLoadingMsg = "")
            }
        })
        mTask.execute(mIPCAppContext.serviceReqFindPwdRequestReset(mIPCAppContext.AppConfigGetFindPwdPhoneNum()))
    }

    /**
     * Stores the Wi-Fi password before building the discovery request. Success and failure both go
     * to handleCpeDiscover, which decides from isBeforeResponse whether to continue. Only this
     * step shows the loading state; later steps dismiss it.
     */
    fun reqDiscoverCpe(activity: BaseActivity) {
        CpeOnboardUtil.setSavedPassword(DisplayUtils.getWifiPassword(activity))
        val task = RequestTask()
        task.prepare()
        task.setCallback(object : RequestCallback{
            override fun onSuccess(event: BaseEvent) {
                handleCpeDiscover(activity, event)
            }

            override fun onFailure(event: BaseEvent) {
                handleCpeDiscover(activity, event)
            }

            override fun onRequest(step: Int) {
                updateBaseUIState(showLoadingMsg = "")
            }
        })
        task.execute(CpeOnboardUtil.discoverDevice(mIPCAppContext, activity))
    }

    companion object {
    }
}
