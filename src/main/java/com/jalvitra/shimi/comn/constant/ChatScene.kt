/*
 * String identifiers naming chat scenes: private conversation and contact list.
 */
package com.jalvitra.shimi.comn.constant

object ChatScene {
    const val privateChat = "PrivateChat"
    const val contacts = "Contacts"
}
