/*
 * Holds one shared beauty config: load fills it from JSON in MMKV, edit returns it for in-place
 * changes, and flush saves it only after an edit.
 */
package com.jalvitra.shimi.comn.agora.beauty.save

import com.jalvitra.shimi.comn.helper.MmkvStore
import com.jalvitra.shimi.comn.helper.getJsonObject
import com.jalvitra.shimi.comn.helper.putJsonObject

/**
 * 美颜参数持久化（美颜值snapshot）
 */
object BeautyValueStore {

    const val KEY = "beautyValue"

    private var config: BeautyConfigSaveInfo = BeautyConfigSaveInfo()
    private var dirty = false

    fun load(): BeautyConfigSaveInfo {
        // Fields are copied into the same instance, so earlier references stay valid; if nothing
        // is stored, the config is left as is.
        MmkvStore.commonMMKV.getJsonObject<BeautyConfigSaveInfo>(KEY, BeautyConfigSaveInfo::class.java)?.let {
            config.filter = it.filter
            config.beautyValue = it.beautyValue
            config.makeupStyle = it.makeupStyle
        }
        return config
    }

    fun edit():BeautyConfigSaveInfo{
        dirty = true
        return config
    }

    fun flush(){
        if(dirty){
            MmkvStore.commonMMKV.putJsonObject(KEY, config)
        }
    }

}
