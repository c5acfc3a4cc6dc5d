/*
 * Renders one row of a lazy list of related users: a section title above the first row only, then
 * the shared user content row and an inset hairline divider. The user list and both click
 * callbacks are fixed at construction, and the list calls this once per row index.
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
import com.garnolio.kimi.proto.moment.v1.UserInfo
import com.garnolio.kimichat.theme.KimiComposeTheme
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.community_search_related
import org.jetbrains.compose.resources.stringResource

class SearchRelatedUserItem(
    private val items: List<UserInfo>,
    private val highlightColor: Color,
    private val onClickItem: (UserInfo) -> Unit,
    private val onClickBtn: (UserInfo) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must lie within items, or this lookup throws before anything is drawn.
        val item = items[index]
        // Only index 0 gets the title, so the heading appears once, at the top of this block of
        // rows.
        if (index == 0) {
            SearchTitle(stringResource(Res.string.community_search_related))
        }
        UserContentItem(
            info = item,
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
