package com.jalvitra.shimi.comn.bean.message

import android.os.Parcel
import android.os.Parcelable

/**
 * An in-app top banner: picture, small tag icon, title and text, a button text, and where a tap
 * leads (touchType/touchValue). msgTime is when the push was made, in milliseconds. Parsed by
 * fastjson from push events, so it keeps a single no-arg constructor and is built through invoke.
 */
class TopPushCommonBean : Parcelable {
    var pic: String = ""
    var icon: String = ""
    var title: String = ""
    var content: String = ""
    var touchType: String = ""
    var touchValue: String = ""
    var touchText: String = ""
    var msgTime: Long = 0

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(pic)
        dest.writeString(icon)
        dest.writeString(title)
        dest.writeString(content)
        dest.writeString(touchType)
        dest.writeString(touchValue)
        dest.writeString(touchText)
        dest.writeLong(msgTime)
    }

    companion object {
        operator fun invoke(
            pic: String,
            icon: String = "",
            title: String = "",
            content: String = "",
            touchType: String = "",
            touchValue: String = "",
            touchText: String = "",
            msgTime: Long = 0,
        ): TopPushCommonBean = TopPushCommonBean().also {
            it.pic = pic
            it.icon = icon
            it.title = title
            it.content = content
            it.touchType = touchType
            it.touchValue = touchValue
            it.touchText = touchText
            it.msgTime = msgTime
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<TopPushCommonBean> {
            override fun createFromParcel(source: Parcel): TopPushCommonBean = TopPushCommonBean().apply {
                pic = source.readString().orEmpty()
                icon = source.readString().orEmpty()
                title = source.readString().orEmpty()
                content = source.readString().orEmpty()
                touchType = source.readString().orEmpty()
                touchValue = source.readString().orEmpty()
                touchText = source.readString().orEmpty()
                msgTime = source.readLong()
            }

            override fun newArray(size: Int): Array<TopPushCommonBean?> = arrayOfNulls(size)
        }
    }
}
