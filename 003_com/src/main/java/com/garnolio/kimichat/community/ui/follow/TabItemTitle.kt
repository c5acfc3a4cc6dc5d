/*
 * Draws one tab's title on a single line. It uses the emphasized style only while the pager's
 * current page equals this tab's index. Because currentPage is read during composition, the style
 * follows page changes.
 */
package com.garnolio.kimichat.community.ui.follow

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable

import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.ui.components.KimiText

class TabItemTitle(
    private val title: String,
    private val pagerState: PagerState,
    private val index: Int
) {
    @Composable
    operator fun invoke() {
        KimiText(
            text = title,
            maxLines = 1,
            style = if (pagerState.currentPage == index) KdcTextStyles.uiT2Emphasized else KdcTextStyles.uiT2
        )
    }
}
