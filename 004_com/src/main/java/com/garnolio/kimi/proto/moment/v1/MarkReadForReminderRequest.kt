/*
 * Serializable request with no serialized fields, reached through one shared Default instance.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Stable
@Serializable
data class MarkReadForReminderRequest(
    // placeholder property; the message has no fields
    @Transient
    private val stub: Int = 0,
) {
    companion object {
        val Default = MarkReadForReminderRequest()
        /**
         * The JvmName lets Java callers get the same shared Default object by calling
         * getDefaultInstance().
         */
        @get:JvmName("getDefaultInstance")
        val default: MarkReadForReminderRequest get() = Default
    }
}
