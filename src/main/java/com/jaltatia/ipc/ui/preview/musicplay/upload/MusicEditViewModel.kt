/*
 * Keeps the state behind a music edit screen for one device and list type: which list is shown,
 * one check flag per row, and the ids or local songs the user has selected. Reload methods read a
 * list from mIPCAppContext and reset musicCheckList to that list's size, so a reload must follow
 * setDeviceId and setListType and come before rows are read or checked. Check methods change the
 * flags and the selection together and report the changed row or count to observers through
 * LiveData. Request methods send selectMusicIds through a RequestTask, then reload the affected
 * list and set reqFinish. Local songs come from a MediaStore query rather than from the device.
 */
package com.jaltatia.ipc.ui.preview.musicplay.upload

import android.content.Context
import android.database.Cursor
import android.provider.MediaStore
import androidx.lifecycle.MutableLiveData
import app.log.Logger
import app.log.TPUtils
import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.BaseEvent
import com.jaltatia.ipc.bean.LocalSongBean
import com.jaltatia.ipc.bean.MusicBean
import com.jaltatia.ipc.bean.MusicSheetBean
import com.jaltatia.ipc.bean.SheetMusicBean
import com.jaltatia.ipc.common.BaseViewModel
import com.jaltatia.ipc.common.request.RequestCallback
import com.jaltatia.ipc.common.request.RequestTask
import com.jaltatia.ipc.ui.preview.musicplay.MusicPlayerEditActivity

/**
 * musicCheckList is shared by every kind of list, so the reload that ran last decides its size,
 * and only one list can be edited at a time.
 */
class MusicEditViewModel : BaseViewModel() {

    private var musicSheetList: ArrayList<MusicSheetBean>? = null
    private var sheetMusicList: ArrayList<SheetMusicBean>? = null
    private var addSheetMusicList = ArrayList<MusicBean>()
    private var addLocalMusicList = ArrayList<LocalSongBean>()
    /**
     * One flag per row of the list loaded last. It stays null until a reload or loadLocalMusic
     * runs; until then checks are ignored and counts are 0.
     */
    private var musicCheckList: MutableList<Boolean>? = null
    /**
     * Ids of checked rows: music ids, or sheet ids on the sheet list. Every request method sends
     * them as an int array. Reloads don't clear it; only setIdList and setMusicListAllChecked
     * change it.
     */
    private val selectMusicIds = ArrayList<Int>()
    /**
     * Local songs checked on the add-local screen. They are kept apart from selectMusicIds because
     * they are LocalSongBean values read from MediaStore, not device ids.
     */
    private val selectLocalMusic = ArrayList<LocalSongBean>()
    /**
     * Stays -1 until setDeviceId is called. Every mIPCAppContext call passes it together with
     * listType.
     */
    private var deviceId = -1L
    private var listType = -1

    private var musicList: ArrayList<MusicBean>? = null


    val musicItemChange = MutableLiveData<Int>()
    val musicListCheckCount = MutableLiveData<Int>()
    val reqFinish = MutableLiveData<Boolean>()


    fun setDeviceId(deviceId: Long) {
        this.deviceId = deviceId
    }

    fun setListType(listType: Int) {
        this.listType = listType
    }

    /**
     * Loads both the library and the sheet list, but sizes the flags only to the library so they
     * line up with library rows. If the library is null, the flags keep their previous size.
     */
    fun reloadMusicList() {
        musicList = mIPCAppContext.getMusicList(deviceId, listType)
        musicSheetList = mIPCAppContext.getMusicSheetList(deviceId, listType)
        musicList?.run {
            musicCheckList = MutableList(size) { false }
        }
    }

    /**
     * Sizes the flags to the sheet count. A null list leaves the old flags in place.
     */
    fun reloadMusicSheetList() {
        musicSheetList = mIPCAppContext.getMusicSheetList(deviceId, listType)
        musicSheetList?.let {
            musicCheckList = MutableList(it.size) { false }

        }
    }

