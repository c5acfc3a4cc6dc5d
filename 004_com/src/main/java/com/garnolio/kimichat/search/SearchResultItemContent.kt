/*
 * Draws one search-result card in a lazy list. It reports the card's show event once per message
 * and position. The card is a rounded web-page entry, and its click is handled with the inlined
 * result at the same index.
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

/**
 * 搜索结果项内容组合器
 */
class SearchResultItemContent(
    private val items: List<SearchResultBase>,
    private val inlinedItems: List<SearchResultBase>,
    private val messageItem: MessageItem
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        val item = items[index]
        // index must be in range for both lists, or the lookup throws.
        val currentInlinedItem = inlinedItems[index]
        
        // Because the effect is keyed on messageItem and index, it reports only when the card
        // enters composition or a key changes. Index 0 is reported as position 1.
        DisposableEffect(messageItem, index) {
            SearchTracker.searchN2sSearchShow(messageItem, index + 1, "n2s_search")
            onDispose { }
        }
        
        // The bottom padding comes before the background, so the 12dp gap stays outside the card.
        // The inner 12dp padding is added later, so the whole card remains clickable.
        val modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 12.dp)
            .background(
                KimiComposeTheme.colors.bgTertiary, 
                shape = RoundedCornerShape(16.dp)
            )
            .roundRippleClickable(
                cornerRadius = 16.dp,
                onClick = NoRippleClickableAction(index, messageItem, currentInlinedItem),
                pressColor = KimiComposeTheme.colors.fillsF2,
                normalColor = KimiComposeTheme.colors.fillsF1
            )
            
        ItemWebPage(modifier = modifier.padding(12.dp), item = currentInlinedItem)
    }
}
