/*
 * Serializable reply target whose author, read from the "user" key, may be absent.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class RepliedComment(
    val id: String = "",
    @SerialName("user")
    val _user: CommentAuthor? = null
) {
    /**
     * Falls back to a fresh default author when none was decoded; hasUser tells the cases apart.
     */
    val user: CommentAuthor
        get() = _user ?: CommentAuthor()

    val hasUser: Boolean
        get() = _user != null
}
