/*
 * Shows citation references in a bottom sheet that anchors at collapsed or expanded, with a title
 * for the current reference, a horizontal pager of reference pages and a dot indicator when there
 * are several pages. The local anchorState mirrors the sheet's reported anchor, and the back
 * handler uses it to collapse the sheet before anything else. The reference list is read through
 * derived state, so the pager's page count, the title and the indicator all follow changes to
 * state.refs. Closing is reported to the caller through state.onClose when the sheet reports a
 * hidden status.
 */
package com.garnolio.kimichat.chat.ui.refs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.kimiWindowSize
import com.garnolio.kimichat.chat.viewmodel.state.RagRefState
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.pager.DotPagerIndicator

// This file holds part of the RagRefScreen view code: the sheet content,
// which lays out the reference title, the citation pager and its dot indicator.
// Members declared elsewhere in the same file and used here:
// @Composable fun SearchReferenceTitle(response: GetSearchCitationResponse?)
// private fun PagerPageContent(pagerState: PagerState, onRefClick: (RefItem) -> Unit, state: RagRefState, refs: State<List<RefItem>>, scope: PagerScope, page: Int)
// private fun scrollToPage(scope: CoroutineScope, pagerState: PagerState, index: Int)
@Composable
fun RagRefScreen(
    state: RagRefState,
    onRefClick: (RefItem) -> Unit
) {
    // Only updated from onStateChanged and the back handler, so it reflects the last anchor the
    // sheet reported.
    var anchorState by remember { mutableStateOf(AnchorState.COLLAPSED) }

    // Back is intercepted only while the sheet is not collapsed; when collapsed, back passes to
    // other handlers.
    BackHandler(enabled = anchorState != AnchorState.COLLAPSED) {
        anchorState = AnchorState.COLLAPSED
    }
    // Content inside the sheet sees LocalFromRag as true, which is how descendants can tell they
    // are rendered inside this screen.
    CompositionLocalProvider(LocalFromRag provides true) {
        AnchorBottomSheetScreen2(
            actionBar = { },
            state = AnchorSheetState(
                anchorStates = mutableStateOf(listOf(AnchorState.COLLAPSED, AnchorState.EXPANDED)),
                initialState = AnchorState.COLLAPSED,
                onControl = { if (it.status.value == BottomSheetState.Status.HIDDEN) state.onClose() },
                onStateChanged = {
                    println("RagRefScreen: onStateChanged $it ${it.status.value}")
                    anchorState = it.anchorState
                    if (it.anchorState == AnchorState.COLLAPSED && it.status.value == BottomSheetState.Status.HIDDEN) {
                        // Closes only when the sheet is both at the collapsed anchor and hidden;
                        // merely collapsing keeps the screen open.
                        state.onClose()
                    }
                },
                waitRelease = true
            ),
            sheetModifier = Modifier.fillMaxSize(),
        ) {
            // Content height is half the window height, e.g. a window height of 800 gives a 400.dp
            // box.
            val anchorContentHeight = kimiWindowSize.heightDp / 2
            // The top corners are rounded, and the width is capped at 800.dp so wide desktop
            // windows do not stretch the pages.
            Box(
                modifier = Modifier.clip(RoundedCornerShape(16.dp, 16.dp, 0.dp, 0.dp))
                    .background(KimiComposeTheme.colors.bgTertiary)
                    .navigationBarsPadding()
                    .padding(bottom = 8.dp)
                    .widthIn(max = 800.dp)
                    .fillMaxWidth().height(anchorContentHeight.dp)
                    // swallows taps so they don't reach the sheet behind
                    .noRippleClickable(),
            ) {
                Column {
                    // Copies the refs into a list inside derived state, so readers recompute only
                    // when the observed refs change.
                    val refsState = remember { derivedStateOf { state.refs.toList() } }
                    // The page count lambda reads refsState, so the pager's page count tracks the
                    // list size as it changes.
                    val pagerState = rememberPagerState(initialPage = state.initialPageIndex) { refsState.value.size }
                    val scope = rememberCoroutineScope()
                    // The page index is checked against the size first because currentPage can
                    // briefly exceed a shrunken list, e.g. 3 refs with currentPage 3 gives null
                    // instead of an index error.
                    val citationsValue = remember {
                        derivedStateOf {
                            pagerState.currentPage.takeIf { it < refsState.value.size }?.let {
                                state.refs?.getOrElse(it) { null }
                            }
                        }
                    }
                    // Receives null when there is no reference for the current page.
                    SearchReferenceTitle(citationsValue.value)

                    // With no refs, only the title is shown and no pager or indicator is composed.
                    if (refsState.value.isNotEmpty()) {
                        Column(
                            modifier = Modifier.fillMaxSize(),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // weight(1f) lets the pager take the height left over after the
                            // indicator below it.
                            Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
                                HorizontalPager(
                                    state = pagerState,
                                    pageSpacing = 20.dp,
                                    verticalAlignment = Alignment.Top
                                ) { page -> PagerPageContent(pagerState, onRefClick, state, refsState, this, page) }
                            }
                            // A single page needs no indicator, so dots appear only from two pages
                            // up.
                            if(pagerState.pageCount > 1) {
                                val dotSize = if (isDesktop()) 6.dp else 5.dp
                                // Keyed on scope and pagerState so the same lambda instance is
                                // passed on each recomposition.
                                val onDotClick = remember(scope, pagerState) {
                                    { index: Int -> scrollToPage(scope, pagerState, index) }
                                }
                                // offsetFraction lets the indicator follow a drag between two dots
                                // rather than jumping when currentPage changes.
                                DotPagerIndicator(
                                    modifier = Modifier
                                        .padding(top = 8.dp, bottom = 8.dp)
                                        .align(Alignment.CenterHorizontally),
                                    dotSize = dotSize,
                                    pageCount = pagerState.pageCount,
                                    currentPage = pagerState.currentPage,
                                    offsetFraction = pagerState.currentPageOffsetFraction,
                                    spacing = 6.dp,
                                    selectedColor = KimiComposeTheme.colors.labelsPrimary,
                                    unselectedColor = KimiComposeTheme.colors.fillsF3,
                                    onDotClick = onDotClick
                                )
                            }
                        }



                    }

                }

            }
        }

    }
}
