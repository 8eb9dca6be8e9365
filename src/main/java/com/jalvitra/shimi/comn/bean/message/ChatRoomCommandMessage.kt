package com.jalvitra.shimi.comn.bean.message

import android.os.Parcel
import android.os.Parcelable

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

import io.rong.imlib.MessageTag
import io.rong.imlib.model.MessageContent

/**
 * A chat room message pushed by the server: type names the business kind (Gift, GroupRedPacket,
 * Alive...), data is a JSON array of BaseData whose first item carries the body (its "context"
 * object) and the show params, and extra is the sender's RoomUserChatExtra JSON.
 */
@MessageTag(value = "App:RoomCmdMsg", flag = MessageTag.ISPERSISTED)
class ChatRoomCommandMessage : MessageContent {
    var type: String = ""
    var data: String = ""

    constructor(type: String, data: String) : super() {
        this.type = type
        this.data = data
    }

    /** Rebuilds a received message from the bytes written by encode. */
    constructor(bytes: ByteArray) : super(bytes) {
        val json = CommonMessage.readJson(bytes) ?: return
        type = json.getString("type").orEmpty()
        data = json.getString("data").orEmpty()
        extra = json.getString("extra")
    }

    override fun encode(): ByteArray {
        val json = JSONObject()
        json["type"] = type
        json["data"] = data
        extra?.let { json["extra"] = it }
        return JSON.toJSONString(json).toByteArray(Charsets.UTF_8)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ChatRoomCommandMessage> {
            override fun createFromParcel(source: Parcel): ChatRoomCommandMessage =
                ChatRoomCommandMessage(source.createByteArray() ?: ByteArray(0))

            override fun newArray(size: Int): Array<ChatRoomCommandMessage?> = arrayOfNulls(size)
        }
    }
}
