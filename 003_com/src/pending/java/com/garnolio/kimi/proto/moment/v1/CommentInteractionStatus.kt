/*
 * Serializable, immutable value holding like, dislike and mute flags for a comment, each
 * defaulting to false.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class CommentInteractionStatus(
    public val isLiked: Boolean = false,
    public val isDisliked: Boolean = false,
    public val isMuted: Boolean = false,
)