    /**
     * Sizes the flags to the sheet's music count. A null list leaves the old flags in place.
     */
    fun reloadSheetMusicList() {
        sheetMusicList = mIPCAppContext.getSheetMusicList(deviceId, listType)
        sheetMusicList?.let {
            musicCheckList = MutableList(it.size) { false }

        }
    }

    /**
     * Builds the music that can still be added to a sheet: each library item whose musicId is not
     * in the sheet's music, with one false flag per result. Example: library ids 1, 2, 3 and sheet
     * id 2 give rows 1 and 3 and two flags. The clear runs first so repeated calls don't duplicate
     * rows.
     */
    fun reloadAddSheetMusicList() {
        addSheetMusicList.clear()
        // These locals shadow the fields of the same names, so the musicList and musicSheetList
        // fields stay unchanged.
        val musicList = mIPCAppContext.getMusicList(deviceId, listType)
        val musicSheetList = mIPCAppContext.getSheetMusicList(deviceId, listType)
        addSheetMusicList.addAll(musicList.filter {
            isMusicNotInSheet(it, musicSheetList)
        })
        musicCheckList = MutableList(addSheetMusicList.size) { false }

    }

    fun getMusicListSize(): Int {
        return musicList?.size ?: 0
    }

    fun getMusicSheetListSize(): Int {
        return musicSheetList?.size ?: 0
    }

    fun getAddSheetMusicSize(): Int {
        return addSheetMusicList.size
    }

    fun getSheetMusicListSize(): Int {
        return sheetMusicList?.size ?: 0
    }


    /**
     * get throws for a position out of range. The result is null only when the list has not been
     * loaded.
     */
    fun getMusicListInfo(position: Int): MusicBean? {
        return musicList?.get(position)
    }

    fun getMusicSheetInfo(position: Int): MusicSheetBean? {
        return musicSheetList?.get(position)
    }

    fun getAddSheetMusicInfo(position: Int): MusicBean {
        return addSheetMusicList[position]
    }


    fun getSheetMusicInfo(position: Int): SheetMusicBean? {
        return sheetMusicList?.get(position)
    }

    fun getDeviceId(): Long {
        return deviceId
    }

    fun getListType(): Int {
        return listType
    }

    /**
     * Returns the list this view model edits, so later checks show up for the caller as well.
     */
    fun getSelectMusicIds(): ArrayList<Int> {
        return selectMusicIds
    }

    /**
     * An empty flag list gives false for any position. A non-empty one still needs the position to
     * be in range.
     */
    fun isMusicChecked(position: Int): Boolean {
        return musicCheckList?.run {
            if (!this.isEmpty()) {
                this[position]
            } else {
                false
            }
        } ?: false
    }

    /**
     * Counts the true flags. With 5 rows and rows 0 and 3 checked, it returns 2.
     */
    fun getCheckedCount(): Int {
        return musicCheckList?.count { it } ?: 0
    }

    fun hasMusicChecked(): Boolean {
        return getCheckedCount() != 0
    }

    /**
     * All checked means at least one flag is set and the count equals the size of the list named
     * by editType. An empty list is therefore never all checked, and an unknown editType gives
     * false. A null list compares an Int with null, which is false.
     */
    fun isAllMusicChecked(editType: String) = when (editType) {
        "type_music_library" -> {
            getCheckedCount() != 0 && getCheckedCount() == musicList?.size
        }
        "type_music_sheet" -> {
            getCheckedCount() != 0 && getCheckedCount() == musicSheetList?.size
        }
        "type_music_sheet_detail" -> {
            getCheckedCount() != 0 && getCheckedCount() == sheetMusicList?.size
        }
        "type_add_music_to_sheet" -> {
            getCheckedCount() != 0 && getCheckedCount() == addSheetMusicList.size
        }
        "type_add_local_music" -> {
            getCheckedCount() != 0 && getCheckedCount() == addLocalMusicList.size
        }
        else ->false
    }

