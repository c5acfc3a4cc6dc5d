/*
 * Wraps a mutable list of JSON elements that can be filled from plain Kotlin values and read back
 * with typed getters. Every add helper goes through addAny, which recurses through maps and lists
 * to build nested objects and arrays. The opt getters return a default when the element has the
 * wrong kind or value, but they still throw on an index outside the list.
 */
package com.garnolio.kimichat.common.json

import com.garnolio.kimichat.common.isHarmony
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.floatOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull

class KimiJsonArray(
    val internal: MutableList<KimiJsonElement> = mutableListOf()
) : KimiJsonElement, MutableList<KimiJsonElement> by internal {

    /**
     * Copies into a new list, but the element objects are shared with the source, so a change to a
     * nested array shows up in both.
     */
    constructor(copy: KimiJsonArray) : this(copy.internal.toMutableList())

    companion object {
        fun parseFromList(values: List<Any>): KimiJsonArray {
            val array = KimiJsonArray()
            values.forEach(array::addAny)
            return array
        }
    }

    fun optString(index: Int, defaultValue: String = ""): String {
        // Any primitive returns its content text, including one that wraps JsonNull. Only a
        // non-primitive element falls back to the default.
        return (internal[index] as? KimiJsonPrimitive)?.internal?.content ?: defaultValue
    }

    fun optInt(index: Int, defaultValue: Int): Int {
        return (internal[index] as? KimiJsonPrimitive)?.internal?.intOrNull ?: defaultValue
    }

    fun optLong(index: Int, defaultValue: Long): Long {
        return (internal[index] as? KimiJsonPrimitive)?.internal?.longOrNull ?: defaultValue
    }

    fun optFloat(index: Int, defaultValue: Float = 0f): Float {
        return (internal[index] as? KimiJsonPrimitive)?.internal?.floatOrNull ?: defaultValue
    }

    fun optBoolean(index: Int, defaultValue: Boolean = false): Boolean {
        return (internal[index] as? KimiJsonPrimitive)?.internal?.booleanOrNull ?: defaultValue
    }

    /**
     * When the element is not an array, this returns a fresh empty array that is not stored, so
     * adding to it leaves this array unchanged.
     */
    fun optJsonArray(index: Int): KimiJsonArray {
        return (internal[index] as? KimiJsonArray) ?: KimiJsonArray()
    }

    fun optJsonObject(index: Int): KimiJsonObject {
        return (internal[index] as? KimiJsonObject) ?: KimiJsonObject()
    }

    fun optJsonElement(index: Int): KimiJsonElement {
        return internal[index]
    }

    fun addInt(value: Int) {
        add(KimiJsonPrimitive(JsonPrimitive(value)))
    }

    fun addLong(value: Long) {
        add(KimiJsonPrimitive(JsonPrimitive(value)))
    }

    fun addFloat(value: Float) {
        add(KimiJsonPrimitive(JsonPrimitive(value)))
    }

    fun addBoolean(value: Boolean) {
        add(KimiJsonPrimitive(JsonPrimitive(value)))
    }

    fun addString(value: String) {
        add(KimiJsonPrimitive(JsonPrimitive(value)))
    }

    fun addMap(value: Map<*, *>) {
        val kimiJsonObject = KimiJsonObject()
        // Null values are dropped and keys are stringified, so mapOf(1 to "a", 2 to null) adds an
        // object that holds only the key "1".
        value.forEach { (k, value) ->
            if (value != null) {
                kimiJsonObject.putAny(k.toString(), value)
            }
        }
        add(kimiJsonObject)
    }

    fun addList(value: List<*>) {
        val kimiJsonArray = KimiJsonArray()
        value.forEach { v ->
            if (v != null) {
                kimiJsonArray.addAny(v)
            }
        }
        add(kimiJsonArray)
    }

    /**
     * Unlike addList, this flattens the values into this array: appending [1, 2] grows the size by
     * two, while addList grows it by one nested array.
     */
    fun appendList(value: List<*>) {
        value.forEach { v ->
            if (v != null) {
                addAny(v)
            }
        }
    }

    /**
     * The element branches come before List so that a KimiJsonArray, which is itself a List, is
     * added as it is rather than rebuilt. Unmatched types are stored as strings, so Double 1.5
     * becomes "1.5".
     */
    fun addAny(value: Any) {
        when (value) {
            is Int -> addInt(value)
            is Long -> addLong(value)
            is Float -> addFloat(value)
            is Boolean -> addBoolean(value)
            is String -> addString(value)
            is KimiJsonObject -> add(value)
            is KimiJsonArray -> add(value)
            is KimiJsonElement -> add(value)
            is Map<*, *> -> addMap(value)
            is List<*> -> addList(value)
            else -> add(KimiJsonPrimitive(JsonPrimitive(value.toString())))
        }
    }

    override fun toString(): String = when {
        isHarmony() -> {
            KimiJson.encode(this)
        }

        else -> internal.joinToString(prefix = "[", separator = ",", postfix = "]")
    }

    override fun encodeString(): String {
        return toString()
    }
}
