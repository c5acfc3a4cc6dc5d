/*
 * Renders the code blocks of a chat message's markdown as Compose UI. MarkdownCodeFence and
 * MarkdownCodeBlock cut the code text out of an intellij-markdown AST node and pass it to
 * MarkdownCode. MarkdownCode picks a Mermaid diagram pager, an SVG image, a markmap pager or plain
 * highlighted code; a remembered flag per renderer moves the block back to plain code once that
 * renderer reports a failure. CodeContent draws the header row and a divider, then hands the body
 * to the desktop renderer or to AndroidMarkdownCode, which may pair the highlighted code with a
 * WebView preview page. Colors, sizes, typography, message data and the navigation controller all
 * come from composition locals, and the expand, preview and tap actions navigate to a
 * CodePreviewData page keyed by message id, item index and the code.
 */
package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.DisableSelection
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.fastForEach
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import com.garnolio.kimichat.ui.Markmap
import com.garnolio.kimichat.ui.Mermaid
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.chat.viewmodel.ChatViewModel
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.copyToClipboard
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.common.utils.md5
import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.image.ImageDownloadState
import com.garnolio.kimichat.kimiWindowSize
import com.garnolio.kimichat.markdown.MarkdownProviderData
import com.garnolio.kimichat.chat.ui.message.MessageUIData
import com.garnolio.kimichat.ui.LocalMessageUIData
import com.garnolio.kimichat.webview.WebPageState
import androidx.compose.runtime.mutableStateOf
import com.garnolio.kimichat.markdown.compose.LocalMarkdownColors
import com.garnolio.kimichat.markdown.compose.LocalMarkdownDimens
import com.garnolio.kimichat.markdown.compose.LocalMarkdownMarkdownProviderData
import com.garnolio.kimichat.markdown.compose.LocalMarkdownPadding
import com.garnolio.kimichat.markdown.compose.LocalMarkdownTypography
import com.garnolio.kimichat.markdown.compose.LocalMarkdownUIConfig
import com.garnolio.kimichat.markdown.compose.config.MarkdownUIConfig
import com.garnolio.kimichat.markdown.compose.elements.image.SvgImageItem
import com.garnolio.kimichat.markdown.compose.utils.CodeHighlightResult
import com.garnolio.kimichat.markdown.compose.utils.KimiCodeHighlight
import com.garnolio.kimichat.markdown.leafText
import com.garnolio.kimichat.markdown.markdownColor
import com.garnolio.kimichat.markdown.markdownDimens
import com.garnolio.kimichat.markdown.markdownPadding
import com.garnolio.kimichat.markdown.markdownTypography
import com.garnolio.kimichat.markdown.safeGetTextInNode
import com.garnolio.kimichat.markdown.state.MarkdownColors
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.saveImageToFile
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.isDarkTheme
import com.garnolio.kimichat.ui.LocalNavHostController
import com.garnolio.kimichat.ui.SimpleVerticalScrollBar
import com.garnolio.kimichat.ui.UIUtils2
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.PagerSwitchStyle
import com.garnolio.kimichat.ui.components.PagerSwitchTab
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.pager.DotPagerIndicator
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.webview.WebPage
import com.garnolio.kimichat.webview.rememberWebPageState
import io.ktor.http.URLBuilder
import io.ktor.http.path
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.code
import kimi.shared.generated.resources.code_is_outputting
import kimi.shared.generated.resources.copy
import kimi.shared.generated.resources.copy_success
import kimi.shared.generated.resources.expand
import kimi.shared.generated.resources.icon_zoom_out
import kimi.shared.generated.resources.preview
import kimi.shared.generated.resources.preview_all
import kotlinx.coroutines.launch
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.html.HtmlGenerator
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Chooses one renderer per block, testing the branches in order: a "mermaid" language comes first,
 * then code that starts with "<svg", then a "markdown" language, and plain code otherwise. Each
 * special renderer runs only when codeContentComplete is true, so a block that is still streaming
 * is always plain code. The language tests are exact and case-sensitive, so "Mermaid" or
 * "MARKDOWN" fall through to plain code.
 */
