/*
 * Serializable immutable record of four interaction flags, all false by default, with one shared
 * default instance reachable from Kotlin and Java.
 */
package com.garnolio.kimi.proto.moment.type.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class InteractionStatus(
    @SerialName("isLiked")
    val isLiked: Boolean = false,
    @SerialName("isDisliked")
    val isDisliked: Boolean = false,
    @SerialName("isCollected")
    val isCollected: Boolean = false,
    @SerialName("isMuted")
    val isMuted: Boolean = false,
) {
    companion object {
        val Default: InteractionStatus = InteractionStatus()
        /**
         * Java sees this getter as getDefaultInstance(), and it returns the same Default object
         * each time.
         */
        @get:JvmName("getDefaultInstance")
        val default: InteractionStatus get() = Default
    }
}
