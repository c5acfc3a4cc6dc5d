/*
 * Serializable response with no wire fields. The transient stub only gives the data class a
 * constructor parameter.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Stable
public data class VoteShowcaseResponse(
    // Placeholder field for a message without fields; never serialized.
    @Transient
    private val stub: Int = 0,
) {
    public companion object {
        public val Default: VoteShowcaseResponse = VoteShowcaseResponse()
        /**
         * For Java callers, this alias of the shared Default instance is exposed as
         * getDefaultInstance().
         */
        @get:JvmName("getDefaultInstance")
        val default: VoteShowcaseResponse get() = Default
    }
}
