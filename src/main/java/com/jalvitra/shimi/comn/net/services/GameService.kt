package com.jalvitra.shimi.comn.net.services

import com.jalvitra.shimi.comn.basic.Root
import com.jalvitra.shimi.comn.basic.VoidResult
import com.jalvitra.shimi.comn.bean.forms.EmptyForm
import com.jalvitra.shimi.comn.bean.forms.ExchangeForm
import com.jalvitra.shimi.comn.bean.forms.GameForm
import com.jalvitra.shimi.comn.bean.game.GameBean
import com.jalvitra.shimi.comn.bean.game.GameCode
import com.jalvitra.shimi.comn.bean.game.GameData
import com.jalvitra.shimi.comn.bean.game.GameExchangeBean
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 游戏中心+游戏豆兑换
 */
interface GameService {

    /**
     * 游戏中心
     */
    @POST("games/info")
    suspend fun queryChatGuideInfo(
        @Body form: EmptyForm = EmptyForm()
    ): Root<GameData>

    /**
     * 获取游戏码
     */
    @POST("games/code")
    suspend fun getGameCode(
        @Body form: GameForm
    ): Root<GameCode>

    /**
     * 游戏豆兑换
     */
    @POST("user/pay/recharge/gameBeanExchange")
    suspend fun exchangeGameBean(
        @Body form: ExchangeForm
    ): Root<VoidResult>

    /**
     * 获取兑换信息
     */
    @POST("user/pay/recharge/gameBeanExchangeInfo")
    suspend fun gameBeanExchangeInfo(
        @Body form: EmptyForm = EmptyForm()
    ): Root<GameExchangeBean>

    /**
     * 同意协议
     */
    @POST("games/agreeProtocol")
    suspend fun agreeProtocol(
        @Body form: GameForm
    ): Root<VoidResult>

    /**
     * 获取游戏豆信息
     */
    @POST("user/pay/recharge/gameBeanInfo")
    suspend fun gameBeanInfo(
        @Body form: EmptyForm = EmptyForm()
    ): Root<GameBean>
}
