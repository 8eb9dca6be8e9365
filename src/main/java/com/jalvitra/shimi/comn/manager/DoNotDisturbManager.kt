package com.jalvitra.shimi.comn.manager

import com.jalvitra.shimi.comn.helper.MmkvStore

/**
 * The conversations whose new messages don't vibrate (do-not-disturb), kept in MMKV.
 */
object DoNotDisturbManager {
    private const val KEY = "do_not_disturb_target_ids"

    fun getTargetIds(): Set<String> = MmkvStore.commonMMKV.getStringSet(KEY, emptySet()) ?: emptySet()
}
