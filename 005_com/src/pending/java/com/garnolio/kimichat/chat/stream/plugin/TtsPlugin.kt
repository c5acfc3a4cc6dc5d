/*
 * A stream plugin that passes speech responses to the stream service's TTS service and stops
 * playback when a stream completes, finishes or is cancelled. Every call goes through the nullable
 * chatTtsService, so nothing happens while it is unset.
 */
package com.garnolio.kimichat.chat.stream.plugin

import com.garnolio.kimichat.chat.stream.StreamServiceImpl
import com.garnolio.kimichat.chat.stream.service.StreamEvent
import com.garnolio.kimichat.chat.stream.service.StreamPlugin

class TtsPlugin : StreamPlugin {

    override fun onEvent(streamService: StreamServiceImpl, event: StreamEvent) {
        // Event types with no branch here are ignored.
        when (event) {
            is StreamEvent.StreamOpt.MessageSpeech -> {
                streamService.chatTtsService?.onMessageSpeechResponse(
                    event.streamMessage,
                    event.messageSpeechResponse
                )
            }

            // 停止播放 tts
            is StreamEvent.StreamOpt.Completion -> {
                // Stops playback only when the completed message matches the message being spoken,
                // compared by id. If both ids resolve to null, they still count as equal.
                if (event.streamMessage?.data?.id == streamService.chatTtsService?.currentMessageItem?.data?.id) {
                    streamService.chatTtsService?.onTtsDone()
                }
            }

            // 停止播放 tts
            is StreamEvent.StreamOpt.DoneEvent -> {
                // Stops playback with no id check.
                streamService.chatTtsService?.onTtsDone()
            }

            // 停止播放 tts
            is StreamEvent.CancelStream.Result -> {
                val id = event.message.data.id
                if (id == streamService.chatTtsService?.currentMessageItem?.data?.id) {
                    streamService.chatTtsService?.onTtsDone()
                }
            }
        }
    }

}
