/*
 * Stores, reads and removes Boolean, Int, Float, Long, String and String-set values under string
 * keys. Every public call goes straight to the shared MmkvStore.mmKV instance, so no setup or call
 * order is needed here.
 */
package com.jalvitra.shimi.comn.utils

import android.content.SharedPreferences
import com.jalvitra.shimi.comn.helper.MmkvStore

/**
 * 键值存储工具类（基本类型与 String/StringSet 的读写）
 */
object SharedPrefs {


    /**
     * Finishes an edit by calling apply on the given SharedPreferences editor; the save methods
     * below write through mmKV and do not use it.
     */
    private fun applyEditor(editor: SharedPreferences.Editor) {
        editor.apply()
    }

    // ---------- 保存数据 ----------

    fun saveBoolean(key: String, value: Boolean) {
        MmkvStore.mmKV.putBoolean(key, value)
    }

    fun saveInt(key: String, value: Int) {
        MmkvStore.mmKV.putInt(key, value)
    }

    fun saveFloat(key: String, value: Float) {
        MmkvStore.mmKV.putFloat(key, value)
    }

    fun saveLong(key: String, value: Long) {
        MmkvStore.mmKV.putLong(key, value)
    }

    fun saveString(key: String, value: String) {
        MmkvStore.mmKV.putString(key, value)
    }

    /** 保存字符串集合 (StringSet) */
    fun saveStringSet(key: String, value: Set<String>) {
        MmkvStore.mmKV.putStringSet(key, value)
    }

    // ---------- 读取数据 ----------

    fun loadBoolean(key: String, defaultValue: Boolean): Boolean {
        return MmkvStore.mmKV.getBoolean(key, defaultValue)
    }

    fun loadInt(key: String, defaultValue: Int): Int {
        return MmkvStore.mmKV.getInt(key, defaultValue)

    }

    fun loadFloat(key: String, defaultValue: Float): Float {
        return  MmkvStore.mmKV.getFloat(key, defaultValue)

    }

    fun loadLong(key: String, defaultValue: Long): Long {
        return MmkvStore.mmKV.getLong(key, defaultValue)
    }

    fun loadString(key: String, defaultValue: String): String {
        // Falls back to defaultValue if the store yields null, so callers always get a non-null
        // String.
        return MmkvStore.mmKV.getString(key, defaultValue) ?: defaultValue
    }

    /** 读取字符串集合 (StringSet) */
    fun loadStringSet(key: String, defaultValue: Set<String>): Set<String>? {
        // Unlike loadString, the result passes through as is, so a null from the store reaches
        // callers.
        return MmkvStore.mmKV.getStringSet(key, defaultValue)
    }

    // ---------- 移除单个键 ----------

    fun removeKey(key: String) {
        MmkvStore.mmKV.remove(key)
    }


}
