/*
 * Mutable builder for InteractionReply: it copies the reply's fields, turns each nested reply that
 * is present into its own builder, and assembles a new immutable reply in build().
 */
package com.garnolio.kimi.proto.kimi.chatty.v1

import com.garnolio.kimi.proto.newBuilder

class InteractionReplyBuilder(reply: InteractionReply = InteractionReply()) {
    var id: CharSequence = reply.id
    var type: InteractionType = reply.type
    var _lbs: LBSReplyBuilder? = reply._lbs?.newBuilder()
    var _genericTool: GenericToolReplyBuilder? = reply._genericTool?.newBuilder()
    var _slidesOutline: SlidesOutlineReplyBuilder? = reply._slidesOutline?.newBuilder()
    var _error: ToolErrorBuilder? = reply._error?.newBuilder()

    /**
     * A nested builder that is null stays null in the result, and id is held as a CharSequence, so
     * it is converted with toString().
     */
    fun build(): InteractionReply = InteractionReply(
        id = id.toString(),
        type = type,
        _lbs = _lbs?.build(),
        _genericTool = _genericTool?.build(),
        _slidesOutline = _slidesOutline?.build(),
        _error = _error?.build()
    )
}
