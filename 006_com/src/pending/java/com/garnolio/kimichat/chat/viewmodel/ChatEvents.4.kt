/*
 * Defines the chat screen's event payloads as types nested in ChatEvents, each implementing Event
 * and returning a constant string from name. Data classes carry the arguments a handler needs and
 * compare by value; the two objects carry no data, so each is a single shared instance.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.HistoryChat
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.welcome.model.ShowCaseContentWithId
import com.garnolio.kimichat.route.bean.RouteInInfoBean

// Event types for markdown rendering, history deletion, chat creation and refresh,
// showcase loading, routing, and history pulling and loading.
class ChatEvents {

    data class MarkdownRendered(
        val cacheKey: String,
        val messageItem: MessageItem,
        val content: String
    ) : Event {
        override val name: String
            get() = "markdown_rendered"
    }

    /**
     * fromKimiPlusHistory defaults to false when omitted.
     */
    data class DeleteHistoryChat(
        val item: HistoryChat.Item,
        val fromKimiPlusHistory: Boolean = false
    ) : Event {
        override val name: String
            get() = "delete_history_chat"
    }

    /**
     * Both flags have defaults, so a bare CreateNewChat() means clearKimiPlushInfo false and
     * createNewToast true.
     */
    data class CreateNewChat(
        val clearKimiPlushInfo: Boolean = false,
        val createNewToast: Boolean = true
    ) : Event {
        override val name: String
            get() = "create_new_chat"
    }

    data class LoadShowCaseContent(val showCase: ShowCaseContentWithId) : Event {
        override val name: String
            get() = "load_showcase_content"
    }

    data class RouteIn(
        val routeInInfo: RouteInInfoBean,
        val shouldCheckLogin: Boolean = false
    ) : Event {
        override val name: String
            get() = "route_in"
    }

    /**
     * The defaulted force comes before the required routeInInfo, so a caller passing only
     * routeInInfo must name that argument.
     */
    data class RouteToWelcome(
        val force: Boolean = false,
        val routeInInfo: RouteInInfoBean
    ) : Event {
        override val name: String
            get() = "route_to_welcome"
    }

    data class RefreshChatSession(val showLoading: Boolean = true) : Event {
        override val name: String
            get() = "refresh_token"
    }

    /**
     * The callback takes part in data class equality, and lambdas compare by reference, so two
     * events holding different lambda instances are never equal.
     */
    data class PullRefreshHistory(val resultBlock: (Boolean) -> Unit) : Event {
        override val name: String
            get() = "pull_refresh_history"
    }

    data class ChangeEditStatus(val enable: Boolean) : Event {
        override val name: String
            get() = "changed_edit_status"
    }

    /**
     * Only one instance exists, so every load-more request is the same object and carries no
     * arguments.
     */
    object LoadMoreChatHistory : Event {
        override val name: String
            get() = "load_more_chat_history"
    }

    object LoadMoreKimiPlusHistory : Event {
        override val name: String
            get() = "load_more_kimi_plus_history"
    }
}