    /**
     * A linear scan by musicId, so the filter in reloadAddSheetMusicList costs library size times
     * sheet size.
     */
    private fun isMusicNotInSheet(bean: MusicBean, sheetMusicList: ArrayList<SheetMusicBean>): Boolean {
        sheetMusicList.forEach {
            if (it.musicId == bean.musicId) {
                return false
            }
        }
        return true
    }

    /**
     * Sets the flag, tells observers which row changed, then syncs the id list. If musicId is
     * null, only the flag changes.
     */
    fun setMusicCheck(position: Int, isChecked: Boolean, musicId: Int?) {
        musicCheckList?.run {
            this[position] = isChecked
        }
        musicItemChange.value = position
        setIdList(musicId,isChecked)
    }

    /**
     * An id is added only when it is checked and absent, and removed only when it is unchecked, so
     * repeated calls with the same state keep a single copy. A null musicId never enters the list.
     */
    fun setIdList(musicId: Int?, isChecked: Boolean){
        if (selectMusicIds.contains(musicId)) {
            if (!isChecked) {
                musicId?.run {
                    selectMusicIds.remove(this)
                }

            }
        } else {
            if (isChecked) {
                musicId?.run {
                    selectMusicIds.add(this)
                }
            }
        }
    }

    /**
     * Sets every flag, then rebuilds the selection from scratch. Both selection lists are cleared,
     * and when checking, the ids (or, for local songs, the beans) of the list named by editType
     * are added. For the sheet list the ids added are sheetId values, which deleteMusicSheet then
     * sends.
     */
    fun setMusicListAllChecked(isChecked: Boolean, editType: String) {
        musicCheckList?.let { list ->
            for (i in list.indices) {
                list[i] = isChecked
            }
        }
        selectMusicIds.clear()
        selectLocalMusic.clear()
        if (isChecked) {
            when (editType) {
                "type_music_library" -> {
                    musicList?.forEach {
                        selectMusicIds.add(it.musicId)
                    }
                }
                "type_music_sheet" -> {
                    musicSheetList?.forEach {
                        selectMusicIds.add(it.sheetId)
                    }
                }
                "type_music_sheet_detail" -> {
                    sheetMusicList?.forEach {
                        selectMusicIds.add(it.musicId)
                    }
                }
                "type_add_music_to_sheet"-> {
                    addSheetMusicList.forEach {
                        selectMusicIds.add(it.musicId)
                    }
                }
                "type_add_local_music" -> {
                    addLocalMusicList.forEach {
                        selectLocalMusic.add(it)
                    }
                }
            }
        }
        // Reports the new checked count: the full size of the chosen list when checking, and 0
        // when clearing or for an unknown editType. Example: checking all of a 7-song library
        // reports 7.
        musicListCheckCount.value = if (isChecked) {
            when (editType) {
                "type_music_library" -> {
                    getMusicListSize()
                }
                "type_music_sheet" -> {
                    getMusicSheetListSize()
                }
                "type_music_sheet_detail" -> {
                    getSheetMusicListSize()
                }
                "type_add_music_to_sheet"->{
                    getAddSheetMusicSize()
                }
                "type_add_local_music" -> {
                    getAddLocalMusicSize()
                }
                else ->0
            }
        } else {
            0
        }
    }
    //region 播放单相关model
    fun addNewMusicSheet(sheetName: String, editType: String) {

        // The ids are read before the request is sent. Read afterwards, they would already include
        // the new sheet, and it could never be told apart from an older sheet with the same name.
        val oldSheetIds = mIPCAppContext.getMusicSheetList(deviceId, listType).map { it.sheetId }
        // Each request method follows the same order: prepare, setCallback, then execute with a
        // request built by mIPCAppContext.
        val reqTask = RequestTask()
        reqTask.prepare()
        reqTask.setCallback(object : RequestCallback {
            override fun onRequest(reqId: Int) {
                updateBaseUIState("")
            }

            override fun onSuccess(event: BaseEvent) {
                updateBaseUIState(dismissLoading = true)
                // The new sheet is found by name among the sheets that did not exist before the
                // request, and only that sheet gets the selected music. No toast is shown here
                // because addMusicToSheet shows the result.
                mIPCAppContext.getMusicSheetList(deviceId, listType).firstOrNull {
                    it.name == sheetName && it.sheetId !in oldSheetIds
                }?.let {
                    // Passes editType on so the follow-up toast can choose between the music
                    // wording and the sheet wording. If no sheet matches, nothing more happens.
                    addMusicToSheet(it.sheetId, editType)
                }
            }

            override fun onFailure(event: BaseEvent) {
                updateBaseUIState(
                    dismissLoading = true,
                    showToastMsg = mContext.getString(
                        R.string.music_add_music_sheet_fail
                    )
                )

            }
        })
        reqTask.execute(mIPCAppContext.devReqAddMusicSheet(deviceId, sheetName, listType))

    }

