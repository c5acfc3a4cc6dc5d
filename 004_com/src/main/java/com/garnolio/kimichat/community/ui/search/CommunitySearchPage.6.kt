package com.garnolio.kimichat.community.ui.search

import com.garnolio.kimichat.base.Event
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SecondaryScrollableTabRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavHostController
import com.garnolio.kimi.proto.moment.v1.SuggestSearchQueryResponseItem
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.search.CommunitySearchViewModel
import com.garnolio.kimichat.community.track.CommunityTracker
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.topbar.KimiTabRowHeight
import com.garnolio.kimichat.ui.safeClearFocus

fun NavHostController.navToTopicPage(itemId: Long) {
    safeNavigate(MainPages.CommunityTopicFeedListRoute(itemId))
}

internal fun CommunitySearchScreenCreate(
    extras: CreationExtras,
): CommunitySearchViewModel {
    return CommunitySearchViewModel()
}

internal fun DisposableEffectScope.CommunitySearchScreenDispose(
    sessionState: KimiMutableState<Long>,
    searchViewModel: CommunitySearchViewModel,
): DisposableEffectResult = onDispose {
    CommunitySearchScreenOnDispose(sessionState, searchViewModel)
}

internal fun CommunitySearchScreenStop(
    sessionId: Long,
) {
    Log.e("CommunitySearchScreen") { "stop" }
    // Reports the input page as left with the same call as CommunitySearchScreenLeave; only the
    // log message differs.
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
    searchViewModel.hasInputFocus(hasFocus)
}

internal fun CommunitySearchScreenInput(
    queryStateValue: KimiMutableState<TextFieldValue>,
    sendEvent: (Event) -> Unit,
    value: TextFieldValue,
) {
    // The state is written first because the event text is read back from it.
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
    // Puts the caret after the last character, e.g. a 5-character suggestion gets selection 5..5,
    // so further typing appends to it.
    queryStateValue.value =
        TextFieldValue(query, selection = TextRange(index = query.length))
    // The suggestion is sent as a clicked query, not as typed text.
    sendEvent(
        CommunitySearchViewModel.CommunitySearchEvent.ClickQueryResult(
            query
        )
    )
    // Focus is cleared only after the query is set and sent.
    focusManager.safeClearFocus()
}

internal fun CommunitySearchScreenTab(
    searchViewModel: CommunitySearchViewModel,
    it: Int,
) {
    // Writing this index is what lets the pager restore the same tab on its next creation.
    searchViewModel.model.currentTabIndex.value = it
}

internal fun CommunitySearchScreenStopTab(
    queryStateValue: KimiMutableState<TextFieldValue>,
    tabIndex: Int,
    pageSessionId: Long,
) {
    // Query text and tab name are read at call time, so the report carries the current input, not
    // the text the tab was opened with.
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
