/*
 * Serializable value holding a name, icon URL and motto, each defaulting to an empty string and
 * mapped to JSON keys of the same name; one shared all-default instance is exposed.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ToolSubagentWorker(
    @SerialName("name") val name: String = "",
    @SerialName("iconUrl") val iconUrl: String = "",
    @SerialName("motto") val motto: String = "",
) {
    companion object {
        val Default: ToolSubagentWorker = ToolSubagentWorker()
        /**
         * Java callers see this as getDefaultInstance(), which returns the same object as Default.
         */
        @get:JvmName("getDefaultInstance")
        val default: ToolSubagentWorker get() = Default
    }
}
