package com.jalvitra.shimi.comn.bean.message

import com.jalvitra.shimi.comn.bean.ChatUser

import java.io.Serializable

/**
 * Both ends of a chat message: who sent it and who it is for. Travels inside CommonMessage, so
 * it keeps the single no-arg constructor fastjson needs; TotalUserInfo(sender, receiver) goes
 * through invoke.
 */
class TotalUserInfo : Serializable {
    var sender: ChatUser = ChatUser()
    var receiver: ChatUser = ChatUser()

    companion object {
        operator fun invoke(sender: ChatUser, receiver: ChatUser = ChatUser()): TotalUserInfo =
            TotalUserInfo().also {
                it.sender = sender
                it.receiver = receiver
            }
    }
}
