/*
 * Renders the launcher's message list with a thin vertical scrollbar, both driven by one
 * LazyListState, and holds the callbacks for shortcuts, focus and input. Text edits are written
 * back into the DetailState held in a KimiMutableState. Non-empty input is sent to the
 * ChatScreenViewModel as a ChatEvents.Send tagged PcLauncher; empty input goes to a callback
 * instead.
 */
package com.garnolio.kimichat.ui.launcher

import androidx.compose.foundation.VerticalScrollbar
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.rememberScrollbarAdapter
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.ChatScreenViewModel
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.markdown.utils.CopyMarkdown
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.ui.components.HoverLazyColumn
import com.garnolio.kimichat.ui.launcher.item.ShortCutType
import com.garnolio.kimichat.ui.launcher.state.DetailState
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.copy_success

// Launcher details screen: a vertical scrollbar for the launcher list, the list itself,
// and the handlers for shortcuts, focus changes and text input.
// The members below are declared elsewhere in this file:
//   private fun detailState(state: KimiMutableState<DetailState>): DetailState
//   private fun setDetailState(state: KimiMutableState<DetailState>, value: DetailState)
//   private fun launcherListKey(index: Int, item: MessageItem): Any
//   private fun launcherListItem(dataList: List<MessageItem>, model: ChatModel, index: Int, item: MessageItem)
@Composable
private fun LauncherListVerticalScrollBar(modifier: Modifier, listState: LazyListState) {
    // The adapter binds the scrollbar to the same listState the list uses, so scrolling the list
    // moves the thumb and dragging the thumb scrolls the list.
    val adapter = rememberScrollbarAdapter(listState)

    // Padding is applied before width, so a 4dp gap sits at the end beside a 4dp-wide bar that
    // spans the full height.
    VerticalScrollbar(
        adapter = adapter,
        modifier = modifier
            .padding(end = 4.dp)
            .width(4.dp)
            .fillMaxHeight()
    )

}

@Composable
private fun LauncherList(
    isDestPanel: Boolean = false,
    listState: LazyListState,
    isDataUpdating: Boolean,
    dataList: List<MessageItem>,
    model: ChatModel,
) {
    // One placeholder is appended after the real messages, so the column has dataList.size + 1
    // rows while launcherListItem still receives the unextended dataList. Because contentType
    // returns Unit for every row, all rows share one content type.
    HoverLazyColumn(
        modifier = Modifier.fillMaxSize(),
        false,
        state = listState,
        dataList = dataList + MessageItem.scrollToBottomPlaceholder,
        key = ::launcherListKey,
        contentType = {},
        content = { index, item ->
            launcherListItem(dataList, model, index, item)
        }
    )
}

/**
 * Copy handles the message itself; Enter and Back only call the given callbacks; any other type
 * does nothing.
 */
private fun onShortCutClick(item: MessageItem, onEnter: () -> Unit, onBack: () -> Unit, type: ShortCutType) {
    when (type) {
        ShortCutType.Copy -> {
            //复制
            CopyMarkdown.copyMessage(item)
            showToast(Res.string.copy_success)
        }

        ShortCutType.Enter -> {
            onEnter()
        }
        ShortCutType.Back -> {
            onBack()
        }
        else -> {

        }
    }
}

/**
 * Only prints the new focus state to standard output.
 */
private fun onFocusChanged(it: FocusState) {
    println("onFocusChanged:$it")
}

/**
 * Reads the current DetailState, copies it with the new text as its first constructor argument,
 * and stores the copy back.
 */
private fun onContentChanged(state: KimiMutableState<DetailState>, it: String) {
    detailState(state).copy(it).let {
        setDetailState(state, it)
    }
}

private fun sendContent(
    model: ChatScreenViewModel, onEmptyContent: (String) -> Unit, it: String
) {
    // Only an empty string is rejected; input made only of spaces is sent.
    if (it.isNotEmpty()) {
        model.take(
            ChatEvents.Send(
                text = it,
                sendBy = ChatEvents.SendBy.PcLauncher()
            )
        )
    } else {
        //请先输入内容哦～
        onEmptyContent("请先输入内容哦～")
    }
}

/**
 * Same path as sendContent; only the message passed to onEmptyContent differs.
 */
private fun sendTranslate(
    model: ChatScreenViewModel, onEmptyContent: (String) -> Unit, it:
        String
) {
    if (it.isNotEmpty()) {
        model.take(
            ChatEvents.Send(
                text = it,
                sendBy = ChatEvents.SendBy.PcLauncher()
            )
        )
    } else {
        //请先输入要翻译的语言哦～
        onEmptyContent("请先输入要翻译的语言哦～")
    }
}
