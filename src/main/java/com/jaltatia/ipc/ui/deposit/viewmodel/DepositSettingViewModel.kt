/*
 * View model for the settings page of one deposited device, keyed by a numeric deviceId and a
 * cloudDeviceId that the caller sets first. It issues separate RequestTask calls to fetch, create,
 * cancel and update the deposit, each resetting its own Boolean LiveData before the request and
 * setting it on success. All of them report loading and errors through updateBaseUIState. The
 * fetched DepositDeviceBean in depositBean is the base for the playback permission update and for
 * the countdown listener, so it must be loaded before either is used.
 */
package com.jaltatia.ipc.ui.deposit.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jaltatia.ipc.bean.BaseEvent
import com.jaltatia.ipc.bean.DepositDeviceBean
import com.jaltatia.ipc.common.BaseViewModel
import com.jaltatia.ipc.common.request.RequestCallback
import com.jaltatia.ipc.common.request.RequestTask
import com.jaltatia.ipc.ui.deposit.repository.DepositRepository

/**
 * "寄存设置"页VM，用于承接该页面的数据请求
 */
class DepositSettingViewModel : BaseViewModel() {

    /**
     * Holds -1 until setDeviceId is called, and is used as the key for the repository's cached
     * device info and for the countdown listener.
     */
    private var deviceId: Long = -1
    private var cloudDeviceId: String? = null

    private val depositBean = MutableLiveData<DepositDeviceBean>()
    private val depositInfoFail = MutableLiveData(false)
    private val updateSuccess = MutableLiveData(false)
    private val cancelSuccess = MutableLiveData(false)
    private val createSuccess = MutableLiveData(false)
    /**
     * Fed by the countdown listener with postValue, so updates may arrive from a thread other than
     * the main one.
     */
    private var timeDuration = MutableLiveData<Long>()

    fun setCloudDeviceId(cloudDeviceId: String?) {
        this.cloudDeviceId = cloudDeviceId
    }

    fun setDeviceId(deviceId: Long) {
        this.deviceId = deviceId
    }

    fun getCloudDeviceId() = cloudDeviceId

    fun isUpdateSuccess(): MutableLiveData<Boolean> {
        return updateSuccess
    }

    fun isCancelSuccess(): MutableLiveData<Boolean> {
        return cancelSuccess
    }

    fun isCreateSuccess(): MutableLiveData<Boolean> {
        return createSuccess
    }

    fun getDeviceId(): Long {
        return deviceId
    }

    fun getDepositBean(): MutableLiveData<DepositDeviceBean> {
        return depositBean
    }

    fun isGetDepositInfoFail(): MutableLiveData<Boolean> {
        return depositInfoFail
    }

    fun getTimeDuration(): MutableLiveData<Long> {
        return timeDuration
    }

    fun reqGetDepositDeviceInfo(isOwner: Boolean = true) {
        // Without a cloud id the method returns at once, with no loading shown and no flag reset.
        val cloudId = cloudDeviceId ?: return
        depositInfoFail.value = false
        val task = RequestTask()
        task.prepare()
        task.setCallback(object : RequestCallback {
            override fun onRequest(loadingStatus: Int) {
                updateBaseUIState("")
            }

            override fun onFailure(baseEvent: BaseEvent) {
                updateBaseUIState(dismissLoading = true, showToastMsg = baseEvent.errorMsg)
                depositInfoFail.value = true
            }

            override fun onSuccess(baseEvent: BaseEvent) {
                updateBaseUIState(dismissLoading = true)
                // isOwner picks both the request and the cached lookup, so they stay matched. For
                // example, false sends reqGetOtherDepositDeviceById and then reads
                // getOtherDepositDeviceInfo(deviceId).
                depositBean.value = if (isOwner) {
                    DepositRepository.getMyDepositDeviceInfo(deviceId)
                } else {
                    DepositRepository.getOtherDepositDeviceInfo(deviceId)
                }
            }
        })
        task.execute(
            if (isOwner) {
                DepositRepository.reqGetMyDepositDeviceById(cloudId)
            } else {
                DepositRepository.reqGetOtherDepositDeviceById(cloudId)
            }
        )
    }

