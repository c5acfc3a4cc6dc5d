/*
 * Shows the main screen either as a horizontal pager or, when paged is false, as the chat screen
 * alone. The caller owns the PagerState, which sets the current page and the page count, and
 * supplies the nested scroll connection given to the pages. Page 0 shows chat, page 1 shows
 * community, and any other index shows a placeholder text. User swiping needs both the
 * mainPagerCanScroll flag and the keyboard check.
 */
package com.garnolio.kimichat.chat.ui.main

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection

import com.garnolio.kimichat.imeVisible
import com.garnolio.kimichat.mainPagerCanScroll
import com.garnolio.kimichat.ui.components.KimiText

@Composable
fun KimiMainPager(
    state: PagerState,
    paged: Boolean = true,
    connection: NestedScrollConnection,
    chatScreen: @Composable () -> Unit,
    communityScreen: @Composable () -> Unit
) {
    if (paged) {
        // Swiping is blocked while the keyboard is up, except on the community page
        val imeAllowsScroll = !(state.currentPage != 1 && imeVisible().value)
        val canScroll = mainPagerCanScroll && imeAllowsScroll
        // userScrollEnabled turns off only touch swiping, so code can still scroll the pager
        // through state.
        HorizontalPager(
            state = state,
            modifier = Modifier.fillMaxWidth(),
            userScrollEnabled = canScroll,
            pageNestedScrollConnection = connection
        ) {page->
            when(page) {
                0 -> {
                    chatScreen()
                }

                1 -> {
                    communityScreen()
                }
                else -> {
                    // This branch is reached only when the PagerState reports more than two pages.
                    KimiText("Unknown", modifier = Modifier.fillMaxSize())
                }
            }
        }
    } else {
        // In this mode the pager state, connection and communityScreen are not used.
        chatScreen()
    }
}
