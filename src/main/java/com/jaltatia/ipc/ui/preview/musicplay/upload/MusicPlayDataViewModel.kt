/*
 * Runs the music-player screens' device requests: adding, listing, deleting and renaming music and
 * sheets, playback control, storage info and SD formatting. Call a setViewModelParams overload
 * first, because every request and cache read uses deviceID and listType, and both start at -1.
 * Each request method builds a RequestTask, calls prepare() (or useFormatMode() for formatting),
 * registers a callback, then executes the request from the matching devReq* call. Success handlers
 * re-read mIPCAppContext and post to LiveData. Some handlers start a further request:
 * getSheetMusicList ends with a status request, and addNewMusicSheet ends with an add-to-sheet
 * request.
 */
package com.jaltatia.ipc.ui.preview.musicplay.upload

import androidx.lifecycle.MutableLiveData

import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.BaseEvent
import com.jaltatia.ipc.bean.DeviceStorageInfo
import com.jaltatia.ipc.bean.MusicBean
import com.jaltatia.ipc.bean.MusicSheetBean
import com.jaltatia.ipc.bean.SheetMusicBean
import com.jaltatia.ipc.bean.SingleMusicInfo
import com.jaltatia.ipc.common.BaseViewModel
import com.jaltatia.ipc.common.request.BaseEventListener
import com.jaltatia.ipc.common.request.RequestCallback
import com.jaltatia.ipc.common.request.RequestTask

/**
 * Each request reads its result from mIPCAppContext once the device replies, not from the event, and
 * publishes it through the LiveData fields below.
 */
class MusicPlayDataViewModel : BaseViewModel() {
    /**
     * Passed to every devReq* call and cache read, so it must be set before any request.
     */
    var deviceID = -1L
    /**
     * Only the three-argument setViewModelParams sets this, and only getSDInfos reads it. After
     * the two-argument overload it keeps its earlier value, which starts at -1.
     */
    var channelID = -1
    var listType = -1
    /**
     * Stays at 5 until getMusicSheetList succeeds and replaces it with the device capability
     * value. As a plain var, changing it notifies no observer.
     */
    var sheetNumberMax = 5
    /**
     * Only ever set to false, by the failure handlers of the four listing requests: library, SD
     * info, sheet list and sheet music. No success path sets it.
     */
    var reqFinish = MutableLiveData<Boolean>()
    /**
     * Posted by getMusicLibraryList, refreshMusicLibrary and a successful delLibraryMusic.
     */
    var musicList = MutableLiveData<ArrayList<MusicBean>>()
    /**
     * Posted by getMusicSheetList and by successful add, delete and rename of a sheet.
     */
    var musicSheetList = MutableLiveData<ArrayList<MusicSheetBean>>()
    /**
     * Posted by refreshSheetMusic, getSheetMusicList and a successful reqDelMusicFromSheet.
     */
    var sheetMusicList = MutableLiveData<ArrayList<SheetMusicBean>>()
    /**
     * Posted after the library list, a player operation, start-play and status requests, each time
     * from getMusicPlayerStatus.
     */
    var singleMusicInfo = MutableLiveData<SingleMusicInfo>()
    var deviceStorageInfo = MutableLiveData<DeviceStorageInfo>()
    /**
     * Only the SD-format callbacks write here, passing through raw success, failure and progress
     * events alike. Observers must tell them apart from the event itself.
     */
    var baseEvent = MutableLiveData<BaseEvent>()
    /**
     * Set true only when addMusicToNewSheet succeeds, the final step of addNewMusicSheet.
     */
    var reqAddNewSheetFinish = MutableLiveData<Boolean>()
    /**
     * Set true on success and also for error code -68904 in addMusicToSheet; any other failure
     * leaves it unchanged.
     */
    var reqAddSheetFinish = MutableLiveData<Boolean>()
    /**
     * Set true after a library delete succeeds; never reset to false here.
     */
    var reqDelMusicFinish = MutableLiveData<Boolean>()
    /**
     * Only the status-request failure sets this, to false; a successful status request leaves it
     * untouched.
     */
    var reqGetStatusFinish = MutableLiveData<Boolean>()

