/*
 * Declares the events a chat view model can receive for editing messages, opening and closing
 * share and reference panels, leaving a message and choosing messages to share. Each event
 * implements Event with a fixed name string. Data classes carry what the handler needs, such as a
 * message item, prompt or share type. Singleton objects signal actions that need no payload.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.refs.ReferenceData
import com.garnolio.kimichat.chat.ui.share.ChatShareType

// Event types for editing, sharing and reference actions.
class ChatEvents {

    // ============================== edit message =====================================

    data class SendEditMessage(
        val messageItem: MessageItem,
        val editPrompt: String
    ) : Event {
        /**
         * The name getter returns the same constant on every call, so all instances of an event
         * type share one name whatever their payload.
         */
        override val name: String get() = "send_edit_message"
    }

    // ============================== share panel =====================================

    object OpenRewardSharePanel : Event {
        override val name: String get() = "open_reward_share_panel"
    }

    object CloseRewardSharePanel : Event {
        override val name: String get() = "close_reward_share_panel"
    }

    data class OpenSharePanel(val enterMethod: String, val messageItem: MessageItem) : Event {
        override val name: String get() = "share"
    }

    data class OpenKimiPlusSharePanel(
        val enterMethod: String,
        val kimiPlus: KimiPlusInfo,
    ) : Event {
        override val name: String get() = "open_kimi_plus_share"
    }

    object CloseSharePanel : Event {
        override val name: String get() = "close_share_panel"
    }

    /**
     * Opening and closing the reference panel share the single name rag_reference. A handler tells
     * them apart by matching opt, and because Opt is sealed, a when over Open and Close can be
     * exhaustive.
     */
    data class RagReferenceOpt(val opt: Opt): Event {
        override val name: String get() = "rag_reference"

        sealed interface Opt
        data class Open(val referenceData: ReferenceData) : Opt
        /**
         * Close carries only an Int height, not the reference data that Open holds.
         */
        data class Close(val height: Int) : Opt
    }

    // ============================== leave message =============================
    data class LeaveMessage(
        val message: String = "",
        val tradeId: String = ""
    ) : Event {
        /**
         * Both fields default to empty strings, so LeaveMessage() can be built with no arguments.
         */
        override val name: String get() = "leave_message"
    }

    // ============================== 分享 =============================
    data class ShareByType(val chatShareType: ChatShareType) : Event {
        override val name: String get() = "share_by_type"
    }

    data class ToggleMessageShareSelect(val messageItem: MessageItem) : Event {
        override val name: String get() = "toggle_message_share_select"
    }

    /**
     * This carries one Boolean for every message, while ToggleMessageShareSelect names a single
     * message item.
     */
    data class ToggleMessageShareSelectAll(val selected: Boolean) : Event {
        override val name: String get() = "toggle_message_share_select_all"
    }
}
