package com.jalvitra.shimi.comn.bean

import java.io.Serializable

/**
 * A user @-mentioned in a group text. start and end are the mention's character range in the
 * text ("@nickname " included), kept up to date while the text is edited. userId -1 means
 * everyone. Built through invoke so the single no-arg constructor stays for fastjson.
 */
class MentionUserInfo : Serializable {
    var userId: Long = 0
    var nickname: String = ""
    var start: Int = 0
    var end: Int = 0

    companion object {
        operator fun invoke(userId: Long, nickname: String): MentionUserInfo =
            MentionUserInfo().also {
                it.userId = userId
                it.nickname = nickname
            }
    }
}
