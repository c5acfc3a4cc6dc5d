/*
 * Holds the single memory id sent in a delete request, which is serialized under the key
 * "memoryId".
 */
package com.garnolio.kimi.proto.kimi.gateway.memory.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class DeleteMemoryRequest(
    @SerialName("memoryId")
    public val memoryId: String = "",
) {
    public companion object {
        /**
         * Built from the constructor defaults alone.
         */
        public val Default: DeleteMemoryRequest = DeleteMemoryRequest(
        )
    }
}
