/*
 * Draws one entry of the chat-history list: a header row with an optional avatar, the session's
 * display name and one trailing slot, then an optional highlighted content line and the entry's
 * attachments. The shared HistoryListState decides the current-session colour, tag highlighting,
 * font size, edit mode, delete selection, date display and visibility. Every user action goes out
 * through the callbacks, so selection, navigation and previews are handled by the caller.
 * Non-image attachments are laid out two per row, and images go into a four-column grid whose
 * height is sized to fit its rows exactly.
 */
package com.garnolio.kimichat.chat.ui.history

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage
import com.garnolio.kimichat.dateUtil
import com.garnolio.kimichat.chat.model.Attachment
import com.garnolio.kimichat.chat.model.HistoryChat
import com.garnolio.kimichat.chat.ui.call.track.CallTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.common.isAndroid
import com.garnolio.kimichat.common.utils.isHttpUrl
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.longClickable
import com.garnolio.kimichat.ui.mouseRightClick
import com.garnolio.kimichat.ui.components.ColoredTagText
import com.garnolio.kimichat.ui.components.KimiCheckbox
import com.garnolio.kimichat.ui.components.KimiText

import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.icon_call

import org.jetbrains.compose.resources.painterResource

/**
 * Passing null for onClick turns off the click handling of longClickable, and then right-click and
 * image-tile taps do nothing; onLongClick and onGotoCallClick default to no-ops, but onDeleteCheck
 * must always be supplied.
 */
