package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.bean.beans.AIChatRechargeGuideBean
import com.jalvitra.shimi.comn.bean.beans.ChatRoomBean
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.manager.ActivityStack
import com.jalvitra.shimi.comn.manager.OrderDialogManager
import com.jalvitra.shimi.core.ui.dialog.AIChatRechargeGuideDialog
import kotlinx.coroutines.launch

/**
 * The message tab (activity scope): the chat home header (visitors, ads, activity messages), the
 * auto strike-up switch, the visitor entry and the AI chat recharge guide.
 */
class MessageTabViewModel : BaseViewModel() {

    val socialApi by lazy(SocialApiProvider::invoke)
    val chatGuideService by lazy(CheckWhoServiceProvider::invoke)

    private val chatRoom = MutableLiveData<ChatRoomBean?>()
    fun getChatRoom(): MutableLiveData<ChatRoomBean?> = chatRoom

    /** The auto strike-up state, "True" or "False"; null hides the switch. */
    val chatUpStatus = MutableLiveData<String?>()
    fun getAutoStrikeUpState(): MutableLiveData<String?> = chatUpStatus

    private val refreshFinished = MutableLiveData<Boolean?>()
    fun getRefreshFinished(): MutableLiveData<Boolean?> = refreshFinished

    private val rechargeGuideData: MutableLiveData<AIChatRechargeGuideBean?> by lazy(RechargeGuideLiveDataProvider::invoke)
    fun getRechargeGuide(): MutableLiveData<AIChatRechargeGuideBean?> = rechargeGuideData

    fun loadChatRoom() {
        viewModelScope.launch {
            requestForViewModel({
                chatRoom.value = socialApi.fetchChatHome().unwrapRoot()
            }, final = { refreshFinished.value = true })
        }
    }

    fun setAutoStrikeUp(status: String) {
        viewModelScope.launch {
            requestForViewModel({ updateChatUpStatusAction(this@MessageTabViewModel, status) })
        }
    }

    fun navigateVisitorHome() {
        viewModelScope.launch {
            requestForViewModel({ checkWhoSeeMeAction(this@MessageTabViewModel) })
        }
    }

    /** Shows the AI chat recharge guide; its chat button opens the robot's chat from the top screen. */
    fun handleRechargeGuide() {
        val bean = rechargeGuideData.value ?: return
        val activity = ActivityStack.instance.getTopActivity() as? FragmentActivity ?: return
        OrderDialogManager.show(AIChatRechargeGuideDialog.newInstance(bean).apply { mChatListener = RechargeGuideCallback(activity) })
    }
}
