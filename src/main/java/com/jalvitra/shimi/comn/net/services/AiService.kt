/*
 * Declares the Retrofit endpoints for AI robots: listing, tag and voice configuration, creating,
 * editing, deleting and re-covering a robot, and running a voice call with one. Every method is a
 * suspend POST, and Retrofit serializes its single @Body argument into the request body. Each
 * result comes back inside the shared Root envelope. Robot management paths sit under
 * social/ai/robot, with the configuration lookups under its cfg branch, and call handling sits
 * under social/ai/netcall. The text check is the one path under social/safe.
 */
package com.jalvitra.shimi.comn.net.services

import com.jalvitra.shimi.comn.basic.RootListData
import com.jalvitra.shimi.comn.basic.Root
import com.jalvitra.shimi.comn.basic.VoidResult
import com.jalvitra.shimi.comn.bean.beans.AIBean
import com.jalvitra.shimi.comn.bean.beans.AICallInfo
import com.jalvitra.shimi.comn.bean.beans.AICreateBean
import com.jalvitra.shimi.comn.bean.beans.AILoveStoryBean
import com.jalvitra.shimi.comn.bean.beans.AIMyBean
import com.jalvitra.shimi.comn.bean.beans.AISayStoryBean
import com.jalvitra.shimi.comn.bean.beans.AITags
import com.jalvitra.shimi.comn.bean.beans.AIVoiceList
import com.jalvitra.shimi.comn.bean.beans.HomePagePicBean
import com.jalvitra.shimi.comn.bean.beans.NetCallHangUpBean
import com.jalvitra.shimi.comn.bean.forms.AICheckForm
import com.jalvitra.shimi.comn.bean.forms.AIDetailForm
import com.jalvitra.shimi.comn.bean.forms.AIEditCoverForm
import com.jalvitra.shimi.comn.bean.forms.AIForm
import com.jalvitra.shimi.comn.bean.forms.EmptyForm
import com.jalvitra.shimi.comn.bean.forms.NetcallIdForm
import com.jalvitra.shimi.comn.bean.forms.OffsetForm
import com.jalvitra.shimi.comn.bean.forms.SendAIAudioForm

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * AIBean is the request body for createRobot, buildRobotStory, buildPrologue and editRobot, each
 * of which returns a different result type. AIDetailForm feeds both getRobotInfo and deleteRobot,
 * so a field change in either type reaches every endpoint that shares it. createCall is the one
 * method declared with a non-null Root result. aiTags, aiSoundList and aiMyList default to a new
 * EmptyForm on each call, so coroutine callers may leave out the body argument.
 */
interface AiService {
    //AI对象列表
    @POST("social/ai/robot/list")
    suspend fun listRobots(@Body form: OffsetForm): Root<RootListData<AIBean>>?

    //标签列表
    @POST("social/ai/robot/cfg/tags")
    suspend fun aiTags(@Body form: EmptyForm = EmptyForm()): Root<AITags>?

    //创建对话
    @POST("social/ai/netcall/create")
    suspend fun createCall(@Body form: AIForm): Root<AICallInfo>

    //AI详情
    @POST("social/ai/robot/robotInfo")
    suspend fun getRobotInfo(@Body form: AIDetailForm): Root<AIBean>?

    //挂断
    @POST("social/ai/netcall/hangUp")
    suspend fun hangUp(@Body form: NetcallIdForm): Root<NetCallHangUpBean>?

    //听说
    @POST("social/ai/netcall/speak")
    suspend fun speak(@Body form: SendAIAudioForm): Root<VoidResult>?

    //AI音色列表
    @POST("social/ai/robot/cfg/voiceList")
    suspend fun aiSoundList(@Body form: EmptyForm = EmptyForm()): Root<AIVoiceList>?

    //内容安全校验
    @POST("social/safe/text/check")
    suspend fun checkText(@Body form: AICheckForm): Root<VoidResult>?

    //创建约会前准备
    @POST("social/ai/robot/create")
    suspend fun createRobot(@Body bean: AIBean): Root<AICreateBean>?

    //创建约会-生成故事
    @POST("social/ai/robot/buildRobotStory")
    suspend fun buildRobotStory(@Body bean: AIBean): Root<AILoveStoryBean>?

    //创建约会-生成开场白
    @POST("social/ai/robot/buildPrologue")
    suspend fun buildPrologue(@Body bean: AIBean): Root<AISayStoryBean>?

    //编辑AI
    @POST("social/ai/robot/edit")
    suspend fun editRobot(@Body bean: AIBean): Root<VoidResult>?

    //编辑封面
    @POST("social/ai/robot/cfg/cover/updateCover")
    suspend fun updateCover(@Body form: AIEditCoverForm): Root<HomePagePicBean>?

    //删除AI
    @POST("social/ai/robot/delete")
    suspend fun deleteRobot(@Body form: AIDetailForm): Root<VoidResult>?

    //我的约会
    @POST("social/ai/robot/myRobots")
    suspend fun aiMyList(@Body form: EmptyForm = EmptyForm()): Root<AIMyBean>?
}
