/*
 * Delete response with no serialized content: its sole field is private and @Transient, so
 * encoding writes no properties.
 */
package com.garnolio.kimi.proto.kimi.gateway.memory.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Stable
data class DeleteMemoryResponse(
    @Transient
    private val stub: Int = 0,
) {
    public companion object {
        public val Default: DeleteMemoryResponse = DeleteMemoryResponse(
        )
    }
}
