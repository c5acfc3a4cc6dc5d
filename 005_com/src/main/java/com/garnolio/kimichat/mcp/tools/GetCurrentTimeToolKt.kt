/*
 * Guesses daylight-saving time by comparing a zone's UTC offset now with its offset 180 days
 * earlier.
 */
@file:JvmName("GetCurrentTimeToolKt")

package com.garnolio.kimichat.mcp.tools

import kotlin.time.Instant
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.offsetAt

fun isDaylightSavingTime(timeZone: TimeZone, instant: Instant): Boolean {
    // 检查是否有夏令时偏移
    // 简化判断：检查UTC偏移是否大于基准时间（180 天前）的偏移
    val baseInstant = instant.minus(15552000L, DateTimeUnit.SECOND)
    val baseOffset = timeZone.offsetAt(baseInstant).totalSeconds
    val currentOffset = timeZone.offsetAt(instant).totalSeconds

    // The result is true only when the current offset is strictly larger, so a zone with a
    // constant offset always gives false.
    return currentOffset > baseOffset
}