@Composable
private fun HistoryItem(state: HistoryListState,
                        item: HistoryChat.Item,
                        showAvatar: Boolean = true,
                        onLongClick: (HistoryChat.Item) -> Unit = {},
                        onClick: ((HistoryChat.Item) -> Unit)? = {},
                        onAttachmentClick: (Attachment, List<Attachment>, Offset) -> Unit = { _, _, _ -> },
                        onDeleteCheck: (ChatEvents.DeleteHistoryChatOpt.DeleteOpt) -> Unit,
                        onGotoCallClick: (HistoryChat.Item) -> Unit = {}){
    // The derived state reads state.currentSession.value, so only a change of current session
    // recomputes it; the result picks the brand or primary colour for the name.
    val isCurrentSession by remember {
        derivedStateOf { state.currentSession.value.id == item.id }
    }
    // Right-click and a normal click both go to onClick, and a long press goes to onLongClick. The
    // padding comes after these modifiers, so the pressed background and the hit area include the
    // 16/14 dp padding.
    Box(
        modifier = Modifier.wrapContentHeight().mouseRightClick { onClick.takeIf { it != null }?.invoke(item) }.longClickable(enabled = onClick != null, backgroundColor = KimiComposeTheme.colors.surfaceLightGray.copy(alpha = 0.3f), onClick = {
            onClick?.invoke(item)
        }, onLongClick = {
            onLongClick(item)
        }).padding(
            horizontal = 16.dp, vertical = 14.dp
        ),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().wrapContentHeight(), horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth().heightIn(min = 24.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The avatar is shown only when the avatar string passes isHttpUrl and the caller
                // has not set showAvatar to false; otherwise the name starts at the row's edge.
                val isAvatarVisible by remember {
                    derivedStateOf { item.avatar.isHttpUrl() && showAvatar }
                }
                if(isAvatarVisible){
                    AsyncImage(
                        model = item.avatar,
                        contentDescription = "",
                        modifier = Modifier.padding(end = 4.dp).size(22.dp).clip(
                            RoundedCornerShape(11.dp)
                        )
                    )
                }
                // The display name depends on whether tag highlighting is on, so getDisplayName
                // gets the same flag that ColoredTagText uses below.
                val displayName by remember {
                    derivedStateOf { item.getDisplayName(state.showTagHighlight) }
                }
                // Weight 1 makes the name take all width left after the avatar and trailing slot,
                // with ellipsis on a single line.
                ColoredTagText(
                    text = displayName,
                    modifier = Modifier.weight(weight = 1.0f),
                    highlight = state.showTagHighlight,
                    color = if (isCurrentSession) {
                        KimiComposeTheme.colors.textBrand
                    } else {
                        KimiComposeTheme.colors.textPrimary
                    },
                    fontSize = if (state.inChatHistory) 15.sp else 14.sp,
                    lineHeight = 20.0.sp,
                    fontWeight = FontWeight(weight = 400),
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // The trailing slot follows a fixed priority: edit mode shows the delete checkbox,
                // otherwise showDate shows the date, otherwise only voice chats on Android get a
                // call shortcut.
                if (state.inEditHistoryMode.value) {
                    // Selection is matched by id, not by object identity, so a different instance
                    // of the same chat still shows as checked.
                    val isDeleteCheck by remember {
                        derivedStateOf {
                            state.selectToDeleteHistoryItems.any { it.id == item.id }
                        }
                    }
                    // The checkbox only reports the requested value wrapped in a DeleteOpt. Its
                    // checked look follows selectToDeleteHistoryItems, so it changes only when the
                    // caller updates that list.
                    KimiCheckbox(
                        checked = isDeleteCheck, modifier = Modifier.padding(start = 16.dp).size(24.dp), onCheckedChange = {
                            onDeleteCheck(ChatEvents.DeleteHistoryChatOpt.DeleteOpt(item, it))
                        })
                } else if (state.showDate) {
                    // The date string is converted once when this slot first composes and is kept
                    // across recompositions.
                    val date = remember { mutableStateOf(dateUtil.convertISO8601ToDateString(item.updatedAt)) }
                    KimiText(
                        text = date.value,
                        modifier = Modifier.widthIn(min = 54.dp),
                        color = KimiComposeTheme.colors.textCaption,
                        fontSize = 14.sp,
                        lineHeight = 20.sp,
                        textAlign = TextAlign.Center,
                        maxLines = 1
                    )
                }else {
                    // Even when the call shortcut is not shown, this branch still keeps the name's
                    // trailing side empty.
                    if (item.isVoiceChat() && isAndroid()) {
                        // The effect restarts whenever visibleToUser changes and logs the
                        // call-entrance exposure only on a change to true, so each time the list
                        // becomes visible it is counted once with the source "chat_history".
                        LaunchedEffect(state.visibleToUser.value) {
                            if (state.visibleToUser.value) {
                                CallTracker.callEntranceShow(item.id, "chat_history")
                            }
                        }
                        // A clickable with its own interaction source and no indication makes the
                        // divider-and-icon group a tap target without a ripple, separate from the
                        // row's click.
                        Row(modifier = Modifier
                            .composed {
                                clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null
                                ) {
                                    onGotoCallClick.takeIf { it != null }?.invoke(item)
                                }
                            }
                            , horizontalArrangement = Arrangement.spacedBy(12.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // A thin divider keeps the call icon apart from the name; both are 20
                            // dp or less, which fits inside the 24 dp minimum row height.
                            VerticalDivider(modifier = Modifier.height(16.dp), thickness = 0.5.dp, color = KimiComposeTheme.colors.textCaption)
                            Icon(painter = painterResource(Res.drawable.icon_call), contentDescription = "", modifier = Modifier.size(20.dp), tint = KimiComposeTheme.colors.colorsKBlue)
                        }
                    }
                }
            }
            // The content line is read through derived state, so it recomposes when
            // displayHighlightContent changes.
            val updatedContent by remember {
                derivedStateOf { item.displayHighlightContent }
            }
            // A blank or whitespace-only content line is left out entirely, which removes its 8 dp
            // top gap as well.
            if (updatedContent.isNotBlank()) {
                ColoredTagText(
                    text = updatedContent,
                    modifier = Modifier.padding(top = 8.dp).fillMaxWidth(),
                    highlight = state.showTagHighlight,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TextStyle(color = KimiComposeTheme.colors.textInvert, fontSize = 15.sp, fontWeight = FontWeight(400), lineHeight = 20.sp)
                )
            }
            if (item.attachments.isNotEmpty()) {
                // Sorts the item's own attachment list in place by creation time
                item.attachments.sortBy { attachment ->
                    attachment.createdAt
                }
                // After the in-place sort, both filters keep creation order. Files go in pairs:
                // for example, three files give chunks [a, b] and [c].
                val others = item.attachments.filter { !isImageType(it) }
                if (others.isNotEmpty()) {
                    others.chunked(2).forEach {
                        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                            // Both boxes always have weight 1, so a lone file in the last chunk
                            // still takes only the left half.
                            Box(modifier = Modifier.weight(1f)) {
                                ChatHistoryItemFile(
                                    state = state,
                                    padding = PaddingValues(start = 0.dp, top = 8.dp, end = 5.dp, bottom = 0.dp),
                                    attachment = it[0],
                                    onClick = onAttachmentClick
                                )
                            }
                            Box(modifier = Modifier.weight(1f)) {
                                if (it.size > 1) {
                                    // The 5 dp end padding on the left file and the 5 dp start
                                    // padding on the right file add up to a 10 dp gap between
                                    // them.
                                    val padding = PaddingValues(start = 5.dp, top = 8.dp, end = 0.dp, bottom = 0.dp)
                                    ChatHistoryItemFile(state = state, padding = padding, attachment = it[1], onClick = onAttachmentClick)
                                }
                            }
                        }
                    }
                }
                // Images are taken from the same sorted list, so grid order is creation order.
                val images = item.attachments.filter { isImageType(it) }
                if (images.isNotEmpty()) {
                    // Number of grid rows, four images per row
                    val size = (images.size / 4) + if ((images.size % 4) > 0) 1 else 0
                    // Width 248 dp fits exactly four 56 dp cells with three 8 dp gaps. Height is
                    // 64 dp per row, which covers the 56 dp cells, the 8 dp spacing between rows
                    // and the 8 dp top padding. For example, 5 images give 2 rows and 128 dp.
                    LazyVerticalGrid(columns = GridCells.Fixed(4),
                        modifier = Modifier.width(248.dp).height((56*size+8*size).dp).padding(top = 8.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp), content = {
                        items(images) {
                            // Tapping around a tile opens the whole entry through onClick, and the
                            // image inside gets onAttachmentClick for its own handling.
                            Box(modifier = Modifier
                                .composed {
                                    clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null
                                    ) {
                                        onClick?.invoke(item)
                                    }
                                }
                            ) {
                                ChatHistoryItemBgImage(it, onClick = onAttachmentClick)
                            }
                        }
                    })
                }
            }
        }
    }
}

/**
 * A single predicate is shared by both filters so each attachment lands in exactly one of the two
 * groups.
 */
private fun isImageType(item: Attachment): Boolean {
    return item.isImageType()
}
