/*
 * Fetches the switch list for one program and publishes it to the view model's switchList
 * LiveData. It reads the session token and key, blanks the stored key before the network call, and
 * sends both together with programId.
 */
package com.jalvitra.shimi.core.ui.live

import com.jalvitra.shimi.comn.bean.forms.SwitchForm
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.manager.SessionStore

private class QuerySwitchListRequest(
    private val model: PlayerViewModel,
    private val programId: Long
) {
    suspend operator fun invoke() {
        val token = SessionStore.instance.token
        val sessionKey = SessionStore.instance.sessionKey
        // The key is sent only once, so it is cleared before the request.
        SessionStore.instance.sessionKey = ""
        val liveData = model.switchList()
        val root = model.liveRoomService.getSwitchList(SwitchForm(token, programId, sessionKey))
        // This assignment runs after the suspend call resumes, which must be on the main thread.
        liveData.value = root.unwrapRoot()
    }
}
