package com.jalvitra.shimi.comn.bean

import java.io.Serializable

/**
 * A user as seen inside a family group: profile, levels, badges, the family role in this group
 * and the family the user belongs to (joinFamily*). familyId and createTime are set locally when
 * the card is cached for a group. Built through invoke so the single no-arg constructor stays for
 * fastjson.
 */
class GroupUserInfo : Serializable {
    var userId: Long = 0
    var nickname: String = ""
    var familyId: Long = 0
    var imUserId: String = ""
    var headPic: String = ""
    var headFrame: String = ""
    var sex: String = ""
    var aliasName: String = ""
    var age: Int = 0
    var city: String = ""
    var userLevel: Int = 0
    var charmLevel: Int = 0
    var badgesPic: List<String> = ArrayList()
    // Seal picture shown beside the nickname; empty hides it.
    var sealPic: String = ""
    var familyRole: String = ""
    var familyRolePic: String = ""
    // The user's own family, shown as a rank tag when it is not this group.
    var joinFamilyId: Long = 0
    var joinFamilyName: String = ""
    var joinFamilyRank: Int = 0
    // Above 0 when the current user has a family.
    var myFamilyId: Long = 0
    // "True" when the current user has joined this family.
    var hasJoin: String = ""
    var needSignIn: Boolean = false
    // Local time in milliseconds when this card was fetched.
    var createTime: Long = 0

    // Rights in the open family's group chat: @all, and recalling other members' messages.
    var canMentionAll: Boolean = false
    var canRecallOtherMsg: Boolean = false

    companion object {
        operator fun invoke(userId: Long, nickname: String = "", familyId: Long = 0): GroupUserInfo =
            GroupUserInfo().also {
                it.userId = userId
                it.nickname = nickname
                it.familyId = familyId
            }
    }
}
