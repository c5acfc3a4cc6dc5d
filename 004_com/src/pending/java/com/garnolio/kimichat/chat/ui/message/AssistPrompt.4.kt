/*
 * Lays out one assistant message as a row: a 44dp share column that appears only in chat share
 * mode, then a column with the avatar and the caller's content. The content column writes its
 * measured height into areaHeight, and the checkbox offset reads it back to cap how far the
 * checkbox may slide. That offset is derived from this item's entry in the lazy list's visible
 * items, found by itemIndex, so it recomputes as the list scrolls.
 */
package com.garnolio.kimichat.chat.ui.message

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.state.KimiMutableIntState
import com.garnolio.kimichat.ui.LocalMessageUIData
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.clickInterceptAndClick
import com.garnolio.kimichat.ui.roundToPx
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.components.KimiCheckbox

@Composable
private fun AssistantArea(
    model: ChatModel,
    item: MessageItem,
    content: @Composable ColumnScope.() -> Unit = {},
) {
    val itemIndex = LocalMessageUIData.current.itemIndex
    val onChatEvent = LocalOnChatEvent.current
    // Holds 0 until the first measure, so the first offset is clamped to a maxOffset of 0.
    val areaHeight = remember { KimiMutableIntState(0) }
    Row {
        if (model.shareState.inChatShareMode()) {
            Box(Modifier.width(44.dp)) {
                if (item.canShare()) {
                    val px24 = 24.dp.roundToPx()
                    val px20 = 20.dp.roundToPx()
                    // Keeps the share checkbox inside the visible part of the message while the list scrolls
                    val offsetY by remember {
                        derivedStateOf {
                            val itemInfo = model.chatList.currentLazyListState.itemsInfo
                                .firstOrNull { it.index == itemIndex }
                            if (itemInfo == null) {
                                // The item is not among the visible entries, so the checkbox sits
                                // at the top.
                                0
                            } else {
                                // At density 1 with a 200px area, maxOffset is 200 - 24 - 20 =
                                // 156, leaving the 24px box a 20px bottom margin.
                                val maxOffset = (areaHeight.intValue - px24 - px20).coerceAtLeast(0)
                                (px20 - itemInfo.offset).coerceIn(0, maxOffset)
                            }
                        }
                    }
                    // Matches on data id, so a different instance of the same message still counts
                    // as selected.
                    val checked = model.shareSelectedMessages.map { it.data.id }.contains(item.data.id)
                    KimiCheckbox(
                        modifier = Modifier.size(24.dp).offset(y = offsetY.toDp()),
                        checked = checked,
                        onCheckedChange = remember(onChatEvent, item) {
                            { selected: Boolean ->
                                onChatEvent(ChatEvent.OnShareCheck(item, selected))
                            }
                        },
                    )
                }
            }
        }
        // The reported height covers the avatar and the content together.
        Column(
            Modifier.onSizeChanged(
                remember { { size: IntSize -> areaHeight.intValue = size.height } }
            )
        ) {
            val showWelcome = model.showWelcome(itemIndex)
            LeftBubbleAvatar(Modifier.offset(x = -(16.dp)), model, item, itemIndex)
            Column(
                Modifier
                    .padding(horizontal = if (showWelcome) 4.dp else 0.dp)
                    .clickInterceptAndClick(
                        model.shareState.inShareMode() || model.isEditMessageMode(),
                        remember(model, item, onChatEvent) {
                            { _: Offset ->
                                model.chatList.markMoreIfNecessary(item, onChatEvent)
                            }
                        },
                    )
            ) {
                content()
            }
        }
    }
}
