/*
 * Holds an avatar's url, empty by default, with one shared no-argument Default instance.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class AvatarImage(
    @SerialName("url")
    val url: String = "",
) {
    public companion object {
        public val Default: AvatarImage = AvatarImage()
        /**
         * Java callers see this as getDefaultInstance(); it returns the same object as Default.
         */
        @get:JvmName("getDefaultInstance")
        val default: AvatarImage get() = Default
    }
}
