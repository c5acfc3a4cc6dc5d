/*
 * Draws the community search overlay: the screen is shown while the feed model's showSearch flag
 * is true, and it owns its own search view model and a text-field state. The view model's
 * pageStatus picks what fills the space under the search bar: history chips with hot hashtags, a
 * suggestion list, or a tabbed pager of feed, hashtag and user results. Typing, suggestion clicks
 * and history clicks update the text field and then send events to the view model. Back and the
 * close button share one path that hides the keyboard, waits 200 ms, clears the text and
 * view-model data, and then calls the close callback. Screen and per-tab visits are reported to
 * CommunityTracker through ScreenDisposableEffect.
 */
package com.garnolio.kimichat.community.ui.search

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.search.KimiSearchBar
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.ScreenDisposableEffect
import com.garnolio.kimichat.community.feedtab.CommunityViewModel
import com.garnolio.kimichat.community.search.CommunitySearchPageState
import com.garnolio.kimichat.community.search.CommunitySearchViewModel
import com.garnolio.kimichat.community.search.CommunitySearchViewModel.CommunitySearchEvent
import com.garnolio.kimichat.community.track.CommunityTracker
import com.garnolio.kimichat.theme.KimiComposeTheme
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.community_search_hint
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.key
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.fastForEach
import com.garnolio.kimi.proto.moment.v1.HashtagItem
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.common.search.KimiSearchHistoryTitle
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.ui.Alignment
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.spAsDp
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.icon_close
import org.jetbrains.compose.resources.painterResource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import com.garnolio.kimichat.ui.clickMask
import kimi.shared.generated.resources.community_search_hot_topic
import kimi.shared.generated.resources.icon_topic_tag
import com.garnolio.kimi.proto.moment.v1.SuggestSearchQueryResponseItem
import com.garnolio.kimichat.community.highlight
import kimi.shared.generated.resources.no_search_result
import kimi.shared.generated.resources.search
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SecondaryScrollableTabRow
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.viewmodel.CreationExtras
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.ui.components.topbar.KimiTabRowHeight
import com.garnolio.kimichat.ui.safeClearFocus
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.garnolio.kimichat.community.track.StainWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.SecondaryTabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.text.font.FontWeight
import com.garnolio.kimichat.ui.components.KimiFancyAnimatedIndicatorWithModifier
import com.garnolio.kimichat.ui.components.KimiTab

@Preview
@Composable
fun CommunitySearchPage(
    controller: NavHostController,
    model: CommunityViewModel
) {
    // The search screen is composed only while showSearch is true. closeHandle is keyed on
    // communityModel, so a new model instance gets a new close lambda that clears the flag on that
    // instance.
    val communityModel = model.collectAndroidModel()
    if (communityModel.showSearch) {
        val closeHandle = remember(communityModel) {
            {

                communityModel.showSearch = false

            }
        }
        CommunitySearchScreen(controller, model, closeHandle)
    }
}

