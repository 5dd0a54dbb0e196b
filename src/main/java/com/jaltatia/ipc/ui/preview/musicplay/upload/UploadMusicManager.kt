/*
 * Uploads a list of local songs to a device one at a time through one shared IPCMediaPlayer.
 * startAddLocalMusic sends the first song, and each onUploadStatusChange callback counts it, sends
 * the next song while isLoad holds, and reports progress to the registered interface. State lives
 * in the singleton's fields, shared by the caller, the player callbacks and stopUpload. context,
 * deviceID and listType are read when the player is first created, so they are set before the
 * first song is sent.
 */
package com.jaltatia.ipc.ui.preview.musicplay.upload

import android.content.Context
import com.jaltatia.applibs.util.TPByteArrayJNI
import com.jaltatia.ipc.bean.LocalSongBean
import com.jaltatia.ipc.common.BaseViewModel
import com.jaltatia.ipc.core.IPCMediaPlayer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class UploadMusicManager private constructor(): BaseViewModel(), IPCMediaPlayer.OnUploadStatusChangeListener{

    var context: Context? = null
    private var mPlayer: IPCMediaPlayer? = null

    var mLocalSongList : ArrayList<LocalSongBean>? = null
    var musicNum = 0
    private var successMusicNum = 0
    private var mUploadInterface: UploadMusicManagerInterFace? = null
    var isLoad = false
    var deviceID = -1L
    var listType = -1

    companion object {
        private var instance: UploadMusicManager? = null

        /**
         * 获取单例对象
         */
        @Synchronized
        fun getInstance(): UploadMusicManager {
            // Creates the instance lazily; after clearInstance the next call builds a fresh one
            // with all fields reset.
            return instance ?: UploadMusicManager().also { instance = it }
        }

        @Synchronized
        fun clearInstance() {
            instance = null
        }
    }

    fun setLocalSongList(localSongList: ArrayList<LocalSongBean>) {
        mLocalSongList = localSongList
    }

    fun setUploadInterface(uploadInterface: UploadMusicManagerInterFace?) {
        mUploadInterface = uploadInterface
    }

    fun startAddLocalMusic() {
        musicNum = 0
        successMusicNum = 0
        isLoad = true
        // Only the first song is sent here; an empty list sends nothing.
        mLocalSongList?.let {
            val localSongBean = mLocalSongList?.getOrNull(musicNum)
            localSongBean?.let {
                addLocalMusicToLibrary(localSongBean)
            }
        }
    }

    fun stopUpload() {
        isLoad = false
        musicNum = 0
        // The player is copied to a local so mPlayer can be cleared at once while the IO coroutine
        // still sends 51 to and releases the old player; the next addLocalMusicToLibrary then
        // creates a new player.
        var player = mPlayer
        GlobalScope.launch(Dispatchers.IO) {
            player?.doOperation(-1, 51)
            player?.release()
            player = null
        }
        mPlayer = null
    }

    interface UploadMusicManagerInterFace {
        fun onUploadProgress(successMusicNum: Int, successNum: Int, result: Boolean, error: Int, all: Int)
    }

    override fun onUploadStatusChange(success: Boolean, finishReason: Int) {
        // musicNum is both the count of finished songs and the index of the next song to send;
        // with 3 songs, the first callback makes it 1 and song 1 is sent.
        musicNum++
        mLocalSongList?.let {
            if (musicNum < mLocalSongList?.size ?: 0) {
                // No further song is sent when the first song finished with reason 59 or 60, or
                // once stopUpload has cleared isLoad.
                if (!((finishReason == 59 || finishReason == 60)  && musicNum == 1) && isLoad) {
                    mLocalSongList?.let {
                        val localSongBean = mLocalSongList?.get(musicNum)
                        localSongBean?.let {
                            addLocalMusicToLibrary(localSongBean)
                        }
                    }
                }
            }
        }

        if (success) {
            successMusicNum++
        }
        // Passes the finished count, the success count, this song's result and reason, and the
        // list size.
        mUploadInterface?.onUploadProgress(musicNum, successMusicNum, success, finishReason, mLocalSongList?.size ?: 0)
        // With the screen gone, the last song ends the upload here, as the screen does.
        if (mUploadInterface == null && musicNum == mLocalSongList?.size) {
            stopUpload()
            clearInstance()
        }
    }

    override fun onDisplaySaverPicIDCallBack(fileID: Int) {
    }

    override fun onGreeterFileIDCallBack(fileID: Int) {
    }

    fun addLocalMusicToLibrary(songBean: LocalSongBean) {

        var localPlayer = mPlayer
        if (localPlayer == null) {
            localPlayer = IPCMediaPlayer(context ?: mContext,deviceID,(listType),mIPCAppContext)
            mPlayer = localPlayer
        }

        localPlayer?.setOnUploadStatusChangeListener(this)
        localPlayer?.setPlayType(16)

        val url = "file://" + songBean.path

        // The buffer holds three 4-byte ints, two strings with one extra byte each, and a 4-byte
        // duration; a 20-byte url and a 5-byte name give 12 + 21 + 6 + 4 = 43 bytes.
        var paramsBytes = 3 * 4
        paramsBytes += url.toByteArray().size + 1 // +1 for null character

        val nameString: String = songBean.name
        paramsBytes += nameString.toByteArray().size + 1 // +1 for null character

        val duration = songBean.length

        paramsBytes += 4

        val uritoUser = TPByteArrayJNI(paramsBytes)
        val value = -1
        uritoUser.putInt(value)
        uritoUser.putInt(value)
        uritoUser.putInt(0x05)
        uritoUser.putString(url)
        uritoUser.putString(nameString)

        // The length is written as a 4-byte int through toInt().
        uritoUser.putInt(duration.toInt())

        // Sends the packed parameters with code 50; the listener set above receives the result.
        localPlayer?.doOperation(-1, 50, -1, -1, -1, uritoUser)
    }

}
