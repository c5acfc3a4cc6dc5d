/*
 * Builds the chat search page: a search bar on top and, below it, a body that switches between
 * search history chips, search results and a loading view according to the view model's
 * pageStatus. The typed text lives in a local TextFieldValue and is mirrored to the view model as
 * ChatSearchEvent.TextInput events. Searches, deletions, paging and result clicks are also sent as
 * events to viewModel.take. Leaving the screen clears the view model's data. While the drawer is
 * open and the field holds text, back clears the query instead. History chips switch between
 * search and delete behaviour based on model.inDeleteSearchHistoryMode.
 */
package com.garnolio.kimichat.chat.ui.search

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowOverflow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.DrawerState
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.gateway.file.v1.File
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.chat.search.ChatSearchEvent
import com.garnolio.kimichat.chat.search.ChatSearchModel
import com.garnolio.kimichat.chat.search.ChatSearchPageState
import com.garnolio.kimichat.chat.search.ChatSearchViewModel
import com.garnolio.kimichat.chat.tracker.SidebarTracker
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.search.KimiSearchHistoryTitle
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.safeRequestFocus
import com.garnolio.kimichat.ui.singleClickAction
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.KimiTextField
import com.garnolio.kimichat.ui.components.detectMoves
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.arrow_down
import kimi.shared.generated.resources.close_f
import kimi.shared.generated.resources.delete
import kimi.shared.generated.resources.icon_dialog_close
import kimi.shared.generated.resources.left_c
import kimi.shared.generated.resources.left_c_1
import kimi.shared.generated.resources.search
import kimi.shared.generated.resources.search_entrance_view_search
import kotlinx.coroutines.delay
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Entry composable for the search page; the screen itself only holds the text field state and
 * forwards everything else to the view model or to the caller's callbacks.
 */
