/*
 * Immutable serializable like, dislike and mute flags for a comment, each stored under its own key
 * and false when missing from the input.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class CommentInteractionStatus(
    @SerialName("isLiked")
    val isLiked: Boolean = false,
    @SerialName("isDisliked")
    val isDisliked: Boolean = false,
    @SerialName("isMuted")
    val isMuted: Boolean = false,
) {
    /**
     * Default has all three flags set to false, and getDefaultInstance() hands Java callers this
     * one shared object.
     */
    companion object {
        val Default = CommentInteractionStatus()
        @get:JvmName("getDefaultInstance")
        val default: CommentInteractionStatus get() = Default
    }
}