    /**
     * Requests the library list without touching the loading state, because onRequest is empty. A
     * failure shows the device error message and marks reqFinish false.
     */
    fun getMusicLibraryList() {
        RequestTask().apply {
            prepare()
            setCallback(object : RequestCallback {
                override fun onRequest(tag: Int) {

                }

                override fun onSuccess(baseEvent: BaseEvent) {
                    // Both values are read from mIPCAppContext after the list request. No separate
                    // status request is made, so the status is whatever mIPCAppContext currently
                    // holds.
                    musicList.value = mIPCAppContext.getMusicList(deviceID, listType)

                    singleMusicInfo.value = mIPCAppContext.getMusicPlayerStatus(deviceID, listType)
                }

                override fun onFailure(baseEvent: BaseEvent) {
                    updateBaseUIState(showToastMsg = baseEvent.errorMsg)
                    reqFinish.value = false
                }

            })
            // setCallback runs before execute here, as in every request method in this class.
            execute(mIPCAppContext.devReqGetMusicList(deviceID, listType))
        }
    }


    /**
     * The request carries only deviceID and listType, but the success read also passes channelID.
     * Set channelID with the three-argument overload before calling this.
     */
    fun getSDInfos() {
        RequestTask().apply {
            prepare()
            setCallback(object : RequestCallback {
                override fun onRequest(tag: Int) {

                }

                override fun onSuccess(baseEvent: BaseEvent) {
                    // Only the first storage entry is published, and an empty result publishes
                    // nothing.
                    mIPCAppContext.devGetStorageInfos(deviceID, listType, channelID).firstOrNull()?.let {
                        deviceStorageInfo.value = it
                    }
                }

                override fun onFailure(baseEvent: BaseEvent) {
                    updateBaseUIState(showToastMsg = baseEvent.errorMsg)
                    reqFinish.value = false
                }

            })
            execute(mIPCAppContext.devReqGetSDInfos(deviceID, listType))
        }
    }


    /**
     * Makes no device request; it re-reads the current cache synchronously, so it only reflects
     * data an earlier request already stored.
     */
    fun refreshMusicLibrary() {
        musicList.value = mIPCAppContext.getMusicList(deviceID, listType)
    }

    /**
     * Same as refreshMusicLibrary, for the sheet-music cache. It reads by deviceID and listType
     * only, with no sheet id.
     */
    fun refreshSheetMusic() {
        sheetMusicList.value = mIPCAppContext.getSheetMusicList(deviceID, listType)
    }

    /**
     * Uses useFormatMode() instead of prepare() and a BaseEventListener, which adds onProgress.
     * Every callback forwards its event unchanged, so the UI handles loading and messages itself.
     */
    fun reqFormatSDCard(diskName: String) {
        RequestTask().apply {
            useFormatMode()
            setCallback(object : BaseEventListener {
                override fun onRequest(tag: Int) {
                }

                override fun onSuccess(baseEvent: BaseEvent) {
                    // The qualifier is required because the callback parameter is also named
                    // baseEvent and shadows the field.
                    this@MusicPlayDataViewModel.baseEvent.value = baseEvent
                }

                override fun onFailure(baseEvent: BaseEvent) {
                    this@MusicPlayDataViewModel.baseEvent.value = baseEvent
                }

                override fun onProgress(baseEvent: BaseEvent?) {
                    // The progress event is nullable and is posted as is, so observers of
                    // baseEvent can receive null.
                    this@MusicPlayDataViewModel.baseEvent.value = baseEvent
                }

            })
            execute(mIPCAppContext.devReqFormatSD(deviceID, diskName, listType))
        }
    }

    /**
     * Shows loading on request and dismisses it with a success or failure toast. Only on success
     * is the sheet-music list re-read from cache. The sheetId goes to the request only; the cache
     * read takes no sheet id.
     */
    fun reqDelMusicFromSheet(sheetId: Int, musicIds: IntArray) {
        RequestTask().apply {
            prepare()
            setCallback(object : RequestCallback {
                override fun onRequest(tag: Int) {
                    updateBaseUIState("")
                }

                override fun onSuccess(baseEvent: BaseEvent) {
                    updateBaseUIState(dismissLoading = true, showToastMsg = mContext.getString(R.string.music_delete_success))
                    sheetMusicList.value = mIPCAppContext.getSheetMusicList(deviceID, listType)
                }

                override fun onFailure(baseEvent: BaseEvent) {
                    updateBaseUIState(dismissLoading = true, showToastMsg = mContext.getString(R.string.music_delete_fail))
                }

            })
            execute(mIPCAppContext.devReqDelMusicFromSheet(deviceID, sheetId, musicIds, listType))
        }
    }

