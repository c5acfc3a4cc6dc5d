package com.garnolio.kimichat.chat.ui.history

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

// Empty-state screen for chat history: a centred lazy column whose items come from a helper in this file.
@Composable
private fun ChatHistoryEmptyScreen(
    modifier: Modifier
) {
    // Centred arrangement only takes effect while the items are shorter than the column's height.
    LazyColumn(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The LazyListScope receiver is passed explicitly so the helper can add its items directly
        // to this column.
        chatHistoryEmptyScreenContent(this)
    }
}
