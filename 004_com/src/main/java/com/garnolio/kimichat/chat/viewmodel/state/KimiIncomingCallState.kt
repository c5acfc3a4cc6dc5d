/*
 * Turns a millisecond count into numbers followed by localized hour, minute and second strings,
 * leaving out leading units that are zero.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import com.garnolio.kimichat.common.getStringResource

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.hour
import kimi.shared.generated.resources.minute
import kimi.shared.generated.resources.second

import kotlin.time.Duration.Companion.milliseconds

/**
 * Example: 3,725,000 ms is 1 hour, 2 minutes and 5 seconds, so the hour branch returns all three
 * units.
 */
fun Long.getReadableChineseTime(): String {
    val duration = milliseconds
    // Minutes and seconds are taken modulo 60 so that each keeps only the remainder below the next
    // larger unit.
    val inWholeMinutes = duration.inWholeMinutes % 60
    val inWholeSeconds = duration.inWholeSeconds % 60

    val inWholeHours = duration.inWholeHours
    return if (inWholeHours > 0) {
        val hourStr = inWholeHours.toString().padStart(1, '0')
        val minuteStr = inWholeMinutes.toString().padStart(1, '0')
        val secondStr = inWholeSeconds.toString().padStart(1, '0')
        hourStr + getStringResource(Res.string.hour) + minuteStr + getStringResource(Res.string.minute) + secondStr + getStringResource(
            Res.string.second
        )
    } else if (inWholeMinutes > 0) {
        val minuteStr = inWholeMinutes.toString().padStart(1, '0')
        val secondStr = inWholeSeconds.toString().padStart(1, '0')
        minuteStr + getStringResource(Res.string.minute) + secondStr + getStringResource(Res.string.second)
    } else {
        // Covers anything under a minute, and 500 ms truncates to 0 seconds.
        val secondStr = inWholeSeconds.toString().padStart(1, '0')
        secondStr + getStringResource(Res.string.second)
    }
}
