/*
 * Opens two multi-process MMKV stores on first use, with separate IDs and the same crypt key from
 * NavigationHelper.getDebugTag().
 */
package com.jalvitra.shimi.comn.helper

import com.tencent.mmkv.MMKV

/**
 * 功能描述：MMKV存储管理
 */
object MmkvStore {

    val mmKV: MMKV by lazy {
        MMKV.mmkvWithID("myUniqueMMkv", MMKV.MULTI_PROCESS_MODE, NavigationHelper.getDebugTag())
    }

    val commonMMKV: MMKV by lazy {
        MMKV.mmkvWithID("myCommonMMkv", MMKV.MULTI_PROCESS_MODE, NavigationHelper.getDebugTag())
    }
}
