/*
 * Draws the top bar's tab indicator: a 28 by 2 dp rounded bar in the theme's blue, placed under
 * the tab matching the pager's current page.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.TabIndicatorScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme

/**
 * Keeps the pager state so each draw reads the current page.
 */
private class ChatTopBarIndicator(
    private val pagerState: PagerState
) {
    @Composable
    operator fun invoke(scope: TabIndicatorScope) {
        // tabIndicatorOffset is only reachable inside TabIndicatorScope, hence the with(scope);
        // the required sizes override incoming constraints.
        Spacer(
            with(scope) { Modifier.tabIndicatorOffset(pagerState.currentPage) }
                .requiredWidth(28.dp)
                .requiredHeight(2.dp)
                .background(KimiComposeTheme.colors.colorsKMBlue, RoundedCornerShape(2.dp))
        )
    }
}
