/*
 * A shared JSON helper built on kotlinx.serialization: one lenient, configured Json instance
 * serves every typed decode and encode, and a JsonCompleter can rewrite input before it is parsed.
 * Most helpers catch any Throwable, log it under TAG with a numbered marker, and return null, ""
 * or JsonNull instead of throwing. decodeFromStringByDefault and encodeToStringByDefault are the
 * exceptions and let errors reach the caller. formatJson and decodeInWorker move their work onto
 * Dispatchers.Default, and parseToKimiJsonObject takes its dispatcher as a parameter; the other
 * helpers run on the caller's thread.
 */
package com.garnolio.kimichat.common.json

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.parseToKimiJsonObjectImpl
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.serializer

object KimiJson {

    const val TAG = "KimiJson"

    @PublishedApi
    @get:JvmName("getJsonCompleter")
    internal val jsonCompleter = JsonCompleter()

    /**
     * Every typed decode and encode below goes through this instance, so changing a flag here
     * changes behaviour for all callers.
     */
    @PublishedApi
    @get:JvmName("getJson")
    @OptIn(ExperimentalSerializationApi::class)
    internal val json = Json {
        /**
         * encodeDefaults: 编码时是否编码默认值。
         * 例如有一个字段 val id: String = ""，那么默认情况下序列化为：{}，而不会是：{"id": ""}
         * 将其设置为true，那么和上面的case序列化会是：{"id": ""}
         */
        encodeDefaults = true

        /**
         * explicitNulls: 编码时是否输出Null值。
         * 例如有一个字段 val id: String? = null，那么默认情况下序列化为：{}，而不会是：{"id": null}
         * 将其设置为true，那么和上面的case序列化会是：{"id": null}
         */
        explicitNulls = true

        /**
         * ignoreUnknownKeys: 解码时，如果字段（key）不认识是否忽略、抛出异常。
         * 例如当前版本中，为对象KimiData 指定了 有m1 和 m2 两个字段，
         * 但有可能未来接口新增了一个字段m3，当这个字段新增时如果不忽略其失败，对线上就会产生问题
         */
        ignoreUnknownKeys = true

        /* isLenient: 解码时是否允许不规范的JSON（如未加引号的字符串） */
        isLenient = true

        /* coerceInputValues: 解码时，如果字段（value）是null是否使用默认值 */
        coerceInputValues = true
    }

    /**
     * 用于格式化输出的JSON对象
     */
    @OptIn(ExperimentalSerializationApi::class)
    private val prettyJson = Json {
        // Only formatJson uses this instance, to re-encode a parsed tree. It does not share the
        // configured json's settings.
        prettyPrint = true
    }

    /**
     * 格式化 JSON 字符串
     * @param input 未格式化的原始 JSON 字符串
     * @return 格式化后的 JSON 字符串，如果解析失败则返回错误信息
     */
    suspend fun formatJson(
        input: String,
        jsonComplete: Boolean = true,
    ): String {
        // Whitespace-only input returns "" before any parsing, so it never produces an "Invalid
        // JSON" message.
        if (input.isBlank()) {
            return ""
        }
        return try {
            withContext(Dispatchers.Default) {
                // This parse uses the default Json, not the configured json, so isLenient does not
                // apply here. Input with unquoted strings therefore ends up in the catch below.
                val element = Json.parseToJsonElement(
                    if (jsonComplete) {
                        jsonCompleter.complete(input)
                    } else {
                        input
                    }
                )
                // Any failure in completion, parsing or printing becomes a returned "Invalid JSON:
                // …" string. Callers can only tell success from failure by that prefix.
                prettyJson.encodeToString(JsonElement.serializer(), element)
            }
        } catch (e: Exception) {
            "Invalid JSON: ${e.message}"
        }
    }

    /**
     * The reified T is fixed at each call site, so the serializer is resolved at compile time for
     * that type. Both null and "" return null without logging. Other blank input reaches the
     * decoder, fails, and is logged.
     */
    inline fun <reified T : Any?> decode(str: String?): T? {
        if (str.isNullOrEmpty()) return null
        return try {
            json.decodeFromString<T>(str)
        } catch (throwable: Throwable) {
            // The log line contains the whole input string, which can be large.
            Log.e(TAG) { "decode failed, 01-str: $str - ${throwable.message}" }
            null
        }
    }

    /** Same as [decode]: null for empty input or a decoding error (the error is logged). */
    inline fun <reified T : Any?> decodeFromString(str: String?): T? = decode<T>(str)

    /** Same as [decode]. */
    inline fun <reified T : Any?> decodeFromStringOrNull(str: String?): T? = decode<T>(str)

    /** Same as [decode]. */
    inline fun <reified T : Any?> decodeOrNull(str: String?): T? = decode<T>(str)

    /** Same as [decode]. */
    inline fun <reified T : Any?> decodeJson(str: String?): T? = decode<T>(str)

    /** Same as [decode]; a decoding error is logged with the input. */
    inline fun <reified T : Any?> decodeFromJsonWithLogOnFailure(str: String?): T? = decode<T>(str)

    /** Same as [encode]: "" when encoding fails. */
    inline fun <reified T : Any> encodeToString(value: T): String = encode(value)

    inline fun <reified T : Any?> decodeWithJsonCompleter(str: String?): T? {
        if (str.isNullOrEmpty()) return null
        // Completion runs outside the try block, so an exception thrown by complete reaches the
        // caller. An empty completion returns null without a log line.
        val completeStr = jsonCompleter.complete(str)
        return try {
            if (completeStr.isNullOrEmpty()) return null
            json.decodeFromString<T>(completeStr)
        } catch (throwable: Throwable) {
            Log.e(TAG) { "decode failed, 01-str: $completeStr - ${throwable.message}" }
            null
        }
    }

