package com.jalvitra.shimi.comn.utils

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.UserService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * 当前用户的金币余额，全局共享一个 LiveData
 */
object BalanceUtils {

    val instance: BalanceUtils
        get() = this

    private val balanceData = MutableLiveData<Long>()

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private val userService by lazy { ApiClient.createService(UserService::class.java) }

    /**
     * The shared balance; it has no value until the first update.
     */
    fun balance(): LiveData<Long> = balanceData

    /**
     * Stores the balance the server returned with a request; null is ignored. Safe from any
     * thread.
     */
    fun updateBeans(beans: Number?) {
        val value = beans?.toLong() ?: return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            balanceData.value = value
        } else {
            balanceData.postValue(value)
        }
    }

    /**
     * Asks the server for the balance and stores it; a failure keeps the old value.
     */
    fun refreshBalance() {
        scope.launch {
            try {
                val data = userService.beans().unwrapRoot()
                updateBeans(data.beans)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
