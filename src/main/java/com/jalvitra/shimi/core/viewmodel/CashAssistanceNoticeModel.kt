/*
 * Runs a one-second countdown and publishes the remaining seconds through redPacketTtl on the main
 * thread. startRedPacketTtl stops any countdown already running before starting a new one, and
 * onCleared stops the current one when the view model goes away.
 */
package com.jalvitra.shimi.core.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.UserService
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

class CashAssistanceNoticeModel : BaseViewModel() {
    private val socialService: UserService by lazy { ApiClient.createService(UserService::class.java) }

    val redPacketTtl: MutableLiveData<Long> by lazy { MutableLiveData() }

    private var rpDispose: Disposable? = null

    override fun onCleared() {
        super.onCleared()
        rpDispose?.dispose()
    }

    fun startRedPacketTtl(ttl: Long) {
        if (rpDispose != null && !rpDispose!!.isDisposed) {
            rpDispose?.dispose()
        }
        // A zero or negative ttl publishes 0 at once and starts no timer.
        if (ttl <= 0) {
            redPacketTtl.value = 0
            return
        }
        // Emits 0 through ttl, one per second, starting immediately, so ttl=3 publishes 3, 2, 1,
        // 0; on completion 0 is set again.
        rpDispose = Observable.intervalRange(0, ttl + 1, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                redPacketTtl.value = ttl - it
            }, {

            }, {
                redPacketTtl.value = 0
            })
    }
}