    fun reqCreateDeposit(depositDeviceBean: DepositDeviceBean) {
        createSuccess.value = false
        val task = RequestTask()
        task.prepare()
        task.setCallback(object : RequestCallback { // 创建寄存
            override fun onRequest(loadingStatus: Int) {
                updateBaseUIState("")
            }

            override fun onFailure(baseEvent: BaseEvent) {
                updateBaseUIState(dismissLoading = true, showToastMsg = baseEvent.errorMsg)
            }

            override fun onSuccess(baseEvent: BaseEvent) {
                updateBaseUIState(
                    dismissLoading = true,
                    showToastMsg = DepositRepository.getCreateDepositResult(1)
                )
                // Unlike the multi-device page, this single-device create counts as a success only
                // when the fail count is exactly 0.
                if (DepositRepository.getCreateDepositFailCount() == 0) {
                    createSuccess.value = true
                    DepositRepository.startCountDownTask(true)
                }
            }
        })
        task.execute(DepositRepository.reqCreateNewDeposit(arrayListOf(depositDeviceBean)))
    }

    fun reqCancelDeposit() {
        val cloudId = cloudDeviceId ?: return
        cancelSuccess.value = false
        val task = RequestTask()
        task.prepare()
        task.setCallback(object : RequestCallback {
            override fun onRequest(loadingStatus: Int) {
                updateBaseUIState("")
            }

            override fun onFailure(baseEvent: BaseEvent) {
                updateBaseUIState(dismissLoading = true, showToastMsg = baseEvent.errorMsg)
            }

            override fun onSuccess(baseEvent: BaseEvent) {
                updateBaseUIState(dismissLoading = true)
                cancelSuccess.value = true
            }
        })
        task.execute(DepositRepository.reqCancelDeposit(cloudId, true))
    }

    fun reqUpdatePlaybackPermission(isSupportPlayback: Boolean) {
        val cloudId = cloudDeviceId ?: return
        // Needs a loaded bean. The bean is changed in place before the request, without setting
        // depositBean again, so observers of depositBean are not notified of the change.
        val bean = depositBean.value ?: return
        bean.supportPlayback = isSupportPlayback
        updateSuccess.value = false
        val task = RequestTask()
        task.prepare()
        // The callback gets this view model so it can drive the loading state and set
        // updateSuccess.
        task.setCallback(UpdatePlaybackCallback(bean, cloudId, this, isSupportPlayback))
        task.execute(DepositRepository.reqUpdateDeposit(cloudId, bean.permission))
    }

    fun setCountDownListener() {
        // Registers only after depositBean has loaded, using deviceId as the key. Otherwise it
        // does nothing.
        deviceId.takeIf { depositBean.value != null }?.let {
            DepositRepository.setCountDownListener(it, object :
                DepositRepository.OnDurationChangeListener {
                override fun onDurationChanged(timeDuration: Long) {
                    this@DepositSettingViewModel.timeDuration.postValue(timeDuration)
                }
            })
        }
    }

    /**
     * Takes no key, so it clears whatever setCountDownListener registered. Pair the two calls.
     */
    fun clearCountDownListener() {
        DepositRepository.clearCountDownListener()
    }

    /**
     * Named callback for the playback update. It keeps the bean and the requested value so it can
     * undo the in-place change on failure.
     */
    class UpdatePlaybackCallback(
        private val bean: DepositDeviceBean,
        cloudId: String,
        private val settings: DepositSettingViewModel,
        private val isSupportPlayback: Boolean,
    ) : RequestCallback {
        override fun onRequest(loadingStatus: Int) {
            settings.updateBaseUIState("")
        }

        override fun onFailure(baseEvent: BaseEvent) {
            // roll back the optimistic change
            bean.supportPlayback = isSupportPlayback.not()
            settings.updateBaseUIState(dismissLoading = true, showToastMsg = baseEvent.errorMsg)
        }

        override fun onSuccess(baseEvent: BaseEvent) {
            settings.updateBaseUIState(dismissLoading = true)
            // Goes through the public getter, since this nested class sets the same LiveData that
            // observers watch.
            settings.isUpdateSuccess().value = true
        }
    }
}
