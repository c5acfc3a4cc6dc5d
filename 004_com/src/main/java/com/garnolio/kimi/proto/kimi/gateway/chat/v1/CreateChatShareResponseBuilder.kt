/*
 * Mutable builder that copies a CreateChatShareResponse and rebuilds it.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimi.proto.newBuilder

class CreateChatShareResponseBuilder(
    response: CreateChatShareResponse = CreateChatShareResponse(),
) {
    /**
     * A null share stays null; otherwise it becomes a nested builder, rebuilt in build().
     */
    var _share: ChatShareBuilder? = response._share?.let { it.newBuilder() }

    fun build(): CreateChatShareResponse = CreateChatShareResponse(
        _share?.build(),
    )
}
