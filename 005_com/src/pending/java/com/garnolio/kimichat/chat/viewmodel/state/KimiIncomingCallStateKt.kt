/*
 * Formats a millisecond count as hours, minutes and seconds, each followed by a localized unit
 * string. Leading units that are zero are left out, and lower units are always shown.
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
    val totalMilliseconds = this.toDuration(DurationUnit.MILLISECONDS)

    // Minutes and seconds are remainders, but hours are not wrapped. For example, 3,725,000 ms
    // gives 62 % 60 = 2 minutes, 3725 % 60 = 5 seconds and 1 hour.
    val minutes = totalMilliseconds.inWholeMinutes % 60
    val seconds = totalMilliseconds.inWholeSeconds % 60
    val hours = totalMilliseconds.inWholeHours

    return when {
        hours > 0 -> {
            // With a length of 1, padStart adds nothing, so numbers print without leading zeros,
            // for example "5" rather than "05".
            hours.toString().padStart(1, '0') +
                    getStringResource(Res.string.hour) +
                    minutes.toString().padStart(1, '0') +
                    getStringResource(Res.string.minute) +
                    seconds.toString().padStart(1, '0') +
                    getStringResource(Res.string.second)
        }

        // Zero seconds are still printed here: 60,000 ms gives "1", the minute unit, "0" and the
        // second unit.
        minutes > 0 -> {
            minutes.toString().padStart(1, '0') +
                    getStringResource(Res.string.minute) +
                    seconds.toString().padStart(1, '0') +
                    getStringResource(Res.string.second)
        }

        else -> {
            // Anything under 1000 ms gives "0" followed by the second unit.
            seconds.toString().padStart(1, '0') +
                    getStringResource(Res.string.second)
        }
    }
}
