/*
 * Fetches the at-messages of one family and publishes them through msgListData. Set familyId
 * before calling atMsg. The failure callback is empty, so on error msgListData keeps its previous
 * value.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.bean.GroupUserInfo
import com.jalvitra.shimi.comn.bean.beans.SingleAtMsg
import com.jalvitra.shimi.comn.bean.forms.FamilyIdForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi
import kotlinx.coroutines.launch

class AttentionMsgListViewModel : BaseViewModel() {
    private val social by lazy { ApiClient.createService(SocialApi::class.java) }

    val msgListData by lazy { MutableLiveData<List<SingleAtMsg>>() }
    val attentionFlag by lazy { MutableLiveData<Boolean>() }

    /**
     * If atMsg runs before this is set, the default 0 is sent as is.
     */
    var familyId: Long = 0
    var tempUserData = GroupUserInfo()//备份一下数据

    fun atMsg() {
        // Running in viewModelScope cancels the request when the ViewModel is cleared.
        viewModelScope.launch {
            requestForViewModel({
                msgListData.value = social.fetchFamilyAtMessages(FamilyIdForm(familyId)).unwrapRoot()
            }, {
            })
        }
    }


}
