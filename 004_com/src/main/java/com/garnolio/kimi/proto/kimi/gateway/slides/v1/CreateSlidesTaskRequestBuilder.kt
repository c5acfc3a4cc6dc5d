/*
 * Mutable builder seeded from an existing request; build() turns the CharSequence fields back into
 * Strings.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import com.garnolio.kimi.proto.newBuilder

class CreateSlidesTaskRequestBuilder internal constructor(request: CreateSlidesTaskRequest = CreateSlidesTaskRequest()) {
  var chatId: CharSequence = request.chatId

  var messageId: CharSequence = request.messageId

  var slidesId: CharSequence = request.slidesId

  /**
   * A null value stays null, so build() leaves the task argument unset; otherwise the nested value
   * becomes its own builder to edit in place.
   */
  var _bananaOcr: BananaOCRRequestBuilder? = request._bananaOcr?.let { it.newBuilder() }

  fun build(): CreateSlidesTaskRequest = CreateSlidesTaskRequest(
    chatId = chatId.toString(),
    messageId = messageId.toString(),
    slidesId = slidesId.toString(),
    _bananaOcr = _bananaOcr?.build(),
  )
}
