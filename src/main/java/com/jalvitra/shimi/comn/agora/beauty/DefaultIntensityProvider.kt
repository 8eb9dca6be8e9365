/*
 * Gives 0.8 when getSex() is Female and 0.5 otherwise, reading the session on each call.
 */
package com.jalvitra.shimi.comn.agora.beauty

import com.jalvitra.shimi.comn.utils.UserSession

val DefaultIntensityProvider = {
    val value = if (UserSession.getSex() == "Female") 0.8f else 0.5f
    value
}
