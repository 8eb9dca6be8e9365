package com.jalvitra.shimi.comn.bean.message

import android.os.Parcel
import android.os.Parcelable

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.jalvitra.shimi.comn.utils.JsonUtils

import io.rong.imlib.MessageTag
import io.rong.imlib.model.MessageContent

/**
 * The app's own chat message: a business type (see MessageType), its body as JSON, both users and
 * the business data. The receiver parses content by type in ChatParseMessage.
 */
@MessageTag(value = "App:CommonMsg", flag = MessageTag.ISCOUNTED)
class CommonMessage : MessageContent {
    var type: String = ""

    // JSON of the body bean.
    var content: String = ""
    var user: TotalUserInfo? = null
    var business: ChatBusiness? = null
    var msgId: String? = null

    constructor(
        type: String,
        customBean: Any?,
        user: TotalUserInfo?,
        business: ChatBusiness?,
        msgId: String?
    ) : super() {
        this.type = type
        this.content = JsonUtils.toJson(customBean)
        this.user = user
        this.business = business
        this.msgId = msgId
    }

    /** Rebuilds a received message from the bytes written by encode. */
    constructor(data: ByteArray) : super(data) {
        val json = readJson(data) ?: return
        type = json.getString("type").orEmpty()
        content = json.getString("content").orEmpty()
        user = json.getObject("user", TotalUserInfo::class.java)
        business = json.getObject("business", ChatBusiness::class.java)
        msgId = json.getString("msgId")
        extra = json.getString("extra")
    }

    override fun encode(): ByteArray {
        val json = JSONObject()
        json["type"] = type
        json["content"] = content
        user?.let { json["user"] = it }
        business?.let { json["business"] = it }
        msgId?.let { json["msgId"] = it }
        extra?.let { json["extra"] = it }
        return JSON.toJSONString(json).toByteArray(Charsets.UTF_8)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CommonMessage> {
            override fun createFromParcel(source: Parcel): CommonMessage =
                CommonMessage(source.createByteArray() ?: ByteArray(0))

            override fun newArray(size: Int): Array<CommonMessage?> = arrayOfNulls(size)
        }

        /** The JSON object in data, or null when it is empty or not an object. */
        internal fun readJson(data: ByteArray?): JSONObject? {
            if (data == null || data.isEmpty()) return null
            return try {
                JSON.parseObject(String(data, Charsets.UTF_8))
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}
