/*
 * Serializable response carrying the deleted memory, which may be absent; the accessors let
 * callers tell an absent memory from an empty one.
 */
package com.garnolio.kimi.proto.kimi.memory.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class DeleteMemoryResponse(
    @SerialName("deletedMemory") val _deletedMemory: SemanticMemory? = null,
) {
    /**
     * Never null: falls back to SemanticMemory.default when the field is missing.
     */
    val deletedMemory: SemanticMemory
        get() = _deletedMemory ?: SemanticMemory.default

    val hasDeletedMemory: Boolean
        get() = _deletedMemory != null

    companion object {
        private val Default = DeleteMemoryResponse()

        val default
            get() = Default
    }
}
