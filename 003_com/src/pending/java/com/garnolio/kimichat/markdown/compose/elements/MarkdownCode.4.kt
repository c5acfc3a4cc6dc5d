/*
 * Renders a markdown code block on Android. The code is highlighted on each composition, and the
 * last non-empty highlight result is kept in remembered state. That cached result feeds either a
 * lazy-list code view or a plain-text code view, chosen by codeRenderByList. When usePager is
 * true, the block sits in a horizontal pager capped at half the window height: page 0 shows the
 * code and any other page shows an HTML preview in a web page. The preview is keyed by a raw id
 * that goes into both the preview URL and the full-screen preview route, so both refer to the same
 * content.
 */
package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.common.utils.md5
import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.markdown.MarkdownProviderData
import com.garnolio.kimichat.markdown.compose.utils.KimiCodeHighlight
import com.garnolio.kimichat.model.MainPages
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.isDarkTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.webview.WebPage
import com.garnolio.kimichat.webview.rememberWebPageState
import io.ktor.http.URLBuilder
import io.ktor.http.path
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.preview_all
import org.jetbrains.compose.resources.stringResource

// 高亮代码块，并以代码页 + 预览页的横向 pager，或普通列表/文本的形式展示
@Composable
private fun AndroidMarkdownCode(
    code: String,
    codeLanguage: String,
    state: PagerState,
    usePager: Boolean,
    providerData: MarkdownProviderData,
    navController: NavHostController,
    codeRenderByList: Boolean,
    listState: LazyListState,
    codeBlockPadding: PaddingValues,
    codeContentComplete: Boolean
) {
    // Runs on every recomposition; the dark-theme flag is passed in, so a theme change yields a
    // differently coloured result.
    val result = KimiCodeHighlight.execute(code, codeLanguage, isDarkTheme())

    // 缓存最近一次非空的高亮结果
    var highlightResultCache by remember { KimiMutableState(result) }

    // 更新缓存的逻辑
    LaunchedEffect(result.result.value) {
        // The cache starts as the first result even if that is empty. After that, only non-empty
        // values replace it, so an empty result keeps the previous highlight on screen instead of
        // blanking the block.
        if (result.result.value.isNotEmpty()) {
            highlightResultCache = result
        }
    }

    // Without the pager there is no preview page, and the code view is drawn directly at its own
    // size.
    if (usePager) {
        // The pager height is capped at 50% of the window; for an 800dp-tall window, this allows
        // at most 400dp.
        HorizontalPager(
            modifier = Modifier
                .heightIn(max = getKimiWindowSize().heightDp * 0.5f)
                .fillMaxWidth(),
            state = state
        ) { page ->
            if (page == 0) {
                // Page 0 always shows the code, using the cached highlight rather than the current
                // result.
                if (codeRenderByList) {
                    // The list variant also takes the shared listState and codeContentComplete.
                    // The text variant takes neither.
                    CodeWithList(listState, highlightResultCache, code, codeBlockPadding, codeContentComplete)
                } else {
                    CodeWithText(highlightResultCache, code, codeBlockPadding)
                }
            } else {
                // 显示 WebView 预览
                val messageId = providerData.messageItem.id
                // Together with the message id and an md5 of the code, this zone index and the
                // section index below identify this block within its message.
                val zoneIndex = providerData.messageZoneIndex
                val sectionIndex = providerData.messageSectionIndex
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                    // Keyed on the same three ids plus the code, so any change in the code
                    // produces a new hash and a new raw id. For example, message "m1", zone 0 and
                    // section 2 give "m1_0_2_" followed by the code's md5.
                    val raw = remember(messageId, zoneIndex, sectionIndex, code) {
                        "${providerData.messageItem.id}_${providerData.messageZoneIndex}_${providerData.messageSectionIndex}_${md5(code)}"
                    }

                    // 构造 preview URL
                    val url = remember(raw) {
                        URLBuilder("preview://kimichat").apply {
                            path("code")
                            parameters.append("type", "text/html")
                            parameters.append("raw", raw)
                        }.buildString()
                    }

                    // The web page row repeats the half-window height cap so the preview cannot
                    // grow past the pager's bounds.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(max = getKimiWindowSize().heightDp * 0.5f),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                            getKimiWindowSize()
                            // The web page state receives the raw id, the preview URL and the code
                            // source, so it is tied to the same key used for navigation below.
                            WebPage(
                                Modifier,
                                rememberWebPageState(
                                    raw,
                                    url,
                                    code,
                                    false,
                                    false,
                                    false,
                                    false,
                                    true,
                                    false,
                                    true
                                )
                            )
                        }
                    }
                    // This overlay is declared after the Row, so it draws on top of the web page.
                    // It is pinned to the bottom 140dp of the outer Box and fades from transparent
                    // to 70% and then full bgTertiary. The bottom padding lifts the button 16dp
                    // above the edge.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.BottomCenter)
                            .height(140.dp)
                            .background(
                                brush = Brush.verticalGradient(
                                    colors = listOf(
                                        Color.Transparent,
                                        KimiComposeTheme.colors.bgTertiary.copy(alpha = 0.70f),
                                        KimiComposeTheme.colors.bgTertiary
                                    )
                                )
                            )
                            .padding(bottom = 16.dp),
                        contentAlignment = Alignment.BottomCenter
                    ) {
                        // A pill-shaped button with a 0.5dp circular border, filled with the same
                        // bgTertiary the gradient ends on so it blends into the faded area.
                        Box(
                            modifier = Modifier
                                .border(
                                    width = 0.5.dp,
                                    color = KimiComposeTheme.colors.separatorsS1,
                                    shape = CircleShape
                                )
                                .background(KimiComposeTheme.colors.bgTertiary, shape = CircleShape)
                                .padding(horizontal = 12.dp, vertical = 8.dp)
                                .kimiClick {
                                    // Opens the full preview screen on pager index 1 (the preview
                                    // side). It passes the same raw id, so the screen can refer to
                                    // this block's content. The original codeLanguage travels
                                    // along, while language is fixed to "Html".
                                    navController.safeNavigate(
                                        MainPages.CodePreviewData(
                                            id = providerData.messageItem.id,
                                            code = code,
                                            codeLanguage = codeLanguage,
                                            language = "Html",
                                            showPagerIndex = 1,
                                            htmlRaw = raw,
                                        )
                                    )
                                },
                            contentAlignment = Alignment.Center
                        ) {
                            // The label text comes from the shared string resources rather than
                            // being hard-coded.
                            KimiText(
                                text = stringResource(Res.string.preview_all),
                                color = KimiComposeTheme.colors.labelsPrimary,
                                style = KdcTextStyles.uiB2Emphasized.copy(fontWeight = FontWeight.Medium)
                            )
                        }
                    }
                }
            }
        }
    } else {
        // Same code-view choice as page 0, rendered from the same cached highlight.
        if (codeRenderByList) {
            CodeWithList(listState, highlightResultCache, code, codeBlockPadding, codeContentComplete)
        } else {
            CodeWithText(highlightResultCache, code, codeBlockPadding)
        }
    }
}
