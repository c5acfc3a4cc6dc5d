/*
 * Shows a tab header tied to a PagerState. The pager's current page chooses the selected tab, the
 * indicator and the title colours, and tapping a tab scrolls the pager to that page. Control
 * leaves through a coroutine launched on click and returns as recomposition when the page changes.
 * Each title's list index is used as its page index, so the list order must match the pager's
 * pages.
 */
package com.garnolio.kimichat.community.ui.follow

import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.toPx
import kotlinx.coroutines.launch

// Draws the primary tab row with its indicator, divider and one tab per title.
@Composable
private fun TabItem(state: PagerState, list: List<String>) {
    // Remembered across recompositions so each tab click can launch the suspending scroll; the
    // scope is cancelled when this composable leaves the composition.
    val scope = rememberCoroutineScope()
    // The width is given in sp, then converted to px and to dp, so the row widens with the user's
    // font scale.
    PrimaryTabRow(
        modifier = Modifier.width(144.sp.toPx().toDp()),
        containerColor = Color.Transparent,
        contentColor = KimiComposeTheme.colors.textPrimary,
        selectedTabIndex = state.currentPage,
        indicator = {
            val selectedPosition = state.currentPage.toFloat()
            TabRowDefaults.PrimaryIndicator(
                modifier = Modifier
                    .padding(horizontal = 56.dp)
                    .tabIndicatorOffset(
                        state.currentPage,
                        matchContentSize = false
                    )
                    .offset {
                        // Since selectedPosition equals currentPage, x reduces to
                        // currentPageOffsetFraction times 2 dp. A drag fraction of 0.25 shifts the
                        // indicator by 0.5 dp, while the 56 dp padding keeps it narrower than its
                        // tab.
                        IntOffset(
                            x = ((state.currentPage + state.currentPageOffsetFraction - selectedPosition) * 2f).dp.roundToPx(),
                            y = 0
                        )
                    },
                color = KimiComposeTheme.colors.textPrimary
            )
        },
        divider = {
            HorizontalDivider(
                thickness = 1.dp,
                color = KimiComposeTheme.colors.dwBgLine
            )
        },
        tabs = { list.forEachIndexed { index, it ->
            Tab(
                selected = state.currentPage == index,
                selectedContentColor = KimiComposeTheme.colors.textPrimary,
                unselectedContentColor = KimiComposeTheme.colors.textSecondary,
                onClick = {
                    scope.launch {
                        // Animating changes only the pager; the selected tab, indicator and
                        // colours follow once currentPage updates.
                        state.animateScrollToPage(index)
                    }
                },
                content = {
                    Text(
                        modifier = Modifier
                            .padding(vertical = 16.dp),
                        text = it,
                        style = KimiComposeTheme.typography.headBoldS,
                        color = if (state.currentPage == index) {
                            // The title colour is picked per index here, as well as through the
                            // Tab content colours above.
                            KimiComposeTheme.colors.textPrimary
                        } else {
                            KimiComposeTheme.colors.textSecondary
                        }
                    )
                }
            )
        } }
    )
}
