/*
 * Renders one search result row in a lazy list. The element at the given index is cast to
 * SearchResultBase and shown through ItemWebPage as a full-width, rounded, padded card. Taps go to
 * a NoRippleClickableAction built from the same index, message and result. A show event is tracked
 * when the row enters composition and again whenever its index changes.
 */
package com.garnolio.kimichat.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.kimi.chat.v1.SearchResultBase
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.roundRippleClickable

class ItemsIndexedItemContent(
    private val items: List<Any?>,
    private val itemsInlined: List<Any?>,
    private val messageItem: MessageItem,
) {
    @Composable
    fun Content(
        scope: LazyItemScope,
        index: Int,
    ) {
        items[index]
        // itemsInlined must hold a SearchResultBase at this index, or the cast throws
        // ClassCastException. The lookup in items serves only to check the index against that
        // list.
        val searchResult = itemsInlined[index] as SearchResultBase

        DisposableEffect(index) {
            // The tracked position is one-based, so index 0 is reported as 1.
            SearchTracker.searchN2sSearchShow(messageItem, index + 1, "n2s_search")
            onDispose { }
        }

        ItemWebPage(
            Modifier
                .fillMaxWidth()
                .padding(bottom = 12.dp)
                .background(KimiComposeTheme.colors.bgTertiary, RoundedCornerShape(16.dp))
                .roundRippleClickable(
                    cornerRadius = 16.dp,
                    pressColor = KimiComposeTheme.colors.fillsF2,
                    onClick = NoRippleClickableAction(
                        itemIndex = index,
                        messageItem = messageItem,
                        searchResult = searchResult,
                    )
                )
                .padding(12.dp),
            searchResult,
        )
    }
}
