/*
 * Holds one payload of any type together with a string tag.
 */
package com.jalvitra.shimi.comn.message_dispatch

class DispatchMessage {
    var payload: Any? = null
    var tag = ""
}
