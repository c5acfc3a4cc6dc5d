/*
 * Renders one markdown code block inside a chat message: an optional header with the language
 * label, an expand button that opens a full-page code view, a copy button and, on non-desktop, an
 * HTML code/preview tab switch, followed by a divider and the code body. Whether preview is
 * offered is derived from the language, forcePreviewOff and codeContentComplete. One pager state
 * is shared by the header tab switch, the expand navigation (as the start page) and
 * AndroidMarkdownCode, so all three agree on which page is shown. For previewable blocks, a key
 * built from the message id, zone and section indexes and the code's md5 is passed to the
 * full-page view.
 */
package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.com.moonshot.kimichat.markdown.compose.elements.DesktopMarkdownCode
import com.garnolio.kimichat.common.copyToClipboard
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.utils.md5
import com.garnolio.kimichat.markdown.compose.LocalMarkdownColors
import com.garnolio.kimichat.markdown.compose.LocalMarkdownDimens
import com.garnolio.kimichat.markdown.compose.LocalMarkdownMarkdownProviderData
import com.garnolio.kimichat.markdown.compose.LocalMarkdownTypography
import com.garnolio.kimichat.model.MainPages
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.LocalNavHostController
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.PagerSwitchStyle
import com.garnolio.kimichat.ui.components.PagerSwitchTab
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.code
import kimi.shared.generated.resources.copy
import kimi.shared.generated.resources.copy_success
import kimi.shared.generated.resources.expand
import kimi.shared.generated.resources.preview
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

