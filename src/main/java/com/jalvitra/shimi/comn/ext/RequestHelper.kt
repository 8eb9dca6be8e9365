package com.jalvitra.shimi.comn.ext

import com.jalvitra.shimi.comn.basic.ResponseError
import com.jalvitra.shimi.comn.basic.Root
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

object RequestHelper {

    /**
     * Returns root.obj when the code is 0; any other code is thrown as a ResponseError carrying the
     * server's code and message. successCodes name the refusals the caller handles itself in its
     * error branch (e.g. 1001, coins short): they are thrown too. A missing root counts as a
     * network error (-100).
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> unwrap(root: Root<out T>?, successCodes: IntArray? = null): T {
        if (root == null) {
            throw ResponseError(-100, "网络错误")
        }
        if (root.isSuccess()) {
            return root.obj as T
        }
        throw ResponseError(root.code, root.msg)
    }

    /**
     * Runs the request on the io scheduler and reports to the observer on the main thread.
     */
    fun <T> subscribe(observable: Observable<Root<T>>, observer: RequestObserver<T>) {
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ observer.next(it) }, { observer.error(it) }, { observer.complete() })
    }

    /**
     * Fire and forget: the reply is ignored and a failure is only printed.
     */
    fun <T> send(observable: Observable<Root<T>>) {
        observable.subscribeOn(Schedulers.io())
            .subscribe({ }, { it.printStackTrace() })
    }
}

/**
 * Callbacks for RequestHelper.subscribe, built as createObserver<T> { }.onError { }.onFinally { }.
 * The final block runs once, after the success or the error callback.
 */
class RequestObserver<T>(private val successBlock: (T) -> Unit) {
    private var errorBlock: ((Throwable) -> Unit)? = null
    private var finallyBlock: (() -> Unit)? = null
    private var finished = false

    infix fun onError(block: (Throwable) -> Unit): RequestObserver<T> {
        errorBlock = block
        return this
    }

    infix fun onFinally(block: () -> Unit): RequestObserver<T> {
        finallyBlock = block
        return this
    }

    internal fun next(root: Root<T>) {
        val data = try {
            RequestHelper.unwrap(root)
        } catch (e: Throwable) {
            error(e)
            return
        }
        // A throw from the success block reaches error() through the subscriber.
        successBlock(data)
    }

    internal fun error(e: Throwable) {
        if (finished) return
        errorBlock?.invoke(e) ?: e.printStackTrace()
        complete()
    }

    internal fun complete() {
        if (finished) return
        finished = true
        finallyBlock?.invoke()
    }
}

fun <T> createObserver(onSuccess: (T) -> Unit): RequestObserver<T> = RequestObserver(onSuccess)
