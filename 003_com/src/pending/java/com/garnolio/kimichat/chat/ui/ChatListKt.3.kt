/*
 * Renders one message the user sent: an optional share checkbox, the attached files and images, a
 * sending or error indicator, the text bubble, a popup menu and, when set, a file-cut bubble.
 * Share mode and edit mode on ChatModel decide what a tap does: toggle share selection, copy the
 * message, or nothing. Long press and right click both save a position and call longClickDetail,
 * and PopupMenu then places itself from that position. Bubble widths measured during layout feed
 * the checkbox offset and the popup position, so both stay zero until the first layout pass.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.selection.DisableSelection
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.ui.image.ImageBubble
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.WelcomePageState
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.KimiThemeManager
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.clickInterceptAndClick
import com.garnolio.kimichat.ui.components.KimiCheckbox
import com.garnolio.kimichat.ui.components.LoadingStatus
import com.garnolio.kimichat.ui.components.LoadingWithError
import com.garnolio.kimichat.ui.longClickable
import com.garnolio.kimichat.ui.mouseRightClick
import com.garnolio.kimichat.ui.roundToPx
import com.garnolio.kimichat.ui.toDp
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * The default messageItem is a plain text item so the preview has content; bubbleMaxWidth is in
 * pixels and only feeds the checkbox offset arithmetic.
 */
