/*
 * Mutable builder seeded from a request; build() turns the edited fields into a new request.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import com.garnolio.kimi.proto.kimi.slides.v1.SlidesBuilder
import com.garnolio.kimi.proto.newBuilder

class CreateSlidesRequestBuilder(
    request: CreateSlidesRequest = CreateSlidesRequest(),
) {
    var chatId: CharSequence = request.chatId
    var messageId: CharSequence = request.messageId
    /**
     * Stays null when the source had no slides, so build() keeps hasSlides false.
     */
    var _slides: SlidesBuilder? = request._slides?.newBuilder()

    fun build(): CreateSlidesRequest = CreateSlidesRequest(
        chatId = chatId.toString(),
        messageId = messageId.toString(),
        _slides = _slides?.build(),
    )
}
