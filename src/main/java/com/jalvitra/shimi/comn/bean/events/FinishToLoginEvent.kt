package com.jalvitra.shimi.comn.bean.events

/**
 * Asks the registration pages to close so the user lands back on login.
 */
class FinishToLoginEvent
