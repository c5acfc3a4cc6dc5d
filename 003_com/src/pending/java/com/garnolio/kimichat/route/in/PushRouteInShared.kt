/*
 * Turns push data into RouteInInfoBean values that tell the app where to navigate. The common
 * builder maps raw nullable push fields straight to the main chat route. The greeting builder
 * suspends to fetch the greeting by id, reports its chat id through the callback, then picks a
 * target from the greeting's route type.
 */
package com.garnolio.kimichat.route.`in`

import com.garnolio.kimichat.api.WelcomeApiService
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.common.utils.isHttpUrl
import com.garnolio.kimichat.image.ImageCaptureState
import com.garnolio.kimichat.route.bean.RouteChatMode
import com.garnolio.kimichat.route.bean.RouteInInfoBean
import com.garnolio.kimichat.route.bean.RouteType
import com.garnolio.kimichat.route.model.CallRouteItem
import com.garnolio.kimichat.route.model.CameraRouteItem

object PushRouteInShared {

    /**
     * Null inputs become empty strings, and the result always targets "kimiChatMain" with
     * scrollToLatest set.
     */
    fun createCommonPushRouteInfo(
        chatId: String?,
        modeName: String?,
        callData: String?,
        schemaUrl: String?,
        type: String?,
        path: String?
    ): RouteInInfoBean {
        val chatMode = modeName ?: ""
        val model = callData ?: ""
        // The schema url is only kept for webview targets
        val schemaUrl = schemaUrl?.run {
            // For example, type "webview" keeps the url, any other type keeps it only when path is
            // "/webview", and a null schemaUrl gives "".
            when (type) {
                "webview" -> this
                else -> {
                    if (path == "/webview") this else ""
                }
            }
        } ?: ""
        // 是否为多模态输入ui
        val multiModalParam = when (RouteChatMode.fromString(chatMode)) {
            // Camera and question modes open capture in the matching mode; any other mode leaves
            // multiModalParam null.
            RouteChatMode.MODE_CAMETA -> CameraRouteItem(ImageCaptureState.Mode.Camera)
            RouteChatMode.MODE_QUESTION -> CameraRouteItem(ImageCaptureState.Mode.QuestionTalking)
            else -> null
        }
        // Only a non-null empty chatId counts as new: "" gives true, while null gives false even
        // though chatId is then stored as "".
        val isNewChat = chatId?.isEmpty() == true
        // callData is set only in call mode, wrapping the call data string, or "" when it was
        // null.
        return RouteInInfoBean(
            // isNewChat = true 新建会话
            isNewChat = isNewChat,
            routePath = "kimiChatMain",
            chatId = chatId ?: "",
            confirmMsg = null,
            schemaUrl = schemaUrl,
            scrollToLatest = true,
            multiModalParam = multiModalParam,
            deepResearch = false,
            callData = if (RouteChatMode.fromString(chatMode) == RouteChatMode.MODE_CALL)  CallRouteItem(model) else null
        )
    }

    /**
     * Returns null when the query has no data, when the route type is unmatched, or when a webview
     * or scheme greeting has neither schema nor url.
     */
    suspend fun createGreetingPushRouteInfo(
        greetingId: String,
        callback: (chatId: String) -> Unit
    ): RouteInInfoBean? {
        val result = WelcomeApiService.queryGreetingInfoById(greetingId)
        var routeInInfoBean: RouteInInfoBean? = null
        result.data?.let { greeting ->

            val routeType = RouteType.fromString(greeting.routeType)
            val welcomeMessage = MessageItem.welcomeMessage(greeting.text).apply {
                this.greetingId = greetingId
                this.greetingContent = greeting.text
            }
            // Runs before any branch, so it fires even when the function goes on to return null.
            callback(greeting.chatId)
            when (routeType) {
                RouteType.ROUTE_CHAT_ID -> {
                    routeInInfoBean = RouteInInfoBean(
                        routePath = "kimiChatMain",
                        chatId = greeting.chatId,
                        isNewChat = greeting.chatId.isEmpty(),
                        message = listOf(welcomeMessage),
                        prompts = greeting.prompts
                    )
                }

                RouteType.ROUTE_CREATE_NEW -> {
                    // No chatId is passed here, so the bean's default chat id applies.
                    routeInInfoBean = RouteInInfoBean(
                        // isNewChat = true 新建会话
                        isNewChat = greeting.chatId.isEmpty(),
                        routePath = "kimiChatMain",
                        message= listOf(welcomeMessage),
                        prompts = greeting.prompts
                    )
                }

                RouteType.ROUTE_WEBVIEW, RouteType.ROUTE_SCHEME -> {
                    // When the url is also empty, return@let leaves the let block and
                    // routeInInfoBean stays null.
                    val schemaUrl = greeting.schema.ifEmpty {
                        // 协议为空则用url
                        greeting.url
                    }.ifEmpty { return@let }
                    // An http url leaves isNewChat false; any other scheme sets it true.
                    routeInInfoBean = RouteInInfoBean(
                        isNewChat = !schemaUrl.isHttpUrl(),
                        schemaUrl = schemaUrl
                    )
                }

                RouteType.ROUTE_KIMI_PLUS -> {
                    // Never a new chat; the welcome message and prompts are attached only when the
                    // greeting has a chat id.
                    routeInInfoBean = RouteInInfoBean(
                        isNewChat = false,
                        routePath = "kimiChatMain",
                        chatId = greeting.chatId,
                        kimiPlusId = greeting.kimiPlusId,
                        message = if (greeting.chatId.isNotEmpty()) listOf(
                            welcomeMessage
                        ) else listOf(),
                        prompts = if (greeting.chatId.isNotEmpty()) greeting.prompts else listOf()
                    )
                }

                else -> {
                    // 未知协议
                }
            }
        }
        // Null unless one of the branches above assigned a bean.
        return routeInInfoBean
    }
}
