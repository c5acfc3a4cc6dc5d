/*
 * Serializable request that carries no data, with a shared Default instance.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Stable
public data class ListHashtagsRequest(
    @Suppress("unused")
    @Transient
    private val stub: Int = 0,
) {
    public companion object {
        public val Default: ListHashtagsRequest = ListHashtagsRequest()
        @get:JvmName("getDefaultInstance")
        val default: ListHashtagsRequest get() = Default
    }
}