@Composable
internal fun MarkdownCode(code: String, codeLanguage: String = "", codeContentComplete: Boolean, codeRange: IntRange = IntRange(0, 0)) {


    // These values are read from composition locals, so a caller must provide LocalMarkdownColors,
    // LocalMarkdownDimens and LocalMarkdownPadding above this call, as MarkdownCodeContent does.
    val codeHeaderColor = LocalMarkdownColors.current.codeHeaderBackground
    val codeBackground = LocalMarkdownColors.current.codeBackground
    val codeBackgroundCornerSize = LocalMarkdownDimens.current.codeBackgroundCornerSize

    val codeBlockPadding = LocalMarkdownPadding.current.codeBlock

    val dividerColor = LocalMarkdownColors.current.dividerColor


    // The whole block sits in one rounded, full-width container with a divider-colored border and
    // the common top padding, and MarkdownCodeBackground clips its content to that rounded shape.
    MarkdownCodeBackground(color = codeBackground, modifier = Modifier
        .fillMaxWidth()
        .padding(top = LocalMarkdownPadding.current.commonTopPadding), shape = RoundedCornerShape(codeBackgroundCornerSize), border = BorderStroke(LocalMarkdownDimens.current.dividerThickness, dividerColor)) {


        // Each flag is passed to its renderer as the failure callback (onLoadFailed or onError).
        // Once a flag turns true its branch is skipped and the block recomposes as plain code. For
        // example, a complete "mermaid" block whose diagram fails sets mermaidSuccess, and the
        // next composition shows CodeContent. The remembers have no keys, so a flag stays set for
        // this call site even if the code changes later.
        val mermaidSuccess = remember { KimiMutableState(false) }
        val svgSuccess = remember { KimiMutableState(false) }
        val markMapSuccess = remember { KimiMutableState(false) }
        // The log text is built by a lambda that is remembered per language and code. It contains
        // whether the code text itself starts with "markdown", ignoring case, followed by the full
        // code.
        val msg = remember(codeLanguage, code) { { "code(${codeLanguage}):${code.startsWith("markdown", ignoreCase = true)}, $code" } }
        Log.e("gnod", msg = msg)
        if (codeContentComplete && codeLanguage == "mermaid" && !mermaidSuccess.value) {
            val onRendered = remember { { mermaidSuccess.value = true } }
            MermaidContent(codeHeaderColor, codeLanguage, code, codeRange, onRendered)  //只有mermaid 使用 codeRange
        } else if (codeContentComplete && code.startsWith("<svg", ignoreCase = true) && !svgSuccess.value) {
            val onRendered = remember { { svgSuccess.value = true } }
            SvgContent(codeHeaderColor, "Svg", code, onRendered)
        } else if (codeContentComplete && codeLanguage == "markdown" && !markMapSuccess.value) {
            val onRendered = remember { { markMapSuccess.value = true } }
            // The markmap branch always passes the range 0..0, so its key holds "_0_0_" in place
            // of real offsets. Two markmaps with the same code in the same message item therefore
            // get the same key.
            MarkmapContent(codeHeaderColor, "markdown", code, IntRange(0, 0), onRendered)
        } else {
            // This is the fallback for streaming blocks, other languages and failed renderers. The
            // header is shown, and codeContentComplete is passed on so that the HTML preview stays
            // off until the fence has closed.
            CodeContent(true, codeHeaderColor, codeLanguage, code, codeBlockPadding, codeContentComplete)
        }
    }
}

