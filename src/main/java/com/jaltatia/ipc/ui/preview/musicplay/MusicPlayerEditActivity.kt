/*
 * Runs one editing screen for music lists tied to a device id. The "extra_edit_type" intent string
 * picks which list the view model loads, which bottom buttons appear and what the center button
 * does. Selections live in MusicEditViewModel: its musicItemChange and musicListCheckCount streams
 * redraw checks and buttons through updateCheckView, and reqFinish closes the screen through
 * ButtonStateObserver. Local songs are uploaded by the UploadMusicManager singleton, which this
 * activity fills, registers with as callback and follows through a progress dialog. Every exit
 * passes through onBackPressed and returns result code 1 to a caller that used request code 2703.
 */
package com.jaltatia.ipc.ui.preview.musicplay

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import app.log.TPUtils
import com.jaltatia.ipc.R
import com.jaltatia.foundation.dialog.TipsDialog
import com.jaltatia.ipc.common.BaseVMActivity
import com.jaltatia.ipc.common.BaseVMFragment
import com.jaltatia.ipc.common.CommonWithPicEditTextDialog
import com.jaltatia.ipc.common.TitleBar
import com.jaltatia.ipc.common.UploadMusicProgressDialog
import com.jaltatia.ipc.ui.preview.musicplay.upload.MusicEditViewModel
import com.jaltatia.ipc.ui.preview.musicplay.upload.UploadMusicManager

/**
 * Also serves as click listener for the title bar and the three bottom buttons, and as the upload
 * callback for UploadMusicManager.
 */
