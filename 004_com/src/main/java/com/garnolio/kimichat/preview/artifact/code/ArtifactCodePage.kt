/*
 * Builds the artifact viewer screen. A header carries back, title and tab actions above a pager:
 * the first page shows the artifact's code and the second loads its preview URL in a web view,
 * with a share sheet drawn over both. ArtifactCodePage reads everything from the view model's
 * ArtifactPreviewModel, keeps soft wrap as local state, and sends user actions out as
 * PreviewEvents through onEvent. ArtifactCodeContent picks each page's content by index, and
 * ArtifactPreviewHtmlItem reloads its page whenever the model's needRefreshing flag turns true,
 * then clears that flag. On desktop the pager has a single page, and the preview opens through a
 * browser action instead.
 */
package com.garnolio.kimichat.preview.artifact.code

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.createShareImpl
import com.garnolio.kimichat.openWebPage
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.extensions.getTitle
import com.garnolio.kimichat.chat.preview.PreviewEvents
import com.garnolio.kimichat.chat.preview.artifact.ArtifactPreviewViewModel
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.ui.share.CommonShareScreen
import com.garnolio.kimichat.com.moonshot.kimichat.webview.internal.DesktopWebView
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.utils.md5
import com.garnolio.kimichat.markdown.compose.elements.MarkdownBlockHeader
import com.garnolio.kimichat.preview.code.PreviewCodeItem
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.share.lib.IShare
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.components.CircleLoadingContent
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.web.WebPageConfig
import com.garnolio.kimichat.webview.WebPageState
import com.garnolio.kimichat.webview.WebPage
import com.garnolio.kimichat.webview.rememberWebPageState
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.code
import kimi.shared.generated.resources.code_cancel_soft_wrapped
import kimi.shared.generated.resources.code_soft_wrapped
import kimi.shared.generated.resources.left_c
import kimi.shared.generated.resources.left_c_1
import kimi.shared.generated.resources.preview
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.height
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope

/**
 * @description: Artifact 代码预览页面
 **/
