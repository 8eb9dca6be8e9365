/*
 * Wraps view-model network calls in one pattern that reports LOADING, SUCCESS or an error state
 * through a NetState LiveData and turns failures into error data. The suspend helpers run the
 * request inside try/catch and rethrow cancellation. They pass other errors to NetErrorHandler and
 * the caller's callback, then run the final block. requestObservable follows the same flow through
 * an Rx observer built with createObserver.
 */
package com.jalvitra.shimi.comn.ext

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.basic.NetStateType
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.basic.ResponseError
import com.jalvitra.shimi.comn.basic.Root
import com.jalvitra.shimi.comn.commonviewmodel.BaseApplicationViewModel
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.locator.NetErrorHandler
import com.jalvitra.shimi.comn.utils.ToastUtils
import io.reactivex.rxjava3.core.Observable
import kotlin.coroutines.cancellation.CancellationException

fun <T> Throwable.toErrorData(): ReactiveData<T> {
    // Any throwable that is not already a ResponseError is replaced by a new one with code -100
    // and a fixed message, so the original type and message do not reach the ReactiveData.
    val error = this as? ResponseError ?: ResponseError(-100, "网络错误")
    return ReactiveData(NetStateType.ERROR, errorResponse = error)
}

fun <T> Throwable.toErrorDataWithQuery(queryType: QueryType): ReactiveData<T> {
    val error = this as? ResponseError ?: ResponseError(-100, "网络错误")
    return ReactiveData(NetStateType.ERROR, queryType = queryType, errorResponse = error)
}

fun <T> T.toSuccessData(): ReactiveData<T> {
    return ReactiveData(NetStateType.SUCCESS, response = this)
}

/**
 * successCodes is handed straight to RequestHelper.unwrap. With null, that helper decides which
 * codes count as success.
 */
fun <T> Root<out T>?.unwrapRoot(
    successCodes: IntArray? = null
): T = RequestHelper.unwrap(this, successCodes)

suspend fun BaseApplicationViewModel.requestForApp(
    request: suspend () -> Unit,
    error: (suspend (Throwable) -> Unit)? = null,
    final: (suspend () -> Unit)? = null,
    needLoadState: Boolean = false
) {
    // State is posted only when needLoadState is true. A caller passing false sees no LOADING,
    // SUCCESS or error transition on loadState.
    if (needLoadState) {
        loadState.postValue(NetState(NetStateType.LOADING))
    }
    try {
        request()
        if (needLoadState) {
            loadState.postValue(NetState(NetStateType.SUCCESS))
        }
    } catch (e: Throwable) {
        // Rethrowing keeps coroutine cancellation working. Without it, a cancelled request would
        // be treated as a failure and the error callback would run.
        if (e is CancellationException) throw e
        if (needLoadState) {
            NetErrorHandler.handleError(e, loadState)
        }
        error?.invoke(e)
        e.printStackTrace()
    } finally {
        // This runs after success, failure and cancellation alike.
        final?.invoke()
    }
}

/**
 * With showBusinessCodeError, a server-reported ResponseError also toasts its busiMessage.
 */
suspend fun BaseViewModel.requestForViewModel(
    request: suspend () -> Unit,
    error: (suspend (Throwable) -> Unit)? = null,
    final: (suspend () -> Unit)? = null,
    needLoadState: Boolean = false,
    showBusinessCodeError: Boolean = false
) {
    if (needLoadState) {
        loadState.postValue(NetState(NetStateType.LOADING))
    }
    try {
        request()
        if (needLoadState) {
            loadState.postValue(NetState(NetStateType.SUCCESS))
        }
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        if (needLoadState) {
            NetErrorHandler.handleError(e, loadState)
        }
        // The toast fires before the error callback and only for ResponseError. Other throwables
        // never toast here.
        if (showBusinessCodeError && e is ResponseError) {
            ToastUtils.show(e.busiMessage)
        }
        error?.invoke(e)
        e.printStackTrace()
    } finally {
        final?.invoke()
    }
}

suspend fun <T> BaseViewModel.requestResult(
    request: suspend () -> Root<T>,
    error: (suspend (Throwable) -> Unit)? = null,
    needLoadState: Boolean = false
): T? {
    if (needLoadState) {
        loadState.postValue(NetState(NetStateType.LOADING))
    }
    return try {
        // An exception from either the request or unwrapRoot lands in the catch block, which
        // returns null. So null also means failure.
        val result = request().unwrapRoot()
        if (needLoadState) {
            loadState.postValue(NetState(NetStateType.SUCCESS))
        }
        result
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        if (needLoadState) {
            NetErrorHandler.handleError(e, loadState)
        }
        // Unlike the two helpers above, the stack trace prints before the error callback, and
        // there is no final block.
        e.printStackTrace()
        error?.invoke(e)
        null
    }
}

fun <T> BaseViewModel.requestObservable(
    request: () -> Observable<Root<T>>,
    onSuccess: (T) -> Unit,
    onError: ((Throwable) -> Unit)? = null,
    final: () -> Unit = {},
    liveData: MutableLiveData<NetState>? = null
) {
    // State goes to the liveData passed in, not to the view model's loadState. With null, no state
    // is posted at all.
    liveData?.postValue(NetState(NetStateType.LOADING))

    val observable = request()
    RequestHelper.subscribe(
        observable,
        createObserver<T> {
            onSuccess(it)
            // SUCCESS is posted only after onSuccess has returned.
            liveData?.postValue(NetState(NetStateType.SUCCESS))
        }.onError { e ->
            NetErrorHandler.handleError(e, liveData)
            // NetErrorHandler gets the error first, even when liveData is null, and the caller's
            // onError runs after it.
            onError?.invoke(e)
            e.printStackTrace()
        }.onFinally(final)
    )
}