@Composable
fun ChatSearchScreen(
    drawerState: DrawerState,
    onCloseSearchPage: () -> Unit,
    onPreviewAttachment: (chat: Chat, file: File, previewList: List<File>, chatSource: String) -> Unit,
    onHistoryItemClick: (chat: Chat) -> Unit,
) {
    // The view model is created through the factory lambda only when none exists yet for this
    // owner, so it keeps its state across recompositions.
    val viewModel = viewModel { ChatSearchViewModel() }
    val model = viewModel.collectAndroidModel()
    // Keyed on the view model so the event sink stays the same function reference between
    // recompositions.
    val onEvent = remember(viewModel) { viewModel::take }
    val keyboardController = LocalSoftwareKeyboardController.current

    // Seeded once from the model's current text and not re-keyed, so later model changes do not
    // overwrite it; it keeps cursor and selection locally, which a plain string in the model
    // cannot hold.
    val searchInput = remember {
        KimiMutableState(TextFieldValue(model.searchInput.value))
    }

    // Keyed on Unit, so clearData() runs exactly once, when the screen leaves composition.
    DisposableEffect(Unit) {
        onDispose {
            viewModel.clearData()
        }
    }

    // Back is only intercepted when there is something to clear and the drawer is visible; with an
    // empty field or a closed drawer the handler below is disabled.
    val showClear = drawerState.isOpen && searchInput.value.text.isNotEmpty()

    // The order matters: the local field is emptied first, so the TextInput event reads back and
    // sends an empty string.
    val onClear = {
        searchInput.value = TextFieldValue("")
        viewModel.clearData(true)
        onEvent(ChatSearchEvent.TextInput(searchInput.value.text))
    }

    // Pressing back while showClear is true runs onClear, which empties the query rather than
    // leaving the page.
    BackHandler(showClear, onClear)

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(KimiComposeTheme.colors.bgPrimary)
            .displayCutoutPadding()
            .systemBarsPadding()
            // 消费空白区域的点击，避免穿透到下层
            .noRippleClickable { },
    ) {
        // The close action empties the field and calls clearData(true) before handing control to
        // the caller, so the page is already empty if it is shown again.
        ChatSearchBar(
            model = model,
            drawerState = drawerState,
            searchTextField = searchInput,
            onCloseSearchPage = {
                searchInput.value = TextFieldValue("")
                viewModel.clearData(true)
                onCloseSearchPage.invoke()
            },
            onTextInput = {
                searchInput.value = it
                onEvent(ChatSearchEvent.TextInput(searchInput.value.text))
            },
            onSearch = {
                onEvent(ChatSearchEvent.Search())
            }
        )
        // weight(1f) gives the body all height left below the search bar; the pointer detector is
        // installed once because its key is Unit.
        Column(
            modifier = Modifier
                .weight(1f)
                .pointerInput(Unit) {
                    // 滑动时收起键盘
                    detectMoves(
                        onMove = {
                            keyboardController?.hide()
                        }
                    )
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Status is bound here so the SearchResult branch can pass the concrete state to
            // ChatSearchResult.
            when (val status = model.pageStatus.value) {
                is ChatSearchPageState.SearchHistory -> {
                    // With an empty history list the history branch draws nothing, leaving a blank
                    // body under the bar.
                    if (model.searchHistories.isNotEmpty()) {
                        // Picking a chip puts its text in the field with the cursor at the end
                        // (for "abc", TextRange(3)), sends TextInput with false, then starts a
                        // Search(true) straight away.
                        ChatSearchHistory(
                            model = viewModel.collectAndroidModel(),
                            historyList = model.searchHistories,
                            onDeleteSearchHistory = {
                                onEvent(ChatSearchEvent.DeleteHistoryOpt(ChatSearchEvent.DeleteHistoryOpt.Delete(it)))
                            },
                            onDeleteAllSearchHistory = {
                                onEvent(ChatSearchEvent.DeleteHistoryOpt(ChatSearchEvent.DeleteHistoryOpt.DeleteAll))
                            },
                            onStartDelete = {
                                onEvent(ChatSearchEvent.DeleteHistoryOpt(ChatSearchEvent.DeleteHistoryOpt.Start))
                            },
                            onFinishDelete = {
                                onEvent(ChatSearchEvent.DeleteHistoryOpt(ChatSearchEvent.DeleteHistoryOpt.Finish))
                            },
                            onClickSearchHistory = {
                                SidebarTracker.historyTagClick()
                                searchInput.value = TextFieldValue(text = it, selection = TextRange(it.length))
                                onEvent(ChatSearchEvent.TextInput(it, false))
                                onEvent(ChatSearchEvent.Search(true))
                            }
                        )
                    }
                }

                is ChatSearchPageState.SearchResult -> {
                    // Retry sends the same plain Search() event as the keyboard search action;
                    // clicking a result first reports to the tracker, then calls the caller's
                    // handler, then sends ClickSearchResult.
                    ChatSearchResult(
                        viewModel,
                        model,
                        status,
                        onLoadMore = {
                            onEvent(ChatSearchEvent.LoadMore)
                        },
                        onRetry = {
                            onEvent(ChatSearchEvent.Search())
                        },
                        onPreviewAttachment = onPreviewAttachment,
                        onHistoryItemClick = {
                            SidebarTracker.historyItemClick()
                            onHistoryItemClick.invoke(it)
                            onEvent(ChatSearchEvent.ClickSearchResult)
                        },
                    )
                }

                // Shown while pageStatus is Searching; the history and result views are not
                // composed in this state.
                ChatSearchPageState.Searching -> {
                    ChatSearchLoading()
                }
            }
        }
    }
}


/**
 * Draws the back icon, the rounded search field with its placeholder, and a clear icon; each edit
 * is passed up through onTextInput instead of writing to searchTextField directly.
 */
