/*
 * Keeps device deposit state in memory: one list from entrustGetOwnerList and one from
 * entrustGetTrusteeList, and each entry counts down its remainTime. Most req* and get* methods
 * pass straight through to the IPCAppContext entrust calls. handleDepositList replaces a cached
 * list with the fresh one, broadcasts each device that dropped out, and then starts or stops a
 * one-second Timer. CountDownTask ticks every entry and broadcasts expired ones. About every ten
 * minutes it fetches the trustee list, then the owner list, and ends back in handleDepositList.
 * The timer thread and the request callbacks share the lists, timer, tick counter and listener.
 */
package com.jaltatia.ipc.ui.deposit.repository

import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.jaltatia.ipc.R
import com.jaltatia.foundation.dialog.TipsDialog
import com.jaltatia.ipc.app.IPCApplication
import com.jaltatia.ipc.bean.BaseEvent
import com.jaltatia.ipc.bean.DepositDeviceBean
import com.jaltatia.ipc.common.BaseActivity
import com.jaltatia.ipc.common.request.RequestCallback
import com.jaltatia.ipc.common.request.RequestTask
import com.jaltatia.ipc.core.IPCAppContext
import com.jaltatia.ipc.ui.main.MainActivity

import java.util.ArrayList
import java.util.HashSet
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CopyOnWriteArrayList

object DepositRepository {

    /**
     * Id of the device whose countdown goes to mListener; it is -1 while no device is watched, and
     * it is set and cleared together with mListener.
     */
    private var mDeviceId: Long = -1
    private var mListener: OnDurationChangeListener? = null

    /**
     * Cached owner-side list. CopyOnWriteArrayList lets the timer thread and handleDepositList
     * iterate over snapshots while entries are being removed.
     */
    private val mMyDepositDeviceList = CopyOnWriteArrayList<DepositDeviceBean>()
    private val mOtherDepositDeviceList = CopyOnWriteArrayList<DepositDeviceBean>()

    /**
     * Read again from IPCApplication on each access; it is never stored.
     */
    private val mIpcAppContext: IPCAppContext
        get() = IPCApplication.INSTANCE.appContext

    private var mTimer: Timer? = null
    /**
     * Counts timer ticks since the last start or refresh; CountDownTask starts a refresh once it
     * reaches 600.
     */
    private var mGetDepositInfoCountDown = 0

    /**
     * Builds the user message after a create request from the failure list that
     * entrustGetCreateEntrustErrorResult returns. For example, createCount 3 with one failure
     * gives the partly-success text with 2 and 1. Three failures that share one code give that
     * code's error text, and mixed codes give the generic failure text.
     */
    fun getCreateDepositResult(createCount: Int): String {
        var message: String
        val failDeviceList = mIpcAppContext.entrustGetCreateEntrustErrorResult()
        if (failDeviceList.isEmpty()) { //全部成功
            if (createCount == 1) {
                message = IPCApplication.INSTANCE.getString(R.string.deposit_create_deposit_success)
            } else {
                message = IPCApplication.INSTANCE.getString(R.string.deposit_create_deposit_success_batch, createCount)
            }
        } else if (failDeviceList.size != createCount) { //部分成功
            message = IPCApplication.INSTANCE.getString(R.string.deposit_create_deposit_partly_success, createCount - failDeviceList.size, failDeviceList.size)
        } else { //全部失败
            // The set collapses duplicate codes, so its size shows whether every failure shares
            // one code.
            val errorCodeSet = HashSet<Int>()
            failDeviceList.forEach {
                errorCodeSet.add(it.errorCode)
            }
            if (errorCodeSet.size == 1) { //只有一种错误码
                message = mIpcAppContext.getErrorMessage(errorCodeSet.iterator().next())
            } else {
                message = IPCApplication.INSTANCE.getString(R.string.deposit_create_deposit_fail)
            }
        }
        return message
    }

    /**
     * Shows a one-button notice that the deposit was removed; button id 2 is the one
     * DeleteDialogListener checks.
     */
    fun showDepositDeleteDialog(activity: BaseActivity, tag: String) {
        val tipsDialog = TipsDialog.newInstance(activity.getString(R.string.deposit_already_delete_tip), "", false, false)
            .addButton(2, activity.getString(R.string.common_known))
            .setOnClickListener(DeleteDialogListener(activity))
        tipsDialog.show(activity.supportFragmentManager, tag)
    }

