/*
 * Base activity tying a view model to its layout and UI-state stream. onCreate runs a fixed order:
 * create the view model, run the pre-content hook, inflate the layout with or without data
 * binding, then initData, initView and startObserve, so every later hook can use mViewModel.
 */
package com.jaltatia.ipc.common

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer

abstract class BaseVMActivity<VM : BaseViewModel>(useDataBinding: Boolean = true) : BaseActivity() {
    private val mUseBinding = useDataBinding
    /**
     * Set only when data binding is on; reading it otherwise throws.
     */
    protected lateinit var mBinding: ViewDataBinding
    lateinit var mViewModel: VM

    companion object {
        val TAG = BaseVMActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = initVM()
        beforeSetContent()

        if (mUseBinding) {
            mBinding = DataBindingUtil.setContentView(this, getLayoutResId())
            // Lets LiveData expressions in the layout update with this activity's lifecycle.
            mBinding.lifecycleOwner = this
        } else {
            setContentView(getLayoutResId())
        }

        initData()
        initView()
        startObserve()
    }

    abstract fun initVM(): VM

    open fun getLayoutResId(): Int = 0

    open fun beforeSetContent() {

    }

    abstract fun initView()
    abstract fun initData()

    open fun startObserve() {
        mViewModel.mBaseUIState.observe(this, Observer { uiModel ->
            uiModel.showLoadingMsg?.let {
                showLoadingDialog(it)
            }
            if (uiModel.dismissLoading) {
                hideLoadingDialog()
            }
            uiModel.showToastMsg?.let {
                showToast(it)
            }
        })
    }
}
