/*
 * Mutable copy of a CommentStat: both counts are seeded from the given message, or zero by
 * default, and build() creates a new CommentStat from the current values.
 */
package com.garnolio.kimi.proto.moment.v1

/**
 * Mutable builder for [CommentStat].
 */
public class CommentStatBuilder(message: CommentStat = CommentStat()) {
    /**
     * Like number.
     */
    public var likeNum: Int = message.likeNum

    /**
     * Reply number.
     */
    public var replyNum: Int = message.replyNum

    public fun build(): CommentStat = CommentStat(
        likeNum = likeNum,
        replyNum = replyNum,
    )
}