@Composable
fun CommunitySearchScreen(
    controller: NavHostController,
    model: CommunityViewModel,
    onCloseSearchPage: () -> Unit,
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    val scope = rememberCoroutineScope()
    val manager = LocalFocusManager.current
    // The factory runs only when the view-model store has no CommunitySearchViewModel yet. Later
    // recompositions reuse the same instance, along with its model state.
    val searchViewModel: CommunitySearchViewModel = viewModel {
        CommunitySearchScreenCreate(this)
    }
    val searchModel = searchViewModel.model
    // Remembering the method reference keeps onEvent's identity stable across recompositions. The
    // remember(onEvent) lambdas passed to the search bar therefore keep theirs too.
    val onEvent = remember(searchViewModel) {
        searchViewModel::take
    }
    // Seeded once from the view model's searchInput. remember has no keys, so later changes to
    // searchInput do not reset the field. After this, the field is the source of truth and each
    // edit is pushed to the view model as a TextInput event.
    val inputState = remember {
        KimiMutableState(TextFieldValue(searchModel.searchInput.value))
    }
    // Start of this search session; cleared when the screen leaves composition.
    val sessionState = remember { KimiMutableState(currentTimeMillis()) }
    // Keyed on Unit, so the effect is set up once on entering composition. Its onDispose runs only
    // when the screen leaves composition.
    DisposableEffect(Unit) {
        CommunitySearchScreenDispose(sessionState, searchViewModel)
    }
    // Stop and leave both end up in searchInputPageLeave, and the Long each one receives is passed
    // on unchanged.
    ScreenDisposableEffect(
        enter = remember {
            {
                Log.e("CommunitySearchScreen") { "enter" }
                CommunityTracker.searchInputPageView()
            }
        },
        stop = remember { { stay: Long -> CommunitySearchScreenStop(stay) } },
        leave = remember { { stay: Long -> CommunitySearchScreenLeave(stay) } },
    )

    // Hides the keyboard, drops focus, resets the search and closes the page. System back and the
    // search bar's close button both take this path.
    val closePage = remember(scope, keyboardController, manager, searchViewModel, onCloseSearchPage) {
        {
            // Runs in the screen's coroutine scope. If the screen leaves composition before the
            // delayed steps in onClosePage finish, those steps are cancelled along with the scope.
            onClosePage(scope, keyboardController, manager, inputState, searchViewModel, onCloseSearchPage)
        }
    }
    // System back goes through the same close path as the search bar's close button.
    BackHandler(onBack = closePage)

    Column(
        Modifier
            .fillMaxSize()
            .background(KimiComposeTheme.colors.bgPrimary)
            .displayCutoutPadding()
            .systemBarsPadding()
            // Takes taps on empty areas so they do not reach the feed below this overlay.
            .CommunitySearchScreenNoRippleClickable()
    ) {
        // Focus changes go to the view model. Text edits update inputState before the TextInput
        // event is sent. The search action sends a Search event with no arguments.
        KimiSearchBar(
            searchTextField = inputState,
            searchHint = stringResource(Res.string.community_search_hint),
            hasFocus = remember(searchViewModel) {
                { focused: Boolean -> CommunitySearchScreenFocus(searchViewModel, focused) }
            },
            onCloseSearchPage = closePage,
            onTextInput = remember(onEvent) {
                { value: TextFieldValue -> CommunitySearchScreenInput(inputState, onEvent, value) }
            },
            onSearch = remember(onEvent) { { onEvent(CommunitySearchEvent.Search()) } },
        )

        // Takes all the height left under the search bar. Tapping anywhere in it hides the soft
        // keyboard and clears focus.
        Column(
            Modifier
                .fillMaxWidth()
                .weight(1f)
                .pointerInput(Unit) {
                    // Registered once because of pointerInput(Unit). Every tap in the content area
                    // does both things, even when the keyboard is already hidden.
                    detectTapGestures {
                        keyboardController?.hide()
                        manager.clearFocus()
                    }
                }
        ) {
            // SearchHistory shows history, QueryResult shows suggestions, SearchResult shows the
            // paged results and Searching shows the results layout with empty pages.
            when (searchModel.pageStatus.value) {
                CommunitySearchPageState.SearchHistory -> {
                    HistoryContent(searchViewModel, inputState, onEvent, controller)
                }

                is CommunitySearchPageState.QueryResult -> {
                    // An empty suggestion list draws nothing here. SearchQueryList's no-result
                    // text therefore never appears on this path.
                    val suggestItems = searchModel.suggestItems
                    if (suggestItems.isNotEmpty()) {
                        SearchQueryList(queries = suggestItems) { item ->
                            CommunitySearchScreenSuggest(inputState, onEvent, manager, item)
                        }
                    }
                }

                is CommunitySearchPageState.SearchResult -> {
                    // onPageChanged stores the settled tab in currentTabIndex. SearchResultContent
                    // reads that value as the pager's initial page the next time it is composed.
                    SearchResultContent(
                        model = searchViewModel,
                        onPageChanged = { page -> CommunitySearchScreenTab(searchViewModel, page) },
                    ) { pagerState, page ->
                        SearchResultPage(
                            navController = controller,
                            model = model,
                            searchViewModel = searchViewModel,
                            state = inputState,
                            pagerState = pagerState,
                            page = page,
                        )
                    }
                }

                CommunitySearchPageState.Searching -> {
                    // Same tab row and pager as the results state, but with a no-op page callback
                    // and empty page content.
                    SearchResultContent(searchViewModel, onPageChanged = {}) { _, _ -> }
                }
            }
        }
    }
}

