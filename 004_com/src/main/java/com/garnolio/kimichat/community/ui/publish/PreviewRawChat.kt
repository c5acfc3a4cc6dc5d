/*
 * Shows a full-screen, read-only preview of a shared chat, with a title bar stacked above a lazy
 * list of the ChatShare's messages. Each message is wrapped as a MessageItem and given UI data
 * worked out from its place in the whole list. ChatItem then draws it under community-specific
 * composition locals, and every item shares one remembered ChatModel.
 */
package com.garnolio.kimichat.community.ui.publish

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.kimi.chat.v1.ChatShare
import com.garnolio.kimichat.base.ui.KimiTitleBar
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.ui.message.toMessageUIData
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.community.ui.common.widget.ChatItem
import com.garnolio.kimichat.markdown.compose.LocalMarkdownUIConfig
import com.garnolio.kimichat.markdown.compose.config.MarkdownUIConfig
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.LocalTypography
import com.garnolio.kimichat.theme.typography.KdcDefault
import com.garnolio.kimichat.ui.CommunityChatItemUIConfig
import com.garnolio.kimichat.ui.LocalKimiChatItemUIConfig
import com.garnolio.kimichat.ui.LocalMessageUIData
import com.garnolio.kimichat.ui.noRippleClickable

@Composable
fun PreviewRawChat(chat: ChatShare, onBack: () -> Unit) {
    // The background is applied before statusBarsPadding, so it fills the area behind the status
    // bar while the content starts below it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(KimiComposeTheme.colors.bgPrimary)
            .statusBarsPadding()
    ) {
        TopBar(onBack)
        ChatListContent(chat)
    }
}

@Composable
fun ChatListContent(chat: ChatShare) {
    // Kept with no key, so the same ChatModel survives recomposition even when a different chat is
    // passed.
    val chatModel = remember { ChatModel() }
    // Keyed on chat, so the list is rebuilt only for a new share; toMessageUIData uses it as
    // context for each index.
    val messageList = remember(chat) { chat.messages.map { MessageItem(it) } }
    LazyColumn {
        // Prefixing the index keeps keys distinct when ids repeat: id "a" at positions 0 and 3
        // gives "0-a" and "3-a".
        itemsIndexed(chat.messages, key = { index, message -> "$index-${message.id}" }) { index, message ->
            val messageItem = MessageItem(message)
            val uiData = messageItem.toMessageUIData(index, messageList)
            // These values reach only this item's ChatItem.
            CompositionLocalProvider(
                LocalKimiChatItemUIConfig provides CommunityChatItemUIConfig,
                LocalMarkdownUIConfig provides MarkdownUIConfig.default,
                LocalMessageUIData provides uiData,
                LocalTypography provides KdcDefault,
            ) {
                Box(modifier = Modifier.padding(16.dp)) {
                    ChatItem(index, messageItem, chatModel, "previewRawChatItem")
                    // Covers the item so it swallows clicks in preview mode
                    Box(modifier = Modifier.matchParentSize().noRippleClickable { })
                }
            }
        }
    }
}

@Composable
fun TopBar(onBack: () -> Unit = {}) {
    KimiTitleBar(
        Modifier.padding(horizontal = 16.dp),
        rememberTitleUiState(keys = arrayOf(), title = "会话预览") {
            // Back presses are forwarded to onBack, which does nothing by default.
            onBackClick = onBack
        }
    )
}
