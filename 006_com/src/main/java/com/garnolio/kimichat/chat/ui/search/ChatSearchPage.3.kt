/*
 * Private helpers that back the chat search screen's callbacks, each forwarding to the state,
 * event sink or callback passed in. Text edits and history picks write the shared
 * MutableState<TextFieldValue> first, then send ChatSearchEvent values through onEvent. A
 * disposable effect clears the search view model's data when it leaves composition.
 */
package com.garnolio.kimichat.chat.ui.search

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.viewmodel.CreationExtras
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.HistoryChat

/**
 * No-op string callback.
 */
private fun ignoreString(content: String) {
}


private fun onSearchValueChanged(inputField: MutableState<TextFieldValue>, onEvent: (Event) -> Unit, newTextFieldValue: TextFieldValue) {
    // Stores the new value first so the event carries exactly the text just written.
    inputField.value = newTextFieldValue
    onEvent(ChatSearchEvent.TextInput(inputField.value.text))
}

private fun onDeleteHistory(onEvent: (Event) -> Unit, historyQuestion: String) {
    onEvent(ChatSearchEvent.DeleteHistoryOpt(ChatSearchEvent.DeleteHistoryOpt.Delete(historyQuestion)))
}

private fun onHistorySelected(inputField: MutableState<TextFieldValue>, onEvent: (Event) -> Unit, item: String) {
    // Puts the cursor after the last character, e.g. at 5 for "hello".
    inputField.value = TextFieldValue(item, TextRange(item.length))
    // The text event goes before the search event, so the search follows the chosen item.
    onEvent(ChatSearchEvent.TextInput(item, false))
    onEvent(ChatSearchEvent.Search(true))
}

private fun onSearchResultClicked(switchChat: (HistoryChat.Item) -> Unit, onEvent: (Event) -> Unit, item: HistoryChat.Item) {
    // Switches to the picked chat before reporting the click.
    switchChat(item)
    onEvent(ChatSearchEvent.ClickSearchResult)
}

private fun createSearchViewModel(it: CreationExtras): ChatSearchViewModel {
    // Ignores the creation extras and builds a new view model on every call.
    return ChatSearchViewModel()
}

// Clears the view model's data when the effect leaves the composition.
private fun DisposableEffectScope.disposeSearchModelEffect(
    viewModel: com.garnolio.kimichat.chat.ui.search.ChatSearchViewModel
): DisposableEffectResult {
    return object : DisposableEffectResult {
        override fun dispose() {
            viewModel.clearData()
        }
    }
}

private fun KeyboardActionScope.onSearchImeAction(hide: () -> Unit) {
    hide()
}

private fun KeyboardActionScope.onSearchDoneAction(onDoSearch: () -> Unit) {
    onDoSearch()
}

private fun onSearchBarValueChange(onValueChange: (TextFieldValue) -> Unit, value: TextFieldValue) {
    onValueChange(value)
}