    /**
     * Replaces each chosen cached list with the one the app context holds now and tells the UI
     * about devices that dropped out. Example: cached A,B and fresh B,C broadcast A's cloud id,
     * and the cache ends as B,C. Afterwards the timer stops if both lists are empty; otherwise it
     * restarts from zero.
     */
    private fun handleDepositList(isHandleMyInfo: Boolean, isHandleOtherInfo: Boolean) {
        if (isHandleMyInfo) { // 处理存放人列表
            val newOwnerList = getMyDepositList()
            // The flag becomes true when the cached device still appears, matched by deviceId, in
            // the fresh list; only unmatched devices are broadcast. Removing inside forEach works
            // because the CopyOnWriteArrayList iterator walks a snapshot.
            mMyDepositDeviceList.forEach { depositorBean ->
                var isDeleteDevice = false
                newOwnerList.forEach { depositDeviceBean ->
                    if (depositorBean.deviceId == depositDeviceBean.deviceId) {
                        isDeleteDevice = true
                    }
                }
                if (!isDeleteDevice) { //如果获取到的存放人设备列表中该设备已经删除，需要通知界面
                    val intent = Intent("broadcast_depositor_exit_local")
                    intent.putExtra("extra_cloud_device_id", depositorBean.cloudDeviceId)
                    LocalBroadcastManager.getInstance(IPCApplication.INSTANCE).sendBroadcast(intent)
                    mMyDepositDeviceList.remove(depositorBean)
                }
            }
            // The clear drops every remaining entry as well, so the cache becomes exactly the
            // fresh list, including its fresh remainTime values.
            mMyDepositDeviceList.clear()
            mMyDepositDeviceList.addAll(newOwnerList) // 更新已有的存放人列表
        }
        if (isHandleOtherInfo) { // 处理被存放人列表
            val newTrusteeList = getOtherDepositList()
            // Same matching as the owner list, but a dropped trustee device is announced with the
            // delete-device broadcast instead.
            mOtherDepositDeviceList.forEach { trusteeBean ->
                var isDeleteDevice = false
                newTrusteeList.forEach { otherDepositBean ->
                    if (trusteeBean.deviceId == otherDepositBean.deviceId) {
                        isDeleteDevice = true
                    }
                }
                if (!isDeleteDevice) { //如果获取到的被存放人设备列表中该设备已经删除，需要通知界面
                    val intent = Intent("broadcast_delete_deposit_device_local")
                    intent.putExtra("extra_cloud_device_id", trusteeBean.cloudDeviceId)
                    LocalBroadcastManager.getInstance(IPCApplication.INSTANCE).sendBroadcast(intent)
                    mOtherDepositDeviceList.remove(trusteeBean)
                }
            }
            mOtherDepositDeviceList.clear()
            mOtherDepositDeviceList.addAll(newTrusteeList) // 更新已有的被存放人列表
        }
        if (mMyDepositDeviceList.isEmpty() && mOtherDepositDeviceList.isEmpty()) { //如果没有存放设备时，停止计时器
            stopCountDownTask()
        } else {
            // startTimer cancels any running timer, so calling it again does not stack tasks.
            startTimer() //处理完列表需再次开启计时器
        }
    }

    //获取存放人设备列表
    fun getMyDepositList(): List<DepositDeviceBean> {
        return mIpcAppContext.entrustGetOwnerList()
    }

    //获取被存放人设备列表
    fun getOtherDepositList(): List<DepositDeviceBean> {
        return mIpcAppContext.entrustGetTrusteeList()
    }

    fun reqCreateNewDeposit(depositDeviceBeans: ArrayList<DepositDeviceBean>): Int {
        return mIpcAppContext.entrustReqNewEntrustment(depositDeviceBeans)
    }

    fun reqCancelDeposit(deviceId: String, isOwner: Boolean): Int {
        return mIpcAppContext.entrustReqCancelEntrustment(deviceId, isOwner)
    }

    fun getMyDepositDeviceInfo(deviceId: Long): DepositDeviceBean? {
        return mIpcAppContext.entrustGetEntrustInfoByDeviceId(deviceId, true)
    }

    fun getOtherDepositDeviceInfo(deviceId: Long): DepositDeviceBean? {
        return mIpcAppContext.entrustGetEntrustInfoByDeviceId(deviceId, false)
    }

    fun getHistoryDepositAccount(): ArrayList<String> {
        return mIpcAppContext.entrustGetHistoryAccountList()
    }

