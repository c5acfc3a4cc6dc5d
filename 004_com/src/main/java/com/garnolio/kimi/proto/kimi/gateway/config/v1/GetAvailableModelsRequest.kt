package com.garnolio.kimi.proto.kimi.gateway.config.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Only field is a transient stub, so this request encodes with no fields.
 */
@Serializable
@Stable
public data class GetAvailableModelsRequest(
    // Placeholder so the empty message can still be a data class; never serialized.
    @Transient
    private val stub: Int = 0,
) {
    public companion object {
        public val Default: GetAvailableModelsRequest = GetAvailableModelsRequest()
        @get:JvmName("getDefaultInstance")
        val default: GetAvailableModelsRequest get() = Default
    }
}
