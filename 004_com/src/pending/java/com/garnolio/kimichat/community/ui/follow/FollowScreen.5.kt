/*
 * Builds the parts of a pager-driven tab row and each row of a follow list. The pager's current
 * page decides the label style, the indicator position and each tab's selected flag. A tab click
 * feeds back into the pager by animating it to that page. List rows bind their callbacks to one
 * user and end with an inset divider.
 */
package com.garnolio.kimichat.community.ui.follow

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.TabIndicatorScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.moment.v1.UserInfo
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiFancyAnimatedIndicatorWithModifier
import com.garnolio.kimichat.ui.components.KimiTab
import com.garnolio.kimichat.ui.components.KimiText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Tab label, tab indicator and tab row content of the follow screen, the item
// content of the follow list, and two empty callbacks.

private fun noopUserInfoClick(info: UserInfo) = Unit

private fun noopUserInfoAction(info: UserInfo) = Unit

@Composable
private fun TabItemLabel(
    s: String,
    state: PagerState,
    i: Int
) {
    // Only the tab whose index equals the current page gets the emphasized style: with page 1
    // current, tab 1 is emphasized and tabs 0 and 2 are not.
    val style =
        if (state.currentPage == i) {
            KimiComposeTheme.typography.uiT2Emphasized
        } else
            KimiComposeTheme.typography.uiT2
    KimiText(s, maxLines = 1, style = style)
}

@Composable
private fun TabItemIndicator(
    state: PagerState,
    scope: TabIndicatorScope
) {
    KimiFancyAnimatedIndicatorWithModifier(
        scope = scope,
        selectedIndex = state.currentPage,
        tabWidth = 20.dp,
        pagerState = state,
        color = KimiComposeTheme.colors.labelsPrimary
    )
}

@Composable
private fun TabItemContent(
    list: List<String>,
    state: PagerState,
    scope: CoroutineScope
) {
    list.forEachIndexed { index, s ->
        val selected = state.currentPage == index
        // remember keyed on scope, state and index keeps the same click lambda across
        // recompositions until one of those keys changes.
        KimiTab(
            selected = selected,
            onClick = remember(scope, state, index) {
                {
                    // animateScrollToPage suspends, so it is launched in the caller's coroutine
                    // scope instead of running inside the click handler.
                    scope.launch {
                        state.animateScrollToPage(index)
                    }
                }
            },
            selectedContentColor = KimiComposeTheme.colors.labelsPrimary,
            unselectedContentColor = KimiComposeTheme.colors.labelsTertiary,
        ) {
            TabItemLabel(s, state, index)
        }
    }
}

@Composable
private fun FollowItemListItem(
    list: List<UserInfo>,
    onItemClick: (UserInfo) -> Unit,
    onItemAction: (UserInfo) -> Unit,
    scope: LazyItemScope,
    index: Int
) {
    // index must lie within the list's bounds, or the list access throws.
    val info = list[index]
    FollowContentItem(
        userInfo = info,
        onClickItem = remember(onItemClick, info) { { onItemClick(info) } },
        onClickBtn = remember(onItemAction, info) { { onItemAction(info) } }
    )
    HorizontalDivider(
        modifier = Modifier.padding(start = 78.dp),
        thickness = 0.5.dp,
        color = KimiComposeTheme.colors.separatorsS1
    )
}