    /**
     * On success sheetNumberMax is updated before musicSheetList is posted. An observer reacting
     * to the new list therefore already sees the new limit.
     */
    fun getMusicSheetList() {
        RequestTask().apply {
            prepare()
            setCallback(object : RequestCallback {
                override fun onRequest(tag: Int) {
                }

                override fun onSuccess(baseEvent: BaseEvent) {
                    sheetNumberMax = mIPCAppContext.getMusicCapabilityData(deviceID, listType).sheetNumberMax
                    musicSheetList.value = mIPCAppContext.getMusicSheetList(deviceID, listType)
                }

                override fun onFailure(baseEvent: BaseEvent) {
                    updateBaseUIState(showToastMsg = baseEvent.errorMsg)
                    reqFinish.value = false
                }

            })
            execute(mIPCAppContext.devReqGetMusicSheetList(deviceID, listType))
        }
    }

    /**
     * Leaves channelID as it was; use the three-argument overload before getSDInfos.
     */
    fun setViewModelParams(mDeviceID: Long, mListType: Int) {
        this.deviceID = mDeviceID
        this.listType = mListType
    }

    /**
     * Adds the given music ids to an existing sheet and reports completion through
     * reqAddSheetFinish. The loading state set in onRequest is dismissed on every outcome.
     */
    fun addMusicToSheet(sheetId: Int, musicIds: IntArray) {
        RequestTask().apply {
            prepare()
            setCallback(object : RequestCallback {
                override fun onRequest(tag: Int) {
                    updateBaseUIState("")
                }

                override fun onSuccess(baseEvent: BaseEvent) {
                    updateBaseUIState(dismissLoading = true, showToastMsg = mContext.getString(R.string.music_add_sheet_success))
                    reqAddSheetFinish.value = true
                }

                override fun onFailure(baseEvent: BaseEvent) {
                    // This error code still shows the device message and counts as finished
                    if (baseEvent.lparam.toInt() == -68904) {
                        updateBaseUIState(dismissLoading = true, showToastMsg = baseEvent.errorMsg)
                        reqAddSheetFinish.value = true
                    } else {
                        // All other codes show the generic failure string and leave
                        // reqAddSheetFinish unchanged. For example, lparam -68904 posts true with
                        // the device's message, while -1 only shows the generic toast.
                        updateBaseUIState(dismissLoading = true, showToastMsg = mContext.getString(R.string.music_add_sheet_fail))
                    }
                }

            })
            execute(mIPCAppContext.devReqAddMusicToSheet(deviceID, sheetId, musicIds, listType))
        }
    }

    /**
     * After posting the sheet music, it chains reqMusicPlayerStatus(false) so no second loading
     * state starts. A failure of that chained request still toasts and sets reqGetStatusFinish to
     * false.
     */
    fun getSheetMusicList(sheetId: Int) {
        RequestTask().apply {
            prepare()
            setCallback(object : RequestCallback {
                override fun onRequest(tag: Int) {
                }

                override fun onSuccess(baseEvent: BaseEvent) {
                    sheetMusicList.value = mIPCAppContext.getSheetMusicList(deviceID, listType)
                    reqMusicPlayerStatus(false)
                }

                override fun onFailure(baseEvent: BaseEvent) {
                    updateBaseUIState(showToastMsg = baseEvent.errorMsg)
                    reqFinish.value = false
                }

            })
            execute(mIPCAppContext.devReqGetSheetMusicList(deviceID, sheetId, listType))
        }
    }

    /**
     * The type is forwarded to the device unchanged; its meaning is not defined in this class.
     */
    fun reqMusicPlayerOperation(type: Int) {
        RequestTask().apply {
            prepare()
            setCallback(object : RequestCallback {
                override fun onRequest(tag: Int) {
                    updateBaseUIState("")
                }

                override fun onSuccess(baseEvent: BaseEvent) {
                    updateBaseUIState(dismissLoading = true)

                    // The player status is read from the cache after the operation, so observers
                    // get the state that mIPCAppContext held at that point.
                    singleMusicInfo.value = mIPCAppContext.getMusicPlayerStatus(deviceID, listType)
                }

                override fun onFailure(baseEvent: BaseEvent) {
                    updateBaseUIState(dismissLoading = true, showToastMsg = baseEvent.errorMsg)
                }
            })
            execute(mIPCAppContext.devReqMusicPlayerOperation(deviceID, type, listType))
        }
    }