@Composable
private fun ChatSearchBar(
    model: ChatSearchModel,
    drawerState: DrawerState,
    searchTextField: MutableState<TextFieldValue>,
    onCloseSearchPage: () -> Unit,
    onTextInput: (TextFieldValue) -> Unit,
    onSearch: () -> Unit,
) {

    // Remembered so the same requester stays attached to the text field across recompositions.
    val focusRequester = remember {
        FocusRequester()
    }
    val keyboardController = LocalSoftwareKeyboardController.current

    // Remembered without keys, so this lambda keeps the onSearch from the first composition; it
    // reads searchTextField.value at call time, so the text check always sees the current text.
    val searchAction: () -> Unit = remember {
        {
            singleClickAction {
                onSearch.invoke()
                // A blank query still sends the search event but leaves the keyboard up, so the
                // user can keep typing.
                if (searchTextField.value.text.isNotBlank()) {
                    keyboardController?.hide()
                }
            }
        }
    }

    // Runs once on entry and waits 100 ms before asking for focus; on desktop focus is always
    // requested, elsewhere only if the drawer is open once the delay has passed.
    LaunchedEffect(Unit) {
        if (isDesktop()) {
            delay(100)
            focusRequester.safeRequestFocus()
        } else {
            delay(100)
            // 仅在抽屉打开时请求焦点
            if (drawerState.isOpen) {
                focusRequester.safeRequestFocus()
            }
        }
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(vertical = 4.dp)
        ,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Desktop and other platforms use different back-arrow drawables; a tap runs the caller's
        // close handler, which also clears the text and data.
        Icon(
            painter = if (isDesktop()) painterResource(Res.drawable.left_c_1) else painterResource(Res.drawable.left_c),
            contentDescription = "",
            modifier = Modifier
                .padding(end = 8.dp)
                .size(24.dp)
                .roundRippleClickable(isCircle = true) {
                    onCloseSearchPage()
                },
            tint = KimiComposeTheme.colors.labelsPrimary,
        )
        Row(
            modifier = Modifier
                .weight(1f)
                .background(
                    KimiComposeTheme.colors.fillsF2,
                    shape = RoundedCornerShape(8.dp)
                )
                .padding(horizontal = 8.dp, vertical = 12.dp)
            ,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(Res.drawable.search),
                contentDescription = "",
                modifier = Modifier
                    .padding(end = 4.dp)
                    .size(20.dp)
                ,
                tint = KimiComposeTheme.colors.labelsTertiary
            )

            // Both the Done and Search IME actions go through searchAction, so either key triggers
            // the same guarded search.
            KimiTextField(
                value = searchTextField.value,
                onValueChange = onTextInput,
                modifier = Modifier
                    .weight(1f)
                    .focusRequester(focusRequester)
                ,
                textStyle = KimiComposeTheme.typography.uiT2.copy(
                    color = KimiComposeTheme.colors.labelsPrimary,
                    fontWeight = FontWeight.Normal
                ),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Search
                ),
                keyboardActions = KeyboardActions(
                    onDone = {
                        searchAction()
                    },
                    onSearch = {
                        searchAction()
                    }
                ),
                singleLine = true,
                cursorBrush = SolidColor(KimiComposeTheme.colors.colorsKMBlue),
                decorationBox = { innerTextField ->
                    Box(contentAlignment = Alignment.CenterStart) {
                        // The placeholder shows only while the text is empty; innerTextField is
                        // drawn after it in the same Box, so the cursor appears on top.
                        if (searchTextField.value.text.isEmpty()) {
                            KimiText(
                                text = stringResource(Res.string.search_entrance_view_search),
                                color = KimiComposeTheme.colors.labelsTertiary,
                                style = KimiComposeTheme.typography.uiT2
                            )
                        }
                        innerTextField()
                    }
                },
            )
            // Visibility follows the model's copy of the text, not the local field, so the icon
            // appears once the TextInput event has updated the model.
            if (model.searchInput.value.isNotEmpty()) {
                Icon(
                    painter = painterResource(Res.drawable.close_f),
                    contentDescription = stringResource(Res.string.delete),
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .size(20.dp)
                        .roundRippleClickable(isCircle = true) {
                            // Clearing goes through onTextInput so the caller resets its field and
                            // sends an empty TextInput event; focus and keyboard are then restored
                            // so the user can type again at once.
                            onTextInput(TextFieldValue(""))
                            focusRequester.safeRequestFocus()
                            keyboardController?.show()
                        }
                    ,
                    tint = KimiComposeTheme.colors.labelsQuaternary
                )
            }
        }
    }
}


/**
 * One history chip: the text is capped at 144 dp on a single line with an ellipsis; in delete mode
 * a tap on the chip does nothing and a close icon deletes that entry instead.
 */
