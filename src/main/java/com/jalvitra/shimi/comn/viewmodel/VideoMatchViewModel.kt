/*
 * View model for a video-matching screen: it holds LiveData that the UI observes, filled both by
 * coroutine network calls wrapped in requestForViewModel and by push messages routed through
 * MessageProcessor. ready() must be called to register the message handlers; it unregisters first,
 * so repeated calls do not stack duplicate handlers. startMatch marks the match as running and,
 * for a "Female" session, starts a one-second counter into matchTTl. resetData clears that state
 * and stops the counter; closeMatch and all four message handlers call it.
 */
package com.jalvitra.shimi.comn.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.basic.VoidResult
import com.jalvitra.shimi.comn.bean.beans.UserIdsBean
import com.jalvitra.shimi.comn.bean.beans.VideoMatchCheckResult
import com.jalvitra.shimi.comn.bean.beans.VideoMatchInfo
import com.jalvitra.shimi.comn.bean.beans.VideoMatchSelectListInfo
import com.jalvitra.shimi.comn.bean.beans.VideoMatchStartInfo
import com.jalvitra.shimi.comn.bean.beans.VideoMatchSuccessBean
import com.jalvitra.shimi.comn.bean.forms.UserIdForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.logError
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.message_dispatch.MessageProcessor
import com.jalvitra.shimi.comn.net.services.SocialApi
import com.jalvitra.shimi.comn.utils.ToastUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.jalvitra.shimi.comn.utils.UserSession

/**
 * 视频匹配页面
 */
class VideoMatchViewModel : BaseViewModel() {

    /**
     * Created lazily, so no service is built until the first request.
     */
    private val service by lazy { ApiClient.createService(SocialApi::class.java) }

    val applyResult by lazy { MutableLiveData<ReactiveData<VideoMatchStartInfo>>() }

    val matchInfo by lazy { MutableLiveData<VideoMatchInfo>() }

    val checkResult by lazy { MutableLiveData<ReactiveData<VideoMatchCheckResult>>() }

    val cancelResult by lazy { MutableLiveData<ReactiveData<VoidResult>>() }

    val matchSelectListInfo by lazy { MutableLiveData<VideoMatchSelectListInfo>() }

    val chooseResultInfo by lazy { MutableLiveData<ReactiveData<VoidResult>>() }

    /**
     * Seconds elapsed since a match started, counting from 0; set to null by resetData.
     */
    val matchTTl by lazy { MutableLiveData<Long>() }

    /**
     * Holds the counter subscription so it can be stopped in resetData, or replaced when
     * startMatch runs again.
     */
    private var dispose: Disposable? = null

    /**
     * Becomes true only after startVideoMatch succeeds, and false again in resetData.
     */
    var isMatching = false

    fun ready() {
        registerMessage()
    }


    /**
     * 注册消息处理器
     */
    private fun registerMessage() {
        // 先注销之前的注册，避免重复
        MessageProcessor.unregister(this)

        // A successful match only clears local state; nothing is re-queried.
        MessageProcessor.register(this, object : MessageProcessor.VideoMatchSuccessHandler {
            override fun process(data: VideoMatchSuccessBean) {
                resetData()
            }
        })
        MessageProcessor.register(this, object : MessageProcessor.VideoMatchSelectListHandler {
            override fun process(data: VideoMatchSelectListInfo) {
                // Waits 500 ms before publishing the list and opening the select screen, then 200
                // ms more before resetData, which sets matchSelectListInfo back to null. The value
                // published here therefore stays set for only about 200 ms.
                viewModelScope.launch {
                    delay(500)
                    matchSelectListInfo.value = data
                    ARouter.getInstance().build("/core/activity/VideoMatchSelectActivity").navigation()
                    delay(200)
                    resetData()
                    queryBasicInfo()
                }
            }
        })
        // On timeout, the user sees a toast, state is cleared, and the info is re-queried with
        // needAuto set to true.
        MessageProcessor.register(this, object : MessageProcessor.VideoMatchTimeoutHandler {
            override fun process(data: UserIdsBean) {
                ToastUtils.show("视频匹配超时")
                resetData()
                queryBasicInfo(true)
            }
        })
        // Handled like a timeout but without the toast.
        MessageProcessor.register(this, object : MessageProcessor.VideoMatchDeclineHandler {
            override fun process(data: UserIdsBean) {
                resetData()
                queryBasicInfo(true)
            }
        })
    }


    /**
     * The needAuto flag is copied onto the fetched info before it is posted, so observers receive
     * it with matchInfo. On failure the error is only logged and matchInfo keeps its old value.
     */
    fun queryBasicInfo(needAuto: Boolean = false) {
        viewModelScope.launch {
            this@VideoMatchViewModel.requestForViewModel({
                val itemList = service.fetchVideoMatchInfo().unwrapRoot()
                itemList.needAuto = needAuto
                matchInfo.value = itemList
            }, {
                logError("报错了：$it")
            })
        }
    }

    /**
     * Called only from closeMatch.
     */
    private fun cancelVideoMatch() {
        viewModelScope.launch {
            this@VideoMatchViewModel.requestForViewModel({
                cancelResult.value = service.cancelNetCallMatch().unwrapRoot().toSuccessData()
            }, {
                logError("报错了：$it")
                cancelResult.value = it.toErrorData()
            })
        }
    }

    fun chooseCallUser(userId: Long) {
        viewModelScope.launch {
            this@VideoMatchViewModel.requestForViewModel({
                chooseResultInfo.value =
                    service.chooseCallUser(UserIdForm(userId)).unwrapRoot().toSuccessData()
            }, {
                logError("报错了：$it")
                chooseResultInfo.value = it.toErrorData()
            })
        }
    }

    fun startCheckMatch() {
        viewModelScope.launch {
            this@VideoMatchViewModel.requestForViewModel({
                checkResult.value = service.checkNetCallMatch().unwrapRoot().toSuccessData()
            }, {
                logError("报错了：$it")
                checkResult.value = it.toErrorData()
            })
        }
    }

    /**
     * isMatching is set and applyResult posted only after the request succeeds. On failure neither
     * the flag nor the counter changes.
     */
    fun startMatch() {
        viewModelScope.launch {
            this@VideoMatchViewModel.requestForViewModel({
                val result = service.startVideoMatch().unwrapRoot()
                isMatching = true
                applyResult.value = result.toSuccessData()
                // Only the exact string "Female" starts the counter; any other value posts
                // applyResult without it.
                if (UserSession.getSex() == "Female") {
                    // Any earlier counter is disposed first, so only one interval feeds matchTTl.
                    // interval(0, 1, SECONDS) emits 0, 1, 2, and so on, so after three seconds
                    // matchTTl holds 3.
                    dispose?.dispose()
                    dispose =
                        Observable.interval(0, 1, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                matchTTl.value = it
                            }
                }
            }, {
                logError("报错了：$it")
                applyResult.value = it.toErrorData()
            })
        }
    }


    fun closeMatch() {
        // The cancel request is launched asynchronously, and resetData runs at once without
        // waiting for its result.
        cancelVideoMatch()
        resetData()
    }

    /**
     * Clears matching state but leaves applyResult, checkResult, cancelResult and chooseResultInfo
     * unchanged.
     */
    fun resetData() {
        isMatching = false
        matchTTl.value = null
        matchInfo.value = null
        matchSelectListInfo.value = null
        // The reference is kept after disposing; startMatch disposes it again before assigning a
        // new counter.
        dispose?.dispose()
    }


}