@Composable
fun ArtifactCodePage(
    viewModel: ArtifactPreviewViewModel,
    model: ArtifactPreviewViewModel.ArtifactPreviewModel,
    onEvent: (Event) -> Unit,
    onBack: () -> Unit,
) {
    val codeTabName = stringResource(Res.string.code)
    val artifactPreviewTabName = stringResource(Res.string.preview)
    // The preview tab needs an artifact id, so an empty id leaves only the Code tab.
    val canShowArtifactPreview = model.artifact.artifactId.isNotEmpty()

    // Keyed on the flag, so the list is rebuilt when an id appears later; the tab names are the
    // strings resolved in that composition.
    val tabs = remember (canShowArtifactPreview) {
        if (canShowArtifactPreview) {
            listOf(codeTabName, artifactPreviewTabName)
        } else {
            listOf(codeTabName)
        }
    }
    // Plain remember, so wrapping starts off each time this page enters composition.
    val softWrap = remember { mutableStateOf(false) }
    // 如果已经完成显示，滚动到渲染页面
    val pagerState = rememberPagerState(
        initialPage = if (model.isDone && canShowArtifactPreview  && !isDesktop()) {
            1
        } else {
            0
        }
    ) {
        // The page count ignores tabs on desktop, so the preview page is never reachable there
        // even when an id exists.
        if (isDesktop()) 1 else tabs.size
    }
    // Handles a model that finishes after the first composition: when isDone turns true, the pager
    // jumps to the preview. A false value does nothing, so the user's page is kept.
    LaunchedEffect(model.isDone) {
        if (model.isDone  && canShowArtifactPreview && !isDesktop()) {
            pagerState.scrollToPage(1)
        }
    }
    Box {
        Column(
            modifier = Modifier.systemBarsPadding()
        ) {
            // System back goes through the same onBack as the header's arrow icon.
            BackHandler {
                onBack.invoke()
            }
            MarkdownBlockHeader(
                modifier = Modifier.fillMaxWidth(),
                title = {
                    Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                        Icon(
                            painter = painterResource(if (isDesktop()) Res.drawable.left_c_1 else Res.drawable.left_c),
                            contentDescription = null,
                            modifier = Modifier
                                .size(24.dp)
                                .kimiClick { onBack. invoke() },
                            tint = KimiComposeTheme.colors.labelsPrimary
                        )
                        Spacer(modifier = Modifier.width(12.dp))
                        // A blank artifact title falls back to the localized "code" string.
                        KimiText(
                            model.artifact.getTitle().ifBlank { stringResource(Res.string.code) },
                            modifier = Modifier.weight(1f),
                            color = KimiComposeTheme.colors.labelsPrimary,
                            style = KimiComposeTheme.typography.uiPageTitle.copy(
                                textAlign = TextAlign.Start
                            ),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                },
                pagerState = pagerState,
                pagerTitle = { index ->
                    tabs.getOrNull(index) ?: ""
                },
                configHeaderActions = {
                    it.canCopy = model.isDone
                    it.canShare = model.isDone
                    it.onCopy = if (pagerState.currentPage == 0) {
                        {
                            // onCopy is set only while the code page is current, so the preview
                            // page gets no copy handler; canCopy still waits for isDone.
                            onEvent.invoke(PreviewEvents.CopyCode)
                        }
                    } else null
                    it.onShare = if (canShowArtifactPreview && viewModel.route.isNormalChat()) {
                        {
                            // Share is wired only for an artifact with an id that was opened from
                            // a normal chat route; it also records a tracker event with the type
                            // "html".
                            onEvent.invoke(PreviewEvents.Share)
                            ChatTracker.artifactShare(model.chatId, model.messageItem, "html")
                        }
                    } else null
                    it.canSoftWrap = !softWrap.value
                    it.onSoftWrap = if (pagerState.currentPage == 0) {
                        {
                            // Flips wrapping and reports the new state by toast. canSoftWrap above
                            // is the inverse of the current value, so the header offers whichever
                            // action is not in effect.
                            softWrap.value = !softWrap.value
                            if (softWrap.value) {
                                showToast(Res.string.code_soft_wrapped)
                            } else {
                                showToast(Res.string.code_cancel_soft_wrapped)
                            }
                        }
                    } else null
                    if (isDesktop()) {
                        // Desktop has no preview page, so it offers opening artifactPreviewUrl
                        // through openWebPage instead of a refresh.
                        it.canBrowser = model.isDone
                        it.onBrowser = {
                            openWebPage(WebPageConfig(url = model.artifactPreviewUrl))
                        }
                    } else {
                        it.canRefresh = model.isDone
                        // Refresh is offered only while the preview page is showing.
                        // ArtifactPreviewHtmlItem reloads only when model.needRefreshing becomes
                        // true.
                        it.onRefresh = if (canShowArtifactPreview && pagerState.currentPage == 1) {
                            {
                                onEvent.invoke(PreviewEvents.Refresh)
                            }
                        } else null
                    }
                }
            )
            // A spinner fills the area until codeResult has content, and the pager is not composed
            // before then.
            if (model.codeResult.isNotEmpty) {
                ArtifactCodeContent(
                    modifier = Modifier. fillMaxSize(),
                    softWrap = softWrap. value,
                    model = model,
                    pagerState = pagerState
                )
            } else {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(KimiComposeTheme.colors. bgPrimary),
                    contentAlignment = Alignment. Center
                ) {
                    CircleLoadingContent(Modifier.size(32.dp))
                }
            }
        }
        // Drawn after the Column inside the Box, so the sheet overlays the page;
        // model.sharePanelVisible controls it. A chosen channel shares a text that embeds
        // artifactShareUrl. The completion callback ignores its three arguments and always closes
        // the panel.
        CommonShareScreen(
            visible = model.sharePanelVisible,
            channels = model.shareChannels,
            onChannelClick = {
                val shareData = IShare.ShareData.Text("点击链接查看和 Kimi 的对话 ${model.artifactShareUrl}")
                createShareImpl().shareByType(
                    viewModel,
                    shareData,
                    it,
                    { _, _, _ ->
                        onEvent.invoke(PreviewEvents.CloseShare)
                    }
                )
            },
            onRequestDismiss = {
                onEvent.invoke(PreviewEvents.CloseShare)
            }
        )
    }

}

/**
 * Hosts the pager that the header's tabs and actions also read. Page 0 shows the code and page 1
 * shows the HTML preview. isDone, code and language are read once per composition and captured by
 * the page lambdas.
 */