@Composable
fun ChatSearchHistoryItem(
    model: ChatSearchModel,
    text: String,
    onDeleteSearchHistory: (String) -> Unit,
    onClickSearchHistory: (String) -> Unit
) {
    Row(
        modifier = Modifier
            .border(
                width = 0.5.dp,
                color = KimiComposeTheme.colors.borderNormal,
                shape = RoundedCornerShape(8.dp)
            )
            .heightIn(min = 36.dp)
            .roundRippleClickable(cornerRadius = 8.dp) {
                // The guard stops a chip tap from starting a search while the user is picking
                // entries to delete.
                if (!model.inDeleteSearchHistoryMode.value) {
                    onClickSearchHistory(text)
                }
            }
            .padding(horizontal = 12.dp, vertical = 6.dp)
        ,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        KimiText(
            text = text,
            modifier = Modifier.widthIn(max = 144.dp),
            color = KimiComposeTheme.colors.textPrimary,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = KimiComposeTheme.typography.uiB2
        )
        if (model.inDeleteSearchHistoryMode.value) {
            Icon(
                painter = painterResource(Res.drawable.icon_dialog_close),
                contentDescription = "",
                modifier = Modifier
                    .padding(start = 10.dp)
                    .size(14.dp)
                    .roundRippleClickable(isCircle = true) {
                        // Passes the chip's own text, so the delete event refers to the entry by
                        // its string.
                        onDeleteSearchHistory.invoke(text)
                    }
                ,
                tint = KimiComposeTheme.colors.iconInvert,
            )
        }
    }
}

/**
 * History section: a title row that switches delete mode on and off and can delete all entries,
 * above a wrapping FlowRow of chips spaced 12 dp across and 10 dp down.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun ChatSearchHistory(
    model: ChatSearchModel,
    historyList: List<String>,
    onDeleteSearchHistory: (String) -> Unit,
    onDeleteAllSearchHistory: () -> Unit,
    onStartDelete: () -> Unit,
    onFinishDelete: () -> Unit,
    onClickSearchHistory: (String) -> Unit
) {
    // 初始行数
    val initialMaxLines = 2
    // Row limit state, starting at initialMaxLines (2) and remembered for as long as this section
    // stays composed.
    val maxLines = remember {
        mutableIntStateOf(initialMaxLines)
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
        ,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Receives the current delete-mode flag, so the title and every chip switch mode together
        // when the model changes.
        KimiSearchHistoryTitle(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp)
                .heightIn(min = 40.dp)
            ,
            inDeleteSearchHistoryMode = model.inDeleteSearchHistoryMode.value,
            onStartDelete = onStartDelete,
            onFinishDelete = onFinishDelete,
            onDeleteAllSearchHistory = onDeleteAllSearchHistory
        )
        // The overflow indicator is a down-arrow chip with the same 36 dp height as the other
        // chips.
        FlowRow(
            modifier = Modifier.padding(top = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            overflow = FlowRowOverflow.expandIndicator {
                Box(
                    modifier = Modifier
                        .border(
                            width = 0.6.dp,
                            color = KimiComposeTheme.colors.borderNormal,
                            shape = RoundedCornerShape(12.dp)
                        )
                        .height(36.dp)
                        .roundRippleClickable(cornerRadius = 12.dp) {
                            // Tapping the arrow raises the row limit to Int.MAX_VALUE, the largest
                            // value an Int can hold.
                            maxLines.intValue = Int.MAX_VALUE
                        }
                        .padding(horizontal = 8.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        painter = painterResource(Res.drawable.arrow_down),
                        contentDescription = "",
                        modifier = Modifier
                            .size(16.dp)
                        ,
                        tint = KimiComposeTheme.colors.iconInvert
                    )
                }
            }
        ) {
            // One chip per entry in list order; two equal strings give two chips that both act on
            // the same text.
            historyList.forEach {
                ChatSearchHistoryItem(
                    model = model,
                    text = it,
                    onDeleteSearchHistory = onDeleteSearchHistory,
                    onClickSearchHistory = onClickSearchHistory
                )
            }
        }
    }
}
