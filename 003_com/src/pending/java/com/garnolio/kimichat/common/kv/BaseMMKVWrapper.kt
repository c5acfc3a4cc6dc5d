/*
 * Defines the open key-value store interface as a no-op base: each getter ignores its defaultValue
 * and returns false, 0 or an empty string, each put stores nothing and returns false, and remove
 * does nothing. Subclasses override these members to back them with real storage.
 */
package com.garnolio.kimichat.common.kv

/**
 * An instance used without overriding, such as each store KimiKV starts with, keeps no value that
 * is written to it.
 */
open class BaseMMKVWrapper {
    // 取Boolean值，默认值：false
    open fun getBoolean(key: String, defaultValue: Boolean = false): Boolean { return false }

    // 取Int值，默认值：0
    open fun getInt(key: String, defaultValue: Int = 0): Int { return 0 }

    // 取Long值，默认值：0
    open fun getLong(key: String, defaultValue: Long = 0): Long { return 0 }

    // 取Float值，默认值：0
    open fun getFloat(key: String, defaultValue: Float = 0F): Float { return 0F }

    // 取Double值，默认值：0
    open fun getDouble(key: String, defaultValue: Double = 0.0): Double { return 0.0 }

    // 取String值，默认值：""
    open fun getString(key: String, defaultValue: String = ""): String { return "" }

    // 存储Boolean值
    open fun putBoolean(key: String, value: Boolean) : Boolean { return false }

    // 存储Int值
    open fun putInt(key: String, value: Int): Boolean { return false }

    // 存储Long值
    open fun putLong(key: String, value: Long): Boolean { return false }

    // 存储Float值
    open fun putFloat(key: String, value: Float): Boolean { return false }

    // 存储Double值
    open fun putDouble(key: String, value: Double): Boolean { return false }

    // 存储String值
    open fun putString(key: String, value: String): Boolean { return false }

    // 清除已缓存值
    open fun remove(key: String) { }
}
