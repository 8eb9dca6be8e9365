/*
 * Fetches the user's bag info into live data and can run a countdown that posts the formatted
 * remaining time every 10 ms. The countdown subscription lives in one field, so starting another
 * countdown or clearing the model disposes the previous ticker.
 */
package com.jalvitra.shimi.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.bean.beans.BagInfo
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.UserService
import com.jalvitra.shimi.comn.utils.TimeFormatter
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch

class GiftBagRechargeViewModel : BaseViewModel() {

    private val userService: UserService by lazy {
        ApiClient.createService(UserService::class.java)
    }

    val bagInfoData by lazy { MutableLiveData<BagInfo?>() }

    fun getBagInfo() {
        viewModelScope.launch {
            requestForViewModel(
                {
                    val result = userService.bagInfo()
                    bagInfoData.value = result.unwrapRoot()
                },
                {})
        }
    }

    val showTimeContent by lazy { MutableLiveData<String>() }
    private var countDownDisposable: Disposable? = null

    /**
     * 开始倒计时
     */
    private fun countDown(timeMillis: Int) {
        // Disposing first keeps only one ticker posting to showTimeContent at a time.
        countDownDisposable?.dispose()
        // With timeMillis 1000, take keeps 101 ticks (count 0 to 100), so the remaining time runs
        // from 1000 down to 0.
        countDownDisposable =
            Observable.interval(0, 10, TimeUnit.MILLISECONDS) // 每十毫秒通知一次
                .take(timeMillis / 10 + 1L) // 持续 timeMillis 毫秒时间
                .subscribe(
                    { count ->
                        updateCountDownText(timeMillis, count)

                    }, { error ->
                        onCountDownError(error)
                    }
                )
    }

    /**
     * 更新倒计时文本
     */
    private fun updateCountDownText(timeMillis: Int, count: Long) {
        val time = timeMillis - count * 10
        // postValue is used because interval emits on a background scheduler, not the main thread.
        showTimeContent.postValue(TimeFormatter.formatTime(time, TimeFormatter.countDownPattern))
    }

    /**
     * 倒计时错误
     */
    private fun onCountDownError(error: Throwable?) {
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the ticker so it no longer posts once the model is cleared.
        countDownDisposable?.dispose()
    }
}