// Search history followed by the hot hashtag list.
@Composable
internal fun HistoryContent(
    searchViewModel: CommunitySearchViewModel,
    searchTextField: KimiMutableState<TextFieldValue>,
    onEvent: (Event) -> Unit,
    navController: NavHostController,
) {
    // Read here so that a history click can clear focus after it fills the search field.
    val focusManager = LocalFocusManager.current
    SearchHistoryList(
        searchViewModel,
        onClick = { text ->
            historyItemClicked(searchTextField, onEvent, focusManager, text)
        },
        onDeleteOpt = { opt ->
            onEvent(opt)
        }
    )
    // A hot hashtag click does not touch the search field. It tracks the click and navigates to
    // the topic page.
    HotHashTagList(searchViewModel) { item ->
        hashtagHistoryClicked(navController, item)
    }
}

@Composable
@Preview
fun SearchHistoryList(
    searchViewModel: CommunitySearchViewModel,
    onClick: (String) -> Unit = {},
    onDeleteOpt: (CommunitySearchEvent.DeleteHistoryOpt) -> Unit = {}
) {
    val model = searchViewModel.model
    val histories = model.searchHistories
    // With no history, neither the title nor the chip row is drawn.
    if (histories.isEmpty()) {
        return
    }
    // Drives both the title's delete controls and, through searchHistoryItems, whether each chip
    // shows a close icon.
    val isDeletable = model.inDeleteSearchHistoryMode.value
    // Start and Finish switch delete mode on and off. Delete-all sends DeleteAll and then Finish,
    // so delete mode ends right after everything is cleared.
    KimiSearchHistoryTitle(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(44.dp)
            .padding(top = 16.dp, bottom = 16.dp, start = 16.dp, end = 16.dp),
        inDeleteSearchHistoryMode = isDeletable,
        deleteIconSize = 20.dp,
        onStartDelete = {
            onDeleteOpt(CommunitySearchEvent.DeleteHistoryOpt(CommunitySearchEvent.DeleteHistoryOpt.Start))
        },
        onFinishDelete = {
            onDeleteOpt(CommunitySearchEvent.DeleteHistoryOpt(CommunitySearchEvent.DeleteHistoryOpt.Finish))
        },
        onDeleteAllSearchHistory = {
            onDeleteOpt(CommunitySearchEvent.DeleteHistoryOpt(CommunitySearchEvent.DeleteHistoryOpt.DeleteAll))
            onDeleteOpt(CommunitySearchEvent.DeleteHistoryOpt(CommunitySearchEvent.DeleteHistoryOpt.Finish))
        }
    )
    // Chips wrap onto new lines with 8 dp gaps both horizontally and vertically.
    FlowRow(
        Modifier
            .padding(start = 16.dp, end = 16.dp, bottom = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        searchHistoryItems(histories, model, onClick, onDeleteOpt)
    }
}

// One search-history chip: the label, followed by a close icon in delete mode or a spacer otherwise.
@Composable
@Preview
fun SearchHistory(
    history: String = "topic",
    inDeleteSearchHistoryMode: Boolean,
    onClick: (String) -> Unit = {},
    onDelete: (String) -> Unit = {}
) {
    // The ripple area is set before the 10 dp start padding, so it covers the whole chip, padding
    // included.
    Box(
        modifier = Modifier
            .background(KimiComposeTheme.colors.bgSecondary, RoundedCornerShape(8.dp))
            .heightIn(min = 32.spAsDp())
            .roundRippleClickable(
                enabled = true,
                cornerRadius = CornerRadius(4.dp.toPx(), 4.dp.toPx()),
                pressColor = KimiComposeTheme.colors.fillsF2,
                normalColor = KimiComposeTheme.colors.fillsF1,
            ) {
                onClick(history)
            }
            .padding(start = 10.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        // In delete mode the 32 dp end padding reserves room for the 32 dp close icon aligned to
        // the chip's end. Otherwise a 10 dp end padding is used. Long entries are cut at 284 dp
        // with an ellipsis.
        KimiText(
            history,
            modifier = Modifier
                .padding(end = if (inDeleteSearchHistoryMode) 32.dp else 10.dp)
                .widthIn(max = 284.dp)
                .align(Alignment.CenterStart),
            color = KimiComposeTheme.colors.labelsPrimary,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = KimiComposeTheme.typography.uiB2
        )
        if (inDeleteSearchHistoryMode) {
            // The touch target is 32 dp, and 11 dp padding on each side leaves a 10 dp glyph (32 −
            // 2 × 11 = 10). The ripple is applied before the padding, so it fills the full 32 dp
            // circle.
            Icon(
                painter = painterResource(Res.drawable.icon_close),
                contentDescription = "close",
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .size(32.dp)
                    .roundRippleClickable(
                        isCircle = true,
                        enabled = true,
                        cornerRadius = CornerRadius(4.dp.toPx(), 4.dp.toPx()),
                        pressColor = KimiComposeTheme.colors.fillsF2,
                        normalColor = KimiComposeTheme.colors.fillsF1,
                    ) {
                        // Passes the chip's own text. searchHistoryItems wraps it in a Delete
                        // option.
                        onDelete(history)
                    }
                    .padding(11.dp),
                tint = KimiComposeTheme.colors.labelsQuaternary
            )
        } else {
            Spacer(Modifier.width(10.dp))
        }
    }
}

@Composable
@Preview
fun HotHashTagList(
    searchViewModel: CommunitySearchViewModel,
    onClick: (HashtagItem) -> Unit = {},
) {
    // The title and list are skipped when there are no hot hashtags.
    val hotHashTags = searchViewModel.model.hotHashtags
    if (hotHashTags.isNotEmpty()) {
        SearchTitle(stringResource(Res.string.community_search_hot_topic))
        // One row per hashtag. Each click is passed up with the HashtagItem unchanged.
        LazyColumn(
            Modifier.fillMaxWidth(),
        ) {

            items(hotHashTags) {
                HotHashTag(it, onClick = onClick)
            }
        }
    }
}

@Composable
fun SearchTitle(text: String) {
    KimiText(
        text,
        modifier = Modifier
            .heightIn(min = 44.dp)
            .padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 6.dp),
        color = KimiComposeTheme.colors.labelsPrimary,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = KimiComposeTheme.typography.uiT2Emphasized
    )
}

@Composable
@Preview
fun HotHashTag(
    topic: HashtagItem,
    onClick: (HashtagItem) -> Unit = {},
) {
    // The whole row, padding included, is the click area. The tag icon and the single-line name
    // sit side by side.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 44.dp)
            .clickMask { onClick(topic) }
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(Res.drawable.icon_topic_tag),
            contentDescription = "image error",
            modifier = Modifier
                .padding(end = 4.dp)
                .size(16.dp),
            tint = KimiComposeTheme.colors.labelsPrimary
        )

        KimiText(
            text = topic.name,
            color = KimiComposeTheme.colors.labelsPrimary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = KimiComposeTheme.typography.uiT2,
        )
    }
}

