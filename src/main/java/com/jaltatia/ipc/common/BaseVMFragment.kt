/*
 * onCreateView makes the view model with initVM before inflating, so it exists for initData,
 * initView and startObserve, which onViewCreated then calls in that order. The bound layout and
 * the startObserve observer both use the view's lifecycle owner, so both stop when the view is
 * destroyed. One loading dialog is created lazily and reused across states.
 */
package com.jaltatia.ipc.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.jaltatia.foundation.dialog.LoadingDialog

/**
 * The fragment side of BaseVMActivity: makes its view model, inflates its layout (bound or not), then
 * runs initData, initView and the observer of the view model's loading/toast state.
 */
abstract class BaseVMFragment<VM : BaseViewModel>(useDataBinding: Boolean = true) : Fragment() {
    private val mUseBinding = useDataBinding
    /**
     * Set only when data binding is on; as a lateinit property, reading it otherwise throws.
     */
    protected lateinit var mBinding: ViewDataBinding
    lateinit var mViewModel: VM
    private var loadingDialog: LoadingDialog? = null

    companion object {
        /**
         * Gives the base class's name, so every subclass gets the same tag.
         */
        @JvmStatic
        fun getTagName(): String = BaseVMFragment::class.java.simpleName
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mViewModel = initVM()
        return if (mUseBinding) {
            mBinding = DataBindingUtil.inflate(inflater, getLayoutResId(), container, false)
            mBinding.lifecycleOwner = viewLifecycleOwner
            mBinding.root
        } else {
            inflater.inflate(getLayoutResId(), container, false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initView()
        startObserve()
    }

    abstract fun initVM(): VM

    fun getViewModel(): VM = mViewModel

    /**
     * The default 0 names no layout, so a subclass that keeps it fails to inflate.
     */
    open fun getLayoutResId(): Int = 0

    abstract fun initView()
    abstract fun initData()

    open fun startObserve() {
        mViewModel.mBaseUIState.observe(viewLifecycleOwner, Observer { uiModel ->
            uiModel.showLoadingMsg?.let {
                val dialog = loadingDialog ?: LoadingDialog.newInstance(it).also { d -> loadingDialog = d }
                dialog.setMessage(it)
                if (!dialog.isShowing) {
                    dialog.show(childFragmentManager, LoadingDialog.TAG)
                    // The flag is set here and cleared before dismissal, so later loading messages
                    // while shown only change the text.
                    dialog.isShowing = true
                }
            }
            if (uiModel.dismissLoading) {
                loadingDialog?.let { d ->
                    if (d.isShowing) {
                        d.isShowing = false
                        // Allowing state loss avoids an exception when a dismissal arrives after
                        // the fragment's state was saved.
                        d.dismissAllowingStateLoss()
                    }
                }
            }
            // One state can do all three, in this order: show loading, dismiss it and show a
            // toast.
            uiModel.showToastMsg?.let {
                Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
            }
        })
    }
}
