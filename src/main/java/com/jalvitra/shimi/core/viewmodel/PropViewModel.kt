/*
 * Keeps two timed prop states as LiveData: a colorful flag and a per-second mysterious countdown.
 * The colorful flag depends on both the stored colorful time and the mysterious state. The
 * countdown runs on an RxJava interval, and its subscriptions are disposed when the ViewModel is
 * cleared.
 */
package com.jalvitra.shimi.core.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

class PropViewModel : BaseViewModel() {

    /**神秘时间*/
    private var mysteriousDisposable: Disposable? = null

    private var myExpDisposable: Disposable? = null
    /**
     * Last time given to setColorfulTime, kept so resetColorfulTime can re-check the flag later
     * with the same time.
     */
    private var colorfulTime = 0L

    override fun onCleared() {
        super.onCleared()

        mysteriousDisposable?.dispose()
        myExpDisposable?.dispose()
    }

    private val colorfulStateLazy = lazy { MutableLiveData<Boolean>() }
    val colorfulState: MutableLiveData<Boolean>
        get() = colorfulStateLazy.value

    private val mysteriousStateLazy = lazy { MutableLiveData<Boolean>() }
    val mysteriousState: MutableLiveData<Boolean>
        get() = mysteriousStateLazy.value

    private val mysteriousTimeLazy = lazy { MutableLiveData<Long>() }
    val mysteriousTime: MutableLiveData<Long>
        get() = mysteriousTimeLazy.value

    fun resetColorfulTime() {
        setColorfulTime(colorfulTime)
    }

    fun setColorfulTime(time: Long) {
        colorfulTime = time
        // Colorful is shown only when the time is positive and mysterious is not true; null and
        // false both allow it, so time 5 with mysterious null posts true.
        if (time > 0 && mysteriousState.value != true) {
            colorfulState.postValue(true)
        }else{
            colorfulState.postValue(false)
        }
    }

    fun startMysteriousCountDown(count: Long) {
        if (count <= 0) return

        // Cancels any running countdown so that two intervals never post to mysteriousTime at
        // once.
        mysteriousDisposable?.dispose()

        // The interval emits tick 0 at once, then one tick per second.
        mysteriousDisposable =
            Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribe(
                    { onCountDownTick(count, it) },
                    { logCountDownError(it) }
                )
    }

    private fun onCountDownTick(count: Long, tick: Long) {
        mysteriousTime.postValue(count - tick)
        // For count 3, ticks 0 to 3 post 3, 2, 1 and 0; at tick 3 the subscription is disposed and
        // mysteriousState is reset to null.
        if (count == tick) {
            mysteriousDisposable?.dispose()
            mysteriousState.postValue(null)
        }
    }

    private fun logCountDownError(e: Throwable) {
        e.printStackTrace()
    }
}
