/*
 * Renders a Mermaid code block in markdown: it reads colors, padding and the message's location
 * from composition locals, builds a cache key for this block's diagram, and passes copy, preview
 * and export actions to a header row. Off desktop, a horizontal pager starts on the classic
 * diagram page. The pager's current page picks the style suffix ("classic" or "handDrawn") added
 * to the cache key, and the preview action, the export action and each rendered diagram all use
 * that suffixed key. The pager and the dot indicator share pageCount, so they always agree on the
 * number of pages.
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
import com.garnolio.kimichat.Mermaid
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.common.copyToClipboard
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.markdown.compose.LocalMarkdownColors
import com.garnolio.kimichat.markdown.compose.LocalMarkdownMarkdownProviderData
import com.garnolio.kimichat.markdown.compose.LocalMarkdownPadding
import com.garnolio.kimichat.theme.isDarkTheme
import com.garnolio.kimichat.ui.LocalNavHostController
import com.garnolio.kimichat.ui.pager.DotPagerIndicator
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.copy_success

/**
 * Mermaid diagram block: a header row, then either the code alone (desktop) or a pager
 * whose page 0 shows the code, page 1 the classic diagram and page 2, when offered,
 * the hand-drawn one, followed by a dot indicator.
 */
@Composable
private fun MermaidContent(
    codeHeaderColor: Color,
    codeLanguage: String,
    code: String,
    range: IntRange = IntRange(0, 0),
    onLoadFailed: () -> Unit = {},
) {
    Column {
        val navController = LocalNavHostController.current
        // The hand-drawn page is only offered for some diagrams
        val pageCount = if (showHandDrawnStyle(code)) 3 else 2
        // Starts on page 1 so the classic diagram shows before the code. The lambda gives the
        // pager its page count of 2 or 3.
        val pager = rememberPagerState(initialPage = 1) { pageCount }
        val dividerColor = LocalMarkdownColors.current.dividerColor
        val headerBackgroundColor = LocalMarkdownColors.current.tableHeaderRowBackgroundColor
        val darkTheme = isDarkTheme()
        // Keyed on theme and language as well as code, so a theme change restarts the derived
        // value.
        val highlightsString by remember(code, darkTheme, codeLanguage) {
            // The derived value is just the code text, so highlightsString always equals code. A
            // new state object is made whenever code, theme or language changes.
            derivedStateOf { code }
        }
        val providerData = LocalMarkdownMarkdownProviderData.current
        // Joins the message id, zone index, section index, range bounds, code and theme with
        // underscores. For example, id "m1", zone 0, section 2, the default range 0..0, code
        // "graph TD" and a dark theme give "m1_0_2_0_0_graph TD_true".
        val cacheKey = remember(providerData, highlightsString, darkTheme) {
            buildString {
                append(providerData.messageItem.id)
                append("_")
                append(providerData.messageZoneIndex)
                append("_")
                append(providerData.messageSectionIndex)
                append("_")
                append(range.first)
                append("_")
                append(range.last)
                append("_")
                append(highlightsString)
                append("_")
                append(darkTheme)
            }
        }
        // Kept across recompositions until the code changes. It copies the code, shows a success
        // toast and records a tracking event, in that order.
        val onCopyMermaidCode = remember(code) {
            {
                code.copyToClipboard()
                showToast(Res.string.copy_success)
                KimiVTracker.copyMermaidCode()
            }

        }
        // Built again on every recomposition and reads pager.currentPage when clicked. The suffix
        // is "classic" only when page 1 is current; any other page gives "handDrawn". The raw page
        // index is also passed to the preview screen.
        val onPreviewWeb = {
            enterMermaidPreviewPage(
                navController,
                providerData.messageItem,
                code,
                (cacheKey + "_" + if (pager.currentPage == 1) "classic" else "handDrawn"),
                pager.currentPage
            )
        }
        // Kept until the pager or cacheKey changes. It reads currentPage when called, not when
        // created, so the stored lambda still exports the page being shown.
        val onExportImage = remember(pager, cacheKey) {
            {
                exportImage((cacheKey + "_" + if (pager.currentPage == 1) "classic" else "handDrawn"))
            }
        }

        // On the code page isFirst is true and isLast is false; on any diagram page it is the
        // other way round. Exactly one of them is true.
        HeaderRow(
            codeLanguage,
            background = headerBackgroundColor,
            separatingColor = dividerColor,
            isFirst = pager.currentPage == 0,
            isLast = pager.currentPage != 0,
            copyAction = onCopyMermaidCode,
            previewAction = onPreviewWeb,
            exportAction = onExportImage,
        )
        if (!isDesktop()) {
            // Each page fills the width and is at least 311dp tall, so the pager height stays
            // steady between the code and diagram pages.
            HorizontalPager(state = pager, verticalAlignment = Alignment.Top) { idx ->
                Box(
                    Modifier.fillMaxWidth().heightIn(min = 311.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    when (idx) {
                        0 -> {
                            CodeContent(
                                isPreview = false,
                                codeHeaderColor = codeHeaderColor,
                                codeLanguage = codeLanguage,
                                code = code,
                                padding = LocalMarkdownPadding.current.codeBlock
                            )
                        }

                        else -> {
                            // Page 1 maps to "classic" and page 2 to "handDrawn". The key below is
                            // built the same way as in the preview and export actions (cacheKey +
                            // "_" + style), so all three name the same rendered diagram.
                            val mermaidStyle = if (idx == 1) "classic" else "handDrawn"
                            val mermaidWebKey = remember(cacheKey, mermaidStyle) {
                                cacheKey.plus("_$mermaidStyle")
                            }
                            // Gets highlightsString, which holds the same text as code. A tap
                            // opens the preview with this page's key and index, and load failures
                            // go to the caller's onLoadFailed.
                            Mermaid(
                                cacheKey = mermaidWebKey,
                                code = highlightsString,
                                isDark = darkTheme,
                                mermaidStyle = mermaidStyle,
                                onClick = {
                                    enterMermaidPreviewPage(
                                        navController,
                                        providerData.messageItem,
                                        code,
                                        mermaidWebKey,
                                        idx
                                    )
                                },
                                onLoadFailed = onLoadFailed
                            )
                        }
                    }
                }

            }
            // Shows one dot per page and highlights the current page, so it moves as the user
            // swipes.
            DotPagerIndicator(
                Modifier
                    .padding(top = 12.dp, bottom = 12.dp)
                    .align(Alignment.CenterHorizontally),
                pageCount = pageCount,
                currentPage = pager.currentPage
            )
        } else {
            // Desktop shows the code only
            CodeContent(
                isPreview = false,
                codeHeaderColor = codeHeaderColor,
                codeLanguage = codeLanguage,
                code = code,
                padding = LocalMarkdownPadding.current.codeBlock
            )
        }
    }
}
