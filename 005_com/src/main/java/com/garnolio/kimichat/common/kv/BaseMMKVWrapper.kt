/*
 * Stores nothing: each getter returns false, zero or an empty string, and each put returns false.
 * Subclasses override these open methods to back them with real key-value storage, and KimiKV
 * holds instances of this type.
 */
package com.garnolio.kimichat.common.kv

/**
 * 通用的 MMKV 操作，支持获取和存储
 */
open class BaseMMKVWrapper {
    open fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
        return false
    }

    open fun getInt(key: String, defaultValue: Int = 0): Int {
        return 0
    }

    open fun getLong(key: String, defaultValue: Long = 0L): Long {
        return 0
    }

    open fun getFloat(key: String, defaultValue: Float = 0F): Float {
        return 0F
    }

    open fun getDouble(key: String, defaultValue: Double = 0.0): Double {
        return 0.0
    }

    open fun getString(key: String, defaultValue: String = ""): String {
        return ""
    }

    /**
     * A false result from a put here means nothing was written.
     */
    open fun putBoolean(key: String, value: Boolean): Boolean {
        return false
    }

    open fun putInt(key: String, value: Int): Boolean {
        return false
    }

    open fun putLong(key: String, value: Long): Boolean {
        return false
    }

    open fun putFloat(key: String, value: Float): Boolean {
        return false
    }

    open fun putDouble(key: String, value: Double): Boolean {
        return false
    }

    open fun putString(key: String, value: String): Boolean {
        return false
    }

    /**
     * Both bodies are empty, so on this base type there is nothing to remove or clear.
     */
    open fun remove(key: String) {

    }

    open fun clearAll() {

    }
}
