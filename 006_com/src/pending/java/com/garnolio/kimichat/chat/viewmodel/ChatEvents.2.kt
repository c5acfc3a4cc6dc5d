/*
 * Defines the chat screen's event types, each implementing Event with a fixed name string. TtsOpt
 * wraps a sealed Opt, so every text-to-speech action shares the name "tts" and differs only by its
 * payload.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem

/**
 * Copy, text-to-speech, test ASR, like and dislike events of the chat screen.
 */
class ChatEvents {
    /**
     * Only keyPrefix and messageItem are required; the rest default to 0, "click" and true.
     */
    data class Copy(
        val keyPrefix: String,
        val sectionCount: Int = 0,
        val enterMethod: String = "click",
        val messageItem: MessageItem,
        val needShowToast: Boolean = true,
    ) : Event {
        override val name: String
            get() = "copy"
    }

    data class TtsOpt(val opt: Opt) : Event{
        override val name: String
            get() = "tts"

        /**
         * Opt is sealed, so a when over it can cover Start, Pause, Resume, SetSpeed and Stop
         * exhaustively.
         */
        sealed interface Opt
        data class Start(
            val messageItem: MessageItem,
            val zoneIndex: Int,
            val enterMethod: String
        ) : Opt
        data object Pause : Opt
        data object Resume : Opt
        data class SetSpeed(val speed: Float, val enterMethod: String) : Opt
        data class Stop(val stopBy: String) : Opt
    }

    data object TestAsr : Event{
        override val name: String
            get() = "test_asr"
    }

    /**
     * resultBlock receives a Boolean and defaults to a no-op, so callers may omit it.
     */
    data class Like(
        val messageItem: MessageItem,
        val resultBlock: (Boolean) -> Unit = {},
    ) : Event{
        override val name: String
            get() = "like"
    }

    /**
     * Unlike Like, this resultBlock takes no argument; it also defaults to a no-op.
     */
    data class Dislike(
        val enterMethod: String,
        val messageItem: MessageItem,
        val resultBlock: () -> Unit = {},
    ) : Event{
        override val name: String
            get() = "dislike"
    }
}
