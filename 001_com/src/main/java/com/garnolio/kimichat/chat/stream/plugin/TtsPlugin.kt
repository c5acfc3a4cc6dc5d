/*
 * Passes stream events from StreamServiceImpl to its chat TTS service: speech responses are
 * forwarded as they arrive, and playback is ended when the stream finishes or when the cancelled
 * message is the one being spoken. If the service has no chatTtsService, every call is skipped.
 */
package com.garnolio.kimichat.chat.stream.plugin

import com.garnolio.kimichat.chat.stream.StreamServiceImpl
import com.garnolio.kimichat.chat.stream.service.StreamEvent
import com.garnolio.kimichat.chat.stream.service.StreamPlugin

/**
 * 负责将播放TTS结果
 */
class TtsPlugin : StreamPlugin {

    override fun onEvent(
        service: StreamServiceImpl,
        streamEvent: StreamEvent
    ) {
        when (streamEvent) {

            is StreamEvent.StreamOpt.MessageSpeech -> {
                service.chatTtsService?.onMessageSpeechResponse(
                    streamEvent.streamMessage,
                    streamEvent.messageSpeechResponse
                )
            }

            is StreamEvent.StreamOpt.DoneEvent -> {
                service.chatTtsService?.onTtsDone()
            }

            is StreamEvent.CancelStream.Result -> {
                val messageId = streamEvent.message.data.id
                val currentTtsMessageId = service.chatTtsService?.currentMessageItem?.data?.id
                // Only cancelling the message that TTS is currently playing ends playback.
                // Cancelling any other message leaves it running.
                if (messageId == currentTtsMessageId) {
                    service.chatTtsService?.onTtsDone()
                }
            }

            else -> {}
        }

    }

}
