/*
 * Asks AuthRepository for a session, passing the caller's timeout and an empty lambda, so nothing
 * runs here afterwards.
 */
package com.jalvitra.shimi.ui.main

import com.jalvitra.shimi.repository.AuthRepository

suspend fun loginByAccount(timeout: Long) {
    AuthRepository.requireSession(timeout) {}
}
