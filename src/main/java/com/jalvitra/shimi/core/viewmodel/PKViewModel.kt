/*
 * Holds the live PK state for a screen and publishes it through LiveData fields that observers
 * watch. Fetched PK info is flagged, mapped to a numeric phase and a round count, and posted. A
 * one-second Rx interval drives a countdown text, and shares the disposable and title with
 * getShowTime. Starting a new countdown, closeCountDown or onCleared disposes the previous ticker.
 * Prop use is a one-off request with an empty observer.
 */
package com.jalvitra.shimi.core.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.basic.VoidResult
import com.jalvitra.shimi.comn.bean.beans.PKInfoBean
import com.jalvitra.shimi.comn.bean.forms.PKInfoForm
import com.jalvitra.shimi.comn.bean.forms.ProgramIdForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.createObserver
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.ext.RequestHelper
import com.jalvitra.shimi.comn.net.services.PkRoomService
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

class PKViewModel : BaseViewModel() {
    val pkStarting: MutableLiveData<PKInfoBean> by lazy { MutableLiveData<PKInfoBean>() }
    val pkState: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }
    val pkTime: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    val pkNum: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }
    val remotePkData: MutableLiveData<PKInfoBean> by lazy { MutableLiveData<PKInfoBean>() }
    val openPropWindowData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    private var currentTimeTitle: String = ""

    /**
     * Phases are checked in order: an unfinished round gives 1 even when punishRound is set;
     * otherwise punish gives 2, end gives 3, and anything else 0. pkState uses postValue, but
     * pkStarting and pkNum use setValue, so this must run on the main thread. pkNum becomes null
     * when detailList is null.
     */
    fun setPkStart(start: PKInfoBean) {
        val state = when {
            !start.roundFinish -> 1
            start.punishRound -> 2
            start.endRound -> 3
            else -> 0
        }
        pkState.postValue(state)
        pkStarting.value = start
        pkNum.value = start.detailList?.size
    }
    fun closeCountDown() {
        disposable?.dispose()
    }

    override fun onCleared() {
        disposable?.dispose()
        super.onCleared()
    }

    var disposable: Disposable? = null

    fun userProp(programId: Long) {
        RequestHelper.subscribe(
            ApiClient.createService(PkRoomService::class.java).usePkProp(ProgramIdForm(programId)), createObserver<VoidResult> {})
    }

    //开始倒计时
    fun countDown(title: String, totalCount: Int?) {
        // Disposing first keeps two tickers from counting down at once.
        disposable?.dispose()
        currentTimeTitle = title
        // The first text is posted before the early returns, so a null or nonpositive count still
        // shows the title with 00:00.
        pkTime.postValue(getShowTime(totalCount ?: 0))
        totalCount ?: return
        if (totalCount <= 0) return
        var times = totalCount
        // The first tick fires at once, so a count of 3 shows 00:03, 00:02, 00:01 and then 00:00,
        // about three seconds later.
        Observable.interval(0, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Long> {
            override fun onSubscribe(d: Disposable) {
                disposable = d
            }

            override fun onNext(t: Long) {
                // The interval never completes by itself, so this is what stops it; the same call
                // still posts 00:00.
                if (times == 0) disposable!!.dispose()
                val remaining = times
                pkTime.postValue(getShowTime(remaining))
                times--
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
            }

            override fun onComplete() {
                disposable!!.dispose()
            }
        })
    }
    //pk信息
    fun getPkInfo(info: PKInfoForm) {
        RequestHelper.subscribe(
            ApiClient.createService(PkRoomService::class.java).getPkInfo(info), createObserver<PKInfoBean> {
                // The flags are set before setPkStart, so observers of pkStarting and remotePkData
                // see them.
                it.needAddMic = true
                it.needJustPlayStartAni = true
                setPkStart(it)
                remotePkData.value = it
            }
        )
    }

    /**
     * Two spaces separate the title from the time. For example, 125 gives 02:05. Minutes are not
     * capped, so 6000 gives 100:00.
     */
    fun getShowTime(totalCount: Int): String {
        if (totalCount <= 0) {
            return "$currentTimeTitle  00:00"
        }
        val min = if ((totalCount / 60) > 9) (totalCount / 60).toString() else "0${totalCount / 60}"
        val sec = if ((totalCount % 60) > 9) (totalCount % 60).toString() else "0${totalCount % 60}"
        return "$currentTimeTitle  $min:$sec"
    }
}