@Composable
private fun ArtifactCodeContent(
    modifier: Modifier,
    softWrap: Boolean,
    model: ArtifactPreviewViewModel.ArtifactPreviewModel,
    pagerState: PagerState,
) {
    val done = model.isDone
    val code = model.codeResult.code
    val language = model.codeResult.language
    HorizontalPager(
        state = pagerState,
        modifier = modifier.fillMaxSize(),
        verticalAlignment = Alignment.Top,
    ) { page ->
        when (page) {
            0 -> {
                // Code
                PreviewCodeItem(
                    modifier = Modifier.fillMaxWidth(),
                    softWrap = softWrap,
                    isDone = done,
                    code = code,
                    codeLanguage = language
                )
            }
            // Page 1 exists only when the page count is 2, which means mobile with a non-empty
            // artifact id.
            1 -> {
                // The setter writes straight into model.needRefreshing; the preview calls it with
                // false after it handles a refresh request.
                ArtifactPreviewHtmlItem(
                    modifier = Modifier.fillMaxSize(),
                    artifactPreviewUrl = model.artifactPreviewUrl,
                    needRefreshState = model.needRefreshing,
                    updateRefreshState = {
                        model.needRefreshing = it
                    },
                )
            }
            else -> {}
        }
    }
}

/**
 * Shows a web page for the given URL and reloads it on request. On desktop only url and paddingTop
 * are used; on mobile only modifier and the remembered state are passed to WebPage.
 */
@Composable
fun ArtifactPreviewHtmlItem(
    modifier: Modifier = Modifier,
    artifactPreviewUrl: String,
    needRefreshState: Boolean,
    paddingTop: Dp = 0.dp,
    updateRefreshState: (Boolean) -> Unit = { },
) {

    // The md5 of the URL keys both the remembered state and WebPage, so a different URL gets a
    // fresh state. The hash is recomputed only when the URL changes.
    val urlMd5 = remember(artifactPreviewUrl) {
        artifactPreviewUrl.md5()
    }

    // SideEffect runs after every successful recomposition, so this logs on each recomposition,
    // not only on the first one.
    SideEffect {
        Log.d(tag = "ArtifactPreviewViewModel") { "预览Artifact HTML: $artifactPreviewUrl" }
    }
    val loadingState: WebPageState = rememberWebPageState(key = urlMd5, url = artifactPreviewUrl)

    LaunchedEffect(needRefreshState) {
        // 需要刷新时，页面已加载完成则重新加载
        if (needRefreshState) {
            // loadedUrl equals url only once this URL has finished loading, so a request that
            // arrives mid-load causes no reload. The flag is cleared in both cases, so a later
            // true triggers again.
            if (loadingState.loadedUrl == loadingState.url) {
                loadingState.reload()
            }
            updateRefreshState.invoke(false)
        }
    }

    // DesktopWebView is given only the URL and padding, so loadingState and reload() do not reach
    // it.
    if (isDesktop()) {
        DesktopWebView(
            url = artifactPreviewUrl,
            paddingTop = paddingTop
        )
    } else {
        // The web page shows its own error view when loading fails.
        WebPage(
            modifier = modifier,
            key = urlMd5,
            url = artifactPreviewUrl,
            state = loadingState,
        )
    }
}

/**
 * The artifact was opened from a chat of the user's own, not from a shared page (which carries a
 * share id); sharing is offered only then.
 */
internal fun MainPages.PreviewArtifactRoute.isNormalChat(): Boolean = shareId.isEmpty()

/**
 * Draws a 3 dp progress bar for a web page's load. The bar uses blue on a transparent track with
 * round caps, no gap, and an empty stop indicator, so no end dot is drawn.
 */
internal val artifactCodeLoadingBar: @Composable BoxScope.(WebPageState) -> Unit = { it ->
    val modifier = Modifier
        .fillMaxWidth()
        .height(3.dp)

    val progress = remember(it) {
        {
            // loadingProgress runs on a 0 to 100 scale and is divided to fit the indicator's 0 to
            // 1 range; for example, 45 becomes 0.45. The lambda is remembered per state and read
            // when the bar draws.
            it.loadingProgress / 100f
        }
    }

    val drawStopIndicator: DrawScope.() -> Unit = remember {
        {}
    }

    LinearProgressIndicator(
        progress = progress,
        modifier = modifier,
        color = KimiComposeTheme.colors.colorsKMBlue,
        trackColor = KimiComposeTheme.colors.transparent100,
        strokeCap = StrokeCap.Round,
        gapSize = 0.dp,
        drawStopIndicator = drawStopIndicator
    )
}
