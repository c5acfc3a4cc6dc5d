/*
 * Defines the chat screen's events as nested data classes under ChatEvents, each implementing
 * Event with a fixed string name identifying its kind. Some carry callbacks instead of results.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.chat.model.Action
import com.garnolio.kimichat.chat.model.MessageItem

class ChatEvents {
    /**
     * Because callback is a function value, data-class equality and hashing compare the lambda by
     * identity, so two events with equal uid and chatId are still unequal when built with
     * different lambdas.
     */
    data class GetFilesFromWechatMiniPro(val uid: String, val chatId: String, val callback: () -> Unit) : Event {
        override val name: String = "wechat_file_upload"
    }

    data class DeleteKimiPlus(val kimiPlus: KimiPlusInfo) : Event {
        override val name: String = "delete_kimi_plus"
    }

    data class RefreshKimiPlusList(val finishBlock: () -> Unit) : Event {
        override val name: String = "refresh_kimi_plus_list"
    }

    /**
     * Menu is sealed, so a when over it can cover Share, History and Detail exhaustively without
     * an else branch.
     */
    data class ChatMenuClick(val menu: Menu) : Event {
        sealed interface Menu
        override val name: String = "chat_menu_click"

        data object Share : Menu
        data object History : Menu
        data object Detail : Menu
    }

    data class ToggleSubscribedKimiPlus(val kimiPlus: KimiPlusInfo) : Event {
        override val name: String = "toggle_subscribed_kimi_plus"
    }

    data class OpenKimiPlusDetail(val kimiPlus: KimiPlusInfo) : Event {
        override val name: String = "open_kimi_plus_detail"
    }

    /**
     * Opt is either the parameterless Open or a Select carrying the chosen KimiPlusInfo.
     */
    data class KimiPlusSelectOpt(val opt: Opt) : Event {
        override val name: String = "kimi_plus_select"

        sealed interface Opt
        data object Open : Opt
        data class Select(val kimiPlusInfo: KimiPlusInfo) : Opt
    }

    @Deprecated("由于计费问题，先下掉网易SDK")
    data class ActionLog(val action: Action, val messageItem: MessageItem) : Event {
        override val name: String = "action_log"
    }
}
