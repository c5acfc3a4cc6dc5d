package com.garnolio.kimichat.community.ui.search

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.fastForEach
import androidx.navigation.NavHostController
import com.garnolio.kimi.proto.moment.v1.HashtagItem
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.common.search.KimiSearchHistoryTitle
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.search.CommunitySearchViewModel
import com.garnolio.kimichat.community.search.CommunitySearchViewModel.CommunitySearchEvent
import org.jetbrains.compose.ui.tooling.preview.Preview

// Search history followed by the hot hashtag list.
@Composable
internal fun HistoryContent(
    searchViewModel: CommunitySearchViewModel,
    searchTextField: KimiMutableState<TextFieldValue>,
    onEvent: (Event) -> Unit,
    navController: NavHostController,
) {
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
    // Hot hashtags are shown even when the history list is empty.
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
    val isDeletable = model.inDeleteSearchHistoryMode.value
    // Delete All sends DeleteAll and then Finish, so the list is cleared first and delete mode is
    // left afterwards, with no extra tap on Finish.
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
    FlowRow(
        Modifier
            .padding(start = 16.dp, end = 16.dp, bottom = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        searchHistoryItems(histories, model, onClick, onDeleteOpt)
    }
}
