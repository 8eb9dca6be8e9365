package com.jalvitra.shimi.comn.bean

import android.os.Parcel
import android.os.Parcelable

import androidx.room.Entity
import androidx.room.Ignore

import com.jalvitra.shimi.comn.bean.beans.MsgStyle

import java.io.Serializable

/**
 * A chat partner as cached in the local database, one row per user and owning account
 * (mineUserId). The properties are declared in the column order of ChatUserDao_Impl.
 *
 * The class keeps a single no-arg constructor, which fastjson needs to fill a Kotlin bean through
 * its setters; ChatUser(userId, nickname, ...) goes through the companion's invoke. toString lists
 * the stored columns only, since callers compare it to tell a changed user from the cached one.
 */
@Entity(tableName = "ChatUser", primaryKeys = ["userId", "mineUserId"])
class ChatUser : Parcelable, Serializable {
    var userId: Long = 0
    var nickname: String = ""
    var headPic: String = ""
    var headFrame: String = ""
    var sex: String = ""
    var mySign: String = ""
    var aliasName: String = ""
    var nickColor: String = ""
    var imUserId: String = ""

    // The signed-in account this row belongs to.
    var mineUserId: Long = 0
    var age: Int = 0
    var city: String = ""
    var area: String = ""
    var vip: Boolean = false
    var height: Int = 0
    var weight: Int = 0
    var constellation: String = ""
    var intimateLevel: Int = 0
    var intimateNum: Int = 0
    var stranger: Boolean = false
    var backPic: String = ""

    // "Manager" marks an official account.
    var userType: String = ""
    var charmLevel: Int = 0
    var userLevel: Int = 0

    // The user's role in the family whose group chat is open, its badge and the user's badges;
    // not stored.
    @Ignore
    var familyRole: String = ""

    @Ignore
    var familyRolePic: String = ""

    @Ignore
    var badgesPic: List<String> = ArrayList()

    // Couple badge shown on the avatar; not stored.
    @Ignore
    var cpIcon: String = ""

    // Chat bubble style of this user's messages; not stored.
    @Ignore
    var msgStyle: MsgStyle? = null

    // Whether this user passed the real-person check; decides between remote video and the
    // placeholder in a call. Not stored.
    @Ignore
    var realUser: Boolean = false

    // The video mask shown over this user in a call. Not stored.
    @Ignore
    var maskInfo: com.jalvitra.shimi.comn.bean.beans.VideoMaskBean? = null

    override fun toString(): String =
        "ChatUser(userId=$userId, nickname=$nickname, headPic=$headPic, headFrame=$headFrame, " +
            "sex=$sex, mySign=$mySign, aliasName=$aliasName, nickColor=$nickColor, " +
            "imUserId=$imUserId, mineUserId=$mineUserId, age=$age, city=$city, area=$area, " +
            "vip=$vip, height=$height, weight=$weight, constellation=$constellation, " +
            "intimateLevel=$intimateLevel, intimateNum=$intimateNum, stranger=$stranger, " +
            "backPic=$backPic, userType=$userType, charmLevel=$charmLevel, userLevel=$userLevel)"

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(userId)
        dest.writeString(nickname)
        dest.writeString(headPic)
        dest.writeString(headFrame)
        dest.writeString(sex)
        dest.writeString(mySign)
        dest.writeString(aliasName)
        dest.writeString(nickColor)
        dest.writeString(imUserId)
        dest.writeLong(mineUserId)
        dest.writeInt(age)
        dest.writeString(city)
        dest.writeString(area)
        dest.writeInt(if (vip) 1 else 0)
        dest.writeInt(height)
        dest.writeInt(weight)
        dest.writeString(constellation)
        dest.writeInt(intimateLevel)
        dest.writeInt(intimateNum)
        dest.writeInt(if (stranger) 1 else 0)
        dest.writeString(backPic)
        dest.writeString(userType)
        dest.writeInt(charmLevel)
        dest.writeInt(userLevel)
        dest.writeString(cpIcon)
        dest.writeSerializable(msgStyle)
        dest.writeInt(if (realUser) 1 else 0)
    }

    companion object {
        /**
         * A user built from its columns in table order; a null text stands for "".
         */
        operator fun invoke(
            userId: Long,
            nickname: String? = "",
            headPic: String? = "",
            headFrame: String? = "",
            sex: String? = "",
            mySign: String? = "",
            aliasName: String? = "",
            nickColor: String? = "",
            imUserId: String? = "",
            mineUserId: Long = 0,
            age: Int = 0,
            city: String? = "",
            area: String? = "",
            vip: Boolean = false,
            height: Int = 0,
            weight: Int = 0,
            constellation: String? = "",
            intimateLevel: Int = 0,
            intimateNum: Int = 0,
            stranger: Boolean = false,
            backPic: String? = "",
            userType: String? = "",
            charmLevel: Int = 0,
            userLevel: Int = 0,
        ): ChatUser = ChatUser().also {
            it.userId = userId
            it.nickname = nickname.orEmpty()
            it.headPic = headPic.orEmpty()
            it.headFrame = headFrame.orEmpty()
            it.sex = sex.orEmpty()
            it.mySign = mySign.orEmpty()
            it.aliasName = aliasName.orEmpty()
            it.nickColor = nickColor.orEmpty()
            it.imUserId = imUserId.orEmpty()
            it.mineUserId = mineUserId
            it.age = age
            it.city = city.orEmpty()
            it.area = area.orEmpty()
            it.vip = vip
            it.height = height
            it.weight = weight
            it.constellation = constellation.orEmpty()
            it.intimateLevel = intimateLevel
            it.intimateNum = intimateNum
            it.stranger = stranger
            it.backPic = backPic.orEmpty()
            it.userType = userType.orEmpty()
            it.charmLevel = charmLevel
            it.userLevel = userLevel
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<ChatUser> {
            override fun createFromParcel(source: Parcel): ChatUser = ChatUser().apply {
                userId = source.readLong()
                nickname = source.readString().orEmpty()
                headPic = source.readString().orEmpty()
                headFrame = source.readString().orEmpty()
                sex = source.readString().orEmpty()
                mySign = source.readString().orEmpty()
                aliasName = source.readString().orEmpty()
                nickColor = source.readString().orEmpty()
                imUserId = source.readString().orEmpty()
                mineUserId = source.readLong()
                age = source.readInt()
                city = source.readString().orEmpty()
                area = source.readString().orEmpty()
                vip = source.readInt() != 0
                height = source.readInt()
                weight = source.readInt()
                constellation = source.readString().orEmpty()
                intimateLevel = source.readInt()
                intimateNum = source.readInt()
                stranger = source.readInt() != 0
                backPic = source.readString().orEmpty()
                userType = source.readString().orEmpty()
                charmLevel = source.readInt()
                userLevel = source.readInt()
                cpIcon = source.readString().orEmpty()
                msgStyle = source.readSerializable() as? MsgStyle
                realUser = source.readInt() != 0
            }

            override fun newArray(size: Int): Array<ChatUser?> = arrayOfNulls(size)
        }
    }
}
