/*
 * Turns a route notification type into a chat deep link that opens a Kimi+ id with a message's
 * prompt and files. Both extensions share buildDeepLink and differ only in where the prompt and
 * files come from: the parent message found through the chat model, or the given message itself.
 */
@file:JvmName("KimiRouterKt")

package com.garnolio.kimichat.route

import com.garnolio.kimi.proto.kimi.gateway.chat.v1.Notification
import com.garnolio.kimi.proto.kimi.gateway.file.v1.File
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatModel

// Kimi+ id opened for each route notification type
private val TYPE_2_KIMI_PLUS_ID = mapOf(
    Notification.Type.TYPE_ROUTE_TO_SLIDES to "slides",
    Notification.Type.TYPE_ROUTE_TO_DOC to "ok-computer",
    Notification.Type.TYPE_ROUTE_TO_SHEET to "ok-computer",
    Notification.Type.TYPE_ROUTE_TO_WEBSITE to "ok-computer",
    Notification.Type.TYPE_ROUTE_TO_AGENT to "ok-computer",
)

private fun buildDeepLink(
    type: Notification.Type,
    userContent: () -> String,
    files: () -> List<File>,
): String {
    // An unmapped type returns an empty string before either lambda runs, so lookups happen only
    // for mapped types; for example, TYPE_ROUTE_TO_SLIDES yields "slides".
    val plusId = TYPE_2_KIMI_PLUS_ID[type] ?: return ""
    return KimiRouter.toChatDeepLink(
        prompt = userContent(),
        kimiPlusId = plusId,
        files = files()
    )
}

fun Notification.Type.toDeepLink(chatModel: ChatModel, message: MessageItem): String {
    return buildDeepLink(
        type = this,
        userContent = { chatModel.chatMessages.getParentMessage(message)?.userContent ?: "" },
        files = { chatModel.chatMessages.getParentMessage(message)?.data?.blocks?.filter { it.hasFile }?.map { it.file } ?: emptyList() }
    )
}

fun Notification.Type.toDeepLinkWithoutModel(message: MessageItem): String {
    return buildDeepLink(
        type = this,
        userContent = { message.userContent },
        files = { message.data.blocks.filter { it.hasFile }.map { it.file } }
    )
}
