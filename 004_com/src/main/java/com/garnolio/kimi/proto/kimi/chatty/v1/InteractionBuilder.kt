/*
 * Copies each field of an Interaction into mutable vars, turning the tool request into its own
 * builder, and build assembles a new Interaction from the current values.
 */
package com.garnolio.kimi.proto.kimi.chatty.v1

import com.garnolio.kimi.proto.newBuilder

class InteractionBuilder(initial: Interaction = Interaction()) {
    var id: CharSequence = initial.id
    var type: InteractionType = initial.type
    var _expireTime: String? = initial._expireTime
    var _genericTool: GenericToolRequestBuilder? = initial._genericTool?.newBuilder()

    fun build(): Interaction = Interaction(
        id = id.toString(),
        type = type,
        _expireTime = _expireTime,
        _genericTool = _genericTool?.build(),
    )
}
