package com.jalvitra.shimi.viewmodel

import com.jalvitra.shimi.comn.utils.LogUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Runs app-wide requests that outlive a screen. Both blocks run on the main thread, so they may set
 * LiveData values; a failure of requestBlock goes to errorHandler and never to the caller.
 */
object AppObservers {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    fun request(
        description: String,
        requestBlock: suspend () -> Unit,
        errorHandler: (Throwable) -> Unit
    ): Job = scope.launch {
        try {
            requestBlock()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            LogUtils.log("$description 请求失败：$e")
            errorHandler(e)
        }
    }
}
