/*
 * Handles a long press on a user chat message: when the message may be edited, it opens a
 * horizontal popup menu with copy and modify entries, and otherwise it copies the text at once.
 * isMessageCanEdit decides which path runs. longClickDetail only sets the shared show flag, and
 * PopupMenu reads that flag to draw the menu. Both paths copy through onCopyUserMessage.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.kimiWindowSize
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.Action
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.ToastDuration
import com.garnolio.kimichat.common.copyToClipboard
import com.garnolio.kimichat.common.platformPlayVibrate
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.KimiThemeManager
import com.garnolio.kimichat.ui.UIUtils2
import com.garnolio.kimichat.ui.localOnChatEvent
import com.garnolio.kimichat.ui.menu.HorizontalPopupMenu
import com.garnolio.kimichat.ui.menu.KimiMenuItem
import com.garnolio.kimichat.ui.toPx
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.copy
import kimi.shared.generated.resources.copy_success
import kimi.shared.generated.resources.modify
import kimi.shared.generated.resources.write
import org.jetbrains.compose.resources.stringResource

/**
 * Opening the menu only sets popupMenuShow to true; PopupMenu is the part that reacts to that
 * flag.
 */
private fun longClickDetail(
    model: ChatModel, item: MessageItem, canEdit: Boolean,
    popupMenuShow: MutableState<Boolean>, onEvent: (Event) -> Unit
) {
    if (isMessageCanEdit(model, item, canEdit)) {
        popupMenuShow.value = true
        ChatTracker.longPressMenu("user", item)
        platformPlayVibrate(false)
    } else {
        //无法编辑就直接复制
        onCopyUserMessage(onEvent, item)
    }
}

/**
 * Editing is allowed only for the latest request message of its group, outside share mode, the
 * desktop floating window and an ongoing edit, and when neither this item nor the last list
 * message is deep research. The `!= true` check treats an empty list as not deep research.
 */
internal fun isMessageCanEdit(
    model: ChatModel,
    item: MessageItem,
    canEdit: Boolean
): Boolean =
    model.isLastReqMessage(item.id, item.groupId) && !model.shareState.inShareMode()
            && canEdit
            && !model.inDesktopFloatingWindow && !model.isEditMessageMode()
        && !item.isDeepResearch() && model.chatMessages.list.lastOrNull()?.isDeepResearch() != true

@Composable
private fun PopupMenu(
    show: MutableState<Boolean>,
    messageItem: MessageItem = MessageItem(text = "Hello, Kimi!"),
    touchPoint: Offset = Offset.Zero
) {
    val onEvent: (Event) -> Unit = localOnChatEvent.current
    if (show.value) {
        // This starts at 0, so the first frame places the menu with no vertical shift; the layout
        // callback writes a new value, and that write causes a recomposition.
        val distanceToBottom = remember { mutableIntStateOf(0) }
        val windowHeight = kimiWindowSize.heightDp.toPx().toInt()
        // The callback is keyed on windowHeight, so it is rebuilt when the window height changes
        // and no stale height is used.
        val onGloballyPositioned = remember(windowHeight) {
            { layoutCoordinates: LayoutCoordinates ->
                val bottomInWindow = layoutCoordinates.boundsInWindow().bottom
                // Example: with a 2000 px window and the spacer bottom at 1500 px, this gives 500.
                distanceToBottom.intValue = windowHeight - bottomInWindow.toInt()
            }
        }
        // The zero-size Spacer marks where the anchor is, so its bounds can be measured.
        Spacer(modifier = Modifier.onGloballyPositioned(onGloballyPositioned))

        val items = listOf(
            KimiMenuItem(
                image = Res.drawable.copy,
                title = stringResource(Res.string.copy),
            ) {
                onCopyUserMessage(onEvent, messageItem)
            },
            KimiMenuItem(
                image = Res.drawable.write,
                title = stringResource(Res.string.modify),
            ) {
                onEvent(ChatEvents.EditMessage(messageItem))
            },
        )
        // The x shift is 52dp in pixels plus the touch x, moved left; if 52dp is 156 px and touch
        // x is 100, x is -256. The y shift moves the menu up by the distance to the bottom.
        val offset = IntOffset(-UIUtils2.dpToPx(52.dp).toInt() - touchPoint.x.toInt(), -distanceToBottom.intValue)
        val bgColor = if (KimiThemeManager.isDarkTheme()) KimiComposeTheme.colors.bgTertiary else KimiComposeTheme.colors.surfaceBgGray3DBubble
        HorizontalPopupMenu(
            show = show,
            itemList = items,
            offsetFromAnchor = offset,
            focusable = false,
            bgColor = bgColor
        )
    }
}
/**
 * The toast is shown before the event log, the tracker call and the clipboard write. A failure in
 * any of those steps still leaves the success toast visible.
 */
private fun onCopyUserMessage(onEvent: (Event) -> Unit, item: MessageItem) {
    showToast(Res.string.copy_success, duration = ToastDuration.Short)

    onEvent(ChatEvents.ActionLog(Action.Copy, item))
    ChatTracker.copyContent("long_press", item)

    copyToClipboard(item.contentString())
}
