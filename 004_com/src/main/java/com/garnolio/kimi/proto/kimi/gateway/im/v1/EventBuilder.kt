/*
 * Mutable counterpart of Event: the constructor copies the id and converts each present payload
 * into its own builder. build() turns these back into a new Event, leaving absent payloads null.
 */
package com.garnolio.kimi.proto.kimi.gateway.im.v1

import com.garnolio.kimi.proto.newBuilder

class EventBuilder {
    var id: CharSequence

    var _ping: PingEventBuilder?

    var _chatMessage: ChatMessageEventBuilder?

    var _reconnect: ReconnectEventBuilder?

    constructor(_message: Event = Event()) {
        this.id = _message.id
        this._ping = _message._ping?.newBuilder()
        this._chatMessage = _message._chatMessage?.newBuilder()
        this._reconnect = _message._reconnect?.newBuilder()
    }

    fun build(): Event = Event(
        id = id.toString(),
        _ping = _ping?.build(),
        _chatMessage = _chatMessage?.build(),
        _reconnect = _reconnect?.build(),
    )
}
