/*
 * Formats a millisecond count as hours, minutes and seconds, each number followed by its localized
 * unit string.
 */
@file:JvmName("KimiIncomingCallStateKt")

package com.garnolio.kimichat.chat.viewmodel.state

import com.garnolio.kimichat.common.getStringResource
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.hour
import kimi.shared.generated.resources.minute
import kimi.shared.generated.resources.second
import kotlin.time.DurationUnit
import kotlin.time.toDuration

fun Long.getReadableChineseTime(): String {
    val totalSeconds = toDuration(DurationUnit.MILLISECONDS)
    // Minutes and seconds wrap at 60 while hours do not: 3,725,000 ms gives 1 hour, 2 minutes, 5
    // seconds.
    val minutes = totalSeconds.inWholeMinutes % 60
    val seconds = totalSeconds.inWholeSeconds % 60
    val hours = totalSeconds.inWholeHours
    return buildString {
        // With at least one hour, all three parts are written even when zero: 3,600,000 ms gives
        // 1, hour, 0, minute, 0, second.
        if (hours > 0) {
            append(hours.toString().padStart(1, '0'))
            append(getStringResource(Res.string.hour))
            append(minutes.toString().padStart(1, '0'))
            append(getStringResource(Res.string.minute))
            append(seconds.toString().padStart(1, '0'))
            append(getStringResource(Res.string.second))
        } else {
            // Below an hour the minute part is skipped when zero, so 45,000 ms gives 45 and the
            // second unit, and 0 ms gives 0 seconds.
            if (minutes > 0) {
                append(minutes.toString().padStart(1, '0'))
                append(getStringResource(Res.string.minute))
            }
            append(seconds.toString().padStart(1, '0'))
            append(getStringResource(Res.string.second))
        }
    }
}
