/*
 * Loads game hall data from GameService and exposes each result through LiveData for the UI to
 * observe. The gameData stream runs its query again whenever the inherited queryState changes. The
 * other methods are one-shot calls launched in viewModelScope, and each writes its outcome into
 * its matching mutable field. Only gameData and getCode publish failures, as error ReactiveData.
 * The other calls leave their fields untouched when a request fails.
 */
package com.jalvitra.shimi.core.ui.game

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.forms.ExchangeForm
import com.jalvitra.shimi.comn.bean.forms.GameForm
import com.jalvitra.shimi.comn.bean.game.GameBean
import com.jalvitra.shimi.comn.bean.game.GameCode
import com.jalvitra.shimi.comn.bean.game.GameData
import com.jalvitra.shimi.comn.bean.game.GameExchangeBean
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.log
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.GameService
import kotlinx.coroutines.launch

class GameHallViewModel : BaseViewModel() {
    /**
     * Built on first access, so no service exists until a request runs.
     */
    private val gameService by lazy { ApiClient.createService(GameService::class.java) }

    val mGameCode = MutableLiveData<ReactiveData<GameCode>>()
    val mGameBeanInfo = MutableLiveData<GameBean>()
    val mGameBeanExchangeInfo = MutableLiveData<GameExchangeBean>()
    val mExchangeSuccess = MutableLiveData<Boolean>()
    val mNeedRefresh = MutableLiveData<Boolean>()

    /**
     * switchMap drops the previous liveData block when queryState emits again, so only the newest
     * query's result reaches observers; for example, a refresh after INIT starts a new request
     * without the loading state.
     */
    val gameData: LiveData<ReactiveData<GameData>> = queryState.switchMap { queryType ->
        liveData {
            // Both branches emit into the same liveData, so observers get one success or one error
            // per query; needLoadState is true only for QueryType.INIT.
            requestForViewModel(
                request = {
                    val apiResult = gameService.queryChatGuideInfo()
                    val gameData = apiResult.unwrapRoot<GameData>()
                    emit(gameData.toSuccessData())
                },
                error = {
                    log("报错了：$it")
                    emit(it.toErrorData())
                },
                needLoadState = queryType == QueryType.INIT
            )
        }
    }

    /**
     * Sets mGameBeanInfo on success; a failure is swallowed and the previous value stays.
     */
    fun gameBeanInfo() {
        viewModelScope.launch {
            requestForViewModel(
                request = {
                    val apiResult = gameService.gameBeanInfo()
                    val gameData = apiResult.unwrapRoot<GameBean>()
                    mGameBeanInfo.value = gameData
                },
                error = { }
            )
        }
    }

    fun gameBeanExchangeInfo() {
        viewModelScope.launch {
            requestForViewModel(
                request = {
                    val apiResult = gameService.gameBeanExchangeInfo()
                    val gameData = apiResult.unwrapRoot<GameExchangeBean>()
                    mGameBeanExchangeInfo.value = gameData
                },
                error = { }
            )
        }
    }

    /**
     * The unwrapped result is discarded; mExchangeSuccess becomes true only if unwrapRoot returns
     * without throwing, and nothing here ever resets it to false.
     */
    fun gameBeanExchange(tplId: Int) {
        viewModelScope.launch {
            requestForViewModel(
                request = {
                    val apiResult = gameService.exchangeGameBean(ExchangeForm(tplId))
                    apiResult.unwrapRoot<Any>()
                    mExchangeSuccess.value = true
                },
                error = {  }
            )
        }
    }

    /**
     * Unlike the bean calls, a failure reaches observers of mGameCode as error data instead of
     * being dropped.
     */
    fun getCode(id: Int) {
        viewModelScope.launch {
            requestForViewModel(
                request = {
                    val apiResult = gameService.getGameCode(GameForm(id))
                    val gameCode = apiResult.unwrapRoot<GameCode>()
                    mGameCode.value = gameCode.toSuccessData()
                },
                error = { mGameCode.value = it.toErrorData() }
            )
        }
    }

    /**
     * As in gameBeanExchange, the response body is ignored and mNeedRefresh is raised only after
     * unwrapRoot returns; it is never set back to false here.
     */
    fun agreeProtocol(id: Int) {
        viewModelScope.launch {
            requestForViewModel(
                request = {
                    val apiResult = gameService.agreeProtocol(GameForm(id))
                    apiResult.unwrapRoot<Any>()
                    mNeedRefresh.value = true
                },
                error = {  }
            )
        }
    }
}
