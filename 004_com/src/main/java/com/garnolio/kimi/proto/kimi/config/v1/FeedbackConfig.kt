/*
 * Wraps a serializable list of Feedback items, stored under "items" and empty by default, with
 * list and count accessors and one shared Default instance.
 */
package com.garnolio.kimi.proto.kimi.config.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class FeedbackConfig(
    @SerialName("items")
    public val items: List<Feedback> = kimiListOf(),
) {
    val itemsList: List<Feedback>
        get() = items

    val itemsCount: Int
        get() = items.size

    public companion object {
        public val Default: FeedbackConfig = FeedbackConfig()
        /**
         * JVM callers see this as getDefaultInstance().
         */
        @get:JvmName("getDefaultInstance")
        val default: FeedbackConfig get() = Default
    }
}
