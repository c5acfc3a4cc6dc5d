/*
 * Converts each voice of a response into a builder on construction; build() rebuilds every
 * builder, so edits made to them reach the new response.
 */
package com.garnolio.kimi.proto.kimi.gateway.tts.v1

import com.garnolio.kimi.proto.newBuilder

class ListVoicesResponseBuilder(
    response: ListVoicesResponse = ListVoicesResponse(),
) {
    var voices: List<VoiceBuilder> = response.voices.map { it.newBuilder() }.toMutableList()

    fun build(): ListVoicesResponse {
        return ListVoicesResponse(
            voices = voices.map { it.build() },
        )
    }
}