    /**
     * Sends every id in selectMusicIds to the given sheet. The success toast uses the music
     * wording on the sheet-detail and add-to-sheet screens, and the sheet wording otherwise.
     */
    fun addMusicToSheet(sheetId: Int, editType: String) {
        val reqTask = RequestTask()
        reqTask.prepare()
        reqTask.setCallback(object : RequestCallback {
            override fun onRequest(reqId: Int) {
                updateBaseUIState("")
            }

            override fun onSuccess(event: BaseEvent) {
                updateBaseUIState(
                    dismissLoading = true,
                    showToastMsg =
                     if (editType == "type_music_sheet_detail" || editType == "type_add_music_to_sheet")
                        mContext.getString(
                            R.string.music_add_music_success
                        )
                    else
                        mContext.getString(
                            R.string.music_add_sheet_success
                        )
                )
                // Rebuilds the addable list so the songs just added drop out, and resets every
                // flag. selectMusicIds itself is not cleared here.
                reloadAddSheetMusicList()
                // Tells observers that the request finished and its list was reloaded.
                reqFinish.value = true

            }

            override fun onFailure(event: BaseEvent) {
                // the sheet already holds some of the selected music
                if (event.lparam.toInt() == -68904) {
                    updateBaseUIState(dismissLoading = true, showToastMsg = event.errorMsg)
                    // In that case the sheet's music is fetched again; its onSuccess rebuilds the
                    // addable list and sets reqFinish.
                    reqSheetMusicList(sheetId)
                } else {
                    updateBaseUIState(
                        dismissLoading = true,
                        showToastMsg = mContext.getString(
                            R.string.music_add_sheet_fail
                        )
                    )
                }

            }
        })
        reqTask.execute(
            mIPCAppContext.devReqAddMusicToSheet(
                deviceId,
                sheetId,
                (
                    selectMusicIds.toIntArray()
                ),
                listType
            )
        )

    }

    /**
     * Only onSuccess acts, so no loading or toast is shown for this request. sheetId goes into the
     * request, while the reload reads the sheet music that mIPCAppContext holds.
     */
    fun reqSheetMusicList(sheetId: Int) {
        val reqTask = RequestTask()
        reqTask.prepare()
        reqTask.setCallback(object : RequestCallback {
            override fun onSuccess(event: BaseEvent) {
                reloadAddSheetMusicList()
                reqFinish.value = true
            }

            override fun onRequest(reqId: Int) {
            }

            override fun onFailure(event: BaseEvent) {
            }
        })
        reqTask.execute(
            mIPCAppContext.devReqGetSheetMusicList(
                deviceId,
                sheetId,
                listType
            )
        )
    }