@Composable
fun SearchQueryList(
    queries: List<SuggestSearchQueryResponseItem>,
    onClick: (SuggestSearchQueryResponseItem) -> Unit = {},
) {
    // Shows the no-result text when called with an empty list. CommunitySearchScreen only calls
    // this with a non-empty list.
    if (queries.isEmpty()) {
        EmptyResultItem()
    } else {
        LazyColumn(modifier = Modifier.padding(top = 10.dp).fillMaxWidth()) {
            items(queries) { query ->
                SearchQueryItem(query, onClick)
            }
        }
    }
}

@Composable
fun EmptyResultItem() {
    // 96 dp padding on every side pushes the single line well down and in from the edges.
    KimiText(
        stringResource(Res.string.no_search_result),
        Modifier.fillMaxWidth().padding(96.dp),
        textAlign = TextAlign.Center,
        color = KimiComposeTheme.colors.labelsTertiary,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        style = KimiComposeTheme.typography.uiT2
    )
}

@Composable
fun SearchQueryItem(
    query: SuggestSearchQueryResponseItem,
    onClick: (SuggestSearchQueryResponseItem) -> Unit = {},
) {
    // The row is the click target and passes the whole suggestion item to onClick.
    Row(modifier = Modifier.fillMaxWidth().heightIn(min = 44.dp)
        .clickMask(onClick = { onClick(query) })
        .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(Res.drawable.search),
            "",
            modifier = Modifier.padding(end = 8.dp).size(20.dp),
            tint = KimiComposeTheme.colors.labelsQuaternary
        )
        // The shown text is built from suggestedQuery, its highlights and the tertiary label
        // color, and it is cut to one line.
        KimiText(
            text = query.suggestedQuery.highlight(
                query.highlights,
                KimiComposeTheme.colors.labelsTertiary
            ), maxLines = 1, overflow = TextOverflow.Ellipsis,
            style = KimiComposeTheme.typography.uiT2,
            color = KimiComposeTheme.colors.labelsPrimary
        )
    }
}

