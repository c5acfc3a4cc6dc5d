/*
 * Defines the events the chat view model can receive: voice input steps, scroll requests, a scroll
 * offset and a retry of one message's generation. Each implements Event with a fixed name, so
 * every instance of a class reports the same name whatever it carries.
 */
package com.garnolio.kimichat.chat.viewmodel

import androidx.compose.runtime.internal.StabilityInferred
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem

class ChatEvents {
    data class VoiceInputOpt(
        val opt: Opt,
        val onTextChange: (text: String) -> Unit = { }
    ) : Event {
        // Ready-made shared instances; StartOpt and Reset have no preset, so callers build
        // VoiceInputOpt for those directly.
        companion object {
            val CheckPermission = VoiceInputOpt(CheckPermissionOpt)
            val Cancel = VoiceInputOpt(CancelOpt)
            val Finish = VoiceInputOpt(FinishOpt)
            val FinishDesktop = VoiceInputOpt(FinishDesktopOpt)
            /**
             * The only preset that passes a real text callback; the others keep the default no-op.
             */
            fun startDesktop(onTextChange: (text: String) -> Unit) =
                VoiceInputOpt(StartDesktopOpt, onTextChange)
        }

        override val name: String get() = "voice_input"

        sealed interface Opt
        data object CheckPermissionOpt : Opt
        data object Reset : Opt
        data class StartOpt(val enterMethod: String) : Opt
        data object CancelOpt : Opt
        data object FinishOpt : Opt
        data object StartDesktopOpt : Opt
        data object FinishDesktopOpt : Opt
    }

    data class ScrollTo(
        val position: Position
    ) : Event {
        override val name: String
            get() = "scroll_to"
        /**
         * Index and Newest default their offsets to 0; Oldest and Invalid carry no data.
         */
        sealed class Position {
            data object Oldest : Position()
            data class Index(val index: Int, val offset: Int = 0) : Position()
            data class Newest(val indexOffset: Int = 0) : Position()
            data object Invalid : Position()
        }
    }

    data class ScrollOffset(
        val itemIndex: Int,
        val offset: Int,
        val animateTo: Boolean,
    ) : Event {
        override val name: String
            get() = "scroll_offset"
    }

    data class RetryGenerateMessage(
        val messageItem: MessageItem
    ) : Event {
        override val name: String
            get() = "retry_generate_message"
    }
}
