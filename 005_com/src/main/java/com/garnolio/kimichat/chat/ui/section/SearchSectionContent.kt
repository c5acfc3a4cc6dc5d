package com.garnolio.kimichat.chat.ui.section

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.model.SearchPlusItem
import com.garnolio.kimichat.chat.viewmodel.ChatModel

/**
 * The expanded source list of a search section: one row per entry that getSearchList keeps
 * ("unknown" and "get_res"), in input order.
 */
@Composable
fun SearchSectionContent(items: List<SearchPlusItem>, model: ChatModel) {
    // Filtered once per items list instead of on every recomposition; a new list instance filters
    // again.
    val searchItems = remember(items) { getSearchList(items) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 4.dp)
    ) {
        // An empty result leaves an empty column with only its 4 dp top padding.
        searchItems.forEach { searchItem ->
            SearchItem(searchItem)
        }
    }
}
