/*
 * Defines the values the chat screen raises as events, each a data class implementing Event with a
 * fixed name string. AskKimi covers three request shapes under the single name "ask_kimi" by
 * wrapping one AskKimiOpt variant.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.config.v1.Model
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.setting.snippet.model.SnippetItem

// Chat screen events: asking Kimi, choosing a model, tab and menu clicks,
// pinning chats and snippet selection.
object ChatEvents {
    data class AskKimi(val opt: AskKimiOpt) : Event {
        override val name = "ask_kimi"
        /**
         * Being sealed, its implementations are the three nested classes here, so a when over it
         * needs no else branch.
         */
        sealed interface AskKimiOpt
        data class StartAsk(val mediaResult: MediaResult) : AskKimiOpt
        /**
         * forceStart defaults to false, so callers pass it only to override.
         */
        data class SelectSendType(
            val mediaResult: MediaResult,
            val newChat: Boolean,
            val forceStart: Boolean = false
        ) : AskKimiOpt

        /**
         * The event carries a Boolean callback so whoever handles it can report back to the
         * sender; data-class equality compares this lambda by reference.
         */
        data class Send(val text: String, val newChat: Boolean, val resultBlock: (Boolean) -> Unit) :
            AskKimiOpt
    }

    data class SelectModel(val model: Model) : Event {
        override val name = "select_model"
    }

    data class TopTabClick(val tabName: String) : Event {
        override val name = "top_tab_click"
    }

    data class TogglePin(val historyItem: Chat) : Event {
        override val name = "toggle_pin"
    }

    data class ElemeMenuClick(
        val isButtonClick: Boolean,
        val clickUrl: String,
        val title: String,
        val messageItem: MessageItem
    ) : Event {
        override val name = "eleme_menu_click"
    }

    data class ElemeOrderClick(
        val clickUrl: String,
        val messageItem: MessageItem
    ) : Event {
        override val name = "eleme_order_click"
    }

    data class CheckSnippet(val input: String) : Event {
        override val name: String = "check_snippet"
    }

    /**
     * snippet is nullable, so handlers must accept an event with no snippet.
     */
    data class FinishSnippetSelect(
        val enterMethod: String,
        val snippet: SnippetItem?
    ) : Event {
        override val name: String = "snippet_select"
    }
}
