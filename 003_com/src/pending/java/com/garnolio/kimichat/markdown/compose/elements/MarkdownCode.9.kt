/*
 * Renders a markmap code block as a column with a header row of copy, preview and export actions
 * above the content. The Markmap view, the preview action and the export action all share one
 * string key. That key is built from the message's ids, the block's range, the code text and the
 * theme flag, so all three address the same rendering. On desktop only the code block is shown.
 * Elsewhere a two-page pager holds the code on page 0 and the Markmap view on page 1, with a dot
 * indicator under it.
 */
package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.Markmap
import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.common.copyToClipboard
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.markdown.compose.LocalMarkdownColors
import com.garnolio.kimichat.markdown.compose.LocalMarkdownMarkdownProviderData
import com.garnolio.kimichat.markdown.compose.LocalMarkdownPadding
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.theme.isDarkTheme
import com.garnolio.kimichat.ui.LocalNavHostController
import com.garnolio.kimichat.ui.pager.DotPagerIndicator
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.copy_success

/**
 * Shows a header row with copy, preview and export actions, then either the code block
 * (on desktop) or a pager of the code and its markmap preview, with a page indicator.
 */
@Composable
private fun MarkmapContent(
    codeHeaderColor: Color,
    codeLanguage: String,
    code: String,
    range: IntRange = IntRange(0, 0),
    onLoadFailed: () -> Unit = {}
) {
    Column {
        // Opens on page 1, the Markmap view; the fixed count of 2 matches the indicator's
        // pageCount and the page == 0 split below.
        val pagerState = rememberPagerState(initialPage = 1, pageCount = { 2 })
        val isDark = isDarkTheme()
        // The value is just the code text; isDark and codeLanguage are only remember keys, so
        // changing them recreates the state without changing the string.
        val highlights by remember(code, isDark, codeLanguage) {
            derivedStateOf { code }
        }
        val navHostController = LocalNavHostController.current
        val markdownProviderData = LocalMarkdownMarkdownProviderData.current
        // Key identifying this markmap, also used for preview and image export
        val webKey = remember(markdownProviderData, highlights) {
            // Parts are joined with "_" in a fixed order: id, zone index, section index, range
            // start, range end, code, theme flag. For example, id "m1", zone 0, section 2, default
            // range 0..0, code "a" and a light theme give "m1_0_2_0_0_a_false".
            StringBuilder().let { builder ->
                builder.append(
                    markdownProviderData.messageItem.id
                )
                builder.append("_")
                builder.append(
                    markdownProviderData.messageZoneIndex
                )
                builder.append("_")
                builder.append(markdownProviderData.messageSectionIndex)
                builder.append("_")
                builder.append(range.first)
                builder.append("_")
                builder.append(range.last)
                builder.append("_")
                builder.append(highlights)
                builder.append("_")
                builder.append(isDark)
                builder.toString()
            }
        }
        val headerSectionColor = LocalMarkdownColors.current.tableHeaderRowBackgroundColor
        val barColor = LocalMarkdownColors.current.dividerColor
        // previous and next are exact complements, true on the code page and on the Markmap page
        // respectively, and tell HeaderRow which page is showing.
        val previous = pagerState.currentPage == 0
        val next = pagerState.currentPage != 0
        // Remembered per code text, so the same lambda is reused until the code changes; it
        // copies, shows a toast and records a tracking event.
        val copy = remember(code) {
            {
                copyToClipboard(code)
                showToast(Res.string.copy_success)
                KimiVTracker.copyMermaidCode()
            }
        }
        // Not remembered, and pagerState.currentPage is read inside the lambda, so the preview
        // gets the page showing at the moment of the tap.
        val enter = {
            enterMarkmapPreviewPage(
                navHostController,
                markdownProviderData.messageItem,
                code,
                webKey,
                pagerState.currentPage
            )
        }
        // Recreated only when webKey changes, so the export always targets the key the Markmap
        // view was given.
        val export = remember(webKey) {
            {
                exportImage(webKey)
            }
        }
        HeaderRow(
            codeLanguage,
            headerSectionColor,
            dividerColor = barColor,
            previous = previous,
            next = next,
            onCopy = copy,
            onEnter = enter,
            onExport = export
        )
        // On desktop the pager and indicator are skipped, so pagerState is created but never
        // drives any UI.
        if (isDesktop()) {
            CodeContent(
                false,
                codeHeaderColor,
                codeLanguage,
                code,
                LocalMarkdownPadding.current.codeBlock
            )
        } else {
            HorizontalPager(
                state = pagerState,
                verticalAlignment = Alignment.Top
            ) { page ->
                Box(
                    Modifier
                        .fillMaxWidth()
                        .heightIn(min = 311.dp)
                ) {
                    // Both pages sit in a box of at least 311dp, the same height passed to
                    // Markmap, so swiping between them keeps the pager from shrinking.
                    if (page == 0) {
                        CodeContent(
                            false,
                            codeHeaderColor,
                            codeLanguage,
                            code,
                            LocalMarkdownPadding.current.codeBlock
                        )
                    } else {
                        // The embedded view is shown in non-preview mode, not fitted to content
                        // and expanded to level 4, and it reports load failures through
                        // onLoadFailed.
                        Markmap(
                            webKey,
                            highlights,
                            isDark,
                            {
                                // Tapping the embedded view opens the same preview as the header
                                // action, passing this page index, which is 1 here.
                                enterMarkmapPreviewPage(
                                    navHostController,
                                    markdownProviderData.messageItem,
                                    code,
                                    webKey,
                                    page
                                )
                            },
                            onLoadFailed = onLoadFailed,
                            height = 311,
                            isPreview = false,
                            fitContent = false,
                            initialExpandLevel = 4
                        )
                    }
                }
            }
            // Centred under the pager, the indicator follows currentPage, so it updates on every
            // swipe.
            DotPagerIndicator(
                Modifier
                    .padding(top = 12.dp, bottom = 12.dp)
                    .align(Alignment.CenterHorizontally),
                pageCount = 2,
                currentPage = pagerState.currentPage
            )
        }
    }
}
