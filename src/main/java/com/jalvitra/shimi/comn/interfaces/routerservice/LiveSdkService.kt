package com.jalvitra.shimi.comn.interfaces.routerservice

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.template.IProvider
import com.jalvitra.shimi.comn.database.table.Session
import io.rong.imlib.model.Message

/**
 * 直播 SDK 服务，路由 "/lingmeng_sdk/service/LingMengLiveSdkService"
 */
interface LiveSdkService : IProvider {

    // 直播首页，模块不可用时返回 null
    fun createLiveFragment(): Fragment?

    // 进入直播节目
    fun enterProgram(programId: Int)

    // 用户信息变化(如绑定手机)后刷新直播侧的数据
    fun refresh()

    // 同步登录会话(含直播 sessionId)
    fun updateSession(session: Session)

    // 直播豆余额变化
    fun notifyLiveBeanChanged()

    // 交给直播 SDK 处理的 IM 消息(聊天室消息、管理员命令消息)
    fun dispatchMessage(message: Message)

    // 聊天室加入/退出状态
    fun setRoomJoined(roomId: String, joined: Boolean)
}
