/*
 * Renders one row of user search results. The response item at the given index supplies the user
 * info and the name and bio highlight data, which go with the highlight color into the shared user
 * content row, followed by an inset hairline divider. Unlike the related-user rows, no section
 * title is drawn.
 */
package com.garnolio.kimichat.community.ui.search

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.moment.v1.SearchUsersResponseItem
import com.garnolio.kimichat.theme.KimiComposeTheme

class SearchUserResultItem(
    private val items: List<SearchUsersResponseItem>,
    private val highlightColor: Color,
    private val onClickItem: (SearchUsersResponseItem) -> Unit,
    private val onClickBtn: (SearchUsersResponseItem) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must be within items, or this lookup throws.
        val item = items[index]
        val userInfo = item.userInfo
        val nameHighLight = item.nameHighlights
        val bioHighLights = item.bioHighlights
        UserContentItem(
            info = userInfo,
            nameHighlights = nameHighLight,
            bioHighlights = bioHighLights,
            highlightColor = highlightColor,
            onClickItem = remember(onClickItem, item) { { onClickItem(item) } },
            onClickBtn = remember(onClickBtn, item) { { onClickBtn(item) } },
        )
        HorizontalDivider(
            Modifier.padding(horizontal = 16.dp),
            thickness = 0.5.dp,
            color = KimiComposeTheme.colors.separatorsS1,
        )
    }
}
