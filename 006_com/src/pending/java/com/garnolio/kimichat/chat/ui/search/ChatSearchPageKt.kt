/*
 * Renders a full-screen chat search page driven by a ChatSearchViewModel. User actions become
 * ChatSearchEvent values passed to the view model's take, and the content area switches on the
 * model's pageStatus between history, loading and results. The text field value is held locally,
 * so every handler that changes the text updates that state and also sends a TextInput event to
 * keep both sides in step. Leaving the composition sends SearchReset, and so does opening a chat
 * from the results, after the item has been handed to the caller.
 */
package com.garnolio.kimichat.chat.ui.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.viewmodel.compose.viewModel
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.chat.model.Attachment
import com.garnolio.kimichat.chat.model.HistoryChat
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.detectMoves
import com.garnolio.kimichat.ui.noRippleClickable

// Builds the search screen: it obtains the view model, wires the search
// bar and its callbacks, and shows the history, the loading state or the
// result list depending on the page state.
@Composable
fun ChatSearchScreen(
    state: DrawerState,
    onBack: () -> Unit,
    onTextChange: (String) -> Unit = {},
    onAttachmentClick: (attachment: Attachment, currentAttachments: List<Attachment>, boundsInRoot: Offset) -> Unit,
    onHistoryClick: (HistoryChat.Item) -> Unit
) {
    // The initializer lambda runs only when the current ViewModelStoreOwner has no instance yet,
    // so recompositions reuse the same view model and its state.
    val searchViewModel = viewModel { ChatSearchViewModel() }
    val model = searchViewModel.getModel()
    // Bound references to the same receiver and function compare equal, so the remember(onEvent)
    // calls below keep their lambdas for as long as the view model stays the same.
    val onEvent = searchViewModel::take
    val keyboardController = LocalSoftwareKeyboardController.current
    // Plain remember keeps the field value across recompositions but not across configuration
    // changes.
    val searchTextField = remember {
        mutableStateOf(TextFieldValue())
    }

    // Keyed on Unit, the effect is set up once on entry, and onDispose runs when the screen leaves
    // composition, clearing search state in a view model that outlives this screen.
    DisposableEffect(Unit) {
        onDispose {
            searchViewModel.take(ChatSearchEvent.SearchReset)
        }
    }

    // The handler is enabled only while the drawer is open and the field holds text. A press
    // clears the field and sends an empty TextInput, and the now empty text turns the enabled flag
    // false for later presses.
    BackHandler(enabled = state.isOpen && searchTextField.value.text.isNotEmpty()) {
        searchTextField.value = TextFieldValue()
        onEvent.invoke(ChatSearchEvent.TextInput(searchTextField.value.text))
    }

    // Padding is applied after the background, so the surface colour fills the area behind the
    // system bars and the cutout while the content stays inset.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(KimiComposeTheme.colors.fullSurface)
            .displayCutoutPadding()
            .systemBarsPadding()
            .noRippleClickable{},
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ChatSearchBar(
            model = model,
            searchTextField = searchTextField,
            onBack = onBack,
            onTextChange = remember(onEvent) {
               {
                   // The new value is stored before the event is sent, so the field reflects the
                   // keystroke regardless of how the view model reacts.
                   searchTextField.value = it
                   onEvent.invoke(ChatSearchEvent.TextInput(it.text))
               }
            },
            onSearch = remember(onEvent) {
                {
                    // Search is built with no arguments here, so it does not carry the query text,
                    // which reaches the view model only through TextInput events.
                    onEvent.invoke(ChatSearchEvent.Search())
                }
            }
        )
        Column(
            modifier = Modifier
                .weight(1f)
                // Hide the keyboard as soon as the content area is dragged.
                .pointerInput(Unit) {
                    detectMoves(
                        onMoveStart = {
                            keyboardController?.hide()
                        },
                        onMoveEnd = {}
                    )
                }
        ) {
            // The value is bound to a local so that the SearchResult branch can pass the
            // smart-cast state to ChatSearchResult.
            when (val value = model.pageStatus.value) {
                ChatSearchPageState.SearchHistory -> {
                    val searchHistories = model.searchHistories
                    // When the history list is empty, this branch draws nothing in the content
                    // area.
                    if (searchHistories.isNotEmpty()) {
                        ChatSearchHistory(
                            model = searchViewModel.getModel(),
                            searchHistories = searchHistories,
                            onClientInput = remember(onEvent) {
                                {
                                    onEvent.invoke(ChatSearchEvent.TextInput(it))
                                }
                            },
                            onClearAll = remember(onEvent) {
                                {
                                    onEvent.invoke(ChatSearchEvent.DeleteHistoryOpt(ChatSearchEvent.DeleteHistoryOpt.DeleteAll))
                                }
                            },
                            onStartEdit = remember(onEvent) {
                                {
                                    onEvent.invoke(ChatSearchEvent.DeleteHistoryOpt(ChatSearchEvent.DeleteHistoryOpt.Start))
                                }
                            },
                            onEndEdit = remember(onEvent) {
                                {
                                    onEvent.invoke(ChatSearchEvent.DeleteHistoryOpt(ChatSearchEvent.DeleteHistoryOpt.Finish))
                                }
                            },
                            onSearchHistory = remember(onEvent) {
                                {
                                    // The entry is written into the field, then TextInput is sent
                                    // before Search, so the query is updated in the view model
                                    // before the search is requested.
                                    searchTextField.value = TextFieldValue(it)
                                    onEvent.invoke(ChatSearchEvent.TextInput(it))
                                    onEvent.invoke(ChatSearchEvent.Search())
                                }
                            }
                        )
                    }
                }

                ChatSearchPageState.Searching -> {
                    ChatSearchLoading()
                }

                is ChatSearchPageState.SearchResult -> {
                    ChatSearchResult(
                        searchViewModel,
                        model,
                        value,
                        onDelete = remember(onEvent) {
                            {
                                onEvent.invoke(ChatSearchEvent.LoadMore)
                            }
                        },
                        onSearch = remember(onEvent) {
                            {
                                onEvent.invoke(ChatSearchEvent.Search())
                            }
                        },
                        onClick = remember(onTextChange) {
                            {
                                // Forwards the field's current text to the onTextChange parameter,
                                // which is a no-op unless the caller supplies one.
                                onTextChange.invoke(searchTextField.value.text)
                            }
                        },
                        onAttachmentClick = onAttachmentClick,
                        onHistoryClick = remember(onHistoryClick, onEvent) {
                            {
                                // The caller is notified with the chosen item first, then
                                // SearchReset clears the search state.
                                onHistoryClick.invoke(it)
                                onEvent.invoke(ChatSearchEvent.SearchReset)
                            }
                        }
                    )
                }
            }
        }
    }
}
