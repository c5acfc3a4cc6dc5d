/*
 * Groups chat-screen events as data classes that implement Event, each returning a fixed name
 * string from its name getter. The classes hold only payloads such as chats, KimiPlus entries,
 * slides, ids and a callback. DeleteHistoryChatOpt puts several deletion steps under one event,
 * told apart by its sealed DeleteOpt.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimi.proto.kimi.slides.v1.Slides
import com.garnolio.kimichat.base.Event

class ChatEvents {
    data class ToggleMessageShareSelectAll(val selected: Boolean) : Event {
        override val name: String
            get() = "toggle_message_share_select_all"
    }


    /**
     * Because callback is a lambda, two instances are equal only when they hold the same function
     * object.
     */
    data class GetFilesFromWechatMiniPro(
        val uid: String,
        val chatId: String,
        val callback: () -> Unit
    ) : Event {
        override val name: String
            get() = "wechat_file_upload"
    }

    data class ToggleSubscribedKimiPlus(val kimiPlus: KimiPlus) : Event {
        override val name: String
            get() = "toggle_subscribed_kimi_plus"
    }

    data class OpenKimiPlusDetail(val kimiPlus: KimiPlus) : Event {
        override val name: String
            get() = "open_kimi_plus_detail"
    }

    data class GenerateSlides(
        val chatId: String,
        val segmentId: String,
        val slides: Slides
    ) : Event {
        override val name: String
            get() = "generate_slides"
    }

    /**
     * Its fields match GenerateSlides exactly, so only the type and name tell the two apart.
     */
    data class PreviewSlides(
        val chatId: String,
        val segmentId: String,
        val slides: Slides
    ) : Event {
        override val name: String
            get() = "preview_slides"
    }

    data class DeleteHistoryChatOpt(val deleteOpt: DeleteOpt) : Event {

        /**
         * Sealed, so a when over deleteOpt can cover all three variants without an else branch.
         */
        sealed interface DeleteOpt
        data class ToggleDelete(val item: Chat) : DeleteOpt
        data class ToggleDeleteAll(val items: List<Chat>) : DeleteOpt
        data class ConfirmDelete(
            val fromKimiPlusHistory: Boolean,
            val clearOnCancel: Boolean = false
        ) : DeleteOpt

        /**
         * All three DeleteOpt variants report this same name.
         */
        override val name: String
            get() = "delete_history_chat"
    }

    data class OpenSession(val item: Chat) : Event {
        override val name: String
            get() = "open_session"
    }

}
