package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.bean.beans.FastReplyBean
import com.jalvitra.shimi.comn.bean.beans.QuickReplyBean
import com.jalvitra.shimi.comn.bean.forms.ContentForm
import com.jalvitra.shimi.comn.bean.forms.ReplyIdForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi
import kotlinx.coroutines.launch

/**
 * The quick replies (greetings) of the signed-in user and the hot ones, shared by the edit sheet,
 * its two lists and the add dialog of one activity.
 */
class FastReplyListViewModel : BaseViewModel() {

    internal val socialApi by lazy { ApiClient.createService(SocialApi::class.java) }

    /** The own replies with their tips and limit (QueryReplyListAction). */
    val fastReply by lazy(FastReplyLiveDataFactory)
    val fastReplyBean: LiveData<FastReplyBean?> get() = fastReply

    /** The hot replies (QueryHotReplyListAction). */
    val quickReplyList = MutableLiveData<MutableList<QuickReplyBean>?>()
    val hotReplies: LiveData<MutableList<QuickReplyBean>?> get() = quickReplyList

    var replyNumLimit: Int = 0
    val maxReplyCount: Int get() = replyNumLimit

    val addedReply = MutableLiveData<QuickReplyBean?>()
    val removedReply = MutableLiveData<QuickReplyBean?>()
    val selectedReply = MutableLiveData<QuickReplyBean?>()
    val showInput = MutableLiveData<Boolean?>()
    val dismissResult = MutableLiveData<Boolean?>()
    val closeEvent = MutableLiveData<Boolean?>()

    fun loadReplies() {
        viewModelScope.launch {
            requestForViewModel({ QueryReplyListAction(this@FastReplyListViewModel)() })
        }
    }

    fun loadHotReplies() {
        viewModelScope.launch {
            requestForViewModel({ QueryHotReplyListAction(this@FastReplyListViewModel)() })
        }
    }

    /** Adds [content] as a reply; the list shows it and the add dialog closes. */
    fun sendReply(content: String) {
        viewModelScope.launch {
            requestForViewModel({
                addedReply.value = socialApi.addQuickReply(ContentForm(content)).unwrapRoot()
                dismissResult.value = true
            }, showBusinessCodeError = true)
        }
    }

    fun deleteReply(reply: QuickReplyBean) {
        viewModelScope.launch {
            requestForViewModel({
                socialApi.deleteQuickReply(ReplyIdForm(reply.replyId)).unwrapRoot()
                removedReply.value = reply
            }, showBusinessCodeError = true)
        }
    }
}
