/*
 * Lays out one row for a user prompt: an optional share checkbox, flexible space, a send-status
 * indicator and a right-aligned bubble. The row reads share mode, selected messages and the
 * welcome-page case state from the model, and reports user actions only through onEvent. The
 * bubble writes its measured width into rightBubbleWidth. A right click uses that width to store
 * an offset measured from the bubble's right edge in mouseRightClickPosition, then runs the same
 * handling as a long press.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.WelcomePageState
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.clickInterceptAndClick
import com.garnolio.kimichat.ui.mouseRightClick
import com.garnolio.kimichat.ui.components.KimiCheckbox
import com.garnolio.kimichat.ui.components.LoadingStatus
import com.garnolio.kimichat.ui.components.LoadingWithError

/**
 * Holds no state of its own; the bubble width, click position and menu flag live in MutableState
 * holders passed in, so its writes reach every other holder of them.
 */
private class UserPromptRowContent(
    private val model: ChatModel,
    private val messageItem: MessageItem,
    private val onEvent: (Event) -> Unit,
    private val rightBubbleWidth: MutableState<Int>,
    private val openPopupMenu: MutableState<Boolean>,
    private val mouseRightClickPosition: MutableState<Offset>,
    private val userPromptTextStyle: TextStyle
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            //选择框
            if (model.shareState.value.inChatShareMode() && !messageItem.disableShareButton()) {
                //气泡前面的选择框
                val selected = model.shareSelectedMessages.map { it.id }.contains(messageItem.id)
                // Checked state is recomputed by id from shareSelectedMessages on each
                // recomposition; a toggle only sends ToggleMessageShareSelect, so the box changes
                // once the model updates that list.
                KimiCheckbox(
                    modifier = Modifier
                        .size(24.dp)
                        .align(Alignment.CenterVertically),
                    isChecked = selected,
                    onCheckedChange = {
                        onEvent(ChatEvents.ToggleMessageShareSelect(messageItem))
                    }
                )
            }
            // A weight-1 spacer takes all leftover width, pushing the status indicator and bubble
            // to the right end.
            Spacer(modifier = Modifier.weight(1f))
            // The gap is 0dp in share mode, otherwise 24dp.
            Spacer(modifier = Modifier.width(width = if (model.shareState.value.inChatShareMode()) 0.dp else 24.dp))
            //发送消息发送状态
            if (messageItem.isSendingMessage()) {
                // Sending and error states are handled as exclusive branches; a message in neither
                // shows no indicator.
                LoadingWithError(modifier = Modifier.padding(end = 8.dp).align(Alignment.Bottom).size(24.dp), status = LoadingStatus.Loading)
            } else if (messageItem.isSendErrorMessage()) {
                // Tapping the error icon requests a resend through RetrySendMessage.
                LoadingWithError(
                    modifier = Modifier.padding(end = 8.dp).align(Alignment.Bottom).size(24.dp),
                    status = LoadingStatus.Error,
                    onErrorClick = {
                        onEvent(ChatEvents.RetrySendMessage(messageItem))
                    }
                )
            }
            // remember keeps one derived state across recompositions; readers are only invalidated
            // when the comparison result flips.
            val isShowCaseNo = remember { derivedStateOf { model.chatPageCaseState.value == WelcomePageState.ShowCaseNo } }
            // Starts null and is remembered, so the same holder reaches UserPromptBubbleContent on
            // every recomposition.
            val textLayoutResult = remember { mutableStateOf<TextLayoutResult?>(null) }
            val bubbleModifier = Modifier
                .background(KimiComposeTheme.colors.brandBubble, RoundedCornerShape(16.dp, 16.dp, 2.dp, 16.dp))
                .onGloballyPositioned { rightBubbleWidth.value = it.size.width }
                .mouseRightClick {
                    // For a bubble 300px wide, a right click at (50, 20) stores (250, 20).
                    Log.d("chat list mouseRightClick", "offset:$it")
                    // Position measured from the bubble's right edge
                    mouseRightClickPosition.value = Offset(rightBubbleWidth.value - it.x, it.y)
                    // The position is stored before this call, so the long-press path already sees
                    // the new offset.
                    longClickDetail(model, messageItem, isShowCaseNo.value, openPopupMenu, onEvent)
                }
                .clickInterceptAndClick(enableSingleClickInApp = true, onClick = {
                    if (isMessageCanEdit(model, messageItem, isShowCaseNo.value)) {
                        // A click edits only when isMessageCanEdit allows it with the current case
                        // flag; otherwise it does nothing here.
                        onEvent(ChatEvents.EditMessage(messageItem, "click"))
                    }
                }, onLongClick = {
                    longClickDetail(model, messageItem, isShowCaseNo.value, openPopupMenu, onEvent)
                })

            // The modifier chain above applies to the bubble, so measuring and click handling
            // cover the bubble, not the whole row.
            RightBubble(
                modifier = bubbleModifier,
                model = model,
                messageItem = messageItem,
                content = UserPromptBubbleContent(
                    messageItem, model, userPromptTextStyle, isShowCaseNo, textLayoutResult
                )
            )
        }
    }
}
