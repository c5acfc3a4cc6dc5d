/*
 * Draws a full-width 0.5 dp line below the tabs that is colored only once the given list has
 * scrolled away from its very top. Its height never changes, so content below it does not shift.
 */
package com.garnolio.kimichat.community.ui.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme

@Composable
fun TabDivider(
    modifier: Modifier = Modifier,
    state: LazyListState,
) {
    val showDivider by remember {
        // The result is a derived boolean, so scrolling triggers recomposition only when it flips:
        // index 0 at offset 0 gives false, while index 0 at offset 12 or index 3 give true.
        derivedStateOf {
            // 只要不在第一个item，就显示分隔线
            // 或者在第一个item，但已经滚动过
            state.firstVisibleItemIndex > 0 ||
                (state.firstVisibleItemIndex == 0 && state.firstVisibleItemScrollOffset > 0)
        }
    }

    val color =
        if (showDivider) {
            KimiComposeTheme.colors.separatorsS1
        } else {
            // With an unspecified color no fill is painted, while the Spacer still takes up its
            // 0.5 dp.
            Color.Unspecified
        }
    Spacer(
        modifier
            .fillMaxWidth()
            .height(0.5.dp)
            .background(color),
    )
}
