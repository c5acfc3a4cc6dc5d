/*
 * Forwards every StreamEvent it receives to the receiver's onEvent, so a StreamServiceImpl can
 * serve as a plain (StreamEvent) -> Unit callback.
 */
package com.garnolio.kimichat.chat.stream.api

import com.garnolio.kimichat.chat.stream.StreamServiceImpl
import com.garnolio.kimichat.chat.stream.service.StreamEvent

class StreamApiImplBindOnEvent(
    private val receiver: StreamServiceImpl,
) : (StreamEvent) -> Unit {

    override fun invoke(event: StreamEvent) {
        receiver.onEvent(event)
    }
}
