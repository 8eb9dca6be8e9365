/*
 * Keeps a counter in LiveData that startIncrease seeds at random and then raises on a background
 * coroutine until stopIncrement cancels it. The increasing flag blocks a second start while one is
 * running and can end the loop. The stored Job lets a stop interrupt a pending delay, and
 * viewModelScope also cancels it when the ViewModel is cleared.
 */
package com.jalvitra.shimi.comn.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.bean.beans.LoginAdBean
import com.jalvitra.shimi.comn.commonviewmodel.BaseApplicationViewModel
import io.reactivex.rxjava3.disposables.Disposable
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoginHeaderViewModel(application: Application): BaseApplicationViewModel(application) {
    val adList = mutableListOf<LoginAdBean>()
    val currentVale by lazy { MutableLiveData<Int>() }
    private var increaseDisposable: Disposable? = null
    private var increasing = false
    private var increaseJob: Job? = null


    fun startIncrease() {
        if (increasing) return
        increasing = true
        // The seed is 200 plus 0..99, so it ranges from 200 to 299.
        currentVale.postValue(200 + Random.Default.nextInt(100))
        increaseJob = viewModelScope.launch {
            withContext(Dispatchers.Default) {
                if (!increasing) return@withContext

                // Every 3 seconds bump the value by 1..4 until stopIncrement() is called
                delay(3000)
                while (true) {
                    // LiveData.value holds only what has already been delivered on the main
                    // thread, and postValue delivers later, so a read here sees the latest
                    // delivered post; if nothing has been delivered yet, the counter starts from
                    // 0.
                    val value = currentVale.value ?: 0
                    // For example, a current value of 237 becomes 238 to 241.
                    val increase = 1 + Random.Default.nextInt(4)
                    currentVale.postValue(value + increase)
                    // Checked after posting; a stop during the delay cancels the loop before
                    // another bump.
                    if (!increasing) {
                        break
                    }
                    delay(3000)
                }
            }
        }
    }

    fun stopIncrement() {
        increasing = false
        // Clearing the flag first lets a later startIncrease begin again, and cancel ends the loop
        // even while it is suspended in delay.
        increaseJob?.cancel()
    }
}
