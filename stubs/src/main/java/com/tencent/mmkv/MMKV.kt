/*
 * Keeps each id's values in one in-memory map and rewrites the whole map to its file as a
 * Java-serialized HashMap on every change. MMKV uses its own file format instead, so a file the
 * real library left at the same path makes load throw rather than being read.
 */
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/**
 * Stand-in for Tencent's MMKV, whose native library can't load on the JVM: the members the app calls,
 * over a key-value map per id that is written to a file under the app's files dir on every change, so
 * values outlive the process as MMKV's do. The crypt key is accepted and not used.
 */
class MMKV private constructor(private val file: File) : SharedPreferences, SharedPreferences.Editor {
    private val values: HashMap<String, Any> = load(file)

    @Synchronized
    private fun put(key: String, value: Any?): Boolean {
        if (value == null) values.remove(key) else values[key] = value
        file.parentFile?.mkdirs()
        ObjectOutputStream(file.outputStream()).use { it.writeObject(values) }
        return true
    }

    @Synchronized
    private fun <T> read(key: String, default: T): T {
        @Suppress("UNCHECKED_CAST")
        return (values[key] as? T) ?: default
    }

    fun encode(key: String, value: Boolean) = put(key, value)
    fun encode(key: String, value: Int) = put(key, value)
    fun encode(key: String, value: Long) = put(key, value)
    fun encode(key: String, value: Float) = put(key, value)
    fun encode(key: String, value: Double) = put(key, value)
    fun encode(key: String, value: String?) = put(key, value)
    fun encode(key: String, value: Set<String>?) = put(key, value?.let { HashSet(it) })

    fun decodeBool(key: String, default: Boolean = false): Boolean = read(key, default)
    fun decodeInt(key: String, default: Int = 0): Int = read(key, default)
    fun decodeLong(key: String, default: Long = 0L): Long = read(key, default)
    fun decodeFloat(key: String, default: Float = 0f): Float = read(key, default)
    fun decodeDouble(key: String, default: Double = 0.0): Double = read(key, default)
    fun decodeString(key: String, default: String? = null): String? = read(key, default)

    /**
     * Returns a copy of every pair, where MMKV throws UnsupportedOperationException and points to
     * allKeys().
     */
    override fun getAll(): Map<String, *> = synchronized(this) { HashMap(values) }
    override fun getString(key: String, defValue: String?): String? = read(key, defValue)
    override fun getStringSet(key: String, defValues: Set<String>?): Set<String>? = read(key, defValues)
    override fun getInt(key: String, defValue: Int): Int = read(key, defValue)
    override fun getLong(key: String, defValue: Long): Long = read(key, defValue)
    override fun getFloat(key: String, defValue: Float): Float = read(key, defValue)
    override fun getBoolean(key: String, defValue: Boolean): Boolean = read(key, defValue)
    override fun contains(key: String): Boolean = synchronized(this) { values.containsKey(key) }
    override fun edit(): SharedPreferences.Editor = this
    /**
     * Both listener methods are ignored here and no listener is ever called, whereas MMKV throws
     * UnsupportedOperationException for them.
     */
    override fun registerOnSharedPreferenceChangeListener(l: SharedPreferences.OnSharedPreferenceChangeListener?) {}
    override fun unregisterOnSharedPreferenceChangeListener(l: SharedPreferences.OnSharedPreferenceChangeListener?) {}

    override fun putString(key: String, value: String?): SharedPreferences.Editor = apply { put(key, value) }
    override fun putStringSet(key: String, values: Set<String>?): SharedPreferences.Editor = apply { encode(key, values) }
    override fun putInt(key: String, value: Int): SharedPreferences.Editor = apply { put(key, value) }
    override fun putLong(key: String, value: Long): SharedPreferences.Editor = apply { put(key, value) }
    override fun putFloat(key: String, value: Float): SharedPreferences.Editor = apply { put(key, value) }
    override fun putBoolean(key: String, value: Boolean): SharedPreferences.Editor = apply { put(key, value) }
    override fun remove(key: String): SharedPreferences.Editor = apply { put(key, null) }
    override fun clear(): SharedPreferences.Editor = apply { synchronized(this) { values.keys.toList().forEach { put(it, null) } } }
    override fun commit(): Boolean = true
    override fun apply() {}

    companion object {
        const val SINGLE_PROCESS_MODE = 1
        const val MULTI_PROCESS_MODE = 2
        private var rootDir: File? = null
        private val instances = HashMap<String, MMKV>()

        @JvmStatic
        fun initialize(context: Context): String {
            rootDir = File(context.filesDir, "mmkv")
            synchronized(instances) { instances.clear() }
            return rootDir!!.absolutePath
        }

        @JvmStatic
        fun mmkvWithID(mmapID: String, mode: Int = SINGLE_PROCESS_MODE, cryptKey: String? = null): MMKV {
            val dir = rootDir ?: throw IllegalStateException("You should Call MMKV.initialize() first.")
            return synchronized(instances) { instances.getOrPut(mmapID) { MMKV(File(dir, mmapID)) } }
        }

        @JvmStatic
        fun defaultMMKV(): MMKV = mmkvWithID("mmkv.default")

        @Suppress("UNCHECKED_CAST")
        private fun load(file: File): HashMap<String, Any> =
            if (file.isFile) ObjectInputStream(file.inputStream()).use { it.readObject() as HashMap<String, Any> } else HashMap()
    }
}
