package com.garnolio.kimichat.community.ui.common.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ripple
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.navigationBars
import com.garnolio.kimichat.theme.KimiComposeTheme
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.ui.ChatListItemPreview
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.community.profile.other.OtherProfileViewModel
import com.garnolio.kimichat.ui.components.DragToCloseDialog
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.ban
import kimi.shared.generated.resources.cancel
import kimi.shared.generated.resources.delete
import kimi.shared.generated.resources.dislike_b
import kimi.shared.generated.resources.warning
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun FixedHeightChatCard(
    msgList: List<MessageItem>,
    chatModel: ChatModel,
    padding: Dp = 16.dp,
    imageBlockShareKey: String,
    onItemClick: (Int) -> Unit = {},
) {
    LazyColumn(
        modifier = Modifier.padding(start = padding, top = padding, end = padding)
    ) {
        // The key joins isFromMe, the first 10 characters of rawText, the type and the index. For
        // example, index 2, from me, with text "Hello world!" gives "trueHello worl" + type + "2".
        // The index keeps keys unique when two messages share that prefix.
        itemsIndexed(msgList,{i,item -> "${item.isUser()}"+item.contentString().take(10)+item.data.role.toString()+i.toString()}) { index, item ->
            Box(Modifier.clickable { onItemClick(index) }) {
                ChatItem(index, item, chatModel, imageBlockShareKey)
            }
        }
    }
}

@Composable
fun ChatItem(
    index: Int,
    item: MessageItem,
    chatModel: ChatModel,
    imageBlockShareKey: String,
) {
    // The gap goes only between messages, never above the first one.
    if (index > 0)
        Spacer(Modifier.height(20.dp))
    ChatListItemPreview(index, item, imageBlockShareKey, userPromptStyle(), chatModel)
}

@Composable
fun MoreMenuV2(
    modifier: Modifier = Modifier,
    dataList: List<OtherProfileViewModel.MoreMenuItem>,
    showMoreMenu: Boolean = false,
    itemClick: (Int) -> Unit = {},
    onClose: () -> Unit = {},
) {
    // The cancel row keeps clear of the system navigation bar (none on desktop).
    val bottomPadding = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding() + 15.5.dp
    DragToCloseDialog(showMoreMenu, false, onDismissRequest = { onClose() }) {
        Column(
            modifier = modifier.fillMaxWidth()
                .clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)).clickable(null,null) {}
                .background(Color.White)
        ) {
            dataList.forEachIndexed { index, item ->
                Text(
                    item.title,
                    modifier = Modifier.fillMaxWidth()
                        .clickable(MutableInteractionSource(), ripple()) { itemClick(index) }
                        .padding(horizontal = 16.dp, vertical = 15.5.dp),
                    style = TextStyle(
                        Color(0xFF262626),
                        16.sp,
                        FontWeight.Medium,
                        lineHeight = 22.sp
                    )
                )
                // Dividers go only between rows, never after the last one. An empty list shows
                // just the cancel row.
                if (index < dataList.size - 1) {
                    HorizontalDivider(color = Color(0xFFE5E5E5))
                }
            }
            // Cancel only closes the menu and never calls itemClick. Its 32dp top padding sets it
            // apart from the list.
            Text(
                stringResource(Res.string.cancel),
                modifier = Modifier.fillMaxWidth()
                    .clickable(MutableInteractionSource(), ripple()) {
                        onClose()
                    }
                    .padding(horizontal = 16.dp)
                    .padding(top = 32.dp, bottom = bottomPadding),
                style = TextStyle(
                    Color(0xFF262626),
                    16.sp,
                    FontWeight.Medium,
                    textAlign = TextAlign.Center,
                    lineHeight = 22.sp
                )
            )
        }
    }
}

/**
 * This `when` has no else branch, so a new IconType value will not compile until it is mapped
 * here.
 */
val OtherProfileViewModel.MoreMenuItem.icon: DrawableResource
    get() = when(iconType){
        OtherProfileViewModel.MoreMenuItem.IconType.Warning->Res.drawable.warning
        OtherProfileViewModel.MoreMenuItem.IconType.Ban->Res.drawable.ban
        OtherProfileViewModel.MoreMenuItem.IconType.Delete->Res.drawable.delete
        OtherProfileViewModel.MoreMenuItem.IconType.DisLike->Res.drawable.dislike_b
    }

/** Text style of the user's own prompts in the chat cards of a moment: white over the send bubble. */
@Composable
fun userPromptStyle(): TextStyle = KimiComposeTheme.typography.markdownB2Content.copy(
    color = KimiComposeTheme.colors.alwaysWhite
)
