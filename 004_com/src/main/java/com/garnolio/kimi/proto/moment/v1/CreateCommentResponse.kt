/*
 * Serializable response that carries an optional created comment under the key "comment". The
 * comment getter falls back to Comment.Default when it is absent, and hasComment tells the two
 * cases apart.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class CreateCommentResponse(
    @SerialName(value = "comment")
    val _comment: Comment? = null
) {
    val comment: Comment
        get() = _comment ?: Comment.Default

    val hasComment: Boolean
        get() = _comment != null

    companion object {
        val Default: CreateCommentResponse = CreateCommentResponse()
        @get:JvmName("getDefaultInstance")
        val default: CreateCommentResponse get() = Default
    }
}
