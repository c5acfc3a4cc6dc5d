/*
 * Carries a reply target whose author can be absent in serialized form but is exposed as never
 * null.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The brief info of the replied comment
 */
@Serializable
@Stable
data class RepliedComment(
    /**
     * The id of the replied comment
     */
    @SerialName("id")
    val id: String = "",
    @SerialName("user")
    val _user: CommentAuthor? = null
) {
    /**
     * Falls back to the shared default author when none was set, so hasUser is the only way to
     * tell an absent author apart.
     */
    val user: CommentAuthor
        get() = _user ?: CommentAuthor.default

    val hasUser: Boolean
        get() = _user != null

    companion object {
        @get:JvmName("getDefaultInstance")
        val default: RepliedComment = RepliedComment()
        val Default: RepliedComment get() = default
    }
}