fun NavHostController.navToTopicPage(itemId: Long) {
    // Navigates through safeNavigate to the topic feed route for this id.
    safeNavigate(MainPages.CommunityTopicFeedListRoute(itemId))
}

internal fun CommunitySearchScreenCreate(
    extras: CreationExtras,
): CommunitySearchViewModel {
    // Creates the view model with no arguments; nothing is taken from the creation extras.
    return CommunitySearchViewModel()
}

/**
 * The returned result is the onDispose handler, so the session reset and data clearing run only
 * when the DisposableEffect leaves composition.
 */
internal fun DisposableEffectScope.CommunitySearchScreenDispose(
    sessionState: KimiMutableState<Long>,
    searchViewModel: CommunitySearchViewModel,
): DisposableEffectResult = onDispose {
    CommunitySearchScreenOnDispose(sessionState, searchViewModel)
}

internal fun CommunitySearchScreenStop(
    sessionId: Long,
) {
    // Stop and leave log different tags but report the same tracker event.
    Log.e("CommunitySearchScreen") { "stop" }
    CommunityTracker.searchInputPageLeave(sessionId)
}

internal fun CommunitySearchScreenLeave(
    sessionId: Long,
) {
    Log.e("CommunitySearchScreen") { "leave" }
    CommunityTracker.searchInputPageLeave(sessionId)
}

internal fun CommunitySearchScreenFocus(
    searchViewModel: CommunitySearchViewModel,
    hasFocus: Boolean,
) {
    Log.e("CommunitySearchScreen") { "hasFocus: $hasFocus" }
    // Forwards each focus change to the view model, after logging it.
    searchViewModel.hasInputFocus(hasFocus)
}

internal fun CommunitySearchScreenInput(
    queryStateValue: KimiMutableState<TextFieldValue>,
    sendEvent: (Event) -> Unit,
    value: TextFieldValue,
) {
    // The field is written before the event is sent, so TextInput carries the text just typed.
    // Storing the full TextFieldValue keeps the cursor and selection that the field reported.
    queryStateValue.value = value
    sendEvent(
        CommunitySearchViewModel.CommunitySearchEvent.TextInput(
            queryStateValue.value.text
        )
    )
}


internal fun CommunitySearchScreenSuggest(
    queryStateValue: KimiMutableState<TextFieldValue>,
    sendEvent: (Event) -> Unit,
    focusManager: FocusManager,
    it: SuggestSearchQueryResponseItem,
) {
    val query = it.suggestedQuery
    // The suggested query replaces the field, with the cursor collapsed at its end. For "cats",
    // TextRange(4) places the cursor after the last letter.
    queryStateValue.value =
        TextFieldValue(query, selection = TextRange(index = query.length))
    // The event is sent after the field is updated, and focus is cleared last.
    sendEvent(
        CommunitySearchViewModel.CommunitySearchEvent.ClickQueryResult(
            query
        )
    )
    focusManager.safeClearFocus()
}

internal fun CommunitySearchScreenTab(
    searchViewModel: CommunitySearchViewModel,
    it: Int,
) {
    // Only stores the index, which SearchResultContent uses as the initial pager page.
    searchViewModel.model.currentTabIndex.value = it
}

internal fun CommunitySearchScreenStopTab(
    queryStateValue: KimiMutableState<TextFieldValue>,
    tabIndex: Int,
    pageSessionId: Long,
) {
    // The query is read from the field when the tab stops, so the reported text is whatever the
    // field holds at that moment. The tab index is turned into a name before it is reported.
    CommunityTracker.searchResultPageLeave(
        queryStateValue.value.text,
        CommunitySearchViewModel.CommunitySearchModel.tabName(tabIndex),
        pageSessionId,
    )
}

internal fun CommunitySearchScreenLeaveTab(
    queryStateValue: KimiMutableState<TextFieldValue>,
    tabIndex: Int,
    pageSessionId: Long,
) {
    // Same report as the stop case. Leaving and stopping a result tab are not told apart here.
    CommunityTracker.searchResultPageLeave(
        queryStateValue.value.text,
        CommunitySearchViewModel.CommunitySearchModel.tabName(tabIndex),
        pageSessionId,
    )
}

