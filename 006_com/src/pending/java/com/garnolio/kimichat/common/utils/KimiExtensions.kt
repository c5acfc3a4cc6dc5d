/*
 * Shared extensions for lenient JSON parsing, URI scheme checks, MD5 hashing, size and time unit
 * conversion, map helpers, and runCatching with failure reporting.
 */
package com.garnolio.kimichat.common.utils

import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.onCatchFailure
import com.soywiz.krypto.md5
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Null receivers, parse errors and non-object JSON such as arrays all yield an empty JsonObject,
 * because jsonObject's exception is caught.
 */
fun String?.jsonObject(): JsonObject {
    return runCatching {
        this?.let { KimiJson.parseToJsonElement(it).jsonObject }
    }.getOrNull() ?: JsonObject(emptyMap())
}

/**
 * Unlike jsonObject(), parse errors propagate to the caller.
 */
fun String?.jsonElement(): JsonElement {
    return KimiJson.parseToJsonElement(this ?: "")
}

val JsonElement.safeJsonObject: JsonObject
    get() {
        return this as? JsonObject ?: JsonObject(emptyMap())
    }

/**
 * Replaces the contents in place and returns the same instance.
 */
fun <E : Any> MutableList<E>.update(list: List<E>): List<E> {
    this.clear()
    this.addAll(list)
    return this
}

fun String?.isHttpUrl(): Boolean {
    return this?.startsWith("http://") == true || this?.startsWith("https://") == true
}

fun String?.isContentUri(): Boolean {
    return this?.startsWith("content://") == true
}

fun String?.isFileUri(): Boolean {
    return this?.startsWith("file://") == true
}

fun String.isKimiScheme(): Boolean {
    return startsWith("kimi://")
}

fun String.urlPrefix() = substringBefore("?")

fun String.md5(): String = this.encodeToByteArray().md5().hex

/**
 * When values repeat, associate keeps the last entry, so the later key wins.
 */
fun <K, V> Map<out K, V>.invert(): Map<V, K> = entries.associate { (k, v) -> v to k }

/**
 * For example, 5.MB() gives 5242880.
 */
fun Int.MB(): Long {
    return this * 1024 * 1024L
}

fun Int.GB(): Long {
    return this * 1024 * 1024 * 1024L
}

/**
 * Result is in milliseconds: 2.minute() gives 120000.
 */
fun Int.minute(): Long {
    return this * 60 * 1000L
}

/**
 * The failure goes to onCatchFailure with the tag, and the Result is still returned so the caller
 * can handle it.
 */
inline fun <R> runKimiCatching(tag: String = "", block: () -> R): Result<R> {
    return runCatching(block).onFailure { onCatchFailure(tag, it) }
}

fun <K, V> Map<K, V>.print(tag: String = "kimichat") {
    entries.forEach {
        Log.i(tag, "key: ${it.key}, value: ${it.value}")
    }
}