    /**
     * Sends selectMusicIds as sheet ids, which setMusicListAllChecked fills from sheetId on the
     * sheet list.
     */
    fun deleteMusicSheet() {

        val reqTask = RequestTask()
        reqTask.prepare()
        reqTask.setCallback(object : RequestCallback {
            override fun onRequest(reqId: Int) {
                updateBaseUIState("")
            }

            override fun onSuccess(event: BaseEvent) {
                updateBaseUIState(
                    dismissLoading = true,
                    showToastMsg = mContext.getString(
                        R.string.music_delete_success
                    )
                )
                // Reloads the sheet list from mIPCAppContext and resets the flags to its new size.
                reloadMusicSheetList()
                reqFinish.value = true
            }

            override fun onFailure(event: BaseEvent) {
                updateBaseUIState(
                    dismissLoading = true,
                    showToastMsg = mContext.getString(R.string.music_delete_fail)
                )
            }
        })
        reqTask.execute(
            mIPCAppContext.devReqDelMusicSheet(
                deviceId,
                selectMusicIds.toIntArray(),
                listType
            )
        )
    }

    /**
     * Deletes the selected library music. On success, reloadMusicList refreshes both the library
     * and the sheet list and sizes the flags to the library.
     */
    fun deleteLibraryMusic() {
        val reqTask = RequestTask()
        reqTask.prepare()
        reqTask.setCallback(object : RequestCallback {
            override fun onRequest(reqId: Int) {
                updateBaseUIState("")
            }

            override fun onSuccess(event: BaseEvent) {
                updateBaseUIState(
                    dismissLoading = true,
                    showToastMsg = mContext.getString(
                        R.string.music_delete_success
                    )
                )
                reloadMusicList()
                reqFinish.value = true
            }

            override fun onFailure(event: BaseEvent) {
                updateBaseUIState(
                    dismissLoading = true,
                    showToastMsg = mContext.getString(R.string.music_delete_fail)
                )
            }
        })
        reqTask.execute(
            mIPCAppContext.devReqDelLibraryMusic(
                deviceId,
                selectMusicIds.toIntArray(),
                listType
            )
        )
    }

    /**
     * Removes the selected music ids from the given sheet only, not from the library.
     */
    fun deleteMusicFromSheet(sheetId: Int) {

        val reqTask = RequestTask()
        reqTask.prepare()
        reqTask.setCallback(object : RequestCallback {
            override fun onRequest(reqId: Int) {
                updateBaseUIState("")
            }

            override fun onSuccess(event: BaseEvent) {
                updateBaseUIState(
                    dismissLoading = true,
                    showToastMsg = mContext.getString(R.string.music_delete_success)
                )
                // Reloads the sheet's music from mIPCAppContext and resets the flags to its new
                // size.
                reloadSheetMusicList()
                reqFinish.value = true
            }

            override fun onFailure(event: BaseEvent) {
                updateBaseUIState(
                    dismissLoading = true,
                    showToastMsg = mContext.getString(
                        R.string.music_delete_fail
                    )
                )
            }
        })
        reqTask.execute(
            mIPCAppContext.devReqDelMusicFromSheet(
                deviceId,
                sheetId,
                (
                    selectMusicIds.toIntArray()
                ),
                listType
            )
        )
    }

    //endregion

    //region 本地歌曲相关
    fun loadLocalMusic(context: Context) {
        // Replaces the local list and sizes the flags to it. selectLocalMusic is left as it is.
        addLocalMusicList = queryLocalMusic(context)
        musicCheckList = MutableList(addLocalMusicList.size) { false }
    }

    fun getAddLocalMusic(position: Int): LocalSongBean {
        return addLocalMusicList[position]
    }

    fun getAddLocalMusicSize(): Int {
        return addLocalMusicList.size
    }

    fun getSelectLocalMusic(): ArrayList<LocalSongBean> {
        return selectLocalMusic
    }

    /**
     * Unlike setMusicCheck, this updates the selection before the flag and the row notice.
     */
    fun setLocalMusicCheck(position: Int, isChecked: Boolean, songBean: LocalSongBean) {
        setLocalSongSelected(songBean,isChecked)

        musicCheckList?.run {
            this[position] = isChecked
        }
        musicItemChange.value = position
    }