    /**
     * Wraps each selectable device in a new DepositDeviceBean carrying its id, cloud id and alias;
     * a null account is stored as an empty string.
     */
    fun getDeviceListForDeposit(depositAccount: String?): List<DepositDeviceBean> {
        val depositDeviceBeanList = ArrayList<DepositDeviceBean>()
        mIpcAppContext.entrustGetDeviceListForEntrustSelect().forEach { deviceBean ->
            val depositDeviceBean = DepositDeviceBean(deviceBean.deviceID, deviceBean.cloudDeviceID)
            depositDeviceBean.deviceAlias = deviceBean.alias
            depositDeviceBean.depositAccount = depositAccount ?: ""
            depositDeviceBeanList.add(depositDeviceBean)
        }
        return depositDeviceBeanList
    }

    fun reqGetHistoryDepositAccount(): Int {
        return mIpcAppContext.entrustReqGetHistoryTrustee()
    }

    fun reqGetDevVeriCode(): Int {
        // Sends the current username from the app context.
        return mIpcAppContext.entrustReqGetEntrustDevVeriCode(mIpcAppContext.username)
    }

    fun reqVerifyDevVeriCode(verifyCode: String): Int {
        return mIpcAppContext.entrustReqVerifyEntrustDevVeriCode(verifyCode)
    }

    fun reqTakeOverDevByDepositCode(depositCode: String): Int {
        return mIpcAppContext.entrustReqTakeOverDevByEntrustCode(depositCode)
    }

    fun reqUpdateDeposit(deviceId: String, permission: Int): Int {
        return mIpcAppContext.entrustReqUpdateEntrustment(deviceId, permission)
    }

    fun reqGetMyDepositList(): Int {
        return mIpcAppContext.entrustReqGetEntrustListAsOwner()
    }

    fun reqGetOtherDepositList(isConnectDevice: Boolean): Int {
        return mIpcAppContext.entrustReqGetEntrustListAsTrustee(isConnectDevice)
    }

    fun reqGetMyDepositDeviceById(deviceId: String): Int {
        return mIpcAppContext.entrustReqGetEntrustListByDevIdsAsOwner(deviceId)
    }

    fun reqGetOtherDepositDeviceById(deviceId: String): Int {
        return mIpcAppContext.entrustReqGetEntrustListByDevIdsAsTrustee(deviceId)
    }

    fun getCreateDepositFailCount() = mIpcAppContext.entrustGetCreateEntrustErrorResult().size

    fun getDeviceListForDepositSize() = mIpcAppContext.entrustGetDeviceListForEntrustSelect().size

    /**
     * Only the owner list is reprocessed, but the timer restart afterwards covers both lists.
     */
    fun handleMyDepositInfoAndStartCountDown() {
        handleDepositList(true, false)
    }

    fun handleOtherDepositInfoAndStartCountDown() {
        handleDepositList(false, true)
    }

    /**
     * With isNeedUpdate, this starts the network refresh chain, which ends in handleDepositList
     * once both lists are fetched. Without it, the lists the app context already holds are
     * reprocessed with no request.
     */
    fun startCountDownTask(isNeedUpdate: Boolean) {
        if (isNeedUpdate) {
            updateOtherDepositInfo()
        } else {
            handleDepositList(true, true)
        }
    }

    /**
     * The first tick comes one second after scheduling and then every second, matching the 1000
     * that CountDownTask subtracts per tick.
     */
    private fun startTimer() {
        mGetDepositInfoCountDown = 0
        mTimer?.cancel()
        mTimer = Timer()
        val countDownTask = CountDownTask()
        mTimer?.schedule(countDownTask, 1000, 1000)
    }

    /**
     * This is also called from CountDownTask on its own timer. Timer.cancel allows that and lets
     * the running tick finish.
     */
    fun stopCountDownTask() {
        mGetDepositInfoCountDown = 0
        mTimer?.cancel()
        mTimer = null
    }

    /**
     * Second step of the refresh: requests the owner list, and DepositRefreshListener reprocesses
     * both lists whatever the outcome.
     */
    private fun updateMyDepositInfo() {
        val requestTask = RequestTask()
        requestTask.prepare()
        requestTask.setCallback(DepositRefreshListener())
        requestTask.execute(reqGetMyDepositList())
    }

    /**
     * First step of the refresh: requests the trustee list, and MyDepositRefreshListener moves on
     * to the owner request on success and failure alike.
     */
    private fun updateOtherDepositInfo() {
        val requestTask = RequestTask()
        requestTask.prepare()
        requestTask.setCallback(MyDepositRefreshListener())
        requestTask.execute(reqGetOtherDepositList(false))
    }

