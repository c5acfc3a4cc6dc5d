/*
 * Composables for a rounded, bordered moment card that previews a chat, plus a placeholder for a
 * hidden moment. KimiMomentChat stacks a height-capped message area with a bottom bar aligned to
 * the card's bottom edge, drawn over the area's padded bottom. Messages render through
 * FixedHeightChatCard under the community chat item config.
 */
package com.garnolio.kimichat.community.ui.common.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.markdown.flavour
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.CommunityChatItemUIConfig
import com.garnolio.kimichat.ui.LocalKimiChatItemUIConfig
import org.intellij.markdown.parser.MarkdownParser

private val parser = MarkdownParser(flavour)

/**
 * itemWidth caps the message area's height, so with itemWidth 160dp the area is at most 160dp
 * tall. Because heightIn comes before padding, the 44dp bar space sits inside that cap, leaving
 * 116dp for messages.
 */
@Composable
fun KimiMomentChat(
    modifier: Modifier = Modifier,
    showButton: Boolean = true,
    msgList: List<MessageItem>,
    itemWidth: Dp,
    chatModel: ChatModel,
    imageBlockShareKey: String,
    onItemClick: () -> Unit = {},
    onViewChatButtonClick: () -> Unit = {}
) {
    // Clipping comes before the border, so the children are cut to the 12dp corners and the border
    // is drawn on the same shape.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .border(0.5.dp, KimiComposeTheme.colors.separatorsS1, RoundedCornerShape(12.dp))
    ) {
        // Message list area, leaving room at the bottom for the bar
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = itemWidth)
                .background(KimiComposeTheme.colors.bgPrimary)
                .padding(bottom = 44.dp)
        ) {
            // The config applies only to the message card's subtree; the bottom bar below lies
            // outside it.
            CompositionLocalProvider(LocalKimiChatItemUIConfig provides CommunityChatItemUIConfig) {
                // Any message tapped counts as a tap on the card.
                FixedHeightChatCard(
                    msgList = msgList,
                    chatModel = chatModel,
                    imageBlockShareKey = imageBlockShareKey,
                    onItemClick = { onItemClick() },
                )
            }
        }

        // show button
        MomentChatBottomBar(
            modifier = Modifier.fillMaxWidth()
                .background(KimiComposeTheme.colors.bgSecondary)
                .padding(16.dp, 8.dp)
                .align(Alignment.BottomCenter),
            showButton = showButton,
            askButtonClick = onViewChatButtonClick
        )
    }
}

/**
 * Uses the same 12dp rounded, bordered frame as the chat card, with a 96dp minimum height.
 */
@Composable
fun MomentInvisible(modifier: Modifier, hintText: String) {
    // The caller's modifier runs first, then the minimum height, and the fill is clipped to the
    // rounded shape.
    InvisibleItem(
        modifier = modifier.heightIn(min = 96.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(KimiComposeTheme.colors.fillsF1)
            .border(0.5.dp, KimiComposeTheme.colors.separatorsS1, RoundedCornerShape(12.dp)),
        hintText = hintText
    )
}
