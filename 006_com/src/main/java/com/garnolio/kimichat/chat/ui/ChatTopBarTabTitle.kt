/*
 * Renders one single-line tab title whose color follows the pager: primary label color when the
 * current page equals this title's index, tertiary otherwise.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText

private class ChatTopBarTabTitle(
    private val pagerState: PagerState,
    private val index: Int,
    private val title: String,
    private val titleModifier: Modifier,
    private val titleStyle: TextStyle
) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        KimiText(
            text = title,
            modifier = titleModifier,
            color = if (pagerState.currentPage == index) {
                // For example, with index 1, page 1 shows labelsPrimary and page 0 shows
                // labelsTertiary.
                KimiComposeTheme.colors.labelsPrimary
            } else {
                KimiComposeTheme.colors.labelsTertiary
            },
            maxLines = 1,
            style = titleStyle,
        )
    }
}
