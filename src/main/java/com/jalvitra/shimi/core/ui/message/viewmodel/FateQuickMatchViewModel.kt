/*
 * Fetches an opening greeting for a matched user and publishes it through LiveData. A guard flag
 * lets only one request run at a time. On success the fate id is published first and then the
 * message. A 204 business code produces no message and raises an alert flag instead.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.ResponseError
import com.jalvitra.shimi.comn.bean.beans.AccostMsg
import com.jalvitra.shimi.comn.bean.forms.FriendIdForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi
import kotlinx.coroutines.launch

class FateQuickMatchViewModel : BaseViewModel() {

    private val socialService by lazy { ApiClient.createService(SocialApi::class.java) }
    /**
     * Set after fateIdBean in the same success path, so an observer of this value already finds
     * the matching fate id there.
     */
    val msgData by lazy { MutableLiveData<AccostMsg>() }
    val showAlertFlag by lazy { MutableLiveData<Boolean>() }
    val fateIdBean by lazy { MutableLiveData<String>() }
    /**
     * Set before the coroutine starts and cleared only in the final block, which runs after both
     * success and error.
     */
    private var randomWordsing = false

    /**
     * 获取开始语句
     */
    fun getRandomWords(userId: Long, fateId: String) {
        // Repeat calls while a request is pending are dropped rather than queued.
        if (randomWordsing) return

        randomWordsing = true

        viewModelScope.launch {
            this@FateQuickMatchViewModel.requestForViewModel(
                request = {

                    val response = socialService.fetchFateAccost(FriendIdForm(userId))
                    // 204 is accepted here; it is reported through the error block
                    val msg = response.unwrapRoot(intArrayOf(204))

                    sendAccostMessage(msg)

                    fateIdBean.value = fateId

                    msgData.value = msg
                },

                error = { throwable ->
                    if (throwable is ResponseError && throwable.busiCode == 204) {
                        // With 204, msgData and fateIdBean keep their previous values.
                        showAlertFlag.value = true
                    }
                },
                final = { randomWordsing = false }
            )
        }
    }

    private fun sendAccostMessage(accostMsg: AccostMsg) {
    }

}
