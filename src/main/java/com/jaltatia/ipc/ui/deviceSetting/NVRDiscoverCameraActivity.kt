/*
 * Lists the cameras the NVR found and lets the user add a chosen set of them. onCreate reads the
 * device id and list type into the discovery view model, observes its camera list and UI state,
 * and starts discovery. The selection lives in each bean's selectedStatus flag, which
 * getSelectedCameras reads back; the view model holds only whether all cameras are picked.
 * onSelectedStatusChanged redraws the select-all text and the add button from both. Adding goes
 * through a second view model, created on the first valid press, and its success ends the screen
 * with result 1.
 */
package com.jaltatia.ipc.ui.deviceSetting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.NVRDiscoverCameraBean
import com.jaltatia.ipc.common.BaseActivity
import com.jaltatia.ipc.common.TitleBar

/**
 * The cameras an NVR finds on its network (NVRDiscoverCameraViewModel): pick some, or all, and
 * add them to free channels (NVRAddCameraViewModel); the count added returns with result 1.
 */
open class NVRDiscoverCameraActivity : BaseActivity() {

    /**
     * Protected and built through initVM, so a subclass can supply its own discovery view model.
     */
    protected lateinit var mViewModel: NVRDiscoverCameraViewModel
    private lateinit var addViewModel: NVRAddCameraViewModel
    /**
     * The adapter's data, refilled in place each time the view model sends a new list.
     */
    private val cameras = ArrayList<NVRDiscoverCameraBean>()
    private lateinit var adapter: CameraAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nvr_discover_camera)
        mViewModel = initVM()
        mViewModel.setDeviceID(intent.getLongExtra("extra_device_id", -1L))
        mViewModel.setListType(intent.getIntExtra("extra_list_type", -1))
        observeBaseUIState(mViewModel)
        initView()
        mViewModel.getCameraList().observe(this) {
            cameras.clear()
            cameras.addAll(it)
            adapter.notifyDataSetChanged()
            // A null status counts as 0, so the select-all text offers to select all.
            onSelectedStatusChanged(mViewModel.getSelectedStatus().value ?: 0)
        }
        mViewModel.getUiSate().observe(this) {
            // UI state 0 shows the loading dialog and any other value hides it. State 2 also shows
            // the empty text, and state 3 redraws the rows and the selection controls.
            findViewById<View>(R.id.nvr_discover_camera_empty_tv).visibility = if (it == 2) View.VISIBLE else View.GONE
            if (it == 0) showLoading(null) else dismissLoading()
            if (it == 3) {
                adapter.notifyDataSetChanged()
                onSelectedStatusChanged(mViewModel.getSelectedStatus().value ?: 0)
            }
        }
        mViewModel.discoverCamera()
    }

    open fun initVM(): NVRDiscoverCameraViewModel {
        return ViewModelProvider(this).get(NVRDiscoverCameraViewModel::class.java)
    }

    open fun initView() {
        findViewById<TitleBar>(R.id.title_bar).setLeftImage(R.drawable.titlebar_back_light) { finish() }
        adapter = CameraAdapter()
        findViewById<RecyclerView>(R.id.nvr_discover_camera_rv).apply {
            layoutManager = LinearLayoutManager(this@NVRDiscoverCameraActivity)
            adapter = this@NVRDiscoverCameraActivity.adapter
        }
        findViewById<View>(R.id.nvr_discover_camera_select_all_tv).setOnClickListener { mViewModel.selectAllOrNoneCamera() }
        findViewById<View>(R.id.nvr_add_camera_tv).setOnClickListener { onAddBtnClicked() }
        updateAddCameraTvText()
    }

    /**
     * Recomputed from the flags on every call, so it reflects the checkboxes as last toggled.
     */
    fun getSelectedCameras(): List<NVRDiscoverCameraBean> = cameras.filter { it.selectedStatus }

    /**
     * Nothing picked, or more than the NVR's free channels, is refused with a hint.
     */
    private fun onAddBtnClicked() {
        val selected = getSelectedCameras().size
        when {
            selected == 0 -> showToast(getString(R.string.nvr_discover_camera_none_selected))
            // For example, 3 cameras picked with 2 free channels gives the too-many hint quoting
            // 2.
            selected > mViewModel.getAvailableChannelNum() ->
                showToast(getString(R.string.nvr_discover_camera_too_many, mViewModel.getAvailableChannelNum()))
            else -> onAddBtnClickedSuccess()
        }
    }

    open fun onAddBtnClickedSuccess() {
        // observed once: a new observer would be handed the last state again (an earlier refusal)
        if (!::addViewModel.isInitialized) {
            addViewModel = ViewModelProvider(this).get(NVRAddCameraViewModel::class.java)
            addViewModel.deviceID = mViewModel.getDeviceID()
            addViewModel.listType = mViewModel.getListType()
            observeBaseUIState(addViewModel)
            addViewModel.uiStatus.observe(this) { if (it == 0) showLoading(null) else dismissLoading() }
            addViewModel.addSuccesslCameraList.observe(this) {
                showToast(getString(R.string.nvr_discover_camera_added, it.size))
                setResult(1)
                finish()
            }
        }
        // A fresh list of the picked cameras' probe beans is handed over on each press.
        addViewModel.selectedCameraList = ArrayList(getSelectedCameras().map { it.cameraDisplayProbeDeviceBean })
        addViewModel.reqAddCamera()
    }

    open fun updateAddCameraTvText() {
        findViewById<TextView>(R.id.nvr_add_camera_tv).text = getString(R.string.nvr_discover_camera_add, getSelectedCameras().size)
    }

    open fun onSelectedStatusChanged(selectedStatus: Int) {
        // Status 1 means every camera is picked, so the text offers to clear the selection.
        findViewById<TextView>(R.id.nvr_discover_camera_select_all_tv).setText(
            if (selectedStatus == 1) R.string.nvr_discover_camera_select_none else R.string.nvr_discover_camera_select_all)
        // Adding needs at least one picked camera.
        findViewById<TextView>(R.id.nvr_add_camera_tv).isEnabled = getSelectedCameras().isNotEmpty()
        updateAddCameraTvText()
    }

    private inner class CameraAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return object : RecyclerView.ViewHolder(layoutInflater.inflate(R.layout.listitem_nvr_discover_camera, parent, false)) {}
        }

        override fun getItemCount() = cameras.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val camera = cameras[position]
            val check = holder.itemView.findViewById<CheckBox>(R.id.nvr_discover_camera_item_cb)
            check.text = camera.cameraDisplayProbeDeviceBean.uuid
            // The listener is removed before isChecked is set, so binding a reused row does not
            // fire the previous camera's listener and change that camera's flag.
            check.setOnCheckedChangeListener(null)
            check.isChecked = camera.selectedStatus
            check.setOnCheckedChangeListener { _, checked ->
                camera.setSelectedStatus(checked)
                // The view model is told 1 only when every camera is picked, otherwise 0; then the
                // controls are redrawn.
                mViewModel.updateSelectedStatus(if (cameras.all { it.selectedStatus }) 1 else 0)
                onSelectedStatusChanged(mViewModel.getSelectedStatus().value ?: 0)
            }
        }
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity, deviceId: Long, listType: Int) {
            val intent = Intent(activity, NVRDiscoverCameraActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_list_type", listType)
            // Started for result with request code 410; a successful add returns result 1 from
            // onAddBtnClickedSuccess.
            activity.startActivityForResult(intent, 410)
        }
    }
}
