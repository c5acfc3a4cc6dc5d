/*
 * Shows the messages of a shared chat as a read-only preview inside a modal bottom sheet.
 * PreviewChatSheet passes showSheet to the sheet as its initial open state and forwards the
 * sheet's dismiss requests to onDismiss. The sheet holds a centered title, a divider, and a
 * rounded, bordered list. Each message in the ChatShare is converted with
 * MessageItem.previewMessage and drawn by ChatItem under community styling, with an overlay above
 * it that catches taps. One remembered ChatModel is shared by every row.
 */
package com.garnolio.kimichat.com.moonshot.kimichat.community.ui.publish

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.kimi.chat.v1.ChatShare
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.community.ui.common.widget.ChatItem
import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.markdown.compose.LocalMarkdownUIConfig
import com.garnolio.kimichat.markdown.compose.config.MarkdownUIConfig
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.LocalTypography
import com.garnolio.kimichat.theme.typography.kdcExplore
import com.garnolio.kimichat.ui.LocalKimiChatItemUIConfig
import com.garnolio.kimichat.ui.CommunityChatItemUIConfig
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.sheet.KimiModalBottomSheet
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.preview_chat
import org.jetbrains.compose.resources.stringResource

/**
 * Dismiss requests from the sheet go unchanged to onDismiss, and showSheet only feeds the sheet's
 * initOpenBottomSheet parameter.
 */
@Composable
internal fun PreviewChatSheet(
    showSheet: Boolean,
    chat: ChatShare,
    onDismiss: () -> Unit
) {
    // Worked example: with an 800dp window and a 24dp status bar inset, maxHeight is 800 - 24 * 2
    // = 752dp.
    KimiModalBottomSheet(
        initOpenBottomSheet = showSheet,
        // Leave room for the status bar above and an equal gap below it
        maxHeight = getKimiWindowSize().heightDp - WindowInsets.statusBars.asPaddingValues()
            .calculateTopPadding() * 2,
        onDismissRequest = onDismiss
    ) {
        Column {
            KimiText(
                text = stringResource(Res.string.preview_chat),
                modifier = Modifier.padding(12.dp).fillMaxWidth(),
                style = KimiComposeTheme.typography.uiT1,
                color = KimiComposeTheme.colors.labelsPrimary,
                textAlign = TextAlign.Center
            )
            HorizontalDivider(
                color = KimiComposeTheme.colors.separatorsS1,
                thickness = 0.5.dp
            )
            // remember keeps a single ChatModel across recompositions of this sheet, so every
            // previewed row receives the same instance instead of a new one per item.
            val chatModel = remember { ChatModel() }
            // Modifier order matters here. Padding comes first, so the 12dp margin stays outside
            // the card. Clip comes before background, so the fill follows the 12dp rounded
            // corners. The border then traces that same shape.
            LazyColumn(
                modifier = Modifier.padding(12.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(KimiComposeTheme.colors.bgSecondary)
                    .border(
                        0.5f.dp,
                        KimiComposeTheme.colors.separatorsS1,
                        RoundedCornerShape(12.dp)
                    )
            ) {
                // This 12dp spacer plus the first row's own 12dp padding puts 24dp between the
                // card's top edge and the first message.
                item {
                    Spacer(Modifier.height(12.dp))
                }
                // Each key joins position and message id, so index 3 with id x gives "3-x". The
                // index keeps keys distinct even if two messages repeat an id, because LazyColumn
                // rejects duplicate keys. The providers below swap the chat item config, markdown
                // config and typography only for this row's subtree.
                itemsIndexed(
                    items = chat.messages,
                    key = { index, item -> "$index-${item.id}" }
                ) { index, item ->
                    CompositionLocalProvider(
                        LocalKimiChatItemUIConfig provides CommunityChatItemUIConfig,
                        LocalMarkdownUIConfig provides MarkdownUIConfig.default,
                        LocalTypography provides kdcExplore,
                    ) {
                        // Box stacks its children, so the overlay declared after ChatItem is drawn
                        // on top of it. Because of matchParentSize, the overlay takes the size the
                        // ChatItem gives the Box and does not change that size itself.
                        Box(
                            modifier = Modifier.padding(12.dp)
                        ) {
                            // ChatItem gets the row index, the converted preview message and the
                            // shared ChatModel. imageBlockShareKey is the same constant for every
                            // row.
                            ChatItem(
                                index,
                                item = MessageItem.previewMessage(item),
                                chatModel = chatModel,
                                imageBlockShareKey = "previewChatItem"
                            )
                            // Transparent overlay that swallows clicks on the previewed message
                            Box(
                                modifier = Modifier.matchParentSize().noRippleClickable(
                                    enabled = true,
                                    showHoverIcon = false,
                                    singleClick = false,
                                    // Taps on the read-only preview are swallowed here.
                                    onClick = {}
                                )
                            )
                        }
                    }
                }
            }
        }

    }
}
