/*
 * Draws one user row of a search result list by index: it reads that entry's user info and its
 * name and bio highlights, binds both click callbacks to the entry, and hands them to
 * UserContentItem, then draws a thin divider inset 16dp on each side below the row.
 */
package com.garnolio.kimichat.community.ui.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.moment.v1.SearchUsersResponseItem
import com.garnolio.kimi.proto.moment.v1.UserInfo
import com.garnolio.kimichat.theme.KimiComposeTheme

class IndexedItemContent(
    private val items: List<SearchUsersResponseItem>,
    private val highlightColor: Color,
    private val onClickItem: (UserInfo) -> Unit,
    private val onClickBtn: (UserInfo) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws if index is outside items, so the index source and this list must stay in step.
        val item = items[index]
        val userInfo = item.userInfo
        val nameHighlights = item.nameHighlights
        val bioHighlights = item.bioHighlights
        // Keyed on the callback and the item, so each wrapper is kept across recompositions until
        // either one changes; both wrappers pass item.userInfo when clicked.
        val onClick = remember(onClickItem, item) { SearchUserItemClick(onClickItem, item) }
        val onClickBtnAction = remember(onClickBtn, item) { SearchUserButtonClick(onClickBtn, item) }
        UserContentItem(
            info = userInfo,
            nameHighlights = nameHighlights,
            bioHighlights = bioHighlights,
            highlightColor = highlightColor,
            onClickItem = onClick,
            onClickBtn = onClickBtnAction
        )
        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 16.dp),
            thickness = 0.5.dp,
            color = KimiComposeTheme.colors.separatorsS1
        )
    }
}
