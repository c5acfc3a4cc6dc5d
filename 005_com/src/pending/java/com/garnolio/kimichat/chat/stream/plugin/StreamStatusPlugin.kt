/*
 * Maps stream events onto the service's stream status. A send start sets Sending. Message events
 * and generating raw events set Streaming. A failed send, an error, a completion or a done event
 * sets Idle.
 */
package com.garnolio.kimichat.chat.stream.plugin

import com.garnolio.kimichat.chat.stream.StreamServiceImpl
import com.garnolio.kimichat.chat.stream.StreamStatus
import com.garnolio.kimichat.chat.stream.service.StreamEvent
import com.garnolio.kimichat.chat.stream.service.StreamPlugin

class StreamStatusPlugin : StreamPlugin {


    override fun onEvent(service: StreamServiceImpl, event: StreamEvent) {
        when (event) {
            //发送中
            is StreamEvent.MessageSend.Start -> {
                service.setStreamStatus(StreamStatus.Sending)
            }

            is StreamEvent.MessageSend.Result -> {
                // A successful send leaves the status at Sending until the first message event or
                // generating raw event.
                if (!event.result) {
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
                // A raw event whose message is not generating leaves the status unchanged.
                if (event.streamMessage?.isGenerating() == true) {
                    service.setStreamStatus(StreamStatus.Streaming)
                }
            }

            else -> {}
        }
    }
}
