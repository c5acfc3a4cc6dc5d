/*
 * Independent extensions for JSON parsing through KimiJson, URL and URI checks, MD5 hashing, size
 * and time unit conversion, logged runCatching, and Flow throttling. None holds shared state,
 * except that each collection of a throttled flow keeps its own last-emission time.
 */
package com.garnolio.kimichat.common.utils

import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.onCatchFailure
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.log.Log
import io.ktor.http.URLBuilder
import io.ktor.http.URLParserException
import io.ktor.http.Url
import io.ktor.http.parseUrl
import java.security.MessageDigest
import kotlin.math.ln
import kotlin.math.pow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

fun String?.jsonObject(): JsonObject {
    // Null or unparsable input, or JSON that is not an object, yields an empty JsonObject instead
    // of throwing.
    return runCatching { KimiJson.parseToJsonElement(this.orEmpty()).jsonObject }.getOrElse {
        JsonObject(emptyMap())
    }
}

fun String?.jsonElement(): JsonElement {
    // Unlike jsonObject(), this does not catch parse errors.
    return KimiJson.parseToJsonElement(this.orEmpty())
}


val JsonElement.safeJsonObject get() = this as? JsonObject ?: JsonObject(emptyMap())


fun String?.isHttpUrl(): Boolean {
    // The prefix check is case-sensitive, and null gives false.
    return this?.startsWith("http://") == true || this?.startsWith("https://") == true
}

fun String?.isContentUri(): Boolean {
    return this?.startsWith("content://") ?: false
}

fun String?.isFileUri(): Boolean {
    return this?.startsWith("file://") ?: false
}

fun String.isKimiScheme(): Boolean = startsWith("kimi://")


/**
 * 获取url的前缀，去除?之后的参数
 */
fun String.urlPrefix(): String {
    return this.substringBefore("?")
}


fun String.md5(): String {
    // Each digest byte becomes two lowercase hex digits, giving a 32-character string.
    return MessageDigest.getInstance("MD5").digest(encodeToByteArray()).joinToString("") { "%02x".format(it) }
}



fun String.getFileName(): String {
    // "a/b.txt" gives "b.txt"; input with no slash, or ending in one, gives an empty string.
    return this.substringAfterLast("/", "")
}

fun <K, V> Map<out K, V>.invert(): Map<V, K> {
    // Duplicate values collapse, and the last key with a given value wins.
    return entries.associate { (key, value) -> value to key }
}

fun Int.MB(): Long {
    // For example, 5.MB() is 5,242,880.
    return this * 1024 * 1024L
}

fun Float.MB(): Long {
    return (this * 1024 * 1024L).toLong()
}

fun Int.GB(): Long {
    return MB() * 1024L
}

fun Long.toReadableSize(): String {
    if (this <= 0) return "0 B"
    val units = arrayOf("B", "KB", "MB", "GB", "TB")
    // Picks the power of 1024: 1536 gives ln ratio 1.06, so group 1 and "1.5 KB". The value is
    // truncated to two decimals, not rounded.
    val digitGroups = (ln(toDouble()) / ln(1024.0)).toInt()
    return "${(toDouble() / 1024.0.pow(digitGroups) * 100).toInt() / 100.0} ${units[digitGroups]}"
}

fun Int.second(): Long {
    return this * 1_000L
}

fun Int.minute(): Long {
    return second() * 60
}

fun Int.hour(): Long {
    return minute() * 60
}


/**
 * Because the function is inline, block may return from the caller or suspend. Failures go to
 * onCatchFailure with tag and are then returned as a failed Result.
 */
inline fun <R> runKimiCatching(tag: String = "", block: () -> R): Result<R> {
    return runCatching {
        block()
    }.onFailure {
        onCatchFailure(tag, it)
    }
}

fun <K, V> Map<K, V>.print(tag: String = "kimichat") {
    for ((key, value) in this) {
        Log.i(tag) {
            "key: $key, value: $value"
        }
    }
}

fun Char.isNewLine(): Boolean {
    return when (this.toString()) {
        "\n", "\r", "\r\n" -> true
        else -> false
    }
}

fun String.removeRagMarkdown(): String {
    // Strips citation markers such as [^12^], so "a[^12^]b" becomes "ab".
    return replace(Regex("\\[\\^(\\d+)\\^\\]"), "")
}


fun <K: Comparable<K>, V> Map<K, V>.toSortedMap(): Map<K, V> {
    // Sorts by ascending key into a LinkedHashMap, which keeps that order when iterated.
    return toList().sortedBy { it.first }.toMap(LinkedHashMap<K, V>())
}


fun Long.msToTimeString(): String {
    // 125000 ms gives 2 minutes and 5 seconds, shown as "02:05". Minutes are not capped at 59.
    val minutes = this / 1000 / 60
    val seconds = this / 1000 % 60
    return (if (minutes < 10) "0$minutes" else minutes.toString()) + ":" + if (seconds < 10) "0$seconds" else seconds.toString()
}



fun <T> Flow<T>.throttle(millis: Long) = flow {
    // A value arriving within millis of the last emitted value is dropped, not delayed.
    var lastTime = 0L
    collect { value ->
        val currentTime = currentTimeMillis()
        if (currentTime - lastTime >= millis) {
            lastTime = currentTime
            emit(value)
        }
    }
}


/**
 * Any parse failure yields null.
 */
fun safeParseUrl(url: String): Url? = runCatching { parseUrl(url) }.getOrNull()

fun String.buildUrl(): URLBuilder? = try {
    // A URL that parses with an empty host gives null, as does a parser error.
    URLBuilder(this).takeIf { it.host.isNotEmpty() }
} catch (e: URLParserException) {
    null
}
