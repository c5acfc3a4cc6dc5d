/*
 * Serializable request naming the comment to delete; its id goes under the JSON key commentId and
 * is empty when not given.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class DeleteCommentRequest(
    @SerialName("commentId")
    val commentId: String = "",
) {
    companion object {
        val Default = DeleteCommentRequest()
        /**
         * Java callers see this as getDefaultInstance(), which returns the shared Default object
         * rather than a new instance.
         */
        @get:JvmName("getDefaultInstance")
        val default: DeleteCommentRequest get() = Default
    }
}
