package com.jalvitra.shimi.comn.net.services

import com.jalvitra.shimi.comn.basic.Root
import com.jalvitra.shimi.comn.bean.forms.EmptyForm
import com.jalvitra.shimi.comn.bean.message.CheckWhoBean
import com.jalvitra.shimi.comn.bean.message.GuideBean
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 聊天引导
 */
interface ChatGuideService {
    /**
     * 获取聊天引导信息
     */
    @POST("/social/user/chatGuide/info")
    suspend fun queryChatGuideInfo(
        @Body form: EmptyForm = EmptyForm()
    ): Root<GuideBean>

    /**
     * 获取访问权限
     */
    @POST("/social/friend/relation/visitPermission")
    suspend fun checkWho(
        @Body form: EmptyForm = EmptyForm()
    ): Root<CheckWhoBean>

    /**
     * 完成当前引导阶段
     */
    @POST("/social/user/chatGuide/stageFinish")
    suspend fun stageFinish(
        @Body form: EmptyForm = EmptyForm()
    ): Root<GuideBean>
}
