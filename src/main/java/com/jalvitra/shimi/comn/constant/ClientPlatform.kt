/*
 * Platform name strings, declared as plain vals rather than compile-time constants.
 */
package com.jalvitra.shimi.comn.constant

object ClientPlatform {
    val web = "WEB"
    val ios = "IOS"
    val android = "ANDROID"
}
