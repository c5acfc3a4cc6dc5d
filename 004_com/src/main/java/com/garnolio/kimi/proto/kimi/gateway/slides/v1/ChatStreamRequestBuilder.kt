/*
 * Mutable builder that copies a ChatStreamRequest's fields in and rebuilds an immutable request
 * with build. Text fields are held as CharSequence and converted with toString. Nested messages
 * are held as their own builders, so edits to them carry into the result.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import com.garnolio.kimi.proto.kimi.chatty.v1.ChattyRequestOptionsSlidesBuilder
import com.garnolio.kimi.proto.kimi.slides.v1.SlidesBuilder
import com.garnolio.kimi.proto.newBuilder

public class ChatStreamRequestBuilder(request: ChatStreamRequest = ChatStreamRequest()) {
    public var chatId: CharSequence = request.chatId

    public var messageId: CharSequence = request.messageId

    public var input: CharSequence = request.input

    /**
     * Left null, build gives a null _opts, so the built request's hasOpts is false.
     */
    public var _opts: ChattyRequestOptionsSlidesBuilder? = request._opts?.newBuilder()

    public var slidesId: CharSequence = request.slidesId

    public var _createSlides: SlidesBuilder? = request._createSlides?.newBuilder()

    public fun build(): ChatStreamRequest = ChatStreamRequest(
        chatId = chatId.toString(),
        messageId = messageId.toString(),
        input = input.toString(),
        _opts = _opts?.build(),
        slidesId = slidesId.toString(),
        _createSlides = _createSlides?.build(),
    )
}
