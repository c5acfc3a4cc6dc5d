package com.garnolio.kimichat.chat.welcome

import androidx.lifecycle.viewModelScope
import com.garnolio.kimichat.api.WelcomeApiService
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.RecEventLog
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.welcome.model.ShowCase
import com.garnolio.kimichat.chat.welcome.model.ShowCaseContent
import com.garnolio.kimichat.chat.welcome.model.ShowCaseContentWithId
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.utils.isHttpUrl
import com.garnolio.kimichat.openWebPage
import com.garnolio.kimichat.route.bean.RouteInInfoBean
import com.garnolio.kimichat.route.bean.RouteType
import com.garnolio.kimichat.routeIn
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.web.WebPageConfig
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.network_error_2
import kotlinx.coroutines.launch

class WelcomeViewModelV2 : BaseViewModel<WelcomeModelV2>() {
    private val model = WelcomeModelV2()
    /**
     * Stops detail requests from overlapping. It is cleared when the request returns empty
     * content, null data or a result.
     */
    private var isRequesting = false

    override fun provideModel(): WelcomeModelV2 = model

    override fun registerAllEvents() {
        register<SendCaseMessage> { event ->
            Log.d(TAG) { "SendCaseMessage" }
            // The route, tracking and Kimi Plus id come from the model's list at event.index,
            // while the create-new branch passes event.showCase instead. An index outside that
            // list throws.
            val sc = model.showCases.value.items[event.index]
            WelcomeTracker.onShowCaseClick(sc.id, sc.routeType, sc.title, RecEventLog())
            when (RouteType.fromString(sc.routeType)) {
                RouteType.ROUTE_CREATE_NEW -> {
                    showcaseToNewChat(event.showCase, event.index)
                }

                RouteType.ROUTE_KIMI_PLUS -> {
                    // A Kimi Plus showcase makes no request. It emits content with an empty id and
                    // empty ShowCaseContent, carrying only the index and kimiPlusId.
                    model.showCaseContent.value =
                        ShowCaseContentWithId("", ShowCaseContent(), event.index, kimiPlusId = sc.kimiPlusId)
                }

                RouteType.ROUTE_WEBVIEW, RouteType.ROUTE_SCHEME -> {
                    val url = sc.schema.ifEmpty {
                        sc.url
                    }
                    if (url.isNotEmpty()) {
                        if (url.isHttpUrl()) {
                            openWebPage(WebPageConfig(url = url))
                        } else if (url.startsWith("kimi://")) {
                            routeIn(url)
                        }
                    }
                }

                else -> {}
            }
        }

        register<ShowCaseLoadingCompleted> {
            Log.e(TAG) { "ShowCaseLoadingCompleted" }
            model.showCases.value = WelcomeServiceImpl.showCases.value
            model.showCases.value.items.forEach { item ->
                WelcomeTracker.onShowCaseShow(item.id, item.routeType, item.title, RecEventLog())
            }
        }

        register<GreetingLoadingCompleted> {
            // Wraps the shared index. With 3 greetings and the index at 3, it resets to 0,
            // greetings[0] is shown and the index becomes 1. An empty greeting list still throws
            // on the lookup.
            if (currentGreetingIndex >= WelcomeServiceImpl.greetings.value.greetings.size) {
                currentGreetingIndex = 0
            }
            val item = WelcomeServiceImpl.greetings.value.greetings[currentGreetingIndex++]
            WelcomeTracker.onGreetingShow(item.greetingId)
            // An empty routeType is parsed as "noop".
            model.routeType.value = item.routeType.ifEmpty {
                "noop"
            }.let { RouteType.fromString(it) }
            // The welcome message carries the greeting text; the greeting itself (its id) is
            // kept beside it in the model.
            model.greeting.value = item
            model.messageItem.value = MessageItem.welcomeMessage(item.text)
            model.entryTitle.value = item.entryTitle
            model.url.value = item.url
            // createNew holds only when there is neither a chatId nor a kimiPlusId. Prompts are
            // dropped whenever a kimiPlusId is set.
            model.routeInInfo.value = RouteInInfoBean(
                createNew = item.chatId.isEmpty() && item.kimiPlusId.isEmpty(),
                chatId = item.chatId,
                kimiPlusId = item.kimiPlusId,
                prompts = if (item.kimiPlusId.isEmpty()) item.prompts else emptyList()
            )
            WelcomeServiceImpl.setRouteIn(model.routeInInfo.value)
        }
    }


    data class SendCaseMessage(
        val showCase: ShowCase,
        val index: Int
    ) : Event {
        override val name: String
            get() = "send_case_message"
    }

    data object ShowCaseLoadingCompleted : Event {
        override val name: String
            get() = "show_case_loading_complete"
    }

    data object GreetingLoadingCompleted : Event {
        override val name: String
            get() = "greeting_loading_complete"
    }

    companion object {
        private const val TAG = "WelcomeViewModelV2"
    }

    private fun showcaseToNewChat(showCase: ShowCase, index: Int) {
        // A click while a request is in flight is dropped without feedback.
        if (isRequesting) return
        isRequesting = true
        sendCaseMessage(showCase, index) { content ->
            if (content.items.isEmpty()) {
                Log.e(TAG) { "sendCaseMessage empty" }
                isRequesting = false
                showToast(Res.string.network_error_2)
                return@sendCaseMessage
            }
            Log.e(TAG) { "sendCaseMessage $content" }
            model.showCaseContent.value = ShowCaseContentWithId(showCase.id, content, index)
            isRequesting = false
        }
    }

    private fun sendCaseMessage(showCase: ShowCase, index: Int, callback: (ShowCaseContent) -> Unit) {
        // A null response or null data falls through to clear the flag and show the error toast.
        // Non-null data goes to the callback, and return@launch skips the toast.
        viewModelScope.launch {
            WelcomeApiService.getShowCaseDetail(
                showCase.id,
                index,
                showCase.files.isNotEmpty()
            )?.data?.let { info ->
                val item = info
                callback(item)
                return@launch
            }
            isRequesting = false
            showToast(Res.string.network_error_2)
        }
    }

}
