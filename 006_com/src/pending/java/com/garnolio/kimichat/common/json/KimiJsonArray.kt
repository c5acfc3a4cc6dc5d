/*
 * A mutable JSON array node that hands every list operation to its backing list and adds typed
 * read and write helpers. The opt readers index directly, so an out-of-range index throws. A wrong
 * element type or an unconvertible value returns the fallback or an empty container instead.
 * Writers wrap scalars in KimiJsonPrimitive, turn maps and lists into nested nodes and drop nulls.
 */
package com.garnolio.kimichat.common.json

import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.floatOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull

class KimiJsonArray(
    private val internal: MutableList<KimiJsonElement> = mutableListOf(),
) : MutableList<KimiJsonElement> by internal, KimiJsonElement {

    fun optString(index: Int, fallback: String = ""): String {
        // content is read from any primitive, so a stored number 5 comes back as the text 5. A
        // non-primitive gives the fallback.
        return (internal[index] as? KimiJsonPrimitive)?.internal?.content ?: fallback
    }

    fun optInt(index: Int, fallback: Int): Int {
        // A primitive holding 3.5, or a number beyond Int range, gives null from intOrNull, so the
        // fallback is returned.
        return (internal[index] as? KimiJsonPrimitive)?.internal?.intOrNull ?: fallback
    }

    fun optLong(index: Int, fallback: Long): Long {
        return (internal[index] as? KimiJsonPrimitive)?.internal?.longOrNull ?: fallback
    }

    fun optFloat(index: Int, fallback: Float = 0f): Float {
        return (internal[index] as? KimiJsonPrimitive)?.internal?.floatOrNull ?: fallback
    }

    fun optBoolean(index: Int, fallback: Boolean = false): Boolean {
        return (internal[index] as? KimiJsonPrimitive)?.internal?.booleanOrNull ?: fallback
    }

    fun optJsonArray(index: Int): KimiJsonArray {
        return internal[index] as? KimiJsonArray ?: KimiJsonArray()
    }

    fun optJsonObject(index: Int): KimiJsonObject {
        return internal[index] as? KimiJsonObject ?: KimiJsonObject()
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
        val obj = KimiJsonObject()
        // Keys are turned into strings with toString and null values are skipped. For example,
        // {1=a, 2=null} becomes an object holding only the key 1.
        value.forEach { (key, item) ->
            if (item != null) {
                obj.putAny(key.toString(), item)
            }
        }
        add(obj)
    }
    
    fun addList(value: List<*>) {
        val array = KimiJsonArray()
        value.forEach {
            if (it == null) return@forEach
            array.addAny(it)
        }
        add(array)
    }
    
    /**
     * Unlike addList, which nests one inner array, this adds the list's non-null items directly to
     * this array.
     */
    fun appendList(value: List<*>) {
        value.forEach {
            if (it == null) return@forEach
            addAny(it)
        }
    }

    fun addAny(value: Any) {
        // The specific node types are matched before the general KimiJsonElement. Unmatched types
        // such as Double fall to the else branch and are stored as their toString text, so 2.5
        // becomes the string 2.5.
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
    
    override fun toString(): String {
        return internal.joinToString(",", "[", "]")
    }
    
    override fun encodeString(): String {
        return toString()
    }
    
    companion object {
        
        fun parseFromList(list: List<Any>): KimiJsonArray {
            val array = KimiJsonArray()
            list.forEach {
                array.addAny(it)
            }
            return array
        }
        
    }
    
}
