package com.jalvitra.shimi.comn.bean.message

import android.os.Parcel
import android.os.Parcelable

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

import io.rong.imlib.MessageTag
import io.rong.imlib.model.MessageContent

/**
 * A server command that is delivered but neither stored nor counted. data is a JSON array of
 * BaseData items (Text, Event, Animation), handled like the SDK's CommandMessage.
 */
@MessageTag(value = "App:CmdCustomMsg", flag = MessageTag.NONE)
class CommandCustomMessage : MessageContent {
    private var data: String = ""

    constructor(data: String) : super() {
        this.data = data
    }

    /** Rebuilds a received message from the bytes written by encode. */
    constructor(bytes: ByteArray) : super(bytes) {
        val json = CommonMessage.readJson(bytes) ?: return
        data = json.getString("data").orEmpty()
        extra = json.getString("extra")
    }

    fun getData(): String = data

    override fun encode(): ByteArray {
        val json = JSONObject()
        json["data"] = data
        extra?.let { json["extra"] = it }
        return JSON.toJSONString(json).toByteArray(Charsets.UTF_8)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CommandCustomMessage> {
            override fun createFromParcel(source: Parcel): CommandCustomMessage =
                CommandCustomMessage(source.createByteArray() ?: ByteArray(0))

            override fun newArray(size: Int): Array<CommandCustomMessage?> = arrayOfNulls(size)
        }
    }
}
