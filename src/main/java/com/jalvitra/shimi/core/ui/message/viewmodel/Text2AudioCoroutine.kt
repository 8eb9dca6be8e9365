/*
 * Asks the web API to turn text into audio for targetId and passes the returned audio URL to the
 * callback. The callback runs only if unwrapRoot returns a result.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.beans.Text2AudioResult
import com.jalvitra.shimi.comn.bean.forms.Text2AudioForm
import com.jalvitra.shimi.comn.ext.unwrapRoot

private suspend fun PrivateConversationViewModel.text2AudioCoroutine(text: String, callback: (String) -> Unit) {
    val result: Text2AudioResult =
        socialApi.convertTextToAudio(Text2AudioForm(receiver = targetId, text = text)).unwrapRoot()
    callback(result.audioUrl)
}
