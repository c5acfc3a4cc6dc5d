/*
 * Gathers JSON handling around one shared Json configuration: typed decoding and encoding through
 * kotlinx.serialization, plus converting text into the KimiJsonElement tree. Every entry point
 * catches any Throwable, logs it under TAG and returns a fallback instead of throwing. The
 * fallback is null, an empty string, JsonNull or an empty KimiJsonObject. The parse helpers chain
 * text through parseToJsonElement and then toKimiJsonElement, narrowing to an object where needed.
 * encodeToKimiJsonObject first runs the value through encode.
 */
package com.garnolio.kimichat.common.json

import com.garnolio.kimichat.common.log.Log
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.serializer

/**
 * 把 json 有关的方法进行收口
 */
object KimiJson {

    const val TAG = "KimiJson"

    /**
     * Extra fields in the input are skipped. coerceInputValues lets a null or unknown enum value
     * fall back to the property's default.
     */
    val json: Json = Json {
        encodeDefaults = true
        explicitNulls = true
        ignoreUnknownKeys = true
        isLenient = true
        coerceInputValues = true
    }

    inline fun <reified T> decode(str: String?): T? {
        // Null or empty input returns null straight away, with no parse attempt and nothing
        // logged.
        if (str.isNullOrEmpty()) {
            return null
        }

        return try {
            json.serializersModule.run {
                json.decodeFromString<T?>(
                    serializer<T?>(), str
                )
            }
        } catch (e: Throwable) {
            Log.e(TAG, "decode failed, str: $str - ${e.message}")
            null
        }
    }

    /**
     * 不建议调用，兜底方法
     */
    @Deprecated("兜底方法，不建议调用")
    @DelicateCoroutinesApi
    @OptIn(InternalSerializationApi::class)
    fun <T : Any> decode(str: String, type: KClass<T>): T? {
        return try {
            json.decodeFromString(type.serializer(), str)
        } catch (e: Throwable) {
            Log.e(TAG, "decode failed, str: $str - ${e.message}")
            null
        }
    }

    fun decode(str: String, type: KType): Any? {
        return try {
            json.decodeFromString(json.serializersModule.serializer(type), str)
        } catch (e: Throwable) {
            Log.e(TAG, "decode failed, str: $str - ${e.message}")
            null
        }
    }
    
    /**
     * KimiJsonElement values bypass the serializer and use their own encodeString. Anything else
     * goes through the reified type's serializer, and any failure yields an empty string.
     */
    inline fun <reified T : Any> encode(value: T): String {
        return try {
            if (value is KimiJsonElement) {
                value.encodeString()
            } else {
                json.encodeToJsonElement(json.serializersModule.serializer<T>(), value).toString()
            }
        } catch (e: Throwable) {
            Log.e(TAG, "encode failed, ${e.message}")
            ""
        }
    }
    
    fun parseToJsonElement(str: String): JsonElement {
        return try {
            json.parseToJsonElement(str)
        } catch (e: Throwable) {
            Log.e(TAG, "parseToJsonElement failed, str: $str - ${e.message}")
            JsonNull
        }
    }
    
    /**
     * If the converted result is not a KimiJsonObject, it is replaced by an empty one, so callers
     * never receive null.
     */
    fun parseToKimiJsonObject(str: String): KimiJsonObject {
        return parseToJsonElement(str)
            .let(::toKimiJsonElement)
            .let { it as? KimiJsonObject ?: KimiJsonObject() }
    }
    
    fun parseToKimiJsonElement(str: String): KimiJsonElement {
        return parseToJsonElement(str).let(::toKimiJsonElement)
    }
    
    inline fun <reified T : Any> encodeToKimiJsonObject(value: T): KimiJsonObject {
        return encode(value)
            .let(::parseToJsonElement)
            .let(::toKimiJsonElement)
            .let { it as? KimiJsonObject ?: KimiJsonObject() }
    }
    
}