// Draws a standalone code block with default markdown locals and an empty message.
@Composable
fun MarkdownCodeContent(
    code: String,
    codeLanguage: String? = "",
    colors: MarkdownColors = markdownColor(),
) {
    // Provides every local that CodeContent and its children read, so a code block can be drawn
    // outside a markdown tree, for example on a separate screen, with default padding, dimensions,
    // typography and UI config.
    CompositionLocalProvider(
        LocalMarkdownPadding provides markdownPadding(),
        LocalMarkdownDimens provides markdownDimens(),
        LocalMarkdownColors provides colors,
        LocalMarkdownTypography provides markdownTypography(),
        LocalMarkdownMarkdownProviderData provides MarkdownProviderData(),
        // Today's provider data carries no message; the blank message is supplied as MessageUIData.
        LocalMessageUIData provides MessageUIData(),
        LocalMarkdownUIConfig provides MarkdownUIConfig.default
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    vertical = 8.dp
                ),
            contentAlignment = Alignment.TopStart,
        ) {
            // The three fixed arguments are false for showTableHeader, true for
            // codeContentComplete and true for forcePreviewOff. So this view has no header row and
            // never shows the HTML preview pager, even for "html" code.
            CodeContent(
                false,
                LocalMarkdownColors.current.codeHeaderBackground,
                codeLanguage.orEmpty(),
                code,
                LocalMarkdownPadding.current.codeBlock,
                true,
                true
            )
        }
    }
}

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
    // rememberSaveable keeps the completion state seen at first composition, and it survives
    // recreation. The effect below uses it to tell a block that was already complete when first
    // shown from one that completed while on screen.
    val initialCodeContentComplete = rememberSaveable { codeContentComplete }
    val listState = rememberLazyListState()
    // 统一判断预览可见性：HTML 代码 且 允许预览 且 画布非流式
    val showPreview by remember(language, codeContentComplete) {
        derivedStateOf {
            language == "html" && !forcePreviewOff && codeContentComplete
        }
    }
    // The pager always has two pages: 0 shows the code and 1 shows the preview. A complete HTML
    // block loaded from history opens directly on the preview, while a block that is still
    // streaming opens on the code.
    val pagerState = rememberPagerState(initialPage = if (showPreview) 1 else 0) { 2 }
    // Runs each time codeContentComplete changes. It jumps to the preview only when the block was
    // incomplete at first composition and has since become complete HTML. A block that was
    // complete from the start is already on page 1 because of initialPage, so it does not scroll
    // again.
    LaunchedEffect(codeContentComplete) {
        if (showPreview && codeContentComplete) {
            if (!initialCodeContentComplete) {
                pagerState.scrollToPage(1)
            }
        }
    }
    val markdownProviderData = LocalMarkdownMarkdownProviderData.current
    // The message this block belongs to (id, streaming state) now comes from LocalMessageUIData.
    val messageUIData = LocalMessageUIData.current
    val navController = LocalNavHostController.current
    // remember has no key here, so this keeps the showTableHeader value of the first composition.
    // It is passed to AndroidMarkdownCode as codeRenderByList: a block shown with a header renders
    // as a line list, and one without a header renders as a single text.
    val tableHeaderVisible by remember {
        derivedStateOf { showTableHeader }
    }
    // 预计算唯一 key
    val uniqueKey = remember(messageUIData, showPreview) {
        if (showPreview) {
            "${messageUIData.id}_${messageUIData.itemIndex}_${code.md5()}"
        } else "no_preview"
    }

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (showTableHeader) {
            val tableCellHeight = LocalMarkdownDimens.current.tableCellHeight
            val tableAndCodeHeaderHorizontalPadding =
                LocalMarkdownDimens.current.tableAndCodeHeaderHorizontalPadding

            // The end padding shrinks to 8.dp when the code/preview switch is shown; otherwise
            // both sides use the shared header padding.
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
                // The language label is trimmed and kept to one line. An empty language leaves the
                // label blank, but the buttons still appear.
                KimiText(
                    text = language.trim(),
                    modifier = Modifier,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    style = LocalMarkdownTypography.current.tableText,
                )
                // The weighted spacer takes the free width, which pushes the expand and copy
                // buttons and the switch to the end of the row.
                Spacer(modifier = Modifier.weight(1f))
                // 展开按钮
                Icon(
                    painter = painterResource(Res.drawable.expand),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp)
                        .kimiClick {
                            // Everything here is read at click time. The full-screen page opens on
                            // the tab that is currently selected, and it gets the title "Html"
                            // only for a complete block whose language is "html" in any case;
                            // forcePreviewOff is not considered in this test. When there is no
                            // preview, the key passed is "no_preview".
                            val messageId = messageUIData.id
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
                                    codeLanguage = language,
                                    preferredPageIndex = initPage,
                                    type = pageTitle,
                                    rawWebKey = uniqueKey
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
                            // Copies the raw code text, not the highlighted text, then shows the
                            // success toast and records a tracking event.
                            copyToClipboard(code)
                            showToast(Res.string.copy_success)
                            KimiVTracker.copyMermaidCode()
                        },
                    tint = LocalMarkdownColors.current.codeText
                )
                // HTML 代码片段，画布非流式传输时，显示代码/预览切换
                if (showPreview && !isDesktop()) {
                    val codeString = stringResource(Res.string.code)
                    val previewString = stringResource(Res.string.preview)
                    // The tab order matches the pager pages: index 0 is the code label and index 1
                    // is the preview label.
                    val tabs = remember(codeString) { listOf(codeString, previewString) }
                    // 消息非流式或代码已完整时可切换标签
                    val tabSwitchEnabled by remember {
                        derivedStateOf {
                            !(messageUIData.isStreaming || messageUIData.isCancelled) || codeContentComplete
                        }
                    }
                    val pagerSwitchStyle =
                        PagerSwitchStyle(
                            containerStyle = PagerSwitchStyle.ContainerStyle(
                                color = KimiComposeTheme.colors.fillsF2
                            ),
                            sliderStyle = PagerSwitchStyle.SliderStyle(color = KimiComposeTheme.colors.bgQuaternary),
                            itemStyle = PagerSwitchStyle.ItemStyle(
                                textColor = if (tabSwitchEnabled) {
                                    KimiComposeTheme.colors.labelsTertiary
                                } else {
                                    KimiComposeTheme.colors.labelsQuaternary
                                },
                                selectedTextColor = KimiComposeTheme.colors.labelsPrimary
                            )
                        )
                    // PagerSwitchTab passes the tapped index and the callback that actually
                    // changes the page. That callback is called only when switching is enabled, so
                    // a disabled switch stays on its current page.
                    PagerSwitchTab(
                        modifier = Modifier,
                        pagerState = pagerState,
                        onClick = { index, onClick ->
                            if (tabSwitchEnabled) {
                                onClick(index)
                            }
                        },
                        title = { tabs[it] },
                        style = pagerSwitchStyle
                    )
                }
            }
        }
        // The divider is drawn even when the header row is hidden, so a block without a header
        // still starts with a line.
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            thickness = LocalMarkdownDimens.current.dividerThickness,
            color = LocalMarkdownColors.current.dividerColor
        )

        // The desktop path has no pager and no preview, and it never wraps lines.
        if (isDesktop()) {
            // Long lines scroll horizontally instead of wrapping, as in the former desktop renderer.
            DesktopMarkdownCode(
                code = code,
                codeLanguage = language,
                textStyle = LocalMarkdownTypography.current.code,
                softWrap = false,
                codeBlockPadding = padding,
            )
        } else {
            // The Android path gets the pager state shared with the header switch, so tapping a
            // tab and swiping the pager move the same page.
            AndroidMarkdownCode(
                code = code,
                codeLanguage = language,
                state = pagerState,
                usePager = showPreview,
                providerData = markdownProviderData,
                navController = navController,
                codeRenderByList = tableHeaderVisible,
                listState = listState,
                codeBlockPadding = padding,
                codeContentComplete = codeContentComplete,
            )
        }
    }
}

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
    // Highlighting is requested on every composition of this function. The code below treats an
    // empty result list as "not highlighted yet".
    val result = KimiCodeHighlight.execute(code, codeLanguage, isDarkTheme())

    // 缓存最近一次非空的高亮结果
    val highlightResultCacheState = remember { KimiMutableState(result) }
    val highlightResultCache = readCodeHighlight(highlightResultCacheState)

    // 更新缓存的逻辑
    LaunchedEffect(result.result.value) {
        if (result.result.value.isNotEmpty()) {
            writeCodeHighlight(highlightResultCacheState, result)
        }
    }

    // In pager mode, both pages are capped at half the window height.
    if (usePager) {
        HorizontalPager(
            modifier = Modifier
                .heightIn(max = getKimiWindowSize().heightDp * 0.5f)
                .fillMaxWidth(),
            state = state
        ) { page ->
            if (page == 0) {
                // Page 0 makes the same list-or-text choice as the non-pager path, so the code
                // looks the same with or without the preview.
                if (codeRenderByList) {
                    CodeWithList(listState, highlightResultCache, code, codeBlockPadding, codeContentComplete)
                } else {
                    CodeWithText(highlightResultCache, code, codeBlockPadding)
                }
            } else {
                // 显示 WebView 预览
                val messageUIData = LocalMessageUIData.current
                val messageId = messageUIData.id
                val zoneIndex = messageUIData.itemIndex
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                    // Uses the same id, item index and code MD5 format as CodeContent's uniqueKey.
                    // Because code is a remember key, any change to the code gives a new WebView
                    // key.
                    val raw = remember(messageId, zoneIndex, code) {
                        "${messageId}_${zoneIndex}_${code.md5()}"
                    }

                    // 构造 preview URL
                    val url = remember(raw) {
                        URLBuilder("preview://kimichat").apply {
                            path("code")
                            parameters.append("type", "text/html")
                            parameters.append("raw", raw)
                        }.buildString()
                    }

                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(max = getKimiWindowSize().heightDp * 0.5f),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                            getKimiWindowSize()
                            // The inline WebView turns off zoom, dragging in both directions and
                            // long press, and turns on the JS bridge. Its state is remembered
                            // under the same raw key.
                            WebPage(
                                Modifier,
                                rememberWebPageState(
                                    key = raw,
                                    url = url,
                                    data = code,
                                    config = WebPageState.Config(
                                        supportZoom = false,
                                        enableHorizontalDraggable = false,
                                        enableVerticalDraggable = false,
                                        enableLongPress = false,
                                        enableJsBridge = true,
                                        autoFitViewPort = false,
                                        fillMaxWidth = true,
                                    )
                                )
                            )
                        }
                    }
                    // A 140.dp strip at the bottom fades from transparent to the tertiary
                    // background and carries a rounded "preview all" button 16.dp above the bottom
                    // edge.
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
                                    // Opens the full preview on page 1 with the type "Html" and
                                    // the same raw key as the inline WebView.
                                    navController.safeNavigate(
                                        MainPages.CodePreviewData(
                                            messageId = messageId,
                                            code = code,
                                            codeLanguage = codeLanguage,
                                            type = "Html",
                                            preferredPageIndex = 1,
                                            rawWebKey = raw,
                                        )
                                    )
                                },
                            contentAlignment = Alignment.Center
                        ) {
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
        // Without the pager only the code is shown, using the same list-or-text rule as page 0.
        if (codeRenderByList) {
            CodeWithList(listState, highlightResultCache, code, codeBlockPadding, codeContentComplete)
        } else {
            CodeWithText(highlightResultCache, code, codeBlockPadding)
        }
    }
}