    /**
     * contains and remove use LocalSongBean's equals. A song is added only when absent, so it
     * appears at most once.
     */
    fun setLocalSongSelected(songBean: LocalSongBean, isChecked: Boolean){
        if (selectLocalMusic.contains(songBean)) {
            if (!isChecked) {
                selectLocalMusic.remove(songBean)
            }
        } else {
            if (isChecked) {
                selectLocalMusic.add(songBean)
            }
        }
    }

    /**
     * The query runs on the calling thread. Each row becomes a LocalSongBean from the display
     * name, path, duration and size columns, and only names that contain .mp3 are kept.
     */
    fun queryLocalMusic(context: Context): ArrayList<LocalSongBean> {
        val musicList = ArrayList<LocalSongBean>()
        // A null projection returns every column, and IS_MUSIC is used as a filter.
        val cursor = context.contentResolver.query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            null,
            MediaStore.Audio.Media.IS_MUSIC + " != ?",
            arrayOf("0"),
            null
        )

        // A null cursor yields an empty list.
        cursor?.let {
            while (it.moveToNext()) {
                val songBean = LocalSongBean(
                    getLocalSongColumnString(it, MediaStore.Audio.Media.DISPLAY_NAME),
                    getLocalSongColumnString(it, MediaStore.Audio.Media.DATA),
                    getLocalSongColumnInt(it, MediaStore.Audio.Media.DURATION),
                    getLocalSongColumnLong(it, MediaStore.Audio.Media.SIZE)

                )
                // The check looks for the substring .mp3 anywhere in the display name and is
                // case-sensitive, so NAME.MP3 is skipped while a.mp3.wav is kept.
                if (songBean.name.contains(".mp3")) {
                    // names longer than 64 bytes are cut down to 64 bytes
                    if (songBean.name.toByteArray().size > 64)
                        // Size is measured in UTF-8 bytes, so a name of 30 three-byte characters
                        // counts as 90 bytes and is cut even though it has only 30 characters.
                        songBean.name = TPUtils.subStringByByte(
                            songBean.name,
                            64
                        )
                    musicList.add(songBean)
                }
            }
        }
        cursor?.close()

        return musicList
    }

    /**
     * Returns -1 instead of throwing when the column is missing, and logs the failure. The typed
     * getters check for -1.
     */
    fun getLocalSongColumnIndex(cursor: Cursor, media: String): Int {
        return try {
            cursor.getColumnIndexOrThrow(media)
        } catch (e: IllegalArgumentException) {
            Logger.error(MusicPlayerEditActivity.getTag(), "get media column index failed")
            -1
        }

    }

    /**
     * Yields "" when the column is missing or its value is not a string, which includes a null
     * value, whose type is FIELD_TYPE_NULL.
     */
    fun getLocalSongColumnString(cursor: Cursor, media: String): String {
        return getLocalSongColumnIndex(cursor, media).let {
            if (it != -1 && cursor.getType(it) == Cursor.FIELD_TYPE_STRING) {
                cursor.getString(it)
            } else {
                ""
            }
        }
    }

    /**
     * Yields 0 unless the value is stored as an integer, so a duration stored as a float also
     * gives 0.
     */
    fun getLocalSongColumnInt(cursor: Cursor, media: String): Int {
        return getLocalSongColumnIndex(cursor, media).let {
            if (it != -1 && cursor.getType(it) == Cursor.FIELD_TYPE_INTEGER) {
                cursor.getInt(it)
            } else {
                0
            }
        }
    }

    /**
     * Same rule as getLocalSongColumnInt, but reads a Long, so large file sizes are not truncated.
     */
    fun getLocalSongColumnLong(cursor: Cursor, media: String): Long {
        return getLocalSongColumnIndex(cursor, media).let {
            if (it != -1 && cursor.getType(it) == Cursor.FIELD_TYPE_INTEGER) {
                cursor.getLong(it)
            } else {
                0
            }
        }
    }
    //endregion


}