/**
 * Leaving the search screen ends its session: the pending suggestion request is cancelled and the
 * session start is reset, so a new opening starts a fresh session.
 */
private fun CommunitySearchScreenOnDispose(
    sessionState: KimiMutableState<Long>,
    searchViewModel: CommunitySearchViewModel,
) {
    sessionState.value = 0L
    searchViewModel.clearData()
}

@Composable
internal fun SearchResultPage(
    navController: NavHostController,
    model: CommunityViewModel,
    searchViewModel: CommunitySearchViewModel,
    state: KimiMutableState<TextFieldValue>,
    pagerState: PagerState,
    page: Int,
) {
    // Screen events are only tracked for the page currently shown in the pager.
    if (page == pagerState.currentPage) {
        // All three lambdas are keyed on page, so each pager page keeps its own set. When another
        // page becomes current, this branch drops out of composition for this page, and its
        // ScreenDisposableEffect goes with it.
        val onResume: () -> Unit = remember(page) {
            {
                CommunityTracker.searchResultPageView(
                    state.value.text,
                    CommunitySearchViewModel.CommunitySearchModel.tabName(page)
                )
            }
        }
        val onPause: (Long) -> Unit = remember(page) {
            { duration: Long -> CommunitySearchScreenStopTab(state, page, duration) }
        }
        val onDispose: (Long) -> Unit = remember(page) {
            { duration: Long -> CommunitySearchScreenLeaveTab(state, page, duration) }
        }
        ScreenDisposableEffect(
            enter = onResume,
            stop = onPause,
            leave = onDispose,
        )
    }

    // Page indexes are matched against the model's tab constants. An index that matches none of
    // them draws no content.
    when (page) {
        CommunitySearchViewModel.CommunitySearchModel.TYPE_TAB_FEED -> {
            SearchFeedList(navController, model, searchViewModel)
        }
        CommunitySearchViewModel.CommunitySearchModel.TYPE_TAB_HASHTAG -> {
            SearchHashTagList(navController, searchViewModel)
        }
        CommunitySearchViewModel.CommunitySearchModel.TYPE_TAB_USER -> {
            SearchUserList(navController, searchViewModel)
        }
    }
}

internal fun onClosePage(
    scope: CoroutineScope,
    keyboardController: SoftwareKeyboardController?,
    focusManager: FocusManager,
    searchTextField: KimiMutableState<TextFieldValue>,
    searchViewModel: CommunitySearchViewModel,
    onCloseSearchPage: () -> Unit,
) {
    // Keyboard hide and focus clear are requested at once. The text reset, clearData(true),
    // StainWrapper.pop(true) and the close callback follow 200 ms later, in that order, so the
    // callback that removes the screen comes last.
    scope.launch {
        keyboardController?.hide()
        focusManager.safeClearFocus(true)
        delay(200)
        searchTextField.value = TextFieldValue()
        searchViewModel.clearData(true)
        StainWrapper.pop(true)
        onCloseSearchPage()
    }
}

internal fun historyItemClicked(
    inputText: KimiMutableState<TextFieldValue>,
    onEvent: (Event) -> Unit,
    manager: FocusManager,
    item: String
) {
    // Puts the history text in the field with the cursor at its end. For "rain", TextRange(4)
    // places the cursor after the last letter.
    inputText.value = TextFieldValue(item, selection = TextRange(item.length))
    // The click event is sent before focus is cleared, the same order used for a suggestion click.
    onEvent(CommunitySearchViewModel.CommunitySearchEvent.ClickSearchHistory(item))
    manager.safeClearFocus()
}

private fun historyDeleteClicked(
    onEvent: (Event) -> Unit,
    option: CommunitySearchViewModel.CommunitySearchEvent.DeleteHistoryOpt
) {
    // Forwards the delete option unchanged to the event handler.
    onEvent(option)
}

internal fun hashtagHistoryClicked(navController: NavHostController, hashtagItem: HashtagItem) {
    // The click is tracked with the hashtag's id and name before navigation starts.
    CommunityTracker.searchInputHashtagClick(hashtagItem.id, hashtagItem.name)
    navController.navToTopicPage(hashtagItem.id)
}

