/*
 * Immutable serializable value holding a comment's text under the key "text", which is empty when
 * absent.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class CommentContent(
    @SerialName("text")
    val text: String = "",
) {
    companion object {
        val Default = CommentContent()
        /**
         * Java callers see this as getDefaultInstance(), which returns the shared Default object.
         */
        @get:JvmName("getDefaultInstance")
        val default: CommentContent get() = Default
    }
}
