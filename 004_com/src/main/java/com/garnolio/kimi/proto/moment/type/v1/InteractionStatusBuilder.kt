/*
 * Mutable copy of an InteractionStatus: fields start from the given status, can be changed, and
 * build() returns a new status.
 */
package com.garnolio.kimi.proto.moment.type.v1

class InteractionStatusBuilder(status: InteractionStatus = InteractionStatus()) {

    var isLiked: Boolean = status.isLiked
    var isDisliked: Boolean = status.isDisliked
    var isCollected: Boolean = status.isCollected
    var isMuted: Boolean = status.isMuted

    fun build(): InteractionStatus = InteractionStatus(isLiked, isDisliked, isCollected, isMuted)
}
