/*
 * Builds a chat deep link from a notification type, reusing the user's text and attached files
 * under a Kimi Plus id fixed per type. Both public extensions share one builder: one reads the
 * parent message through the chat model, and the other reads the given message directly.
 */
package com.garnolio.kimichat.route

import com.garnolio.kimi.proto.kimi.gateway.chat.v1.Notification
import com.garnolio.kimi.proto.kimi.gateway.file.v1.File
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatModel

private val TYPE_2_KIMI_PLUS_ID: Map<Notification.Type, String> =
    mapOf(
        Notification.Type.TYPE_ROUTE_TO_SLIDES to "slides",
        Notification.Type.TYPE_ROUTE_TO_DOC to "ok-computer",
        Notification.Type.TYPE_ROUTE_TO_SHEET to "ok-computer",
        Notification.Type.TYPE_ROUTE_TO_WEBSITE to "ok-computer",
        Notification.Type.TYPE_ROUTE_TO_AGENT to "ok-computer",
    )

/**
 * Content and files are passed as lambdas, so a type missing from the map returns "" without
 * reading any message.
 */
private fun Notification.Type.buildDeepLink(
    getContent: () -> String,
    getFiles: () -> List<File>,
): String = TYPE_2_KIMI_PLUS_ID[this]?.let { plusId ->
    KimiRouter.toChatDeepLink(
        needLogin = true,
        content = getContent(),
        kimiPlusId = plusId,
        files = getFiles()
    )
} ?: ""

fun Notification.Type.toDeepLink(
    chatModel: ChatModel,
    messageItem: MessageItem
): String = buildDeepLink(
    getContent = {
        chatModel.chatMessages.getParentMessage(messageItem)?.userContent ?: ""
    },
    getFiles = {
        chatModel.chatMessages.getParentMessage(messageItem)?.data?.blocks
            ?.filter { it.hasFile }?.map { it.file } ?: emptyList()
    }
)


fun Notification.Type.toDeepLinkWithoutModel(
    messageItem: MessageItem
): String = buildDeepLink(
    getContent = { messageItem.userContent },
    getFiles = { messageItem.data.blocks.filter { it.hasFile }.map { it.file } }
)
