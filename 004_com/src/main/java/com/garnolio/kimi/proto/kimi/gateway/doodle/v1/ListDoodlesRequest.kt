/*
 * Serializable request for listing doodles that carries no data: its only property is a transient
 * placeholder, so none of it is serialized.
 */
package com.garnolio.kimi.proto.kimi.gateway.doodle.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Stable
public data class ListDoodlesRequest internal constructor(
    @Transient
    private val stub: Int = 0,
) {
    public companion object {
        public val Default: ListDoodlesRequest = ListDoodlesRequest()
        /**
         * Java callers reach Default as getDefaultInstance().
         */
        @get:JvmName("getDefaultInstance")
        val default: ListDoodlesRequest get() = Default
    }
}
