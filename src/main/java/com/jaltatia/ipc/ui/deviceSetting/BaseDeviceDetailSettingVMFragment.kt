/*
 * Base fragment for device setting screens that inflates a layout either through data binding or
 * directly. It then runs a fixed setup order: it creates the view model, copies the device, list
 * type and channel from the hosting activity, and calls the subclass's initData, initView and
 * startObserve. The view model's UI state drives the loading dialog, toasts, the processing flag
 * and finishing the activity.
 */
package com.jaltatia.ipc.ui.deviceSetting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.jaltatia.ipc.ui.deviceSetting.viewmodel.DeviceSettingBaseViewModel

abstract class BaseDeviceDetailSettingVMFragment<VM : DeviceSettingBaseViewModel>(useDataBinding: Boolean = true)
    : BaseModifyDeviceSettingInfoFragment() {

    private val mUseBinding: Boolean = useDataBinding
    protected lateinit var viewModel: VM
    protected var binding: ViewDataBinding? = null

    abstract fun initData()
    abstract fun initView()
    abstract fun initVM(): VM
    abstract fun getLayoutResId(): Int

    open fun startObserve() {
        // Observing through viewLifecycleOwner stops delivery once the view is destroyed.
        viewModel.mBaseUIState.observe(this.viewLifecycleOwner) {
            it.run {
                // Each field is handled on its own, so one state can show a message and dismiss
                // loading together.
                showLoadingMsg?.let { msg ->
                    showLoading(msg)
                }
                if (dismissLoading) {
                    dismissLoading()
                }
                showToastMsg?.let { msg ->
                    showToast(msg)
                }
            }
        }
        viewModel.getProcessing.observe(this.viewLifecycleOwner) {
            setProcessing(it)
        }
        // Only a true value finishes the hosting activity, and false is ignored.
        viewModel.getFinished.observe(this.viewLifecycleOwner) {
            if (it) {
                activity?.finish()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (mUseBinding) {
            // rootView is set in both branches, so subclasses can use it whether or not binding is
            // on.
            binding = DataBindingUtil.inflate(inflater, this.getLayoutResId(), container, false)
            rootView = binding?.root
        } else {
            rootView = inflater.inflate(this.getLayoutResId(), container, false)
        }
        // When binding is used this is binding's root, which equals rootView, so both branches
        // return the same view.
        return mUseBinding.takeIf { it }?.let {
            binding?.root
        } ?: rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must run first because viewModel is lateinit and the steps below read it.
        viewModel = initVM()
        if (mUseBinding) {
            binding?.let { _ ->
                binding?.lifecycleOwner = this.viewLifecycleOwner
            }
        }
        // Device properties are copied before initData so subclass loading can use them.
        initDeviceProperties()
        initData()
        initView()
        startObserve()
        super.onViewCreated(view, savedInstanceState)
    }

    // Passes the device, list type and channel of the hosting activity to the view model
    private fun initDeviceProperties() {
        viewModel.deviceId = settingActivity.getDeviceID()
        viewModel.listType = settingActivity.getListType()
        viewModel.channelId = settingActivity.getChannelId()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so it does not keep the destroyed view hierarchy alive.
        binding = null
    }

    companion object {
        private val TAG = BaseDeviceDetailSettingVMFragment::class.java.simpleName
    }
}
