/*
 * Defines the chat screen's events as nested types that each implement Event and report a fixed
 * name string. Most are data classes carrying the message, scroll target or voice-input step they
 * act on. Payload-free events are singleton objects.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem

class ChatEvents {

    data class RetryGenerateMessage(val messageItem: MessageItem) : Event {
        override val name: String
            get() {
                return "retry_generate_message"
            }
    }

    /**
     * When the caller omits enterMethod, it is recorded as "long_press".
     */
    data class EditMessage(
        val messageItem: MessageItem,
        val enterMethod: String = "long_press",
    ) : Event {
        override val name: String
            get() {
                return "edit_message"
            }
    }

    /**
     * Targets an item index plus an offset within it. The animateTo flag tells the handler whether
     * to animate the scroll or jump.
     */
    data class ScrollOffset(val itemIndex: Int, val offset: Int, val animateTo: Boolean) :
        Event {
        override val name: String
            get() {
                return "scroll_offset"
            }
    }

    data class ScrollTo(val position: Position) : Event {
        enum class Position {
            Invalid,
            Newest,
            Oldest
        }

        override val name: String
            get() {
                return "scroll_to"
            }
    }

    object FocusOnInputField : Event {
        override val name: String
            get() {
                return "focus_on_input"
            }
    }

    data class VoiceInputOpt(
        val opt: Opt,
        val onTextChange: (value: String) -> Unit = {}
    ) : Event {
        override val name: String
            get() {
                return "voice_input"
            }

        // Opt is sealed, so a when over it can be exhaustive. Init has no companion shortcut and
        // must be wrapped explicitly.
        sealed interface Opt
        data object Init : Opt
        data object CheckPermissionOpt : Opt
        data object StartDesktopOpt : Opt
        data object StartOpt : Opt
        data object CancelOpt : Opt
        data object FinishOpt : Opt
        data object FinishDesktopOpt : Opt

        // These are shared instances that keep the default no-op callback.
        companion object {
            val CheckPermission = VoiceInputOpt(CheckPermissionOpt)
            val Start = VoiceInputOpt(StartOpt)
            val Cancel = VoiceInputOpt(CancelOpt)
            val Finish = VoiceInputOpt(FinishOpt)
            val FinishDesktop = VoiceInputOpt(FinishDesktopOpt)
            /**
             * This is a function rather than a shared value because each call wraps the caller's
             * own text callback.
             */
            fun startDesktop(isTestMode: Boolean = false, onTextChange: (text: String) -> Unit) =
                VoiceInputOpt(StartDesktopOpt, onTextChange)
        }
    }

    object ToggleInputMode : Event {
        override val name: String
            get() {
                return "toggle_input"
            }

        /**
         * Keyboard and Voice are the two input modes. The toggle event itself carries no mode.
         */
        sealed interface InputMode
        object Keyboard : InputMode
        object Voice : InputMode
    }

    object ToggleAutoTts : Event {
        override val name: String
            get() {
                return "toggle_auto_tts"
            }
    }

    object CancelChat : Event {
        override val name: String
            get() {
                return "cancel_chat"
            }
    }
}
