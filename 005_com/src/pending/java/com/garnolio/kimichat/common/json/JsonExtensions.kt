/*
 * Reads values out of kotlinx.serialization JSON trees without throwing, and converts between JSON
 * elements and plain Kotlin values. Each opt reader catches any Throwable and returns a default,
 * an empty object or array, or JsonNull when the receiver isn't an object, the key is missing or
 * the value has the wrong shape. rawValue and safeToString flatten elements, while toJsonElement
 * builds a tree recursively.
 */
package com.garnolio.kimichat.common.json

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.double
import kotlinx.serialization.json.float
import kotlinx.serialization.json.int
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long

/**
 * Dispatches on the reified type: only String, Int, Boolean, Long, Float and Double are read, and
 * any other T returns default even when the key exists.
 */
inline fun <reified T> JsonElement.opt(key: String, default: T): T {
    return try {
        when (T::class) {
            // String takes the primitive's content, so 5 yields "5" and a JSON null yields "null"
            // rather than default.
            String::class -> (this.jsonObject[key]?.jsonPrimitive?.content ?: default) as T
            Int::class -> (this.jsonObject[key]?.jsonPrimitive?.int ?: default) as T
            Boolean::class -> (this.jsonObject[key]?.jsonPrimitive?.boolean ?: default) as T
            Long::class -> (this.jsonObject[key]?.jsonPrimitive?.long ?: default) as T
            Float::class -> (this.jsonObject[key]?.jsonPrimitive?.float ?: default) as T
            Double::class -> (this.jsonObject[key]?.jsonPrimitive?.double ?: default) as T
            else -> default
        }
    } catch (_: Throwable) {
        // Covers a non-object receiver, an object or array value, and unparsable numbers, e.g. Int
        // on {"n":"abc"} gives default.
        default
    }
}

/**
 * 安全获取 JsonArray 中指定索引的字符串内容
 */
fun JsonArray.optString(index: Int, default: String = ""): String {
    return try {
        // An out-of-range index or a non-primitive element falls back to default.
        this[index].jsonPrimitive.content
    } catch (_: Throwable) {
        default
    }
}

/**
 * 安全获取嵌套对象
 */
fun JsonElement.optJsonObject(key: String): JsonObject {
    return try {
        this.jsonObject[key]?.jsonObject ?: JsonObject(emptyMap())
    } catch (_: Throwable) {
        JsonObject(emptyMap())
    }
}

/**
 * 安全获取嵌套数组
 */
fun JsonElement.optJsonArray(key: String): JsonArray {
    return try {
        this.jsonObject[key]?.jsonArray ?: JsonArray(emptyList())
    } catch (_: Throwable) {
        JsonArray(emptyList())
    }
}

/**
 * 安全获取嵌套值 (用于不确定类型的情况)
 */
fun JsonElement.optJsonElement(key: String): JsonElement {
    return try {
        this.jsonObject[key] ?: JsonNull
    } catch (_: Throwable) {
        JsonNull
    }
}

/**
 * 将 JsonElement 安全转换为 Java 对象
 */
fun JsonElement.rawValue(): Any {
    // Boolean is tried before Int: 42 becomes Int 42, 3000000000 overflows Int and comes back as
    // the string "3000000000", and 1.5 stays "1.5".
    return when (this) {
        is JsonNull -> ""
        is JsonPrimitive -> {
            // 优先判断布尔类型
            booleanOrNull?.let { return it }
            // 其次判断整数类型
            intOrNull?.let { return it }
            // 最后判断字符串
            content
        }
        else -> safeToString()
    }
}

/**
 * 将 JsonElement 安全转换为字符串
 */
fun JsonElement.safeToString(): String {
    return when (this) {
        is JsonPrimitive -> content
        is JsonObject -> this.toString()
        is JsonArray -> this.toString()
        else -> ""
    }
}

/**
 * 将任意 Java 对象转换为 kotlinx.serialization 的 JsonElement
 * @receiver 任意 Java 对象 (支持基本类型、String、Map、List 等，其他类型按 toString() 转为字符串)
 * @return 对应的 JsonElement
 */
fun Any?.toJsonElement(): JsonElement {
    return when (this) {
        // Map keys go through toString, so keys with equal strings collapse and the last one wins.
        null -> JsonNull
        is Number -> JsonPrimitive(this)
        is String -> JsonPrimitive(this)
        is Boolean -> JsonPrimitive(this)
        is Map<*, *> -> buildJsonObject {
            // The label is needed because inside the builder lambda this is the builder, not the
            // map.
            this@toJsonElement.forEach { entry ->
                put(entry.key.toString(), entry.value.toJsonElement())
            }
        }
        is List<*> -> buildJsonArray {
            this@toJsonElement.forEach { item ->
                add(item.toJsonElement())
            }
        }
        else -> JsonPrimitive(this.toString())
    }
}