// Lays out a code block: a header row with the language, the expand and copy buttons and the
// optional code/preview switch, followed by a divider and the code itself.
@Composable
private fun CodeContent(
    showTableHeader: Boolean,
    backgroundColor: Color,
    language: String,
    code: String,
    padding: PaddingValues,
    codeContentComplete: Boolean = true,
    forcePreviewOff: Boolean = false // 强制预览关闭
) {
    // Saved once at first composition and kept across recreation, so the effect below can tell a
    // block that finished streaming on screen from one that arrived already complete.
    val initialCodeContentComplete = rememberSaveable { codeContentComplete }
    val listState = rememberLazyListState()
    // 统一判断预览可见性：HTML 代码 且 允许预览 且 画布非流式
    val showPreview by remember(language, codeContentComplete) {
        derivedStateOf {
            // The comparison is case-sensitive, so a block tagged "HTML" gets no preview here even
            // though the page title check below ignores case.
            language == "html" && !forcePreviewOff && codeContentComplete
        }
    }
    // The pager always has two pages, 0 for code and 1 for preview; it starts on preview only if
    // preview is available at first composition.
    val pagerState = rememberPagerState(initialPage = if (showPreview) 1 else 0) { 2 }
    // Reruns each time codeContentComplete changes.
    LaunchedEffect(codeContentComplete) {
        if (showPreview && codeContentComplete) {
            // Jumps to preview only for a block that was incomplete when first shown. For example,
            // initial false, later true with language "html" scrolls to page 1. A block that was
            // complete from the start already began on page 1, and a tab the user picked later is
            // not overridden.
            if (!initialCodeContentComplete) {
                pagerState.scrollToPage(1)
            }
        }
    }
    val markdownProviderData = LocalMarkdownMarkdownProviderData.current
    val navController = LocalNavHostController.current
    val tableHeaderVisible by remember {
        derivedStateOf { showTableHeader }
    }
    // 预计算唯一 key
    val uniqueKey = remember(markdownProviderData, showPreview) {
        if (showPreview) {
            "${markdownProviderData.messageItem.id}_${markdownProviderData.messageZoneIndex}_${markdownProviderData.messageSectionIndex}_${code.md5()}"
        } else "no_preview"
    }

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // When the header is hidden, only the divider and code body are drawn.
        if (showTableHeader) {
            val tableCellHeight = LocalMarkdownDimens.current.tableCellHeight
            val tableAndCodeHeaderHorizontalPadding =
                LocalMarkdownDimens.current.tableAndCodeHeaderHorizontalPadding

            // With preview on, the end padding shrinks to 8.dp to leave room for the tab switch at
            // the row's end.
            Row(
                modifier = Modifier
                    .background(color = backgroundColor)
                    .heightIn(min = tableCellHeight)
                    .padding(vertical = 8.dp)
                    .padding(
                        start = tableAndCodeHeaderHorizontalPadding,
                        end = if (showPreview) 8.dp else tableAndCodeHeaderHorizontalPadding
                    ),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                KimiText(
                    text = language.trim(),
                    modifier = Modifier,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    style = LocalMarkdownTypography.current.tableText,
                )
                // Takes the free width so the icons and tab switch sit at the row's end.
                Spacer(modifier = Modifier.weight(1f))
                // 展开按钮
                Icon(
                    painter = painterResource(Res.drawable.expand),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp)
                        .kimiClick {
                            // The pager page is read at click time, so the full-page view opens on
                            // whichever tab (code or preview) is showing in the block.
                            val messageId = markdownProviderData.messageItem.id
                            // 获取当前选中的 pager 页面（0=代码，1=预览）
                            val initPage = pagerState.currentPage
                            // 根据语言设置页面标题
                            val pageTitle = if (language.equals("html", ignoreCase = true)
                                && codeContentComplete
                            ) "Html" else "Code"
                            // 复用已预计算的 uniqueKey
                            navController.safeNavigate(
                                MainPages.CodePreviewData(
                                    messageId = messageId,
                                    code = code,
                                    language = language,
                                    initPage = initPage,
                                    pageTitle = pageTitle,
                                    uniqueKey = uniqueKey
                                )
                            )
                        },
                    tint = LocalMarkdownColors.current.codeText
                )
                Icon(
                    painter = painterResource(Res.drawable.copy),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp)
                        .kimiClick {
                            // Copies the raw code, confirms with a toast, then records the copy
                            // event.
                            copyToClipboard(code)
                            showToast(Res.string.copy_success)
                            KimiVTracker.copyMermaidCode()
                        },
                    tint = LocalMarkdownColors.current.codeText
                )
                // HTML 代码片段，画布非流式传输时，显示代码/预览切换
                if (showPreview && !isDesktop()) {
                    // The code/preview switch is built only off desktop, because the desktop body
                    // takes no pager state to switch.
                    val codeString = stringResource(Res.string.code)
                    val previewString = stringResource(Res.string.preview)
                    // The list order matches the pager pages: the code label drives page 0 and the
                    // preview label drives page 1.
                    val tabs = remember(codeString) { listOf(codeString, previewString) }
                    // 消息非流式或代码已完整时可切换标签
                    val tabSwitchEnabled by remember {
                        derivedStateOf {
                            // Switching is allowed once the message is neither streaming nor
                            // canceling, or once this block's code is complete.
                            !markdownProviderData.messageItem.isStreamingOrCancelingMessage() || codeContentComplete
                        }
                    }
                    val pagerSwitchStyle =
                        PagerSwitchStyle(
                            containStyle = PagerSwitchStyle.ContainerStyle(
                                color = KimiComposeTheme.colors.fillsF2
                            ),
                            sliderStyle = PagerSwitchStyle.SliderStyle(color = KimiComposeTheme.colors.bgQuaternary),
                            itemStyle = PagerSwitchStyle.ItemStyle(
                                unSelTextColor = if (tabSwitchEnabled) {
                                    // While switching is disabled, the unselected tab uses the
                                    // dimmer quaternary label color to look inactive.
                                    KimiComposeTheme.colors.labelsTertiary
                                } else {
                                    KimiComposeTheme.colors.labelsQuaternary
                                },
                                selTextColor = KimiComposeTheme.colors.labelsPrimary
                            )
                        )
                    PagerSwitchTab(
                        modifier = Modifier,
                        pagerState = pagerState,
                        onClick = { index, onClick ->
                            if (tabSwitchEnabled) {
                                // The switch's own page change runs only when switching is
                                // enabled; otherwise taps are ignored.
                                onClick(index)
                            }
                        },
                        items = tabs,
                        style = pagerSwitchStyle
                    )
                }
            }
        }
        // Drawn even without a header, so the code body always has a top divider.
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            thickness = LocalMarkdownDimens.current.dividerThickness,
            color = LocalMarkdownColors.current.dividerColor
        )

        // On desktop the body gets only the code and language. Otherwise AndroidMarkdownCode
        // receives the shared pager and list state, the preview flag and the completeness flag as
        // well.
        if (isDesktop()) {
            DesktopMarkdownCode(code = code, language = language)
        } else {
            AndroidMarkdownCode(
                code = code,
                language = language,
                pagerState = pagerState,
                showPreview = showPreview,
                markdownProviderData = markdownProviderData,
                navController = navController,
                isTableHeaderVisible = tableHeaderVisible,
                listState = listState,
                padding = padding,
                htmlCodeComplete = codeContentComplete,
            )
        }
    }
}
