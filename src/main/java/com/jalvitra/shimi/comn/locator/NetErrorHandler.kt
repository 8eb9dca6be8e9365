/*
 * Turns a request failure into a NetState posted to the given LiveData. A ResponseError keeps its
 * own business message as ERROR. HTTP status, connection, timeout, unknown-host and JSON parse
 * failures all become NETWORK_ERROR. Any other throwable becomes ERROR with a fixed generic
 * message. A null LiveData or a null throwable posts nothing.
 */
package com.jalvitra.shimi.comn.locator

import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSONException
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.basic.NetStateType
import com.jalvitra.shimi.comn.basic.ResponseError
import org.apache.http.conn.ConnectTimeoutException
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

object NetErrorHandler {
    /**
     * Uses postValue, so it may be called from any thread. If two states are posted before
     * observers run, only the last one is delivered.
     */
    fun handleError(throwable: Throwable?, data: MutableLiveData<NetState>?) {
        if (data == null) return
        if (throwable != null) {
                if (throwable is ResponseError) {
                    data.postValue(NetState(NetStateType.ERROR, throwable.busiMessage))
                } else if (throwable is HttpException) {
                    // Retrofit throws this for non-2xx responses, so any bad HTTP status shows as
                    // a network error rather than a business error.
                    data.postValue(NetState(NetStateType.NETWORK_ERROR))

                } else if (throwable is ConnectException) {
                    data.postValue(NetState(NetStateType.NETWORK_ERROR))

                } else if (throwable is ConnectTimeoutException || throwable is SocketTimeoutException ||
                    throwable.cause is SocketTimeoutException) {
                    // SafeGuardInterceptor rethrows OkHttp's timeout as an IOException with it as cause.
                    data.postValue(NetState(NetStateType.NETWORK_ERROR))

                } else if (throwable is UnknownHostException) {
                    data.postValue(NetState(NetStateType.NETWORK_ERROR))

                } else if (throwable is JSONException) {
                    // An unparseable response body is also reported as a network problem.
                    data.postValue(NetState(NetStateType.NETWORK_ERROR))

                } else {
                    data.postValue(NetState(NetStateType.ERROR,"异常错误"))
                }
        }
    }

}
