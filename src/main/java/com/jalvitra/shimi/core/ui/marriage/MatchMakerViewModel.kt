/*
 * Fetches matchmaker info from SocialApi and exposes the outcome as LiveData of ReactiveData.
 * Every new queryState value starts a fresh coroutine liveData block through switchMap, and the
 * block from the previous value is dropped.
 */
package com.jalvitra.shimi.core.ui.marriage

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.MatchmakerInfo
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.logError
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi

class MatchMakerViewModel : BaseViewModel() {
  private val serviceLazy = lazy { ApiClient.createService(SocialApi::class.java) }
  private val service: SocialApi by serviceLazy
  val liveData: LiveData<ReactiveData<MatchmakerInfo>> =
      queryState.switchMap {
        liveData {
          // The loading state is requested only for QueryType.INIT. Errors are logged and emitted
          // as error data, so observers see isSuccess false.
          requestForViewModel(
              needLoadState = it == QueryType.INIT,
              request = {
                val result = service.fetchMatchmaker().unwrapRoot()
                emit(result.toSuccessData())
              },
              error = { e ->
                logError("报错了：$e")
                emit(e.toErrorData())
              },
          )
        }
      }
}
