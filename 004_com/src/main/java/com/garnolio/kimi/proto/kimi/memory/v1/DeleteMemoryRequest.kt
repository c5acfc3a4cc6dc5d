/*
 * Serializable delete request holding one memory id, sent under the JSON key memoryId.
 */
package com.garnolio.kimi.proto.kimi.memory.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class DeleteMemoryRequest(
    @SerialName("memoryId") val memoryId: String = "",
) {
    companion object {
        /**
         * One shared empty instance, returned by default.
         */
        private val Default = DeleteMemoryRequest()

        val default
            get() = Default
    }
}
