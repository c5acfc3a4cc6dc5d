/*
 * Defines the chat screen's events as types nested in ChatEvents. Each implements Event and
 * returns a fixed name string from a getter. Several events carry a payload, such as a
 * MessageItem, a message id or a sealed option, so one event name can cover several distinct
 * actions.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetSearchCitationResponse
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.ReferenceData
import com.garnolio.kimichat.chat.ui.ChatShareType

class ChatEvents {

    /**
     * 开启编辑消息
     * @param messageItem 消息
     */
    data class EditMessage(
        val messageItem: MessageItem,
        val enterMethod: String = "long_press"
    ) : Event {
        /**
         * When the caller passes no enterMethod, it defaults to long_press.
         */
        override val name: String
            get() = "edit_message"
    }
    /**
     * This is a singleton object because exiting edit mode needs no payload.
     */
    internal object ExitEditMessage: Event {
        override val name: String
            get() = "exit_edit_message"
    }

    /**
     * 发送编辑后的消息
     * @param messageItem 消息
     * @param editPrompt 编辑后的文本
     */
    internal data class SendEditMessage(val messageItem: MessageItem, val editPrompt: String) :
        Event {
        override val name: String
            get() = "send_edit_message"
    }

    /**
     * When type is omitted it defaults to Normal, so the ordinary share path is used instead of
     * Community.
     */
    data class OpenSharePanel(val enterMethod: String, val messageId: String, val type: ShareType = Normal) : Event {
        override val name: String
            get() = "share"

        /**
         * Because ShareType is sealed, a when over it can cover Normal and Community exhaustively.
         */
        sealed interface ShareType
        /**
         * 普通
         */
        internal data object Normal: ShareType

        /**
         * 社区分享
         */
        internal data object Community: ShareType
    }

    data class OpenKimiPlusSharePanel(val enterMethod: String, val kimiPlus: KimiPlus) : Event {
        override val name: String
            get() = "open_kimi_plus_share"
    }

    data class CloseSharePanel(val description: String = "") : Event {
        override val name: String
            get() = "close_share_panel"
    }

    internal data class RagReferenceOpt(val opt: Opt) : Event {
        override val name: String
            get() = "rag_reference"

        /**
         * All three options report the name rag_reference, so a handler must check the Opt subtype
         * to tell Open, Close and ViewSource apart.
         */
        sealed interface Opt
        data class Open(val referenceData: ReferenceData): Opt
        data class Close(val height: Int): Opt
        data class ViewSource(val doc: GetSearchCitationResponse): Opt
    }


    internal data class ShareByType(val chatShareType: ChatShareType) : Event {
        override val name: String
            get() = "share_by_type"
    }

    // 在选择分享的聊天记录中的列表时，当前选中的MessageItem
    internal data class ToggleMessageShareSelect(val messageItem: MessageItem) : Event {
        override val name: String
            get() = "toggle_message_share_select"
    }
}