    /**
     * The caller suspends while decoding runs on Dispatchers.Default. Failures are logged with
     * marker 02 so they can be told apart from the synchronous decode.
     */
    suspend inline fun <reified T : Any?> decodeInWorker(str: String?): T? = withContext(Dispatchers.Default) {
        if (str.isNullOrEmpty()) return@withContext null
        try {
            json.decodeFromString<T>(str)
        } catch (throwable: Throwable) {
            Log.e(TAG) { "decode failed, 02-str: $str - ${throwable.message}" }
            null
        }
    }

    /**
     * Nothing is caught here, so malformed or mismatched JSON throws to the caller.
     */
    inline fun <reified T : Any?> decodeFromStringByDefault(str: String): T {
        return json.decodeFromString<T>(str)
    }

    inline fun <reified T : Any?> encodeToStringByDefault(value: T): String {
        // A KimiJsonElement serializes itself through encodeString rather than a serializer. As
        // elsewhere in this function, its errors propagate.
        if (value is KimiJsonElement) {
            return value.encodeString()
        }
        val element = json.encodeToJsonElement(value)
        return element.toString()
    }

    /**
     * The serializer is looked up from the KClass at run time. A KClass carries no type arguments,
     * so a generic target cannot be described here; decode(str, KType) covers that case.
     */
    @OptIn(InternalSerializationApi::class)
    @DelicateCoroutinesApi
    @Deprecated(message = "兜底方法，不建议调用")
    fun <T : Any> decode(str: String, kClass: KClass<T>): T? {
        return try {
            val serializer = kClass.serializer()
            json.decodeFromString(serializer, str)
        } catch (throwable: Throwable) {
            Log.e(TAG) { "decode failed, 03-str: $str - ${throwable.message}" }
            null
        }
    }

    /** Decodes with an explicit deserializer; null for empty input or a decoding error (logged). */
    fun <T> decode(deserializer: DeserializationStrategy<T>, str: String?): T? {
        // Failures from this overload are logged with marker 05.
        if (str.isNullOrEmpty()) return null
        return try {
            json.decodeFromString(deserializer, str)
        } catch (throwable: Throwable) {
            Log.e(TAG) { "decode failed, 05-str: $str - ${throwable.message}" }
            null
        }
    }

    /** Encodes with an explicit serializer; "" when encoding fails (logged). */
    fun <T> encode(serializer: SerializationStrategy<T>, value: T): String {
        return try {
            json.encodeToString(serializer, value)
        } catch (throwable: Throwable) {
            Log.e(TAG) { "encode failed: ${throwable.message}" }
            ""
        }
    }

    /**
     * The serializer comes from json's serializersModule for the full KType, so type arguments
     * such as List<Foo> are honoured. "" is not short-circuited: it fails to decode, is logged
     * with marker 04, and gives null.
     */
    fun decode(str: String, type: KType): Any? {
        return try {
            val serializer = json.serializersModule.serializer(type)
            json.decodeFromString(serializer, str)
        } catch (throwable: Throwable) {
            Log.e(TAG) { "decode failed, 04-str: $str - ${throwable.message}" }
            null
        }
    }

    /**
     * On the json path a successful encode is never empty (a null tree prints as "null"), so ""
     * signals a failure there.
     */
    inline fun <reified T : Any> encode(value: T): String {
        try {
            if (value is KimiJsonElement) {
                return value.encodeString()
            }
            val element = json.encodeToJsonElement(value)
            return element.toString()
        } catch (throwable: Throwable) {
            Log.e(TAG) { "encode failed: ${throwable.message}" }
            return ""
        }
    }

    /**
     * A parse failure returns JsonNull. Callers cannot tell it apart from the literal input
     * "null".
     */
    fun parseToJsonElement(str: String): JsonElement {
        return try {
            json.parseToJsonElement(str)
        } catch (throwable: Throwable) {
            Log.e(TAG) { "parseToJsonElement failed, str: $str - ${throwable.message}" }
            JsonNull
        }
    }

    suspend fun parseToKimiJsonObject(
        str: String,
        dispatcher: CoroutineDispatcher = Dispatchers.Default
    ): KimiJsonObject? {
        return parseToKimiJsonObjectImpl(str, dispatcher)
    }

    /**
     * Parse failures are not surfaced. The JsonNull fallback from parseToJsonElement is converted
     * like any other element.
     */
    fun parseToKimiJsonElement(str: String): KimiJsonElement {
        val element = parseToJsonElement(str)
        return element.toKimiJsonElement()
    }

    /**
     * The value is encoded to text and parsed back, so the result is built fresh from JSON.
     */
    inline fun <reified T : Any> encodeToKimiJsonObject(value: T): KimiJsonObject {
        val encodeStr = try {
            if (value is KimiJsonElement) {
                value.encodeString()
            } else {
                val element = json.encodeToJsonElement(value)
                element.toString()
            }
        } catch (throwable: Throwable) {
            Log.e(TAG) { "encode failed: ${throwable.message}" }
            ""
        }
        // When encoding fails, "" reaches parseToJsonElement, which logs a second error and
        // returns JsonNull.
        val parsed = parseToJsonElement(encodeStr).toKimiJsonElement()
        // Any parsed result that is not a KimiJsonObject is replaced by an empty KimiJsonObject,
        // so this function never returns null.
        return if (parsed is KimiJsonObject) {
            parsed
        } else {
            KimiJsonObject()
        }
    }

}
