/*
 * Serializable reply with no encoded fields, because its only property is transient; Default, also
 * reachable from Java as getDefaultInstance(), is one shared instance.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Stable
data class MarkReadForReminderResponse(
    @Transient
    private val stub: Int = 0,
) {
    companion object {
        val Default = MarkReadForReminderResponse()
        @get:JvmName("getDefaultInstance")
        val default: MarkReadForReminderResponse get() = Default
    }
}
