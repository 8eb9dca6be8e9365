package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.UserService

/**
 * lazy creates the service once, on first access, then shares it.
 */
private val CHAT_SERVICE = lazy { ApiClient.createService(UserService::class.java) }