    /**
     * Creates a sheet by name and, on success, re-reads the sheet list from cache. No music is
     * added here; addNewMusicSheet does both.
     */
    fun addMusicSheet(sheetName: String) {
        RequestTask().apply {
            prepare()
            setCallback(object : RequestCallback {
                override fun onRequest(tag: Int) {
                    updateBaseUIState("")
                }

                override fun onSuccess(baseEvent: BaseEvent) {
                    updateBaseUIState(dismissLoading = true, showToastMsg = mContext.getString(R.string.music_add_music_success))
                    musicSheetList.value = mIPCAppContext.getMusicSheetList(deviceID, listType)
                }

                override fun onFailure(baseEvent: BaseEvent) {
                    updateBaseUIState(dismissLoading = true, showToastMsg = mContext.getString(R.string.music_add_music_sheet_fail))
                }
            })
            execute(mIPCAppContext.devReqAddMusicSheet(deviceID, sheetName, listType))
        }
    }

    fun reqDelMusicSheet(sheetIds: IntArray) {
        RequestTask().apply {
            prepare()
            setCallback(object : RequestCallback {
                override fun onRequest(tag: Int) {
                    updateBaseUIState("")
                }

                override fun onSuccess(baseEvent: BaseEvent) {
                    updateBaseUIState(dismissLoading = true, showToastMsg = mContext.getString(R.string.music_delete_success))
                    musicSheetList.value = mIPCAppContext.getMusicSheetList(deviceID, listType)
                }

                override fun onFailure(baseEvent: BaseEvent) {
                    updateBaseUIState(dismissLoading = true, showToastMsg = mContext.getString(R.string.music_delete_fail))
                }
            })
            execute(mIPCAppContext.devReqDelMusicSheet(deviceID, sheetIds, listType))
        }
    }

    /**
     * Works in two steps: first it creates the sheet, then it finds the new sheet id by matching
     * the name in the refreshed cache and adds the music to it.
     */
    fun addNewMusicSheet(sheetName: String, musicId: Int) {
        RequestTask().apply {
            prepare()
            setCallback(object : RequestCallback {
                override fun onRequest(tag: Int) {
                    updateBaseUIState("")
                }

                override fun onSuccess(baseEvent: BaseEvent) {
                    // Loading is dismissed here and set again by addMusicToNewSheet's onRequest,
                    // so the UI may flash between the two requests.
                    updateBaseUIState(dismissLoading = true)
                    // If no cached sheet has this name, nothing is added and no further message
                    // appears. If two sheets share the name, for example ids 1 and 4 both named
                    // "Road", two add requests are sent.
                    mIPCAppContext.getMusicSheetList(deviceID, listType).forEach {
                        if (it.name == sheetName) {
                            addMusicToNewSheet(it.sheetId, intArrayOf(musicId))
                        }
                    }
                }

                override fun onFailure(baseEvent: BaseEvent) {
                    updateBaseUIState(dismissLoading = true, showToastMsg = mContext.getString(R.string.music_add_music_sheet_fail))
                }
            })
            execute(mIPCAppContext.devReqAddMusicSheet(deviceID, sheetName, listType))
        }
    }

    /**
     * Sends the same device request as addMusicToSheet but signals reqAddNewSheetFinish instead.
     * It has no special case for any error code.
     */
    fun addMusicToNewSheet(sheetId: Int, musicIds: IntArray) {
        RequestTask().apply {
            prepare()
            setCallback(object : RequestCallback {
                override fun onRequest(tag: Int) {
                    updateBaseUIState("")
                }

                override fun onSuccess(baseEvent: BaseEvent) {
                    updateBaseUIState(dismissLoading = true, showToastMsg = mContext.getString(R.string.music_add_sheet_success))
                    reqAddNewSheetFinish.value = true
                }

                override fun onFailure(baseEvent: BaseEvent) {
                    updateBaseUIState(dismissLoading = true, showToastMsg = mContext.getString(R.string.music_add_sheet_fail))
                }

            })
            execute(mIPCAppContext.devReqAddMusicToSheet(deviceID, sheetId, musicIds, listType))
        }
    }

