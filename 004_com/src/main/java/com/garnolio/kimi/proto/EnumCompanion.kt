/*
 * Base for enum companions that resolves values by number or by name through lookup maps built
 * lazily and cached in private fields. Subclasses supply buildEntries and unrecognized, and every
 * lookup miss returns unrecognized carrying the requested number or name instead of null.
 */
package com.garnolio.kimi.proto

import com.garnolio.kimichat.common.isHarmony
import com.garnolio.kimichat.common.mutableEfficientMap

/**
 * 所有 Enum 类型伴生对象的父类
 */
public abstract class EnumCompanion<T : EnumType<T>> {
    private var _entries: List<T>? = null
    protected abstract fun buildEntries(): List<T>
    public val entries: List<T>
        get() {
            var entries = _entries
            // Entries are built on the first read and reused afterwards; buildEntries runs again
            // only while the cache is still null.
            return entries ?: buildEntries().also { _entries = it }
        }

    public abstract fun unrecognized(
        number: Int = -1,
        name: String = "UNRECOGNIZED",
    ): T

    @Deprecated("Use forNumber instead")
    public fun valueOf(value: String): T =
        value.toIntOrNull()?.let { forNumber(it) } ?: forName(value)

    private var _entriesByNumbers: Map<Int, T>? = null
    public open fun forNumber(number: Int): T {
        // The map is built on the first call, and associateBy keeps the last entry for a repeated
        // number.
        val indexed = _entriesByNumbers ?: run {
            val map = if (!isHarmony()) {
                entries.associateBy { it.number }
            } else {
                entries.associateByTo(mutableEfficientMap<Int, T>()) { it.number }
            }
            _entriesByNumbers = map
            map
        }
        return indexed[number] ?: unrecognized(number = number)
    }

    private var _entriesByNames: Map<String, T>? = null
    @Deprecated("Use forNumber instead")
    public open fun forName(name: String): T {
        val indexed = _entriesByNames ?: run {
            val map = if (!isHarmony()) {
                entries.associateBy { it.name }
            } else {
                entries.associateByTo(mutableEfficientMap<String, T>()) { it.name }
            }
            _entriesByNames = map
            map
        }
        return indexed[name] ?: unrecognized(name = name)
    }
}
