/*
 * Mutable builder seeded with an existing status's flags; callers change them, then build() copies
 * them into a new immutable status.
 */
package com.garnolio.kimi.proto.moment.v1

class CommentInteractionStatusBuilder(status: CommentInteractionStatus = CommentInteractionStatus()) {
    var isLiked: Boolean = status.isLiked
    var isDisliked: Boolean = status.isDisliked
    var isMuted: Boolean = status.isMuted

    /**
     * Each call returns a fresh instance, so later changes to the builder do not affect it.
     */
    fun build() = CommentInteractionStatus(
        isLiked = isLiked,
        isDisliked = isDisliked,
        isMuted = isMuted
    )
}