@Composable
private fun CodeWithText(
    result: CodeHighlightResult, // 代码高亮结果
    content: String, // 原始内容
    modifier: PaddingValues // 内边距
) {
    val codeAutoLineWrapping = LocalMarkdownUIConfig.current.codeAutoLineWrapping

    // Reading the highlight list here makes this composable recompose when the highlight result
    // changes.
    val highlights = result.result.value
    // The styled text is rebuilt when the highlight list or the content changes, because both are
    // keys passed to remember.
    val styledContent = remember(highlights, content) {
        // Styles are applied over the raw content. A segment outside the text is skipped: with
        // content of length 10, a segment from 8 to 12 is dropped, while an empty segment from 3
        // to 3 is kept. A bold segment gets only bold weight, and any other segment gets only its
        // color.
        buildAnnotatedString {
            append(content)
            highlights.fastForEach { segment ->
                if (segment.start > segment.end || segment.start < 0 || segment.end > length) {
                    // 防止越界
                    return@fastForEach
                }
                if (segment.isBold) {
                    addStyle(
                        style = SpanStyle(
                            fontWeight = FontWeight.Bold
                        ),
                        start = segment.start,
                        end = segment.end
                    )
                } else {
                    addStyle(
                        style = SpanStyle(
                            color = Color(segment.color)
                        ),
                        start = segment.start,
                        end = segment.end
                    )
                }
            }
        }
    }

    Box(contentAlignment = Alignment.TopStart) {
        // Horizontal scrolling is added only when automatic line wrapping is off; otherwise long
        // lines wrap inside the full width.
        val scrollModifier =
            if (!codeAutoLineWrapping) Modifier.horizontalScroll(rememberScrollState())
            else Modifier

        // The "liga 0" font feature turns off ligatures, so character pairs such as "->" are drawn
        // as written.
        KimiText(
            text = styledContent,
            modifier = Modifier
                .fillMaxWidth()
                .then(scrollModifier)
                .padding(modifier),
            style = LocalMarkdownTypography.current.codeText.copy(
                fontFeatureSettings = "liga 0"
            )
        )
    }
}

// Lays out a code block as a scrollable list of lines with a vertical scrollbar
// and a loading animation while the text still streams in.
@Composable
private fun CodeWithList(
    listState: LazyListState,
    highlightResult: CodeHighlightResult,
    richHighlighted: String,
    codeBlockPadding: PaddingValues,
    animationFinished: Boolean
){
    val density = LocalDensity.current
    // Holds the measured width of the box in dp. It is updated on every size change.
    val maxWidth = remember { KimiMutableState(0.dp) }
    // A cancelled message counts as streaming here, both for the list items and for the loading
    // animation.
    val isStreaming = LocalMessageUIData.current.let { it.isStreaming || it.isCancelled }
    // The size callback is rebuilt only when the density changes.
    val contectSizeChanged = remember(density) {
        { size: IntSize ->  onCodeWithListSizeChanged(density, maxWidth, size) }
    }
    Box(modifier = Modifier.onSizeChanged(contectSizeChanged), contentAlignment = Alignment.TopStart) {
        // Splits the code into lines, each with its start and end offsets in the original string,
        // then drops trailing empty lines. For example, "ab\ncd\n" splits into "ab", "cd" and "",
        // giving the ranges 0..2, 3..5 and 6..6. The empty last range is then removed, leaving two
        // lines. An empty code string gives an empty list.
        val rangeList = remember(richHighlighted) {
            val list = richHighlighted.split('\n').fold(mutableListOf<AnnotatedString.Range<String>>()) { acc, item ->
                acc.add(AnnotatedString.Range(item, acc.lastOrNull()?.end?.plus(1) ?: 0, acc.lastOrNull()?.end?.plus(item.length + 1) ?: item.length))
                acc
            }
            while (list.isNotEmpty() && list.last().item.isEmpty()) {
                list.removeAt(list.size - 1)
            }
            list
        }
        val scrollState = rememberScrollState()

        val textStyles = LocalMarkdownTypography.current
        // The code line height converted to dp is passed to each row as its default height.
        val rootDefaultItemHeight = textStyles.codeText.lineHeight.toDp()
        // Selection is turned off for the list rows, so this view does not allow text selection.
        DisableSelection {
            // The list is capped at half the window height. All rows share one horizontal scroll
            // state, so they scroll sideways together instead of one by one.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .heightIn(max = getKimiWindowSize().heightDp * 0.5f)
                    .horizontalScroll(scrollState),
                state = listState,
                contentPadding = codeBlockPadding
            ) {
                // Rows are keyed by index, so lines that are appended while streaming keep the
                // identity of the rows already shown.
                itemsIndexed(rangeList, key = { index, _ -> index }) { index, value ->
                    with(CodeWithListItem(rangeList, highlightResult, rangeList, isStreaming, rootDefaultItemHeight)) {
                        invoke(index)
                    }
                }
            }
        }

        // The loading animation shows only while the message is streaming or cancelled and the
        // fence has not completed yet.
        if (!animationFinished && isStreaming) {
            CodeLoadingAnimation()
        }

        // The scrollbar follows the same list state as the LazyColumn, so it tracks the vertical
        // position of the lines.
        SimpleVerticalScrollBar(listState = listState)
    }
}

