/*
 * Backs a share-to-friends screen by loading pages of the user's "Intimate" contacts into an
 * observable LiveData and by recording a post share sent to one of them. The offset field holds
 * the paging state and grows by the size of each loaded page, so repeated calls to queryContacets
 * fetch successive pages. Callers should set mPostShareBean before sendPostMessage; otherwise the
 * share log and the success event carry post id 0.
 */
package com.jalvitra.shimi.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.ResponseError
import com.jalvitra.shimi.comn.bean.beans.PostShareBean
import com.jalvitra.shimi.comn.bean.beans.SocialListBean
import com.jalvitra.shimi.comn.bean.beans.SocialUserInfo
import com.jalvitra.shimi.comn.bean.beans.StatusResult
import com.jalvitra.shimi.comn.bean.events.ShareSuccessEvent
import com.jalvitra.shimi.comn.bean.forms.ContactsForm
import com.jalvitra.shimi.comn.bean.forms.PostShareForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.RequestHelper
import com.jalvitra.shimi.comn.ext.createObserver
import com.jalvitra.shimi.comn.ext.log
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.manager.UserIdMapper
import com.jalvitra.shimi.comn.net.services.SocialApi
import com.jalvitra.shimi.comn.utils.ToastUtils
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class ShareFriendsViewModel:BaseViewModel() {
     // 服务接口实例，使用懒加载方式创建
    private val serviceLazy: Lazy<SocialApi> = lazy {  ApiClient.createService(SocialApi::class.java)  }

    var mPostShareBean: PostShareBean?=null
    private val service: SocialApi  by serviceLazy
    /**
     * Count of contacts already loaded, sent as the start of the next page; for example, after
     * pages of 20 and 15 the next request starts at 35.
     */
    private var offset: Int = 0
    // 存储联系人列表的LiveData对象
    private val socialListBeanLazy: Lazy<MutableLiveData<SocialListBean>> = lazy { MutableLiveData() }
    // 对外提供联系人列表的LiveData
    val socialListBean: MutableLiveData<SocialListBean> by socialListBeanLazy

    fun queryContacets(){
        viewModelScope.launch {
            // The empty failure callback drops errors here, while showBusinessCodeError is passed
            // as true so business-code errors are flagged to the request helper.
            requestForViewModel(
                request = {
                    val linkRespond = service.fetchLinkInfo(ContactsForm("Intimate", offset))
                    val linkBean = linkRespond.unwrapRoot()
                    //刷新时需要修改offset值
                    offset += linkBean.linkList.size;
                    socialListBean.value = linkBean
                },
                // 请求失败时不做处理
                { },

                showBusinessCodeError = true
            )
        }
    }

    // 发送分享消息
    fun sendPostMessage(user: SocialUserInfo,  targetUserId: Long, ) {
        ToastUtils.show("分享成功")
        // Binds the user's id to their IM user id before the share log request is made.
        UserIdMapper.bindUserId(user.userId,user.imUserId);
        // 保存分享历史记录
        val postShareForm = PostShareForm(
            "Chat",
            mPostShareBean?.postId ?: 0,
            targetUserId = targetUserId
        );
        RequestHelper.subscribe(ApiClient.createService(SocialApi::class.java)
            .saveShareLog(postShareForm), createObserver<StatusResult> {
                log("分享保存记录成功")
                // The success log is written for any returned status, but ShareSuccessEvent is
                // posted only when the status is exactly "True".
                if(it.status=="True"){
                    EventBus.getDefault().post(ShareSuccessEvent(mPostShareBean?.postId ?: 0L, null))
                }
            }.onError{
                // A ResponseError carries the server's business message, so that message is logged
                // in place of the generic exception message.
                if(it is ResponseError){
                    log("分享保存记录失败 , ${it.busiMessage}")
                }else{
                    log("分享保存记录失败 , ${it.message}")
                }

            })
    }

}
