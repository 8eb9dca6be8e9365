/*
 * Holds the sender and friend as ChatUser objects, the content, receiver tips and optional TplBean
 * tips.
 */
package com.jalvitra.shimi.comn.bean.beans

import com.jalvitra.shimi.comn.bean.ChatUser
import com.jalvitra.shimi.comn.bean.TplBean
import java.io.Serializable

class SystemChatUpInfo : Serializable {
    /**
     * Being lateinit, reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var user: ChatUser
    lateinit var friendUser: ChatUser
    var content: String = ""
    var receiverTips: String = ""
    var tips: TplBean? = null
}
