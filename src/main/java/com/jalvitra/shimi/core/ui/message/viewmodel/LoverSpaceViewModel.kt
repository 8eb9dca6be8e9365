package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.facebook.drawee.span.SimpleDraweeSpanTextView
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.bean.ChatUser
import com.jalvitra.shimi.comn.bean.beans.AnniversaryBean
import com.jalvitra.shimi.comn.bean.beans.LiveGiftDto
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi
import kotlinx.coroutines.launch

/**
 * The lover (CP) space with one friend (activity scope, shared by the space's pages): its status, tasks,
 * moments and anniversaries, and the invite / accept steps.
 */
class LoverSpaceViewModel : BaseViewModel() {

    val socialApi: SocialApi by lazy { ApiClient.createService(SocialApi::class.java) }

    /** The friend the space is shared with. */
    var targetUserId: Long = 0

    val cpInfoLiveData by lazy(CpInfoLiveDataFactory)
    /** "WaitInvite", "Invited", "WaitAccept", "WaitOpen" or "Open". */
    val cpStatusLiveData by lazy { MutableLiveData<String?>() }
    val cpTaskLiveData by lazy(CpTaskBeanLiveDataFactory)
    val cpMomentsLiveData by lazy(CpMomentsLiveDataFactory)
    /** Raised by a page's action button; the space's host acts on it by status. */
    val actionClickEvent by lazy(CpStatusLiveDataFactory)
    private val anniversary by lazy { MutableLiveData<AnniversaryBean?>() }

    fun partnerId() = targetUserId

    fun anniversaryLiveData() = anniversary

    /** Reloads the space's info and status. */
    fun refresh() {
        viewModelScope.launch { requestForViewModel({ CpInfoLoader(this@LoverSpaceViewModel)() }, { CpInfoErrorHandler()(it) }) }
    }

    /** The space is open: its tasks and anniversaries are loaded. */
    fun onSpaceOpen() {
        viewModelScope.launch { requestForViewModel({ CpTasksLoader(this@LoverSpaceViewModel)() }, { CpTasksErrorHandler()(it) }) }
        viewModelScope.launch {
            requestForViewModel({ CpAnniversaryLoader(this@LoverSpaceViewModel)() }, { CpAnniversaryErrorHandler()(it) })
        }
    }

    /** The first page of moments, or the page after the moment [page]. */
    fun loadMoments(page: Int? = null) {
        viewModelScope.launch {
            requestForViewModel({ CpMomentsLoader(this@LoverSpaceViewModel, page)() }, { CpMomentsErrorHandler()(it) })
        }
    }

    fun invite() {
        viewModelScope.launch { requestForViewModel({ CpInviteSender(this@LoverSpaceViewModel)() }, { CpInviteErrorHandler()(it) }) }
    }

    fun acceptInvite() {
        viewModelScope.launch { requestForViewModel({ InviteAcceptor(this@LoverSpaceViewModel)() }, { CpInviteErrorHandler()(it) }) }
    }

    /** The gift that opens the space, in the not-open panel. */
    fun showGiftContent(textView: SimpleDraweeSpanTextView, gift: LiveGiftDto) {
        textView.text = "赠送${gift.giftName.orEmpty()}即可开通好友空间"
    }

    companion object {
        /** [user]'s head picture and, when the user has one, the CP flag. */
        fun loadImage(user: ChatUser, head: SimpleDraweeView, flag: SimpleDraweeView) {
            head.loadScaledImage(user.headPic, 40f, 40f)
            if (user.cpIcon.isNotEmpty()) {
                flag.setVisible()
                flag.loadScaledImage(user.cpIcon, 16f, 16f)
            } else {
                flag.setGone()
            }
        }
    }
}
