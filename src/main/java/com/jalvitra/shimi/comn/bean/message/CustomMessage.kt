package com.jalvitra.shimi.comn.bean.message

import android.os.Parcel
import android.os.Parcelable

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

import io.rong.imlib.MessageTag
import io.rong.imlib.model.MessageContent

/**
 * A business message whose body (context) is the JSON of a bean of the given type, with the
 * sender's RoomUserChatExtra JSON in extra.
 */
@MessageTag(value = "App:CustomMsg", flag = MessageTag.ISCOUNTED)
class CustomMessage : MessageContent {
    var type: String = ""
    var context: String = ""

    constructor() : super()

    /** Rebuilds a received message from the bytes written by encode. */
    constructor(data: ByteArray) : super(data) {
        val json = CommonMessage.readJson(data) ?: return
        type = json.getString("type").orEmpty()
        context = json.getString("context").orEmpty()
        extra = json.getString("extra")
    }

    override fun encode(): ByteArray {
        val json = JSONObject()
        json["type"] = type
        json["context"] = context
        extra?.let { json["extra"] = it }
        return JSON.toJSONString(json).toByteArray(Charsets.UTF_8)
    }

    companion object {
        @JvmStatic
        fun obtain(): CustomMessage = CustomMessage()

        @JvmField
        val CREATOR = object : Parcelable.Creator<CustomMessage> {
            override fun createFromParcel(source: Parcel): CustomMessage =
                CustomMessage(source.createByteArray() ?: ByteArray(0))

            override fun newArray(size: Int): Array<CustomMessage?> = arrayOfNulls(size)
        }
    }
}
