/*
 * Suspend error callback whose invoke does nothing with the throwable it receives.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

class QueryRedPacketErrorHandler : suspend (Throwable) -> Unit {
    override suspend operator fun invoke(throwable: Throwable) {
    }
}
