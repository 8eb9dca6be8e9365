/*
 * Holds the anchor's not-yet-live screen state as LiveData fields for the UI to observe.
 * findRecommendPrograms fetches a recommended program on viewModelScope into recommendProgram.
 * startCountDown runs an RxJava timer into countDownNumber; stopCountDown and onCleared end it
 * through the one shared Disposable.
 */
package com.jalvitra.shimi.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.bean.beans.RecommendInfo
import com.jalvitra.shimi.comn.bean.beans.UserEnterRoomRespBase
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.log
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.net.services.LiveRoomService
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch

/**
 * 主播端->未开播状态viewModel
 */
class AnchorNoLiveViewModel : BaseViewModel() {

    /*主播端未开播页面数据*/
    val baseData by lazy { MutableLiveData<UserEnterRoomRespBase>() }

    /**
     * 推荐节目相关
     */
    private val liveRoomService by lazy { ApiClient.createService(LiveRoomService::class.java) }
    val recommendProgram by lazy { MutableLiveData<RecommendInfo>() }//推荐节目数据
    val showRecommendProgram by lazy { MutableLiveData<Boolean>() }//是否显示推荐节目
    fun findRecommendPrograms() {
        log("findRecommendPrograms 开始获取新节目")
        viewModelScope.launch {
            requestForViewModel({
                // viewModelScope launches on the main dispatcher, which lets this block set value
                // directly instead of posting.
                recommendProgram.value =
                    liveRoomService.recommend().unwrapRoot()
            }, {})
        }
    }

    //定时器数据
    val countDownNumber by lazy { MutableLiveData<Int>() }
    private var mDisposable: Disposable? = null

    override fun onCleared() {
        super.onCleared()
        mDisposable?.dispose()
    }

    fun stopCountDown() {
        mDisposable?.dispose()
    }

    fun startCountDown() {
        // Disposing first keeps a restart from leaving two timers posting to countDownNumber.
        mDisposable?.dispose()
        mDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(6)
            .map { 5 - it }
            .subscribe(
                {
                    // interval emits 0 at once, then 1 to 5 a second apart, so take(6) with 5 - it
                    // posts 5, 4, 3, 2, 1, 0; postValue is used because interval emits off the
                    // main thread.
                    countDownNumber.postValue(it.toInt())
                },
                {
                }
            )
    }


}
