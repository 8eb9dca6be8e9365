package com.jalvitra.shimi.comn.net.services

import com.jalvitra.shimi.comn.basic.Root
import com.jalvitra.shimi.comn.basic.VoidResult
import com.jalvitra.shimi.comn.bean.beans.BirdCoinBean
import com.jalvitra.shimi.comn.bean.beans.BirdFlyResult
import com.jalvitra.shimi.comn.bean.beans.BirdHomeInfo
import com.jalvitra.shimi.comn.bean.beans.BirdShopInfo
import com.jalvitra.shimi.comn.bean.beans.BirdTaskInfo
import com.jalvitra.shimi.comn.bean.beans.BirdTaskReceiveResult
import com.jalvitra.shimi.comn.bean.beans.BuyBirdResult
import com.jalvitra.shimi.comn.bean.beans.CombineResult
import com.jalvitra.shimi.comn.bean.beans.RecycleResult
import com.jalvitra.shimi.comn.bean.forms.BirdCombineForm
import com.jalvitra.shimi.comn.bean.forms.BirdFunctionForm
import com.jalvitra.shimi.comn.bean.forms.BuyBirdForm
import com.jalvitra.shimi.comn.bean.forms.EmptyForm
import com.jalvitra.shimi.comn.bean.forms.ProgramIdForm
import com.jalvitra.shimi.comn.bean.forms.RecycleBirdForm
import com.jalvitra.shimi.comn.bean.forms.TaskBirdActiveReceive
import com.jalvitra.shimi.comn.bean.forms.TaskBirdReceive
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 神鸟
 */
interface BirdService {
    /**
     * 购买
     */
    @POST("social/magpie/buy")
    suspend fun buyBird(
        @Body form: BuyBirdForm,
    ): Root<BuyBirdResult>

    /**
     * 金币信息
     */
    @POST("social/magpie/coinsInfo")
    suspend fun getCoinsInfo(
        @Body form: ProgramIdForm,
    ): Root<BirdCoinBean>

    /**
     * 回收
     */
    @POST("social/magpie/recovery")
    suspend fun recycleBird(
        @Body form: RecycleBirdForm,
    ): Root<RecycleResult>

    /**
     * 神鸟商店信息
     */
    @POST("social/magpie/shop")
    suspend fun shop(
        @Body form: EmptyForm = EmptyForm(),
    ): Root<BirdShopInfo>

    /**
     * 活跃度奖励领取
     */
    @POST("social/magpie/receiveActiveAward")
    suspend fun receiveActiveAward(
        @Body form: TaskBirdActiveReceive,
    ): Root<VoidResult>

    /**
     * 任务奖励领取
     */
    @POST("social/magpie/receiveTaskAward")
    suspend fun receiveTaskAward(
        @Body form: TaskBirdReceive,
    ): Root<BirdTaskReceiveResult>

    /**
     * 神鸟任务列表
     */
    @POST("social/magpie/taskList")
    suspend fun taskList(
        @Body form: EmptyForm = EmptyForm(),
    ): Root<BirdTaskInfo>

    /**
     * 放飞
     */
    @POST("social/magpie/fly")
    suspend fun flyBird(
        @Body form: BirdFunctionForm,
    ): Root<BirdFlyResult>

    /**
     * 神鸟首页
     */
    @POST("social/magpie/home")
    suspend fun getBirdHome(
        @Body form: ProgramIdForm,
    ): Root<BirdHomeInfo>

    /**
     * 合成
     */
    @POST("social/magpie/combine")
    suspend fun combineBird(
        @Body form: BirdCombineForm
    ): Root<CombineResult>
}
