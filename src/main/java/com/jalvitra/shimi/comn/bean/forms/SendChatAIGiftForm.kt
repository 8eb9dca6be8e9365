/*
 * fromBag is the String "False" rather than a Boolean, and sourceType stays null unless given.
 */
package com.jalvitra.shimi.comn.bean.forms

class SendChatAIGiftForm(
    var friendId: Long = 0,
    var chatGiftId: Int = 0,
    var count: Int = 0,
    var fromBag: String = "False",
    var prodType: String = "",
    var sourceType: String? = null
) : SessionForm()
