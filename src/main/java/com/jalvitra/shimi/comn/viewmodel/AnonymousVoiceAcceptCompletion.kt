/*
 * A suspending callable with no parameters whose invoke body is empty.
 */
package com.jalvitra.shimi.comn.viewmodel

internal class AnonymousVoiceAcceptCompletion {

    suspend operator fun invoke() {
    }
}
