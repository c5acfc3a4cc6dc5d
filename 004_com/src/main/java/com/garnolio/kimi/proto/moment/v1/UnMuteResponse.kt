/*
 * Holds the empty reply to an unmute call. It is serializable and marked stable for Compose, and
 * Default gives one shared empty instance.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Stable
public data class UnMuteResponse public constructor(
    @Transient private val stub: Int = 0
) {
    public companion object {
        public val Default: UnMuteResponse = UnMuteResponse()
        /**
         * Exposes Default to Java callers as getDefaultInstance().
         */
        @get:JvmName("getDefaultInstance")
        val default: UnMuteResponse get() = Default
    }
}