    /**
     * Only one listener is held at a time; a later call replaces the earlier device and listener.
     */
    fun setCountDownListener(deviceId: Long, listener: OnDurationChangeListener) {
        mDeviceId = deviceId
        mListener = listener
    }

    fun clearCountDownListener() {
        mDeviceId = -1
        mListener = null
    }

    interface OnDurationChangeListener {
        fun onDurationChanged(duration: Long)
    }

    internal class DeleteDialogListener(private val activity: BaseActivity) : TipsDialog.OnButtonClickListener {
        override fun onButtonClick(id: Int, view: TipsDialog) {
            view.dismiss()
            // Id 2 matches the button added in showDepositDeleteDialog, and any button dismisses
            // the dialog; the main screen stays, on its device list.
            if (id == 2) { //已知道按钮
                MainActivity.launch(activity, 0, activity !is MainActivity)
            }
        }
    }

    /**
     * Ends the refresh chain. Failure is handled like success, so the lists are still reprocessed
     * and the timer restarted or stopped.
     */
    internal class DepositRefreshListener : RequestCallback {

        override fun onSuccess(event: BaseEvent) {
            handleDepositList(true, true)
        }

        override fun onRequest(errCode: Int) {
        }

        override fun onFailure(event: BaseEvent) {
            handleDepositList(true, true)
        }
    }

    /**
     * Chains the owner request after the trustee request finishes, whether that request succeeded
     * or failed.
     */
    internal class MyDepositRefreshListener : RequestCallback {

        override fun onSuccess(event: BaseEvent) {
            updateMyDepositInfo()
        }

        override fun onRequest(errCode: Int) {
        }

        override fun onFailure(event: BaseEvent) {
            updateMyDepositInfo()
        }
    }

    private class CountDownTask : TimerTask() {
        override fun run() {
            // Walk a snapshot of each list, from the end, so that neither removing an expired
            // entry nor a refresh clearing the list meanwhile shifts an entry not yet visited.
            // Each tick is 1000 ms, so remainTime drops by 1000 per tick, and an entry expires
            // once it falls below zero: 1500 gives 500 after one tick and -500 after the next,
            // when it is broadcast and dropped.
            for (depositDeviceBean in mMyDepositDeviceList.reversed()) {
                depositDeviceBean.remainTime = depositDeviceBean.remainTime - 1000
                if (depositDeviceBean.remainTime < 0) { //需要通知界面存放到期，并刷新列表
                    val intent = Intent("broadcast_depositor_exit_local")
                    intent.putExtra("extra_cloud_device_id", depositDeviceBean.cloudDeviceId)
                    LocalBroadcastManager.getInstance(IPCApplication.INSTANCE).sendBroadcast(intent)
                    mMyDepositDeviceList.remove(depositDeviceBean)
                } else if (mDeviceId == depositDeviceBean.deviceId) {//更新倒计时
                    mListener?.onDurationChanged(depositDeviceBean.remainTime)
                }
            }
            // Trustee entries expire with the delete-device broadcast instead of the
            // depositor-exit one.
            for (depositDeviceBean in mOtherDepositDeviceList.reversed()) {
                depositDeviceBean.remainTime = depositDeviceBean.remainTime - 1000
                if (depositDeviceBean.remainTime < 0) {//需要通知界面到期，并刷新列表
                    val intent = Intent("broadcast_delete_deposit_device_local")
                    intent.putExtra("extra_cloud_device_id", depositDeviceBean.cloudDeviceId)
                    LocalBroadcastManager.getInstance(IPCApplication.INSTANCE).sendBroadcast(intent)
                    mOtherDepositDeviceList.remove(depositDeviceBean)
                } else if (mDeviceId == depositDeviceBean.deviceId) {//更新倒计时
                    mListener?.onDurationChanged(depositDeviceBean.remainTime)
                }
            }
            if (mMyDepositDeviceList.isEmpty() && mOtherDepositDeviceList.isEmpty()) { // 没有存放设备时，停止定时器
                stopCountDownTask()
            } else {
                // The counter is 0 after each start, so the refresh fires on the 601st tick, about
                // ten minutes in, and resets the counter. The refresh runs asynchronously, and its
                // handleDepositList later replaces this timer.
                if (mGetDepositInfoCountDown >= 10 * 60) {
                    mGetDepositInfoCountDown = 0
                    startCountDownTask(true) //每十分钟调一次
                } else {
                    mGetDepositInfoCountDown++
                }
            }
        }
    }
}
