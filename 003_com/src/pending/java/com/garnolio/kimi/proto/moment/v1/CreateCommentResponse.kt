/*
 * Wraps an optional serialized comment with a non-null accessor and a presence flag.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class CreateCommentResponse(
    @SerialName(value = "comment")
    val _comment: Comment? = null,
) {
    /**
     * Returns a default Comment when the field is absent, so check hasComment to tell the two
     * cases apart.
     */
    val comment: Comment
        get() = _comment ?: Comment()

    val hasComment: Boolean
        get() = _comment != null
}
