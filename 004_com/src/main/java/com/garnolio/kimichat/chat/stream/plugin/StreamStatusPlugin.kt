/*
 * Sets the service's stream status from stream events. A started send sets Sending, and message
 * events set Streaming. A failed send, an error, a completion or a done event sets Idle. Events
 * not listed leave the status unchanged.
 */
package com.garnolio.kimichat.chat.stream.plugin

import com.garnolio.kimichat.chat.stream.StreamServiceImpl
import com.garnolio.kimichat.chat.stream.StreamStatus
import com.garnolio.kimichat.chat.stream.service.StreamEvent
import com.garnolio.kimichat.chat.stream.service.StreamPlugin

class StreamStatusPlugin : StreamPlugin {
    override fun onEvent(service: StreamServiceImpl, event: StreamEvent) {
        when (event) {
            is StreamEvent.MessageSend.Start -> {
                service.setStreamStatus(StreamStatus.Sending)
            }

            is StreamEvent.MessageSend.Result -> {
                // A successful send keeps Sending until stream events arrive. The exception is
                // when isKimiClawBot is set, which goes straight to Idle.
                if (!event.result || service.isKimiClawBot) {
                    service.setStreamStatus(StreamStatus.Idle)
                }
            }

            is StreamEvent.StreamOpt.Error,
            is StreamEvent.StreamOpt.Completion,
            is StreamEvent.StreamOpt.DoneEvent -> {
                service.setStreamStatus(StreamStatus.Idle)
            }

            is StreamEvent.StreamOpt.MessageEvent -> {
                service.setStreamStatus(StreamStatus.Streaming)
            }

            is StreamEvent.StreamOpt.RawEvent -> {
                // Raw events can only move the status to Streaming. A null or non-generating raw
                // message leaves the status as it is.
                if (event.streamMessage?.isGenerating() == true) {
                    service.setStreamStatus(StreamStatus.Streaming)
                }
            }

            else -> {}
        }
    }
}
