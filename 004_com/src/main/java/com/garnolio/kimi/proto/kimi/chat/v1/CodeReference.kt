/*
 * Holds one path string as a serializable, Compose-stable value, with a shared empty default
 * instance.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class CodeReference(
    @SerialName("path")
    val path: String = ""
) {

    companion object Companion {

        // Default instance
        val Default = CodeReference()
        /**
         * Java callers reach the same Default object through getDefaultInstance.
         */
        @get:JvmName("getDefaultInstance")
        val default: CodeReference get() = Default
    }
}