    /**
     * Starts playing the given music in the given sheet, then publishes the player status that
     * mIPCAppContext holds after the request succeeds.
     */
    fun reqMusicPlayerStartPlay(sheetId: Int, musicId: Int) {
        RequestTask().apply {
            prepare()
            setCallback(object : RequestCallback {
                override fun onRequest(tag: Int) {
                    updateBaseUIState("")
                }

                override fun onSuccess(baseEvent: BaseEvent) {
                    updateBaseUIState(dismissLoading = true)

                    singleMusicInfo.value = mIPCAppContext.getMusicPlayerStatus(deviceID, listType)
                }

                override fun onFailure(baseEvent: BaseEvent) {
                    updateBaseUIState(dismissLoading = true, showToastMsg = baseEvent.errorMsg)
                }

            })
            execute(mIPCAppContext.devReqMusicPlayerStartPlay(deviceID, sheetId, musicId, listType))
        }
    }

    /**
     * isShowLoading only decides whether onRequest sets the loading state. Success and failure
     * both pass dismissLoading = true whatever its value.
     */
    fun reqMusicPlayerStatus(isShowLoading: Boolean) {
        RequestTask().apply {
            prepare()
            setCallback(object : RequestCallback {
                override fun onRequest(tag: Int) {
                    if (isShowLoading) {
                        updateBaseUIState("")
                    }
                }

                override fun onSuccess(baseEvent: BaseEvent) {
                    updateBaseUIState(dismissLoading = true)

                    singleMusicInfo.value = mIPCAppContext.getMusicPlayerStatus(deviceID, listType)
                }

                override fun onFailure(baseEvent: BaseEvent) {
                    updateBaseUIState(dismissLoading = true, showToastMsg = baseEvent.errorMsg)
                    reqGetStatusFinish.value = false
                }

            })
            execute(mIPCAppContext.devReqMusicPlayerStatus(deviceID, listType))
        }
    }

    /**
     * musicList is posted before reqDelMusicFinish. An observer of the flag therefore already sees
     * the updated library.
     */
    fun delLibraryMusic(musicIds: IntArray) {
        RequestTask().apply {
            prepare()
            setCallback(object : RequestCallback {
                override fun onRequest(tag: Int) {
                    updateBaseUIState("")
                }

                override fun onSuccess(baseEvent: BaseEvent) {
                    updateBaseUIState(dismissLoading = true, showToastMsg = mContext.getString(R.string.music_delete_success))
                    musicList.value = mIPCAppContext.getMusicList(deviceID, listType)
                    reqDelMusicFinish.value = true
                }

                override fun onFailure(baseEvent: BaseEvent) {
                    updateBaseUIState(dismissLoading = true, showToastMsg = mContext.getString(R.string.music_delete_fail))
                }

            })
            execute(mIPCAppContext.devReqDelLibraryMusic(deviceID, musicIds, listType))
        }
    }

    /**
     * Renames a sheet. On success it re-reads the full sheet list from cache rather than editing
     * the single entry.
     */
    fun reqSetMusicSheet(sheetId: Int, sheetName: String) {
        RequestTask().apply {
            prepare()
            setCallback(object : RequestCallback {
                override fun onRequest(tag: Int) {
                    updateBaseUIState("")
                }

                override fun onSuccess(baseEvent: BaseEvent) {
                    updateBaseUIState(dismissLoading = true, showToastMsg = mContext.getString(R.string.music_modify_success))
                    musicSheetList.value = mIPCAppContext.getMusicSheetList(deviceID, listType)
                }

                override fun onFailure(baseEvent: BaseEvent) {
                    updateBaseUIState(dismissLoading = true, showToastMsg = mContext.getString(R.string.music_modify_fail))
                }

            })
            execute(mIPCAppContext.devReqSetMusicSheet(deviceID, sheetId, sheetName, listType))
        }
    }

    /**
     * The only setter of channelID, which getSDInfos needs for its cache read.
     */
    fun setViewModelParams(mDeviceID: Long, mChannelID: Int, mListType: Int) {
        this.deviceID = mDeviceID
        this.channelID = mChannelID
        this.listType = mListType
    }
}