class MusicPlayerEditActivity : BaseVMActivity<MusicEditViewModel>(false),
    View.OnClickListener, UploadMusicManager.UploadMusicManagerInterFace {

    /**
     * Read from "extra_device_id" (0 if absent) and passed on to the view model, the upload
     * manager and SelectSheetActivity.
     */
    private var deviceId: Long = 0
    /**
     * Internal so ButtonStateObserver can refresh it; it is null until initData builds it, hence
     * the safe calls.
     */
    internal var musicEditAdapter: MusicEditAdapter? = null
    /**
     * Holds one of five type strings. If the extra is missing it stays empty and no when branch
     * matches: no list is loaded, no button layout is chosen and showDeleteDialog returns at once.
     */
    internal var editType = ""

    /**
     * Both default to -1 when the intent lacks the extra. sheetId is only sent by startForSheet
     * and is only used for adding to or deleting from one sheet.
     */
    private var listType: Int = 0
    private var sheetId: Int = 0

    //本地音乐上传的进度弹窗
    private var uploadMusicDialog: UploadMusicProgressDialog? = null//上传本地音乐的dialog
    /**
     * Set from the musicNum argument of each progress callback, so it holds the songs handled so
     * far, not the success count. It is reset to 0 for each upload and compared with the selection
     * size when the user chooses to continue.
     */
    private var successMusicNum = 0
    /**
     * Total from the last progress callback, 0 until one arrives. It is the divisor when the
     * progress dialog is reopened after a declined cancel.
     */
    private var allMusicNum = 0
    /**
     * True once the user confirms cancelling; it keeps onUploadProgress out of its completion
     * branch.
     */
    private var isUploadStop = false //上传取消状态
    /**
     * False from the progress dialog's cancel button until the user picks continue or starts a new
     * upload. An upload that completes in that window leaves the screen open.
     */
    private var isBack = true//上传过程中 是否进行Back动作

    override fun getLayoutResId(): Int {
        return R.layout.activity_music_player_edit
    }

    override fun initView() {
        // Missing extras fall back to 0 for the device id and -1 for list type and sheet id.
        deviceId = intent.getLongExtra("extra_device_id", 0)
        editType = intent.getStringExtra("extra_edit_type") ?: ""
        listType = intent.getIntExtra("extra_list_type", -1)
        sheetId = intent.getIntExtra("extra_sheet_id", -1)

        // Device id and list type reach the view model before the load picked by editType is
        // started.
        mViewModel.let {
            it.setDeviceId(deviceId)
            it.setListType(listType)
            // Every type shows the same title except local music, whose load also receives this
            // activity.
            when (editType) {
                "type_music_sheet" -> {
                    findViewById<TitleBar>(ViewIds.music_play_edit_title_bar).updateCenterText(getString(R.string.deivce_music_play_title))
                    it.reloadMusicSheetList()
                }
                "type_music_library" -> {
                    findViewById<TitleBar>(ViewIds.music_play_edit_title_bar).updateCenterText(getString(R.string.deivce_music_play_title))
                    it.reloadMusicList()
                }
                "type_music_sheet_detail" -> {
                    findViewById<TitleBar>(ViewIds.music_play_edit_title_bar).updateCenterText(getString(R.string.deivce_music_play_title))
                    it.reloadSheetMusicList()
                }
                "type_add_music_to_sheet" -> {
                    findViewById<TitleBar>(ViewIds.music_play_edit_title_bar).updateCenterText(getString(R.string.deivce_music_play_title))
                    it.reloadAddSheetMusicList()
                }
                "type_add_local_music" -> {
                    findViewById<TitleBar>(ViewIds.music_play_edit_title_bar).updateCenterText(getString(R.string.music_player_add_local_music_title))
                    it.loadLocalMusic(this)
                }
            }
            // Item changes and check-count changes (see startObserve) both redraw through
            // updateCheckView.
            it.musicItemChange.observe(this, Observer {
                updateCheckView()
            })
            // reqFinish closes the screen through ButtonStateObserver, whatever value it carries.
            it.reqFinish.observe(this, ButtonStateObserver(it, this))
        }
    }

    override fun initData() {
        // initData runs before initView, which also reads the edit type
        editType = intent.getStringExtra("extra_edit_type") ?: ""
        // Both title labels use this activity as listener, and onClick tells them apart by the
        // title_bar_left_tv and title_bar_right_tv ids. The left label starts as select all and is
        // flipped by updateCheckView.
        findViewById<TitleBar>(ViewIds.music_play_edit_title_bar).setLeftText(
                getString(R.string.common_select_all),
                this
            ).setRightText(getString(R.string.common_finish), this.resources.getColor(R.color.text_blue_dark),this)
        findViewById<TitleBar>(ViewIds.music_play_edit_title_bar).getLeftIv().visibility = View.GONE
        // The adapter gets the same edit type string and the view model that holds the checked
        // state.
        musicEditAdapter = MusicEditAdapter(mViewModel, intent.getStringExtra("extra_edit_type") ?: "")
        findViewById<RecyclerView>(ViewIds.music_play_edit_recycler_view).apply {
            adapter = musicEditAdapter
            layoutManager = LinearLayoutManager(this@MusicPlayerEditActivity)
        }

        // All three bottom buttons share onClick; which of them is visible depends on the edit
        // type below.
        findViewById<TextView>(ViewIds.music_play_list_delete_music_tv).setOnClickListener(this)
        findViewById<TextView>(ViewIds.music_play_list_add_music_tv).setOnClickListener(this)
        findViewById<TextView>(ViewIds.music_play_list_center_music_tv).setOnClickListener(this)

        // Library mode shows the delete and add buttons. The other four modes show only the center
        // button, labelled delete for sheets and sheet contents and as an add action otherwise.
        // Its ColorStateList text colour changes with view state, such as the enabled flag that
        // updateCheckView sets.
        when (editType) {
            "type_music_sheet" -> {
                findViewById<TextView>(ViewIds.music_play_list_delete_music_tv).visibility =
                        View.GONE
                findViewById<TextView>(ViewIds.music_play_list_add_music_tv).visibility = View.GONE
                findViewById<TextView>(ViewIds.music_play_list_center_music_tv).visibility =
                        View.VISIBLE
                findViewById<TextView>(ViewIds.music_play_list_center_music_tv).text =
                        getString(R.string.common_delete)
                findViewById<TextView>(ViewIds.music_play_list_center_music_tv).setTextColor(
                    ContextCompat.getColorStateList(
                        this,
                        R.color.selector_music_disable_delete_text_color
                    )
                )
            }
            "type_music_library" -> {
                findViewById<TextView>(ViewIds.music_play_list_delete_music_tv).visibility =
                        View.VISIBLE
                findViewById<TextView>(ViewIds.music_play_list_add_music_tv).visibility =
                        View.VISIBLE
                findViewById<TextView>(ViewIds.music_play_list_center_music_tv).visibility =
                        View.GONE
            }
            "type_music_sheet_detail" -> {
                findViewById<TextView>(ViewIds.music_play_list_delete_music_tv).visibility =
                        View.GONE
                findViewById<TextView>(ViewIds.music_play_list_add_music_tv).visibility = View.GONE
                findViewById<TextView>(ViewIds.music_play_list_center_music_tv).visibility =
                        View.VISIBLE
                findViewById<TextView>(ViewIds.music_play_list_center_music_tv).text =
                        getString(R.string.common_delete)
                findViewById<TextView>(ViewIds.music_play_list_center_music_tv).setTextColor(
                    ContextCompat.getColorStateList(
                        this,
                        R.color.selector_music_disable_delete_text_color
                    )
                )

            }
            "type_add_music_to_sheet" -> {
                findViewById<TextView>(ViewIds.music_play_list_delete_music_tv).visibility =
                        View.GONE
                findViewById<TextView>(ViewIds.music_play_list_add_music_tv).visibility = View.GONE
                findViewById<TextView>(ViewIds.music_play_list_center_music_tv).visibility =
                        View.VISIBLE
                findViewById<TextView>(ViewIds.music_play_list_center_music_tv).text =
                        getString(R.string.deivce_music_player_add_music)
                findViewById<TextView>(ViewIds.music_play_list_center_music_tv).setTextColor(
                    ContextCompat.getColorStateList(
                        this,
                        R.color.selector_music_disable_confirm_text_color
                    )
                )
            }
            "type_add_local_music" -> {
                findViewById<TextView>(ViewIds.music_play_list_delete_music_tv).visibility = View.GONE
                findViewById<TextView>(ViewIds.music_play_list_add_music_tv).visibility = View.GONE
                findViewById<TextView>(ViewIds.music_play_list_center_music_tv).visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.music_play_list_center_music_tv).text = getString(R.string.music_player_add_local_music_btn)
                findViewById<TextView>(ViewIds.music_play_list_center_music_tv).setTextColor(ContextCompat.getColorStateList(this, R.color.selector_music_disable_confirm_text_color))

                //更新上传进度条
                val localSongList = UploadMusicManager.getInstance().mLocalSongList
                // Lets a reopened screen pick up an upload still running in the shared manager.
                val currentUploadNum = UploadMusicManager.getInstance().musicNum
                // This local shadows the field of the same name. The field is only set by
                // finish(). A null song list makes it equal to currentUploadNum, so no progress
                // dialog is shown.
                val allMusicNum = if (localSongList != null) localSongList.size  else UploadMusicManager.getInstance().musicNum
                // The dialog reappears only while the manager is loading and fewer songs are done
                // than listed; for example, 3 of 10 done gives 30 percent. Registering this
                // activity routes the remaining progress callbacks here.
                if (allMusicNum > currentUploadNum && UploadMusicManager.getInstance().isLoad) {
                    //有音乐正在上传
                    UploadMusicManager.getInstance().setUploadInterface(this)
                    showUploadMusicDialog()
                    uploadMusicDialog?.updateProgress(((currentUploadNum / allMusicNum.toDouble()) * 100).toInt())
                }
            }
        }

    }

    /**
     * Adds the check-count stream after the base class's own startObserve, so selecting or
     * clearing items redraws the buttons and title.
     */
    override fun startObserve() {
        super.startObserve()
        mViewModel.musicListCheckCount.observe(this, Observer {
            updateCheckView()
        })
    }

    /**
     * 上传本地音乐
     */
    fun addLocalMusic() {
        // Starts a fresh upload of the songs checked in the view model. The flags are reset so
        // that a cancel from an earlier run can neither block the completion branch nor keep the
        // screen open, and the handled count restarts at 0.
        val uploadMusicManager = UploadMusicManager.getInstance()
        uploadMusicManager.deviceID = deviceId
        uploadMusicManager.listType = listType
        if (isUploadStop) {
            isUploadStop = false
        }
        if (!isBack) {
            isBack = true
        }
        successMusicNum = 0
        // The manager gets the selection before it starts; this activity then registers as
        // callback and shows a new progress dialog.
        uploadMusicManager.setLocalSongList(mViewModel.getSelectLocalMusic())
        uploadMusicManager.startAddLocalMusic()
        uploadMusicManager.setUploadInterface(this)
        showUploadMusicDialog()
    }

    /**
     * Shown after the progress dialog's cancel button: tag 2 stops the upload and tag 1 continues
     * it.
     */
    fun cancelUploadDialog() {
        TipsDialog.newInstance(
            getString(R.string.music_player_cancel_upload_title),
            getString(R.string.music_player_cancel_upload_content),
            false,
            false
        ).apply {
            addButton(
                1,
                this@MusicPlayerEditActivity.getString(R.string.music_player_continue_upload_title),
                R.color.black_80
            )
            addButton(
                2,
                this@MusicPlayerEditActivity.getString(R.string.music_player_cancel_upload_title),
                R.color.cancel_share_confirm_text_color
            )
            setOnClickListener { tag, dialog ->
                dialog.dismiss()
                // Cancelling stops the manager and calls clearInstance. isUploadStop keeps any
                // later callback from showing the finish toasts or closing the screen.
                if (tag == 2) {
                    isUploadStop = true
                    UploadMusicManager.getInstance().stopUpload()
                    UploadMusicManager.clearInstance()
                } else {
                    // Continuing restores isBack. Unless every selected song has been handled, it
                    // reopens a progress dialog at the last known share; for example, 4 of 8 gives
                    // 50.
                    isUploadStop = false
                    isBack = true
                    if (successMusicNum != mViewModel.getSelectLocalMusic().size) {
                        showUploadMusicDialog()
                        uploadMusicDialog?.updateProgress(((successMusicNum / allMusicNum.toDouble()) * 100).toInt())
                    }
                }
            }
        }.show(supportFragmentManager, TAG)
    }

    /**
     * 检查网络状态
     */
    fun checkNetWork() {
        // Without any network only a toast appears. On Wi-Fi the upload starts at once; on another
        // network the user must first confirm in a dialog, where tag 2 starts it.
        if (TPUtils.isNetworkAvailable(this)) {
            if (!TPUtils.isWifiConnected(this)) {
                //非wifi编辑状态
                val tipsDialog = TipsDialog.newInstance(
                    getString(R.string.music_player_flow_tips_title),
                    getString(R.string.music_player_flow_content), false, false
                ).apply {
                    addButton(
                        1,
                        this@MusicPlayerEditActivity.getString(R.string.common_cancel),
                        R.color.black_80
                    )
                    addButton(
                        2,
                        this@MusicPlayerEditActivity.getString(R.string.music_player_flow_add_btn),
                        R.color.cancel_share_confirm_text_color
                    )
                    setOnClickListener { tag, dialog ->
                        dialog.dismiss()
                        if (tag == 2) {
                            addLocalMusic()
                        }
                    }
                }
                tipsDialog.show(supportFragmentManager, TAG)
            } else {
                addLocalMusic()
            }
        } else {
            showToast(getString(R.string.devicelist_network_disconnect_warning))
        }
    }

    /**
     * sd卡容量过满 单首音乐上传失败
     */
    fun sdcardSizeTips() {
        // Closes and forgets the progress dialog before showing a one-button notice.
        // onUploadProgress calls this when a single-song upload fails with reason 59 or 60.
        uploadMusicDialog?.dismiss()
        uploadMusicDialog = null
        TipsDialog.newInstance(
            getString(R.string.music_player_sdcard_size_tips_title),
            getString(R.string.music_player_sdcard_size_tips_content),
            false, false
        ).apply {
            addButton(
                2, this@MusicPlayerEditActivity.getString(R.string.common_confirm),
                R.color.selector_music_disable_confirm_text_color
            )
            setOnClickListener { _, dialog -> dialog.dismiss() }
        }.show(supportFragmentManager, TAG)
    }

    /**
     * The only exit path: the title bar's finish label, the system back press, ButtonStateObserver
     * and a completed upload all end here, and the caller gets result code 1 with the edit type.
     */
    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("extra_edit_type", editType)
        setResult(1, intent)
        finish()
    }

    override fun onClick(v: View?) {
        when {
            // The left title label flips the all-checked state for the current edit type.
            v == findViewById<TextView>(ViewIds.title_bar_left_tv) -> {
                mViewModel.setMusicListAllChecked(
                    !mViewModel.isAllMusicChecked(editType),
                    editType
                )
            }
            v == findViewById<TextView>(ViewIds.title_bar_right_tv) -> {
                onBackPressed()
            }
            v == findViewById<TextView>(ViewIds.music_play_list_delete_music_tv) -> {
                showDeleteDialog()
            }
            // With at least one sheet, the selected music ids go to SelectSheetActivity as an int
            // array; with none, the user is asked to create a sheet first.
            v == findViewById<TextView>(ViewIds.music_play_list_add_music_tv) -> {
                if (mViewModel.getMusicSheetListSize() > 0) {
                    //播放单列表数量大于0 否则弹出创建对话框
                    SelectSheetActivity.start(
                        this, deviceId, listType, TPUtils.listToArrayInt(
                            mViewModel.getSelectMusicIds()
                        )
                    )
                } else {
                    showAddSheetDialog()
                }
            }
            // The center button acts by edit type: it deletes for sheets and sheet contents, adds
            // the checked music to sheetId, or uploads local songs.
            v == findViewById<TextView>(ViewIds.music_play_list_center_music_tv) -> {
                when (editType) {
                    "type_music_sheet", "type_music_sheet_detail" -> {
                        //删除音乐播放单，删除播放单中音乐
                        showDeleteDialog()
                    }
                    "type_add_music_to_sheet" -> {
                        //添加音乐到列表
                        mViewModel.addMusicToSheet(sheetId, editType)
                    }
                    "type_add_local_music" -> {
                        // At most 20 songs per upload: 21 checked gives a toast naming the limit,
                        // while 20 passes on to the network check.
                        if (mViewModel.getCheckedCount() > 20) {
                            showToast(getString(R.string.music_player_upload_over_tips, 20))
                        } else {
                            checkNetWork()
                        }
                    }
                }
            }
        }
    }

    /**
     * 展示删除对话框
     */
    fun showDeleteDialog() {
        // Only library, sheet and sheet detail modes have delete texts; any other type returns
        // before a dialog is built.
        var contentTitle = ""
        var contentTip = ""
        when (editType) {
            "type_music_library", "type_music_sheet_detail" -> {
                contentTitle = getString(R.string.deivce_music_play_delete_music_title)
                contentTip = getString(R.string.deivce_music_play_delete_select_music_content)
            }
            "type_music_sheet" -> {
                contentTitle = getString(R.string.deivce_music_play_delete_sheet_title)
                contentTip = getString(R.string.deivce_music_play_delete_select_sheet_content)
            }
            else -> return
        }
        TipsDialog.newInstance(contentTitle, contentTip, false, false).apply {
            addButton(
                1,
                this@MusicPlayerEditActivity.getString(R.string.common_cancel)
            )
            addButton(
                2,
                this@MusicPlayerEditActivity.getString(R.string.common_delete), R.color.red
            )
            setOnClickListener { tag, dialog ->
                dialog.dismiss()
                if (tag == 2) {
                    // After confirmation the delete goes to the view model call matching the type;
                    // sheet detail also passes sheetId.
                    when (editType) {
                        "type_music_library" -> mViewModel.deleteLibraryMusic()
                        "type_music_sheet" -> mViewModel.deleteMusicSheet()
                        "type_music_sheet_detail" -> mViewModel.deleteMusicFromSheet(sheetId)
                    }
                }
            }
        }
            .show(supportFragmentManager, TAG)
    }

    /**
     *展示添加音乐播放单对话框
     */
    fun showAddSheetDialog() {
        // Only an exactly empty name is refused: an error is shown inside the dialog, which stays
        // open. A whitespace-only name passes to addNewMusicSheet.
        CommonWithPicEditTextDialog.newInstance(
            getString(R.string.deivce_music_play_add_sheet),
            true,
            false,
            5
        ).apply {
            setOnConfirmListener { view ->
                //添加完成
                val sheetName = view.editTextCombine.clearEditText.text.toString()
                if (sheetName != "") {
                    view.dismiss()
                    this@MusicPlayerEditActivity.mViewModel.addNewMusicSheet(sheetName, editType)
                } else {
                    view.editTextCombine.showErrorMessage(
                        this@MusicPlayerEditActivity.getString(R.string.music_modify_sheet_name_repeat_tips),
                        R.color.white
                    )
                }
            }
        }.show(supportFragmentManager, BaseVMFragment.getTagName())
    }

    /**
     * UI 内容更新
     */
    fun updateCheckView() {
        // Shared by both view model streams. It refreshes the list, then sets the left label and
        // the enabled state of all three buttons: enabled when all or some items are checked,
        // disabled when none are.
        musicEditAdapter?.notifyDataSetChanged()
        if (mViewModel.isAllMusicChecked(editType)) {
            findViewById<TitleBar>(ViewIds.music_play_edit_title_bar).setLeftText(
                getString(R.string.common_deselect_all),
                this
            )
            findViewById<TextView>(ViewIds.music_play_list_delete_music_tv).isEnabled = true
            findViewById<TextView>(ViewIds.music_play_list_add_music_tv).isEnabled = true
            findViewById<TextView>(ViewIds.music_play_list_center_music_tv).isEnabled = true
        } else {
            findViewById<TitleBar>(ViewIds.music_play_edit_title_bar).setLeftText(
                getString(R.string.common_select_all),
                this
            )
            if (mViewModel.hasMusicChecked()) {
                findViewById<TextView>(ViewIds.music_play_list_delete_music_tv).isEnabled = true
                findViewById<TextView>(ViewIds.music_play_list_add_music_tv).isEnabled = true
                findViewById<TextView>(ViewIds.music_play_list_center_music_tv).isEnabled = true
            } else {
                findViewById<TextView>(ViewIds.music_play_list_delete_music_tv).isEnabled = false
                findViewById<TextView>(ViewIds.music_play_list_add_music_tv).isEnabled = false
                findViewById<TextView>(ViewIds.music_play_list_center_music_tv).isEnabled = false
            }
        }

        // In local music mode the center label also shows how many local songs are selected,
        // falling back to the plain label at zero.
        if (editType == "type_add_local_music") {
            if (mViewModel.getSelectLocalMusic().size > 0) {
                findViewById<TextView>(ViewIds.music_play_list_center_music_tv).text = getString(
                    R.string.music_player_add_local_music_num,
                    mViewModel.getSelectLocalMusic().size
                )
            } else
                findViewById<TextView>(ViewIds.music_play_list_center_music_tv).text =
                getString(R.string.music_player_add_local_music_btn)
        }
    }

    /**
     * 展示本地上传音乐的进度dialog
     */
    fun showUploadMusicDialog() {
        // Each call builds a new dialog and replaces the field, so only the latest dialog is
        // reachable for progress updates and dismissal.
        uploadMusicDialog = UploadMusicProgressDialog.newInstance()
        uploadMusicDialog?.show(supportFragmentManager, TAG)
        // Pressing cancel hides the dialog and sets isBack to false before asking for
        // confirmation, so an upload that completes meanwhile leaves the screen open.
        uploadMusicDialog?.setCancelInterface(object : UploadMusicProgressDialog.UploadMusicProgressInterFace {
            override fun onCancel() {
                uploadMusicDialog?.dismiss()
                uploadMusicDialog = null
                isBack = false
                cancelUploadDialog()
            }
        })
    }

    companion object {
        /**
         * Used as the fragment tag for most dialogs shown here, and returned by getTag.
         */
        private val TAG = MusicPlayerEditActivity::class.java.simpleName

        fun getTag(): String {
            return TAG
        }

        /**
         * Opens the editor with request code 2703 and no sheet id, so sheetId reads as -1.
         */
        fun start(activity: Activity, deviceId: Long, editType: String, listType: Int) {
            val intent = Intent(activity, MusicPlayerEditActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_list_type", listType)
            intent.putExtra("extra_edit_type", editType)
            activity.startActivityForResult(intent, 2703)
        }

        /**
         * Same as start, plus the sheet id needed by the add-to-sheet and sheet-detail modes.
         */
        fun startForSheet(
            activity: Activity,
            deviceId: Long,
            editType: String,
            sheetId: Int,
            listType: Int
        ) {
            val intent = Intent(activity, MusicPlayerEditActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_list_type", listType)
            intent.putExtra("extra_edit_type", editType)
            intent.putExtra("extra_sheet_id", sheetId)
            activity.startActivityForResult(intent, 2703)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the dialog reference, and leaves the upload manager, which goes on with the
        // upload; a reopened screen takes its progress again.
        uploadMusicDialog = null
        // A new instance registers itself again in initData while the manager is still loading.
        UploadMusicManager.getInstance().setUploadInterface(null)
    }

    override fun initVM(): MusicEditViewModel {
        // ViewModelProvider scopes the view model to this activity, so the same instance survives
        // configuration changes.
        return ViewModelProvider(this).get(MusicEditViewModel::class.java)
    }

    /**
     * Called by UploadMusicManager as songs are handled. musicNum counts the songs handled so far,
     * successMusicNum those that succeeded (the toasts report their difference as failures), and
     * allMusicNum the total.
     */
    override fun onUploadProgress(
        musicNum: Int,
        successMusicNum: Int,
        success:Boolean,
        finishReason:Int,
        allMusicNum: Int
    ) {
        // Progress is handled over total; for example, 2 of 5 gives 40. A zero total shows 100
        // instead of dividing by zero.
        if (allMusicNum > 0) {
            uploadMusicDialog?.updateProgress(((musicNum / allMusicNum.toDouble()) * 100).toInt())
        } else {
            uploadMusicDialog?.updateProgress(100)
        }
        //记录已上传的音乐数量和音乐总数
        this@MusicPlayerEditActivity.successMusicNum = musicNum
        // The parameter successMusicNum shadows the field, so the qualified field receives
        // musicNum here; cancelUploadDialog reads both fields.
        this@MusicPlayerEditActivity.allMusicNum = allMusicNum

        // A single song failing with reason 59 or 60 returns after sdcardSizeTips, which skips the
        // completion branch: the manager is not cleared and the screen stays open.
        if(!success && musicNum == 1){
            //只上传一首音乐，状态回调时校验返回值
            if(finishReason == 59 ||
                finishReason == 60){
                //sd卡容量被全部占满的错误提示
                //sd卡容量过大的错误提示
                sdcardSizeTips()
                return
            }
        }

        // Completion is when the handled count equals the view model's current selection size and
        // the user has not cancelled. dismissAllowingStateLoss lets the dialog close even after
        // the activity state was saved.
        if (musicNum == mViewModel.getSelectLocalMusic().size && !isUploadStop) {
            //上传结束状态
            uploadMusicDialog?.dismissAllowingStateLoss()
            // This branch is reached only with success true, because a failed single song with
            // these reasons returned above; no toast is shown then.
            if(musicNum == 1 &&
                (finishReason == 59 || finishReason == 60)){
                //sd卡容量过大的错误提示
            }else {
                // The toast choice uses the success count. 0 means all failed; with 5 handled and
                // 3 succeeded, the partial toast reports 3 and 2; otherwise all succeeded.
                if(successMusicNum == 0){
                    //全部上传失败
                    showToast(getString(R.string.music_player_upload_failed_tips))
                }else if(musicNum - successMusicNum > 0){
                    //部分上传成功提示
                    showToast(
                        getString(R.string.music_player_upload_finish_tips, successMusicNum,  musicNum - successMusicNum)
                    )
                }else{
                    //全部上传成功提示
                    showToast(
                        getString(R.string.music_player_upload_finish_success_tips, successMusicNum)
                    )
                }
            }
            //上传结束，clear列表和状态
            UploadMusicManager.getInstance().stopUpload()
            // The manager is stopped and cleared after every completed run, then the screen closes
            // unless isBack is false.
            UploadMusicManager.clearInstance()
            if(isBack)onBackPressed()
        }
    }
}
