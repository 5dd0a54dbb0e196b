/*
 * Loads feedback questions for the help screen and splits them by type into hot, skill and other
 * lists, exposed as LiveData along with a screen state. requestFeedbackProblemList sends the
 * request. On success, the returned list is sorted into the three lists and the state becomes
 * SHOW_RESULT. On failure, an error toast is shown and the state becomes NET_ERROR, while the
 * lists keep their previous values.
 */
package com.jaltatia.ipc.ui.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jaltatia.ipc.bean.BaseEvent
import com.jaltatia.ipc.bean.FeedbackProblemBean
import com.jaltatia.ipc.bean.FeedbackProblemType
import com.jaltatia.ipc.common.BaseViewModel
import com.jaltatia.ipc.common.request.RequestCallback
import com.jaltatia.ipc.common.request.RequestTask
import java.util.ArrayList

class MineHelpViewModel : BaseViewModel() {
    private val _state = MutableLiveData<MineHelpState>()

    private val _hotProblemList = MutableLiveData<MutableList<FeedbackProblemBean>>()

    private val _skillProblemList = MutableLiveData<MutableList<FeedbackProblemBean>>()

    private val _otherProblemList = MutableLiveData<MutableList<FeedbackProblemBean>>()

    /**
     * The state is SHOW_RESULT before any request has finished.
     */
    init {
        _state.value = MineHelpState.SHOW_RESULT
    }

    /**
     * These getters return the MutableLiveData objects themselves, so observers can also write to
     * them.
     */
    fun getState(): MutableLiveData<MineHelpState> {
        return _state
    }

    fun getHotProblemList(): MutableLiveData<MutableList<FeedbackProblemBean>> {
        return _hotProblemList
    }

    fun getSkillProblemList(): MutableLiveData<MutableList<FeedbackProblemBean>> {
        return _skillProblemList
    }

    fun getOtherProblemList(): MutableLiveData<MutableList<FeedbackProblemBean>> {
        return _otherProblemList
    }

    fun isLogin(): Boolean {
        return mIPCAppContext.appIsLogin()
    }

    /**
     * Each call replaces all three lists with new ones and keeps the input order within each type.
     * Beans whose type matches none of the three are dropped. Setting value must happen on the
     * main thread, as LiveData requires.
     */
    private fun sortProblemBeanListByType(
        allProblemList: MutableList<FeedbackProblemBean>
    ) {
        //分别按照问题类型将各个问题放入各自的列表中，在ｕｉ层会显示不同的view
        val hotProblemBeanList: ArrayList<FeedbackProblemBean> = arrayListOf()
        val skillProblemBeanList: ArrayList<FeedbackProblemBean> = arrayListOf()
        val otherProblemBeanList: ArrayList<FeedbackProblemBean> = arrayListOf()
        for (bean in allProblemList) {
            if (bean.type == FeedbackProblemType.HOT.type) {
                hotProblemBeanList.add(bean)
            } else if (bean.type == FeedbackProblemType.SKILL.type) {
                skillProblemBeanList.add(bean)
            } else if (bean.type == FeedbackProblemType.OTHER.type) {
                otherProblemBeanList.add(bean)
            }
        }

        _hotProblemList.value = hotProblemBeanList
        _skillProblemList.value = skillProblemBeanList
        _otherProblemList.value = otherProblemBeanList
    }

    enum class MineHelpState {
        NET_ERROR,
        SHOW_RESULT,
        NO_LOGIN
    }

    fun requestFeedbackProblemList(
        appName: String,
        feedbackType: String? = null
    ) {
        RequestTask().apply {
            prepare()
            setCallback(object : RequestCallback {
                override fun onRequest(busInvokeErrorCode: Int) {
                    updateBaseUIState("")
                }

                override fun onSuccess(baseEvent: BaseEvent?) {
                    updateBaseUIState(dismissLoading = true)

                    // The list is read from the app context after success, not taken from
                    // baseEvent.
                    sortProblemBeanListByType(mIPCAppContext.cloudOnGetFeedbackQuestionList())
                    getState().value = MineHelpState.SHOW_RESULT
                }

                override fun onFailure(baseEvent: BaseEvent?) {
                    updateBaseUIState(dismissLoading = true, showToastMsg = baseEvent?.errorMsg)
                    getState().value = MineHelpState.NET_ERROR
                }
            })
        }.execute(mIPCAppContext.cloudReqGetFeedbackQuestionList(appName, feedbackType))
    }
}
