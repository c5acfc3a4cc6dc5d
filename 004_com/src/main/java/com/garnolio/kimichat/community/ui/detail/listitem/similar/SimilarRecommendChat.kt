/*
 * Renders a moment card's shared chat as a small preview card with a capped height.
 * SimilarRecommendChat wraps each shared message as a preview MessageItem and sets the community
 * markdown, typography and chat-item config as composition locals. It then passes the list to
 * SmallHeightChatCard, which stacks the messages in a LazyColumn. A box drawn over the whole card,
 * above the messages, sends taps to itemClick.
 */
package com.garnolio.kimichat.community.ui.detail.listitem.similar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.garnolio.kimi.proto.moment.type.v1.MomentCard
import com.garnolio.kimichat.chat.model.EnvData
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.ui.ChatListItemPreview
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.community.ui.common.widget.userPromptStyle
import com.garnolio.kimichat.markdown.compose.config.MarkdownUIConfig
import com.garnolio.kimichat.markdown.compose.localMarkdownUIConfig
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.localTypography
import com.garnolio.kimichat.theme.typography.kdcExploreS
import com.garnolio.kimichat.ui.CommunitySmallChatItemUIConfig
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.localKimiChatItemUIConfig

/**
 * [itemWidth] 是 item 的宽度，用作预览的最大高度
 */
@Composable
fun SimilarRecommendChat(momentCard: MomentCard,itemWidth: Dp, itemClick: () -> Unit) {
    // The height is capped at itemWidth, so with itemWidth = 160.dp the card is at most 160.dp
    // tall, and the list gets at most 144.dp after the 16.dp top padding. There is no bottom
    // padding, so content runs to the rounded bottom edge.
    Box(modifier = Modifier
        .fillMaxWidth()
        .heightIn(max = itemWidth)
        .clip(RoundedCornerShape(8.dp))
        .background(KimiComposeTheme.colors.bgSecondary)
        .padding(start = 16.dp, top = 16.dp, end = 16.dp),
        contentAlignment = Alignment.TopStart) {
        // The list is rebuilt when a new momentCard is passed to the same slot.
        val messageList: List<MessageItem> by remember(momentCard) {
            // The proto fields read here are not snapshot state, so the mapping runs only when the
            // remember key changes.
            derivedStateOf {
                momentCard.getChatShareInfo().getChatInfo().share.messages.map {
                    // Each message is flagged as a preview through EnvData. An empty message list
                    // gives an empty list, leaving only the background and padding.
                    MessageItem(
                        data = it,
                        envData = EnvData(isPreviewMessage = true)
                    )
                }
            }
        }

        // These locals reach only the message list, not the click overlay below it.
        CompositionLocalProvider(
            localMarkdownUIConfig provides MarkdownUIConfig.communitySimilarMarkdownUIConfig,
            localTypography provides kdcExploreS,
            localKimiChatItemUIConfig provides CommunitySmallChatItemUIConfig
        ) {
            SmallHeightChatCard(Modifier.fillMaxWidth(),messageList, ChatModel())
        }

        // 覆盖整个卡片的点击层
        Box(modifier = Modifier
            .matchParentSize()
            .kimiClick(onClick = remember(itemClick) { { itemClick() } })
        )
    }
}

/**
 * Lays out msgList in order. Each message is drawn as a ChatListItemPreview followed by a fixed
 * 12.dp gap.
 */
@Composable
fun SmallHeightChatCard(
    modifier: Modifier = Modifier,
    msgList: List<MessageItem>,
    chatModel: ChatModel
) {
    // Remembering the content lambda by msgList and chatModel gives LazyColumn the same lambda
    // until either one changes.
    LazyColumn(
        modifier = modifier,
        content = remember<LazyListScope.() -> Unit>(msgList, chatModel) {
            {
                // Using the role name as contentType means a composed item is reused only for
                // items of the same role.
                itemsIndexed(
                    msgList,
                    contentType = { _, item ->
                        item.data.role.name
                    }
                ) { i, item ->
                    Column {
                        ChatListItemPreview(
                            index = i,
                            messageItem = item,
                            imageBlockShareKey = "SimilarMomentItem",
                            userPromptTextStyle = userPromptStyle(),
                            model = chatModel
                        )
                        // The gap also follows the last item, so it supplies the only bottom
                        // spacing inside the card.
                        Spacer(Modifier.height(12.dp))
                    }
                }
            }
        }
    )
}
