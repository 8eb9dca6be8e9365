/*
 * Reads a per-family MMKV flag that is false when unset; a null id becomes the text null in the
 * key.
 */
package com.jalvitra.shimi.comn.helper

/**
 * 家族群快捷回复是否被用户关闭（按家族保存）
 */
object QuickReplyHelper {

    private fun key(familyId: Any?) = "quick_reply_closed_$familyId"

    fun isClosed(familyId: Any?): Boolean {
        return MmkvStore.mmKV.decodeBool(key(familyId), false)
    }
}
