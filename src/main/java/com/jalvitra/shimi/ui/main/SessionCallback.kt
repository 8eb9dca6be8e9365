package com.jalvitra.shimi.ui.main

import com.jalvitra.shimi.comn.database.table.Session

/**
 * Invoking this callback discards the session and has no side effects.
 */
private object SessionCallback : (Session) -> Unit {
    override fun invoke(session: Session) = requireSession(session)
    private fun requireSession(session: Session) {
        // This function performs no additional logic.
    }
}