@Composable
internal fun FlowRowScope.searchHistoryItems(
    items: List<String>,
    state: CommunitySearchViewModel.CommunitySearchModel,
    clicked: (item: String) -> Unit,
    deleteClicked: (option: CommunitySearchViewModel.CommunitySearchEvent.DeleteHistoryOpt) -> Unit,
) {
    // Every chip reads delete mode from the same model state, so a mode change switches all chips
    // together.
    items.fastForEach {
        SearchHistory(
            it,
            state.inDeleteSearchHistoryMode.value,
            { item ->
                // Clicks on a history entry are ignored while in delete mode
                if (state.inDeleteSearchHistoryMode.value.not()) {
                    // Delete mode is read when the click happens, not when the chip was composed,
                    // so a click follows the current mode.
                    clicked(item)
                }
            },
            { item ->
                deleteClicked(
                    CommunitySearchViewModel.CommunitySearchEvent.DeleteHistoryOpt(
                        CommunitySearchViewModel.CommunitySearchEvent.DeleteHistoryOpt.Delete(
                            item
                        )
                    )
                )
            }
        )
    }
}

private fun LazyListScope.hotHashTagListItems(
    items: List<HashtagItem>,
    onClick: (HashtagItem) -> Unit,
) {
    // Adds one lazy item per hashtag, each passing its item to onClick.
    items(items) { item ->
        HotHashTag(item, onClick)
    }
}

private fun LazyListScope.searchQueryListItems(
    items: List<SuggestSearchQueryResponseItem>,
    onClick: (SuggestSearchQueryResponseItem) -> Unit,
) {
    // Adds one lazy item per suggestion, each passing its item to onClick.
    items(items) { item ->
        SearchQueryItem(item, onClick)
    }
}

@Composable
private fun searchResultPageContent(pagerState: PagerState, page: Int, label: String) {
    // 16 dp spacers frame the label on both sides. The label is emphasized only when its page is
    // the pager's current page.
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(modifier = Modifier.width(16.dp))
        KimiText(
            text = label, textAlign = TextAlign.Center, maxLines = 1,
            style = if (pagerState.currentPage == page) {
                KimiComposeTheme.typography.uiT2Emphasized
            } else {
                KimiComposeTheme.typography.uiT2
            }
        )
        Spacer(modifier = Modifier.width(16.dp))
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchResultContent(
    model: CommunitySearchViewModel,
    onPageChanged: (Int) -> Unit,
    pagerContent: @Composable (PagerState, Int) -> Unit,
) {
    val tabTitles = CommunitySearchViewModel.CommunitySearchModel.searchTabList
    // Pages and tabs both come from tabTitles, so tab index i always maps to page i. The pager
    // starts on the tab last stored in the view model.
    val pagerState = rememberPagerState(initialPage = model.model.currentTabIndex.value) { tabTitles.size }
    val scope = rememberCoroutineScope()

    Column {
        // The selected tab and the indicator both follow pagerState.currentPage, so a swipe and a
        // tab click update them in the same way.
        SecondaryTabRow(
            selectedTabIndex = pagerState.currentPage,
            indicator = {
                KimiFancyAnimatedIndicatorWithModifier(
                    this,
                    pagerState.currentPage,
                    22.dp,
                    pagerState,
                    KimiComposeTheme.colors.labelsPrimary,
                )
            },
        ) {
            // A tab click animates the pager to that page. The page callback then fires through
            // the LaunchedEffect below, not from the click itself.
            tabTitles.forEachIndexed { index, title ->
                KimiTab(
                    modifier = Modifier,
                    selected = pagerState.currentPage == index,
                    selectedContentColor = KimiComposeTheme.colors.labelsPrimary,
                    unselectedContentColor = KimiComposeTheme.colors.labelsTertiary,
                    onClick = {
                        scope.launch { pagerState.animateScrollToPage(index) }
                    },
                    text = {
                        Text(
                            text = title,
                            fontWeight = if (pagerState.currentPage == index) FontWeight.Medium else FontWeight.Normal,
                        )
                    },
                )
            }
        }
        // The pager can compose pages next to the current one. Each composed page gets its own
        // effect keyed on currentPage.
        HorizontalPager(state = pagerState) { page ->
            // Report the page once the pager has settled on it
            LaunchedEffect(pagerState.currentPage) {
                // Only the page whose index equals currentPage calls onPageChanged, so each change
                // of the current page triggers one callback even when several pages are composed.
                if (pagerState.currentPage == page) {
                    onPageChanged(page)
                }
            }
            pagerContent(pagerState, page)
        }
    }
}
