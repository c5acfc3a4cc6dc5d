/*
 * Shared helpers for the proto types: list factories that delegate to efficientListOf,
 * StringBuilder concatenation, and lenient parsers that turn time strings into Long values,
 * returning 0L for null, blank or unparsable input.
 */
package com.garnolio.kimi.proto

import com.garnolio.kimichat.common.efficientListOf
import kotlin.time.DurationUnit
import kotlin.time.Instant
import kotlin.time.toDuration

fun <E> kimiListOf(): List<E> = efficientListOf()

fun <E> kimiListOf(item: E): List<E> = efficientListOf(item)

fun <E> kimiListOf(vararg items: E): List<E> = efficientListOf(*items)

fun CharSequence.toBuilder(): StringBuilder {
  return this as? StringBuilder ?: StringBuilder(this)
}

/**
 * When the receiver is already a StringBuilder it is appended to in place and returned. A null
 * receiver starts an empty builder.
 */
operator fun CharSequence?.plus(value: Any?): StringBuilder {
  val stringBuilder = when (this) {
    null -> "".toBuilder()
    is StringBuilder -> this
    else -> this.toBuilder()
  }
  return stringBuilder.append(value)
}

fun String?.toTimeMillis(): Long {
  return this
    ?.takeIf { it.isNotBlank() }
    ?.let { v ->
      runCatching { Instant.parse(v).toEpochMilliseconds() }.getOrNull()
    }
    ?: 0L
}

/**
 * Every trailing 's' is stripped before parsing, so "1.5s" becomes 1.5 and truncates to 1 second.
 */
fun String?.toDurationSeconds(): Long {
  return this
    ?.takeIf { it.isNotBlank() }
    ?.trimEnd('s')
    ?.toDoubleOrNull()
    ?.let { seconds -> runCatching { seconds.toDuration(DurationUnit.SECONDS).inWholeSeconds }.getOrNull() }
    ?: 0L
}

/**
 * "1.5s" parses to 1500 here.
 */
fun String?.toDurationMillis(): Long {
  return this
    ?.takeIf { it.isNotBlank() }
    ?.trimEnd('s')
    ?.toDoubleOrNull()
    ?.let { seconds -> runCatching { seconds.toDuration(DurationUnit.SECONDS).inWholeMilliseconds }.getOrNull() }
    ?: 0L
}