@Composable
@Preview
private fun UserPrompt(
  model: ChatModel,
  messageItem: MessageItem =
    MessageItem(
      rawText = "Hello, Kimi!",
    ),
  bubbleMaxWidth: Int,
  imageBlockShareKey: String,
  userPromptTextStyle: TextStyle
) {
  val onChatEvent = LocalOnChatEvent.current
  // 气泡的宽度
  var userCreationBubbleWidth by remember { KimiMutableState(0) }
  Box(modifier = Modifier.fillMaxWidth()) {
    if (
      model.shareState.inChatShareMode() && messageItem.canShare()
    ) {
      // The sizes are converted to pixels so they can be mixed with the measured widths, and the
      // result is turned back into dp for the offset.
      val checkboxSizePx = 24.dp.roundToPx()
      val bubbleVertivalPaddingPx = 20.dp.roundToPx()
      val checkboxOffset by
        remember {
          derivedStateOf {
            // A width of 0 means the bubble has not been measured yet, so the checkbox stays
            // unshifted. For example, at density 1 with width 300 and max 200, the offset is (300
            // - 200 - 20 - 24) / 2 = 28.
            if (userCreationBubbleWidth == 0) {
              0
            } else {
              // 让勾选框与气泡对齐的纵向偏移
              (userCreationBubbleWidth - bubbleMaxWidth - bubbleVertivalPaddingPx - checkboxSizePx) / 2
            }
          }
        }
      // Membership is checked by id, so the checkbox state always comes from the model's selection
      // list and not from local state.
      val shareList = model.shareSelectedMessages.map { it.id }
      val itemChecked = shareList.contains(messageItem.id)
      KimiCheckbox(
        modifier =
        Modifier
            .size(24.dp)
            .offset(y = checkboxOffset.toDp()),
        checked = itemChecked,
        onCheckedChange = { isChecked ->
          onChatEvent(
            ChatEvents.ShareStateEvent.OnShareCheckedChange(
              isShare = isChecked,
              messageId = messageItem.id
            )
          )
        }
      )
    }
    // The modifier chain is built first and handed to the Column through let, so size measuring
    // and click interception both apply to the whole message column.
    Modifier
      .fillMaxWidth()
      .onSizeChanged {
        // Writing this state makes checkboxOffset's derivedStateOf recompute after each resize.
        userCreationBubbleWidth = it.width
      }
      .clickInterceptAndClick(
        isIntercept = model.shareState.inChatShareMode() || model.isEditMessageMode(),
        onPress = {
          if (!model.shareState.inShareMode()) {
            // Outside share mode, a press copies the message, but only if it is copyable;
            // otherwise it does nothing.
            if (messageItem.canCopy()) {
              onChatEvent(
                ChatEvents.CopyMessage(
                  viewModel = model,
                  messageItem = messageItem,
                  reason =
                    ChatEvents.CopyMessage.Reason.NORMAL,
                ),
              )
            }
          } else {
            // 刷新的时候屏蔽点击
            if (messageItem.generating) return@clickInterceptAndClick

            // In share mode, edit mode and generating messages both leave the selection unchanged.
            if (model.isEditMessageMode()) {
              return@clickInterceptAndClick
            }

            val shareList = model.shareSelectedMessages.map { it.id }
            // The event carries the inverse of the current membership, so each press flips the
            // selection for this message id.
            onChatEvent(
              ChatEvents.ShareStateEvent.OnShareCheckedChange(
                isShare = !shareList.contains(messageItem.id),
                messageId = messageItem.id,
              ),
            )
          }
        },
      ).let {
        Column(
          verticalArrangement = Arrangement.Top,
          modifier = it,
          horizontalAlignment = Alignment.Start,
        ) {
          // This popup state is shared between the bubble's gesture handlers, which open the menu
          // and set its position, and PopupMenu below, which reads both.
          val openPopupMenu = remember { KimiMutableState(false) }
          var mouseRightClickPosition by remember { KimiMutableState(Offset.Zero) }
          var rightBubbleWidth by remember { KimiMutableState(0) }

          DisableSelection {
            val refs = messageItem.refs
            if (refs.isNotEmpty()) {
              // Refs typed "image" go into a single ImageBubble, and every other ref is listed as
              // a file item above it.
              val (images, files) = refs.partition { attachment -> attachment.type == "image" }
              Column(
                modifier =
                  Modifier
                    .padding(bottom = 8.dp)
                    .align(Alignment.End),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.End,
              ) {
                // 用户发送的文件消息的view
                files.forEach { attachment ->
                  UserSentFileItem(attachment = attachment)
                }
                if (images.isNotEmpty()) {
                  ImageBubble(Modifier.align(Alignment.End), images, imageBlockShareKey)
                }
              }
            }
            Row(modifier = Modifier.fillMaxWidth()) {
              // The weighted spacer takes all free width, pushing the status slot and the bubble
              // to the end of the row.
              Spacer(Modifier.weight(1f))
              // This 44dp slot is always present: 24dp indicator plus 8dp padding on each side
              // fits inside it, so the bubble does not move when the indicator appears or
              // disappears.
              Box(
                modifier =
                  Modifier
                    .width(44.dp)
                    .align(Alignment.Bottom)
              ) {
                if (messageItem.isSendingMessage()) {
                  LoadingWithError(
                    Modifier
                      .padding(8.dp)
                      .size(24.dp),
                    LoadingStatus.Loading,
                  )
                } else if (messageItem.isSendErrorMessage()) {
                  // Only the error state is clickable, and it asks for the same message to be sent
                  // again.
                  LoadingWithError(
                    Modifier
                      .padding(8.dp)
                      .size(24.dp),
                    LoadingStatus.Error,
                    onClick = {
                      onChatEvent(ChatEvents.RetrySendMessage(messageItem))
                    },
                  )
                }
              }
              // derivedStateOf makes this read change only when the equality result flips, not on
              // every change of chatPageCaseState.
              val isShowCaseNo by remember {
                derivedStateOf { model.chatPageCaseState == WelcomePageState.ShowCaseNo }
              }
              var textLayoutResult by remember { KimiMutableState<TextLayoutResult?>(null) }
              // The theme is read once when first composed and remembered without a key, so the
              // bubble colour keeps that first value.
              val isDarkTheme by remember { KimiMutableState(KimiThemeManager.isDarkTheme()) }
              var pressPosition by remember { KimiMutableState(Offset.Zero) }
              // The same flag gates both long click and plain click, so neither works in share
              // mode.
              val longClickEnabled = !model.shareState.inShareMode()

              // 用户气泡:长按、鼠标右健出现处理弹窗
              RightBubble(
                Modifier
                  .background(
                    color =
                      if (isDarkTheme) {
                        KimiComposeTheme.colors.bgTertiary
                      } else {
                        KimiComposeTheme.colors.colorsKMBlue
                      },
                    shape = RoundedCornerShape(12.dp),
                  )
                  .onGloballyPositioned { coordinates ->
                    rightBubbleWidth = coordinates.size.width
                  }
                  .mouseRightClick(!model.shareState.inShareMode()) { offset ->
                    mouseRightClickPosition = Offset(rightBubbleWidth - offset.x, offset.y)
                    // The x coordinate is stored as distance from the bubble's right edge. For
                    // example, a right click at x=50 on a bubble 300 px wide gives Offset(250, y).
                    longClickDetail(model, messageItem, isShowCaseNo, openPopupMenu, onChatEvent)
                  }
                  .pointerInput(Unit) {
                    // 记录按下的位置，长按弹窗以此定位
                    awaitEachGesture {
                      // With requireUnconsumed set to false, the down position is recorded even
                      // when longClickable consumes the press, so the long-press handler always
                      // has a fresh position.
                      pressPosition = awaitFirstDown(requireUnconsumed = false).position
                    }
                  }
                  .longClickable(
                    longClickEnabled = longClickEnabled,
                    clickEnabled = longClickEnabled,
                    cornerRadius = 12.dp,
                    showRipple = false,
                    onLongClick = {
                      mouseRightClickPosition = Offset(rightBubbleWidth - pressPosition.x, pressPosition.y)
                      longClickDetail(model, messageItem, isShowCaseNo, openPopupMenu, onChatEvent)
                    },
                    onClick = {
                      if (isMessageCanEdit(model, messageItem, isShowCaseNo)) {
                        // A tap opens edit mode only when isMessageCanEdit allows it for this
                        // message and page state.
                        onChatEvent(ChatEvents.EditMessage(messageItem, "click"))
                      }
                    },
                  )
              ) {
                BasicText(
                  text = messageItem.text,
                  style = userPromptTextStyle,
                  onTextLayout = { result ->
                    textLayoutResult = result
                  },
                )
              }
            }
          }
          // The popup is anchored to the end edge of the column, which matches the
          // right-edge-based x offset saved by the gestures.
          Box(modifier = Modifier.align(Alignment.End)) {
            DisableSelection {
              PopupMenu(
                openPopupMenu,
                messageItem,
                mouseRightClickPosition,
              )
            }
          }
          // A positive preservedFileRatio is the only condition for showing the file-cut bubble
          // under the message.
          if (messageItem.preservedFileRatio > 0f) {
            FileCutBubble(messageItem.preservedFileMessage)
          }
        }
      }
  }
}