@Composable
private fun SvgContent(titleColor: Color, title: String, svgCode: String, onError: () -> Unit = {}) {
    // Renders a complete SVG block as an image under a title row. A failed load calls onError,
    // which MarkdownCode uses to fall back to plain code.
    val navHostController = LocalNavHostController.current
    val messageUIData = LocalMessageUIData.current

    fun onClick() {
        svgContentOnClick(navHostController, messageUIData.id, svgCode)
    }

    // Holds the string reported by onLoadSuccess. It stays empty until the image has loaded.
    val svgResult = remember { KimiMutableState("") }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        VisualContentTitle(
            titleColor,
            title,
            onZoomOut = {
                onClick()
            },
        )

        val darkTheme = isDarkTheme()
        // Keyed on the code, the theme and the title, so a theme change creates a new derived
        // value for the image below.
        val currentContent by remember(svgCode, darkTheme, title) {
            derivedStateOf { svgCode }
        }
        // The web key is the MD5 of the SVG plus the theme flag, so light and dark renderings of
        // the same SVG use different keys. A tap on the image opens the preview only after a load
        // result has been stored, while the zoom-out icon in the title opens it at any time.
        SvgImageItem(
            code = currentContent,
            codeLanguage = title,
            webKey = remember(currentContent, darkTheme) { "${currentContent.md5()}_$darkTheme" },
            onLoadSuccess = remember {
                { result: String ->
                    svgResult.value = result
                }
            },
            onLoadFailed = onError,
            onClick = { _ ->
                if (svgResult.value.isNotEmpty()) {
                    onClick()
                }
            },
        )
    }
}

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
        // Opens on page 1, the classic diagram. Page 0 holds the code.
        val pager = rememberPagerState(initialPage = 1) { pageCount }
        val dividerColor = LocalMarkdownColors.current.dividerColor
        val headerBackgroundColor = LocalMarkdownColors.current.tableHeaderRowBackgroundColor
        val darkTheme = isDarkTheme()
        // Keyed on theme and language as well as code, so a theme change restarts the derived
        // value.
        val highlightsString by remember(code, darkTheme, codeLanguage) {
            derivedStateOf { code }
        }
        val messageUIData = LocalMessageUIData.current
        // Joins message id, item index, range start, range end, the full code and the theme flag
        // with underscores. For example, with id "m1", index 0, range 10..80, code "graph
        // TD;A-->B" and a light theme, the key is "m1_0_10_80_graph TD;A-->B_false". Any change to
        // the code or the theme gives a new key.
        val cacheKey = remember(messageUIData, highlightsString, darkTheme) {
            buildString {
                append(messageUIData.id)
                append("_")
                append(messageUIData.itemIndex)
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
        // Rebuilt only when the code changes. It copies the raw Mermaid source, shows a toast and
        // records the copy event.
        val onCopyMermaidCode = remember(code) {
            {
                copyToClipboard(code)
                showToast(Res.string.copy_success)
                KimiVTracker.copyMermaidCode()
            }

        }
        // Not remembered, so the page is read at click time. Page 1 adds the suffix "classic" and
        // every other page adds "handDrawn", which gives the same keys the diagram pages below
        // use.
        val onPreviewWeb = {
            enterMermaidPreviewPage(
                navController,
                messageUIData.id,
                code,
                (cacheKey + "_" + if (pager.currentPage == 1) "classic" else "handDrawn"),
                pager.currentPage
            )
        }
        // The current page is read inside the lambda, so the export matches the page shown at
        // click time even though the lambda is remembered.
        val onExportImage = remember(pager, cacheKey) {
            {
                exportImage((cacheKey + "_" + if (pager.currentPage == 1) "classic" else "handDrawn"))
            }
        }

        // Copy appears only on the code page, and download appears only on the diagram pages.
        HeaderRow(
            codeLanguage,
            backgroundColor = headerBackgroundColor,
            color = dividerColor,
            showCopy = pager.currentPage == 0,
            showDownload = pager.currentPage != 0,
            onCopy = onCopyMermaidCode,
            onFullscreen = onPreviewWeb,
            onDownload = onExportImage,
        )
        if (!isDesktop()) {
            // Every page is at least 311.dp tall, so switching between code and diagram does not
            // change the height below that size.
            HorizontalPager(state = pager, verticalAlignment = Alignment.Top) { idx ->
                Box(
                    Modifier.fillMaxWidth().heightIn(min = 311.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    when (idx) {
                        0 -> {
                            // The code page reuses CodeContent without a header, because the
                            // header row above already shows the language and the buttons.
                            CodeContent(
                                showTableHeader = false,
                                backgroundColor = codeHeaderColor,
                                language = codeLanguage,
                                code = code,
                                padding = LocalMarkdownPadding.current.codeBlock
                            )
                        }

                        else -> {
                            // Page 1 draws the classic look and page 2 the hand-drawn one. Each
                            // page gets its own web key by adding the style to the cache key.
                            val mermaidStyle = if (idx == 1) "classic" else "handDrawn"
                            val mermaidWebKey = remember(cacheKey, mermaidStyle) {
                                cacheKey.plus("_$mermaidStyle")
                            }
                            // A fresh refresh flag is created for each web key, so a new key
                            // starts with the flag false.
                            val mermaidRefresh = remember(mermaidWebKey) { mutableStateOf(false) }
                            // Tapping the diagram opens the full preview on this page's index. A
                            // load failure goes back to MarkdownCode, which then shows the block
                            // as plain code.
                            Mermaid(
                                cacheKey = mermaidWebKey,
                                mermaid = highlightsString,
                                isDarkTheme = darkTheme,
                                look = mermaidStyle,
                                needRefreshState = mermaidRefresh,
                                onTapEvent = {
                                    enterMermaidPreviewPage(
                                        navController,
                                        messageUIData.id,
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
            // The dots follow the pager's current page and show two or three dots, matching
            // pageCount.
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
                showTableHeader = false,
                backgroundColor = codeHeaderColor,
                language = codeLanguage,
                code = code,
                padding = LocalMarkdownPadding.current.codeBlock
            )
        }
    }
}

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
        // Two pages: 0 is the code and 1 is the markmap; the pager opens on the map.
        val pagerState = rememberPagerState(initialPage = 1, pageCount = { 2 })
        val isDark = isDarkTheme()
        val highlights by remember(code, isDark, codeLanguage) {
            derivedStateOf { code }
        }
        val navHostController = LocalNavHostController.current
        val messageUIData = LocalMessageUIData.current
        // Key identifying this markmap, also used for preview and image export
        val webKey = remember(messageUIData, highlights) {
            StringBuilder().let { builder ->
                builder.append(
                    messageUIData.id
                )
                builder.append("_")
                builder.append(
                    messageUIData.itemIndex
                )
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
        // Copy shows on the code page and download on the map page, as in the Mermaid header.
        val previous = pagerState.currentPage == 0
        val next = pagerState.currentPage != 0
        val copy = remember(code) {
            {
                copyToClipboard(code)
                showToast(Res.string.copy_success)
                KimiVTracker.copyMermaidCode()
            }
        }
        // Reads the page at click time. The header opens the preview on the current page, while a
        // tap on the map passes its own page, 1.
        val enter = {
            enterMarkmapPreviewPage(
                navHostController,
                messageUIData.id,
                code,
                webKey,
                pagerState.currentPage
            )
        }
        // Unlike Mermaid, the export uses the web key with no style suffix, because there is only
        // one map page.
        val export = remember(webKey) {
            {
                exportImage(webKey)
            }
        }
        HeaderRow(
            codeLanguage,
            headerSectionColor,
            color = barColor,
            showCopy = previous,
            showDownload = next,
            onCopy = copy,
            onFullscreen = enter,
            onDownload = export
        )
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
                    if (page == 0) {
                        CodeContent(
                            false,
                            codeHeaderColor,
                            codeLanguage,
                            code,
                            LocalMarkdownPadding.current.codeBlock
                        )
                    } else {
                        val markmapRefresh = remember(webKey) { mutableStateOf(false) }
                        // The map height of 311 matches the page's minimum height. It opens with
                        // up to four levels expanded.
                        Markmap(
                            cacheKey = webKey,
                            markmap = highlights,
                            isDarkTheme = isDark,
                            needRefreshState = markmapRefresh,
                            onTapEvent = {
                                enterMarkmapPreviewPage(
                                    navHostController,
                                    messageUIData.id,
                                    code,
                                    webKey,
                                    page
                                )
                            },
                            onLoadFailed = onLoadFailed,
                            heightInDp = 311,
                            // Inline (not the preview page): vertical drags are left to the chat list.
                            enableVerticalDraggable = false,
                            fitMaxLength = false,
                            initialExpandLevel = 4
                        )
                    }
                }
            }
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

@Composable
private fun VisualContentTitle(
    color: Color,
    text: String,
    onZoomOut: () -> Unit = {}
) {
    // One row: the trimmed title in bold on the given background, then a spacer, then the zoom-out
    // icon at the end, which calls onZoomOut through a round ripple click.
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.background(color).padding(4.dp)
    ) {
        KimiText(
            text = text.trim(),
            modifier = Modifier.padding(start = 8.dp),
            color = LocalMarkdownColors.current.codeHeaderText,
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = LocalMarkdownTypography.current.text.copy(fontWeight = FontWeight.W700)
        )
        Spacer(Modifier.weight(1F))

        Icon(
            painter = painterResource(Res.drawable.icon_zoom_out),
            contentDescription = null,
            modifier = Modifier
                .padding(end = 8.dp)
                .roundRippleClickable(isCircle = true, onClick = onZoomOut),
            tint = LocalMarkdownColors.current.text
        )
    }
}

/**
 * Records the preview event, then opens the preview page for a Mermaid diagram. The index selects
 * the page it opens on, and the web key lets the page match the inline diagram.
 */
private fun enterMermaidPreviewPage(navController: NavController, messageId: String, code: String, webKey: String, index: Int = 0) {
    KimiVTracker.enterMermaidPreview()
    navController.safeNavigate(
        MainPages.CodePreviewData(
            messageId = messageId,
            code = code,
            codeLanguage = "mermaid",
            type = "Mermaid",
            rawWebKey = webKey,
            preferredPageIndex = index
        )
    )
}

private fun isOutputComplete(state: State<Boolean>): Boolean {
  return state.value
}
private fun isOutputCompleteForButton(state: State<Boolean>): Boolean {
  return state.value
}

private fun isOutputCompleteForItem(state: State<Boolean>): Boolean {
  return state.value
}
// A positive index is only acted on once the output is complete; otherwise a toast is shown.
private fun guardOutputting(state: State<Boolean>, index: Int, action: (Int) -> Unit) {
  if (index > 0 && !isOutputCompleteForItem(state)) {
    showToast(Res.string.code_is_outputting)
  } else {
    action(index)
  }
}

/**
 * The check is a case-sensitive prefix match on the raw code. "Graph TD" or code with a leading
 * space or newline gets only two pages.
 */
private fun showHandDrawnStyle(code: String): Boolean {
  return code.startsWith("graph") || code.startsWith("flowchart") || code.startsWith("stateDiagram")
}

/**
 * Records the same preview event as Mermaid, then opens the preview page with the language
 * "markdown" and the type "MarkMap".
 */
private fun enterMarkmapPreviewPage(
  navController: NavHostController,
  messageId: String,
  code: String,
  webKey: String,
  index: Int = 0,
) {
  KimiVTracker.enterMermaidPreview()
  navController.safeNavigate(
    MainPages.CodePreviewData(
      messageId = messageId,
      code = code,
      codeLanguage = "markdown",
      type = "MarkMap",
      preferredPageIndex = index,
      rawWebKey = webKey,
    )
  )
}

@Composable
fun MarkdownCodeFence(text: String, astNode: ASTNode) {
  // Both the language list and the completion flag are recreated whenever the markdown text
  // changes, so every new text starts from an empty list and false.
  val tempCodeFence = remember(text) { mutableListOf<String>() }
  val fenceComplete = remember(text) { KimiMutableState(false) }
  val codeFenceText by remember(text) {
    derivedStateOf {
      // A node with fewer than four children is not parsed further; the text is returned
      // unchanged.
      if (astNode.children.size < 4) {
        return@derivedStateOf text
      }
      val total = text.length
      // start is the node's start offset plus the length of the fence pieces already collected. On
      // the first computation for a text the list is empty, so start equals the node's start
      // offset. If start is at or past the end of the text, the text is returned unchanged.
      val start = astNode.startOffset + tempCodeFence.joinToString("").length
      if (start >= total) {
        return@derivedStateOf text
      }
      // The node's end offset is capped at the text length, so a node that runs past the current
      // text is cut at its end.
      val end = astNode.endOffset.coerceAtMost(total)
      val code = text.substring(start, end)
      var tempRemove = code
      // Walks children 3, 2 and 1 in that order, stopping at the first one that is not
      // CODE_FENCE_CONTENT. Each match is put at the front of the list, and everything from its
      // start onward is cut off. Each child's offsets must lie between start and end.
      for (i in 3 downTo 1) {
        val node = astNode.children[i]
        if (node.type != MarkdownTokenTypes.CODE_FENCE_CONTENT) {
          break
        }
        val fence = tempRemove.substring(node.startOffset - start, node.endOffset - start)
        tempCodeFence.add(0, fence)
        tempRemove = tempRemove.substring(0, node.startOffset - start)
      }
      val lastNode = astNode.children.last()
      // The fence counts as complete only when the last child is CODE_FENCE_END, and this flag is
      // what MarkdownCode receives as codeContentComplete.
      val isComplete = if (lastNode.type != MarkdownTokenTypes.CODE_FENCE_END) {
        fenceComplete.value = false
        false
      } else {
        fenceComplete.value = true
        true
      }
      if (isComplete) {
        // A complete fence has four characters, the length of a newline plus three backticks, cut
        // from its end. The remaining text must therefore be at least four characters long.
        tempRemove.substring(0, tempRemove.length - "\n```".length)
      } else {
        tempRemove
      }
    }
  }
  // The arguments are evaluated in order, so codeFenceText is computed before the list and the
  // flag are read. That computation fills the list whose first entry becomes the language. The
  // node's full offset range is passed on, and it ends up in the Mermaid cache key.
  MarkdownCode(
    code = codeFenceText,
    codeLanguage = tempCodeFence.firstOrNull() ?: "",
    codeContentComplete = fenceComplete.value,
    codeRange = astNode.startOffset..astNode.endOffset
  )
}

@Composable
fun MarkdownCodeBlock(text: String, astNode: ASTNode) {
  val begin = astNode.children.first()
  val end = astNode.children.last()
  // Takes the text from the first child's start to the last child's end. replaceIndent("") removes
  // the common minimal indent and drops a blank first or last line, so "    a\n      b" becomes
  // "a\n  b".
  val code = text.subSequence(begin.startOffset, end.endOffset).toString().replaceIndent("")
  // An indented block has no language and is always complete. It takes the plain code path unless
  // its text starts with "<svg".
  MarkdownCode(code, "", true, begin.startOffset..end.endOffset)
}

@Composable
fun MarkdownCodeBackground(
  color: Color,
  modifier: Modifier = Modifier,
  shape: Shape = RectangleShape,
  border: BorderStroke? = null,
  elevation: Dp = 0.dp,
  content: @Composable () -> Unit,
) {
  // The modifier order matters: the shadow is drawn unclipped, then the border and the background
  // in the shape, and the final clip stops the content from drawing outside the rounded corners.
  val borderMd =
    modifier.shadow(elevation = elevation, shape = shape, clip = false)
      .then(if (border != null) Modifier.border(border, shape) else Modifier)
      .background(color, shape).clip(shape)
      .semantics(mergeDescendants = false) {}
  // propagateMinConstraints passes the Box's minimum size to the content, so a single child fills
  // at least that size.
  Box(
    borderMd,
    propagateMinConstraints = true,
    contentAlignment = Alignment.TopStart,
    content = { content() },
  )
}

// Top-level helpers of the markdown code renderer: state readers and writers, a size callback,
// SVG callbacks and a code fence parser.
private fun readCodeHighlight(state: KimiMutableState<CodeHighlightResult>): CodeHighlightResult =
    state.value

/**
 * Called from the highlight effect in AndroidMarkdownCode. The new value recomposes every reader
 * of the cache.
 */
private fun writeCodeHighlight(state: KimiMutableState<CodeHighlightResult>, value: CodeHighlightResult) {
    state.value = value
}

private fun readCodeWithListWidth(state: KimiMutableState<Dp>): Float = state.value.value

private fun writeCodeWithListWidth(state: KimiMutableState<Dp>, value: Float) {
    state.value = value.dp
}

/**
 * Converts the new pixel width with the given density and stores it in dp in the width state kept
 * by CodeWithList.
 */
private fun onCodeWithListSizeChanged(density: Density, state: KimiMutableState<Dp>, size: IntSize) {
    writeCodeWithListWidth(state, size.width.toDp(density).value)
}

private fun readLoadingAnimationProgress(state: State<Float>): Float = state.value

/**
 * Opens the SVG preview with an empty title. No web key or page index is passed, so the defaults
 * of CodePreviewData apply.
 */
private fun svgContentOnClick(navHostController: NavHostController, messageId: String, svgCode: String) {
    navHostController.safeNavigate(
        MainPages.CodePreviewData(
            messageId,
            code = svgCode,
            codeLanguage = "svg",
            type = "Svg",
            title = "",
        )
    )
}

private fun readSvgContentPath(state: KimiMutableState<String>): String = state.value

private fun writeSvgContentPath(state: KimiMutableState<String>, value: String) {
    state.value = value
}

private fun svgPathFromState(state: State<String>): String = state.value

private fun svgContentPathChanged(state: KimiMutableState<String>, path: String) {
    writeSvgContentPath(state, path)
}

private fun onSvgContentTapped(state: KimiMutableState<String>, navHostController: NavHostController, messageId: String, svgCode: String, it: Offset) {
    Log.i("svg_code") { "imageFile: ${readSvgContentPath(state)}" }
    // Only open the preview once the rendered image file is available
    if (readSvgContentPath(state).isNotEmpty()) {
        svgContentOnClick(navHostController, messageId, svgCode)
    }
}

private fun readMermaidSource(state: State<String>): String = state.value

private fun readMarkmapSource(state: State<String>): String = state.value

private fun readFenceEndFlag(state: KimiMutableState<Boolean>): Boolean = state.value

private fun writeFenceEndFlag(state: KimiMutableState<Boolean>, value: Boolean) {
    state.value = value
}

// Collects the fence's code text (indent trimmed) and adds the fence language to contentList
private fun fenceContentOf(root: ASTNode, text: String, contentList: MutableList<String>, fenceMiss: KimiMutableState<Boolean>): String {
    val indentSize = root.safeGetTextInNode(text).commonPrefixWith(" ".repeat(10)).length

    var beginCode = false
    var codeContent = ""
    var isCodeBlock = false
    var childrenASTNode = root.children
    if (childrenASTNode.last().type == MarkdownTokenTypes.CODE_FENCE_END) {
        writeFenceEndFlag(fenceMiss, true)
        childrenASTNode = childrenASTNode.subList(0, childrenASTNode.size - 1)
    }
    childrenASTNode.forEach {
        if (beginCode) {
            if (it.type in listOf(MarkdownTokenTypes.CODE_FENCE_CONTENT, MarkdownTokenTypes.EOL)) {
                codeContent += HtmlGenerator.trimIndents(text = it.leafText(text), indent = indentSize)
                isCodeBlock = it.type == MarkdownTokenTypes.CODE_FENCE_CONTENT
            }
        }
        if (!beginCode && it.type == MarkdownTokenTypes.FENCE_LANG) {
            contentList.add(it.leafText(text).toString().trim().split(' ').first())
        }
        if (!beginCode && it.type == MarkdownTokenTypes.EOL) {
            beginCode = true
        }
    }

    return (codeContent + if (isCodeBlock) "\n" else "")
}

private fun readMarkdownFenceCode(state: State<String>): String = state.value

private fun markTraversalGroup(receiver: SemanticsPropertyReceiver) {
    receiver.isTraversalGroup = true
}

// Looks up a cached web image, saves it as a JPEG on the main scope and, when a file path
// comes back, announces the download on the event bus.
private fun exportImage(imageKey: String) {
    // An image missing from the cache ends the export silently.
    mainScope.launch {
        val image = UIUtils2.getWebImage(imageKey) ?: return@launch
        // The cached image is saved as JPEG. Only a non-null, non-empty path is announced on the
        // event bus, wrapped in an ImageDownloadState, and a null or empty path ends the export
        // without a message.
        val filePath = saveImageToFile(image, "jpeg")
        if (!filePath.isNullOrEmpty()) {
            KimiEventBusCore.emit(ChatViewModel.imageDownloadClick, ImageDownloadState(filePath))
        }
    }
}
