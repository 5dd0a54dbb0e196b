/*
 * Checks whether the AI plug-ins of one device channel have newer versions and runs their upgrade,
 * publishing the plug-in list and an UpgradeProgress snapshot through LiveData. deviceId and
 * channelId must be set first, since every lookup and request passes them to mIPCAppContext. init
 * loads the list and resets progress to NORMAL. A check calls isCanUpgrade, which raises
 * NEED_UPGRADE. upgradeAIPlug then moves progress through DOWNLOADING and UPGRADING to COMPLETE or
 * FAIL.
 */
package com.jaltatia.ipc.ui.deviceSetting.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.AIPlugBean
import com.jaltatia.ipc.bean.BaseEvent
import com.jaltatia.ipc.common.BaseViewModel
import com.jaltatia.ipc.common.request.RequestCallback
import com.jaltatia.ipc.common.request.RequestTask

class AIPlugUpgradeViewModel : BaseViewModel() {
    private val aiPlugList = MutableLiveData<java.util.ArrayList<AIPlugBean>>()
    private val progress = MutableLiveData<UpgradeProgress>()
    var deviceId: Long = -1
    var channelId: Int = -1

    enum class UpgradeStatus {
        NORMAL, NEED_UPGRADE, DOWNLOADING, UPGRADING, COMPLETE, FAIL
    }

    fun checkAIPlugUpgrade() {
        val task: RequestTask = RequestTask()
        task.prepare()
        task.setCallback(object : RequestCallback {
            override fun onRequest(result: Int) {
                // A positive result means the request was issued and shows a checking dialog; zero
                // or below is treated as an error code and shown as a toast.
                if (result > 0) {
                    updateBaseUIState(showLoadingMsg = mContext.getString(R.string.setting_is_checking))
                } else {
                    updateBaseUIState(showToastMsg = mIPCAppContext.getErrorMessage(result))
                }
            }

            override fun onSuccess(baseEvent: BaseEvent?) {
                val canUpgrade = isCanUpgrade()
                // The newest-version toast appears only when no plug-in needs an upgrade;
                // otherwise the toast is null and isCanUpgrade has already set NEED_UPGRADE.
                updateBaseUIState(dismissLoading = true, showToastMsg = if (canUpgrade) null else mContext.getString(R.string.information_tips_current_is_newest_version))
            }

            override fun onFailure(baseEvent: BaseEvent?) {
                updateBaseUIState(dismissLoading = true, showToastMsg = mIPCAppContext.getErrorMessage(baseEvent!!.param1))
            }
        })
        task.execute(mIPCAppContext.devReqCheckPlugUpgrade(deviceId, channelId))
    }

    fun getAIPlugList(): LiveData<java.util.ArrayList<AIPlugBean>> {
        return aiPlugList
    }

    fun getProgress(): MutableLiveData<UpgradeProgress> {
        return progress
    }

    fun init() {
        aiPlugList.setValue(mIPCAppContext.devGetAIPlug(deviceId, channelId))
        updateProgress(UpgradeStatus.NORMAL, 0)
        // Called for its side effect of raising NEED_UPGRADE; the returned value is unused here.
        isCanUpgrade()
    }

    fun isCanUpgrade(): Boolean {
        var isNeedUpgrade = false
        var aiPlugBeanList: kotlin.collections.ArrayList<AIPlugBean> = mIPCAppContext.devGetAIPlug(deviceId, channelId)


        for (element in aiPlugBeanList) {
            // Once any plug-in reports a new version the flag stays true, and an empty list yields
            // false. For example, versions [false, true, false] give true.
            if (isNeedUpgrade || element.getMNewVersion()) {
                isNeedUpgrade = true
            }
        }
        if (isNeedUpgrade) {
            aiPlugList.value = aiPlugBeanList
            updateProgress(UpgradeStatus.NEED_UPGRADE, 0)
        }
        return isNeedUpgrade
    }

    fun upgradeAIPlug() {
        val task: RequestTask = RequestTask()
        // onSuccess handles a series of phase events, so this task keeps listening instead of
        // calling prepare as the check does.
        task.listenContinuously()
        task.setCallback(object : RequestCallback {
            override fun onRequest(result: Int) {
                if (result > 0) {
                    updateProgress(UpgradeStatus.DOWNLOADING, 0)
                } else {
                    updateProgress(UpgradeStatus.FAIL, 0)
                    updateBaseUIState(showToastMsg = mIPCAppContext.getErrorMessage(result))
                }
            }

            override fun onSuccess(baseEvent: BaseEvent?) {
                // param1 picks the phase: 0 is downloading and 1 is upgrading, each with lparam as
                // the percent, while 2 completes and reloads the list. A null event or any other
                // code changes nothing.
                if (baseEvent != null && baseEvent.param1 == 2) {
                    updateProgress(UpgradeStatus.COMPLETE, 0)
                    aiPlugList.value = mIPCAppContext.devGetAIPlug(deviceId, channelId)
                } else if (baseEvent != null && baseEvent.param1 == 0) {
                    updateProgress(UpgradeStatus.DOWNLOADING, baseEvent.lparam.toInt())
                } else if (baseEvent != null && baseEvent.param1 == 1) {
                    updateProgress(UpgradeStatus.UPGRADING, baseEvent.lparam.toInt())
                }
            }

            override fun onFailure(baseEvent: BaseEvent?) {
                updateProgress(UpgradeStatus.FAIL, 0)
                updateBaseUIState(dismissLoading = true, showToastMsg = mIPCAppContext.getErrorMessage(baseEvent!!.param1))
            }
        })
        task.execute(mIPCAppContext.devReqUpgradePlug(deviceId, channelId))
    }

    fun updateProgress(status: UpgradeStatus, percentProgress: Int) {
        // A new object is built on every call, so observers never see a shared instance mutated.
        val progress = AIPlugUpgradeViewModel.UpgradeProgress()
        progress.status = status
        progress.percentProgress = percentProgress
        this@AIPlugUpgradeViewModel.progress.value = progress
    }

    class UpgradeProgress {
        var status: UpgradeStatus = UpgradeStatus.NORMAL
        var percentProgress = 0
    }
}
