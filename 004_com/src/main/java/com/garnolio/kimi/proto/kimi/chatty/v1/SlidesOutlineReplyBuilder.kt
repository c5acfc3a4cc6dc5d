/*
 * Mutable builder that copies action from a starting message and makes a new SlidesOutlineReply
 * from it on build.
 */
package com.garnolio.kimi.proto.kimi.chatty.v1

public class SlidesOutlineReplyBuilder(message: SlidesOutlineReply = SlidesOutlineReply()) {
    /**
     * 是否继续大纲提问
     */
    public var action: SlidesOutlineReply.Action = message.action

    public fun build(): SlidesOutlineReply = SlidesOutlineReply(
        action = action,
    )
}
