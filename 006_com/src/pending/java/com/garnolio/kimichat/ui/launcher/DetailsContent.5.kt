/*
 * Provides the launcher detail panel's message list composable plus small handler functions that
 * route shortcuts, input submission, language picks and text edits to callbacks or the chat view
 * model. LauncherList draws each message with any search results above it, followed by a one-pixel
 * placeholder row. The handlers keep no state of their own: each one gets its view model, state
 * holder or callbacks as parameters and forwards to them.
 */
package com.garnolio.kimichat.ui.launcher

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.ChatViewModel
import com.garnolio.kimichat.chat.viewmodel.state.ChatTaskEvent
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.markdown2.utils.CopyMarkdown
import com.garnolio.kimichat.ui.components.HoverLazyColumn
import com.garnolio.kimichat.ui.components.KimiSelectionContainer
import com.garnolio.kimichat.ui.launcher.item.ShortCutType
import com.garnolio.kimichat.ui.launcher.state.DetailState
import com.garnolio.kimichat.ui.launcher.ui.LauncherSearchItem
import org.intellij.markdown.parser.MarkdownParser

/**
 * The list always has at least one row, because the placeholder is appended even when dataList is
 * empty. The index suffix keeps keys unique when an id repeats, so id "a" at positions 0 and 3
 * gives "a_0" and "a_3".
 */
@Composable
private fun LauncherList(
    isDestPanel: Boolean = false,
    state: LazyListState,
    isDataUpdating: Boolean,
    dataList: List<MessageItem>,
    parser: MarkdownParser
) {
    // Item key: message id combined with its position in the list
    HoverLazyColumn(
        modifier = Modifier.fillMaxSize(),
        isDataUpdating = isDataUpdating,
        state = state,
        data = dataList + MessageItem.EMPTY_FOR_SCROLL_TO_BOTTOM,
        uuid = remember<(index: Int, messageItem: MessageItem) -> String> {
            { index, it -> "${it.id}_${index}" }
        },
    ) { index, item ->
        if (item == MessageItem.EMPTY_FOR_SCROLL_TO_BOTTOM) {
            // Trailing placeholder row used as the scroll-to-bottom target
            Box(modifier = Modifier.height(1.dp).fillMaxWidth())
        } else {
            // Every real row reads its own item, so that message's search results render above
            // its row.
            item.contents?.getZone(0)?.let { zone ->
                zone.sections?.forEach { layout ->
                    if (layout.view == "search_plus" && layout.search_plus.isNotEmpty()) {
                        // Only sections whose view is "search_plus" and whose results are
                        // non-empty are drawn, each followed by a 16dp spacer.
                        LauncherSearchItem(layout.search_plus)
                        Spacer(Modifier.size(16.dp))
                    }
                }
            }
            // Selection is always enabled, so the user can select the message text.
            KimiSelectionContainer(enabled = true) {
                LauncherListItemContent(
                    item,
                    isDataUpdating,
                    isDestPanel = isDestPanel,
                    parser
                )
            }
        }
    }
}

/**
 * Copy puts the item's markdown on the clipboard and shows a confirmation toast, while Enter and
 * Back call their callbacks; any other shortcut type does nothing.
 */
private fun shortcut(item: MessageItem, onEnter: () -> Unit, onBack: () -> Unit, it: ShortCutType) {
    when(it) {
        ShortCutType.Copy -> {
            CopyMarkdown.copyMessage(item)
            showToast("复制成功")
        }
        ShortCutType.Enter -> onEnter()
        ShortCutType.Back -> onBack()
        else -> {}
    }
}

/**
 * Prints the focus state to standard output.
 */
private fun onFocusChanged(it: FocusState) {
    println("onFocusChanged:$it")
}

/**
 * Empty input shows a prompt toast instead of sending. Whitespace-only text is not empty, so it is
 * sent.
 */
private fun sendTrInput(vm: ChatViewModel, toast: (String) -> Unit, it: String) {
    if (it.isNotEmpty()) {
        vm.take(ChatEvents.Send(it, ChatEvents.SendBy.PcLauncher))
    } else {
        toast("请先输入要翻译的语言哦～")
    }
}

/**
 * Takes the same send path as sendTrInput, and differs only in the prompt text shown for empty
 * input.
 */
private fun sendNomalInput(vm: ChatViewModel, toast: (String) -> Unit, it: String) {
    if (it.isNotEmpty()) {
        vm.take(ChatEvents.Send(it, ChatEvents.SendBy.PcLauncher))
    } else {
        toast("请先输入内容哦～")
    }
}

/**
 * Replaces only the text of DetailState through copy and reassigns value, so readers of the state
 * see a new object.
 */
private fun copyDetails(detailText: MutableState<DetailState>, it: String) {
    detailText.value = detailText.value.copy(text = it)
}

// Stores the edited value and reports its text
private fun onTranslateValueChange(set: (TextFieldValue) -> Unit, onInputChange: (String) -> Unit, newValue: TextFieldValue) {
    set(newValue)
    onInputChange(newValue.text)
}

// Submits the current field text; the callback argument itself is not used
private fun onTranslateSubmit(get: () -> TextFieldValue, onInputChange: (String) -> Unit, it: String) {
    onInputChange(get().text)
}

/**
 * Wraps the chosen source language in a TranslateOpt event and passes it to offer.
 */
private fun selectSourceLanguage(offer: (ChatTaskEvent.TranslateOpt) -> Unit, it: String) {
    offer(ChatTaskEvent.TranslateOpt(ChatTaskEvent.TranslateOpt.Opt.SelectSourceLanguage(it)))
}

/**
 * Logs the focus state at error level under the tag "MainContent".
 */
private fun onFocusChanged1(it1: FocusState) {
    Log.e("MainContent", "onFocusChanged:$it1")
}

/**
 * Forwards the field value unchanged.
 */
private fun onSourceValueChange(onInputChange: (TextFieldValue) -> Unit, it: TextFieldValue) {
    onInputChange(it)
}

// Only reacts when a different destination language is picked
private fun selectDestLanguage(offer: (ChatTaskEvent.TranslateOpt) -> Unit, updater: (String) -> Unit, vm: ChatModel, it: String) {
    // Compares against the destination language in the view model's translate state. If it is
    // "en", picking "en" does nothing; picking "ja" offers the event first and then calls updater.
    if (it != vm.chatTasksState.translateTaskState.value.destLanguage) {
        offer(ChatTaskEvent.TranslateOpt(ChatTaskEvent.TranslateOpt.Opt.SelectDestLanguage(it)))
        updater(it)
    }
}
