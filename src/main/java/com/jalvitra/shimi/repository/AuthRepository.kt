package com.jalvitra.shimi.repository

import com.jalvitra.shimi.comn.database.table.Session
import com.jalvitra.shimi.comn.bean.forms.MobileLoginForm
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.UserService
import com.jalvitra.shimi.comn.utils.UserSession
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Login calls shared by the login screens. The handlers run on the caller's dispatcher, so a
 * caller in viewModelScope may set LiveData values from them.
 */
object AuthRepository {

    private const val SESSION_POLL_INTERVAL = 100L

    private val userService: UserService by lazy { ApiClient.createService(UserService::class.java) }

    /**
     * Logs in with a phone number and its SMS code. Exactly one handler is called; the error
     * handler gets the thrown error as it is (a ResponseError for a business failure). Caching
     * the session is left to the caller.
     */
    suspend fun login(
        phone: String,
        verCode: String,
        successHandler: (Session) -> Unit,
        errorHandler: (Throwable) -> Unit
    ) {
        val session = try {
            userService.loginMobile(MobileLoginForm(phone, verCode)).unwrapRoot<Session>()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            errorHandler(e)
            return
        }
        successHandler(session)
    }

    /**
     * Waits up to timeout ms for a saved session (UserSession.saveSession), then runs block with
     * it. If none is ready in time, block is not run.
     */
    suspend fun requireSession(timeout: Long, block: suspend (Session) -> Unit) {
        val ready = withTimeoutOrNull(timeout) {
            while (!UserSession.isSessionReady()) {
                delay(SESSION_POLL_INTERVAL)
            }
            true
        } ?: false
        if (ready) {
            block(UserSession.session)
        }
    }
}
