/*
 * Builds the publish screen's chat preview: a centred heading, a hairline divider, then a
 * scrollable list showing the chat held by the publish model. Each raw chat message is mapped to a
 * preview message item and passed to KimiMomentChat, sized from the current window width. Nothing
 * is stored here; the layout follows whatever model the caller supplies.
 */
package com.garnolio.kimichat.community.ui.publish

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.kimiWindowSize
import com.garnolio.kimichat.community.publish.PublishViewModel
import com.garnolio.kimichat.community.ui.common.widget.KimiMomentChat
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.preview_chat
import org.jetbrains.compose.resources.stringResource

/**
 * Everything displayed comes from model.rawChat.messages, so only that part of the model affects
 * the output.
 */
@Composable
internal fun PublishContentColumn(
    model: PublishViewModel.PublishModel,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        val modelString = stringResource(Res.string.preview_chat)
        // fillMaxWidth lets TextAlign.Center centre the heading across the whole column instead of
        // within the text's own bounds.
        KimiText(
            modelString,
            Modifier.padding(12.dp).fillMaxWidth(),
            KimiComposeTheme.colors.labelsPrimary,
            style = KdcTextStyles.uiT1,
            textAlign = TextAlign.Center,
        )
        // Separates the fixed heading from the scrolling area below.
        HorizontalDivider(color = KimiComposeTheme.colors.separatorsS1, thickness = 0.5.dp)
        // The list holds a single item, so the whole chat scrolls as one block beneath the
        // heading.
        LazyColumn(modifier = Modifier) {
            item {
                Box(
                    modifier = Modifier.padding(16.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // A fresh ChatModel is built on each recomposition of this item; the preview
                    // reads messages only from model.rawChat, and tapping it does nothing here.
                    KimiMomentChat(
                        msgList = model.rawChat.messages.map { MessageItem.previewMessage(it) },
                        // 16dp margins on both sides.
                        itemWidth = kimiWindowSize.widthDp - 32.dp,
                        chatModel = ChatModel(),
                        imageBlockShareKey = "KimiPublishScreen",
                    )
                }
            }
        }
    }
}
