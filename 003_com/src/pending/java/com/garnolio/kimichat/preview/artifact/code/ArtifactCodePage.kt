/*
 * Renders an artifact preview screen: a header, then either a loading spinner or a pager holding
 * the generated code and a web preview of it, with a share panel drawn on top. ArtifactCodePage
 * creates one PagerState and hands it both to the mobile header, whose tab switch and copy/refresh
 * icon follow the current page, and to ArtifactCodeContent, whose HorizontalPager shows page 0 as
 * code and page 1 as the web preview. Most header actions leave the screen as PreviewEvents passed
 * to onEvent; opening the browser and sharing to a channel are called directly. On desktop the
 * pager has a single page, so only the code is shown, and the preview is opened in a browser
 * instead.
 */
package com.garnolio.kimichat.preview.artifact.code

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.composables.core.Icon
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.createShareImpl
import com.garnolio.kimichat.openWebPage
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.ui.share.CommonShareScreen
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.utils.md5
import com.garnolio.kimichat.model.WebPageConfig
import com.garnolio.kimichat.preview.PreviewEvents
import com.garnolio.kimichat.preview.artifact.ArtifactPreviewViewModel
import com.garnolio.kimichat.preview.code.PreviewCodeItem
import com.garnolio.kimichat.preview.code.PreviewHeaderIcon
import com.garnolio.kimichat.share.lib.IShare
import com.garnolio.kimichat.share.lib.ShareChannelType
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.components.CircleLoadingContent
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.PagerSwitchStyle
import com.garnolio.kimichat.ui.components.PagerSwitchTab
import com.garnolio.kimichat.webview.WebPage
import com.garnolio.kimichat.webview.rememberWebPageState
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.code
import kimi.shared.generated.resources.code_is_outputting
import kimi.shared.generated.resources.copy
import kimi.shared.generated.resources.internet_on
import kimi.shared.generated.resources.left_c
import kimi.shared.generated.resources.left_c_1
import kimi.shared.generated.resources.preview
import kimi.shared.generated.resources.refresh
import kimi.shared.generated.resources.share_a
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Entry composable for the screen; it picks the mobile or desktop header, gates the pager on code
 * being present, and wires share results back as CloseShare events.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ArtifactCodePage(
    viewModel: ArtifactPreviewViewModel,
    artifactModel: ArtifactPreviewViewModel.ArtifactPreviewModel,
    onEvent: (event: Event) -> Unit,
    onBack: () -> Unit,
) {
    val codeTabString = stringResource(Res.string.code)
    val previewTabString = stringResource(Res.string.preview)
    // Tab order must match the pager pages: index 0 is the code page and index 1 is the preview
    // page, which is what the header and ArtifactCodeContent both assume.
    val tabs = remember { listOf(codeTabString, previewTabString) }
    // Starts on the preview page only when the artifact is already done on mobile; desktop always
    // gets pageCount 1, so page 0 is the only reachable page there.
    val pagerState = rememberPagerState(
        initialPage = if (artifactModel.isDone() && !isDesktop) 1 else 0,
        pageCount = { if (isDesktop) 1 else tabs.size }
    )
    // Keyed on isDone, so it reruns when streaming finishes; on mobile a false-to-true change
    // moves the pager to the preview page, and on first launch with a finished artifact it just
    // repeats the initial page.
    LaunchedEffect(artifactModel.isDone()) {
        if (artifactModel.isDone() && !isDesktop) {
            pagerState.scrollToPage(1)
        }
    }
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {

        Column(modifier = Modifier.systemBarsPadding()) {

            if (!isDesktop) {
                // Share is offered only when the artifact has a non-empty id, in both header
                // variants.
                ArtifactCodeHeader(
                    modifier = Modifier.fillMaxWidth(),
                    showShare = artifactModel.artifact.id.isNotEmpty(),
                    title = artifactModel.artifact.artifactTitle,
                    isDone = artifactModel.isDone(),
                    tabs = tabs,
                    pagerState = pagerState,
                    onCopy = {
                        onEvent(PreviewEvents.CopyCode)
                    },
                    onRefresh = {
                        onEvent(PreviewEvents.Refresh)
                    },
                    onShare = {
                        onEvent(PreviewEvents.Share)
                    },
                    onBack = onBack
                )
            } else {
                // The desktop header has no tab switch; its extra icon opens the preview URL in an
                // external page.
                DesktopArtifactCodeHeader(
                    modifier = Modifier.fillMaxWidth(),
                    showShare = artifactModel.artifact.id.isNotEmpty(),
                    title = artifactModel.artifact.artifactTitle,
                    isDone = artifactModel.isDone(),
                    onCopy = {
                        onEvent(PreviewEvents.CopyCode)
                    },
                    onShare = {
                        onEvent(PreviewEvents.Share)
                    },
                    onOpenBrowser = {
                        openWebPage(WebPageConfig(artifactModel.artifactPreviewUrl))
                    },
                    onBack = onBack
                )
            }

            // Until some code has arrived the pager is not composed at all, so the pager state
            // only drives content once codeResult is non-empty.
            if (artifactModel.codeResult.isNotEmpty()) {
                ArtifactCodeContent(
                    modifier = Modifier
                        .fillMaxSize(),
                    artifactModel = artifactModel,
                    pagerState = pagerState
                )
            } else {
                // Full-size placeholder in the primary background with a centered spinner while
                // codeResult is empty.
                Box(
                    modifier = Modifier.fillMaxSize().background(KimiComposeTheme.colors.bgPrimary),
                    contentAlignment = Alignment.Center
                ) {
                    CircleLoadingContent(Modifier.size(32.dp))
                }
            }
        }

        // Placed after the Column inside the Box, so it draws above the header and content; its
        // visibility and channel list come from the model.
        CommonShareScreen(
            visible = artifactModel.sharePanelVisible,
            channels = artifactModel.shareChannels,
            selectOrOn = false,
            onShare = { channel: ShareChannelType ->
                val data = IShare.ShareData.Text("点击链接查看和 Kimi 的对话 ${artifactModel.artifactShareUrl}")
                createShareImpl().shareByType(viewModel, data, channel, { _, _, _ ->
                    onEvent(PreviewEvents.CloseShare)
                })
            },
            onCancel = {
                onEvent(PreviewEvents.CloseShare)
            },
        )

    }
}

/**
 * Mobile header: back, title, optional share, a copy or refresh icon chosen by the current page,
 * and the code/preview tab switch.
 */
@Composable
private fun ArtifactCodeHeader(
    modifier: Modifier,
    showShare: Boolean = false,
    title: String,
    isDone: Boolean,
    tabs: List<String>,
    pagerState: PagerState,
    onCopy: () -> Unit = {},
    onRefresh: () -> Unit = {},
    onShare: () -> Unit = {},
    onBack: () -> Unit,
) {
    // Registers the system back action to the same onBack that the arrow icon uses.
    BackHandler(onBack = onBack)
    Row(
        modifier = modifier.padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {

        Icon(
            painter = painterResource(Res.drawable.left_c),
            contentDescription = null,
            modifier = Modifier
                .size(26.dp)
                .kimiClick { onBack() },
            tint = KimiComposeTheme.colors.labelsPrimary
        )
        KimiText(
            modifier = Modifier.padding(horizontal = 12.dp).weight(1f),
            text = title.ifBlank { stringResource(Res.string.code) }.uppercase(),
            color = KimiComposeTheme.colors.labelsPrimary,
            style = KdcTextStyles.uiPageTitle,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            textAlign = TextAlign.Start
        )

        if (showShare) {
            PreviewHeaderIcon(
                drawable = Res.drawable.share_a,
                isDone = isDone,
                onClick = {
                    onShare()
                }
            )
        }

        Spacer(modifier = Modifier.width(16.dp))

        // Page 1 is the preview page, so this reads the pager position directly to decide which
        // action icon appears.
        if (pagerState.currentPage == 1) {
            // 预览页显示刷新，代码页显示复制
            PreviewHeaderIcon(
                drawable = Res.drawable.refresh,
                isDone = isDone,
                onClick = {
                    onRefresh()

                }
            )
        } else {
            PreviewHeaderIcon(
                drawable = Res.drawable.copy,
                isDone = isDone,
                onClick = {
                    onCopy()

                }
            )
        }
        PagerSwitchTab(
            modifier = Modifier.padding(start = 16.dp),
            pagerState = pagerState,
            onSwitch = { i, f ->
                // 代码输出完成前不允许切换
                if (isDone) {
                    // f performs the actual page switch; it is only invoked once output is done,
                    // so users cannot leave the code page while code is still streaming.
                    f.invoke(i)
                } else {
                    showToast(Res.string.code_is_outputting)
                }
            },
            items = tabs,
            style = PagerSwitchStyle(
                PagerSwitchStyle.ContainerStyle(
                    backgroundColor = KimiComposeTheme.colors.fillsF2,
                ),
                PagerSwitchStyle.SliderStyle(
                    backgroundColor = KimiComposeTheme.colors.bgQuaternary
                ),
                PagerSwitchStyle.ItemStyle(
                    selectedContentColor = KimiComposeTheme.colors.labelsPrimary,
                    unselectedContentColor = if (isDone) KimiComposeTheme.colors.labelsTertiary else KimiComposeTheme.colors.labelsQuaternary
                )
            )
        )
    }
}

/**
 * Desktop header: same back, title and share layout as the mobile one, but with a fixed copy icon
 * and an open-in-browser icon instead of tabs.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun DesktopArtifactCodeHeader(
    modifier: Modifier,
    showShare: Boolean = false,
    title: String,
    isDone: Boolean,
    onCopy: () -> Unit = {},
    onShare: () -> Unit = {},
    onOpenBrowser: () -> Unit = {},
    onBack: () -> Unit,
) {
    BackHandler(onBack = onBack)
    Row(
        modifier = modifier.padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {

        Icon(
            painter = painterResource(Res.drawable.left_c_1),
            contentDescription = null,
            modifier = Modifier
                .size(26.dp)
                .kimiClick { onBack() },
            tint = KimiComposeTheme.colors.labelsPrimary
        )
        KimiText(
            modifier = Modifier.padding(horizontal = 12.dp).weight(1f),
            text = title.ifBlank { stringResource(Res.string.code) }.uppercase(),
            color = KimiComposeTheme.colors.labelsPrimary,
            style = KdcTextStyles.uiPageTitle,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            textAlign = TextAlign.Start
        )

        if (showShare) {
            PreviewHeaderIcon(
                drawable = Res.drawable.share_a,
                isDone = isDone,
                onClick = {
                    onShare()
                }
            )
        }

        Spacer(modifier = Modifier.width(16.dp))

        // Copy is always shown here because desktop has only the code page.
        PreviewHeaderIcon(
            drawable = Res.drawable.copy,
            isDone = isDone,
            onClick = {
                onCopy()

            }
        )
        Spacer(modifier = Modifier.width(16.dp))
        PreviewHeaderIcon(
            drawable = Res.drawable.internet_on,
            isDone = isDone,
            onClick = {
                onOpenBrowser()
            }
        )
    }
}

/**
 * Hosts the pager; the page index decides the content, and with pageCount 1 on desktop only page 0
 * is ever composed.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ArtifactCodeContent(
    modifier: Modifier,
    artifactModel: ArtifactPreviewViewModel.ArtifactPreviewModel,
    pagerState: PagerState,
) {
    // Done state and code are read once per composition and shared by both pages.
    val isDone = artifactModel.isDone()
    val code = artifactModel.codeResult.code
    val language = artifactModel.codeResult.language
    HorizontalPager(
        state = pagerState,
        modifier = modifier.fillMaxSize(),
        verticalAlignment = Alignment.Top,
    ) { page ->
        when (page) {
            // Code page, shown while streaming too; isDone is passed through so the code item can
            // reflect completion.
            0 -> {
                PreviewCodeItem(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                    isDone = isDone,
                    code = code,
                    language = language
                )
            }

            // Preview page, loading the model's preview URL in a web view.
            1 -> {
                ArtifactPreviewHtmlItem(
                    modifier = Modifier.fillMaxSize(),
                    artifactModel = artifactModel,
                    artifactPreviewUrl = artifactModel.artifactPreviewUrl
                )
            }
        }
    }
}


/**
 * Shows the preview URL in a web view and reloads it when the model's needRefreshing flag is
 * raised.
 */
@Composable
fun ArtifactPreviewHtmlItem(
    modifier: Modifier = Modifier,
    artifactModel: ArtifactPreviewViewModel.ArtifactPreviewModel,
    artifactPreviewUrl: String,
) {
    // The web page id comes from md5() of the URL and is recomputed only when the URL changes, so
    // the same URL keeps the same id across recompositions.
    val webId = remember(artifactPreviewUrl) {
        artifactPreviewUrl.md5().toString()
    }
    // Runs after every successful recomposition, so the URL is logged each time, not once per
    // load.
    SideEffect {
        Log.d("ArtifactPreviewViewModel") { "预览Artifact HTML: $artifactPreviewUrl" }
    }

    val browerState = rememberWebPageState(webId, artifactPreviewUrl)
    LaunchedEffect(artifactModel.needRefreshing) {
        // 更新ui 刷新WebView web
        if (artifactModel.needRefreshing) {
            // Reloads only when the loaded URL equals the requested one; otherwise nothing is
            // reloaded for this request.
            if (browerState.loadedUrl == browerState.url) {
                browerState.reload()
            }
            // The flag is cleared whether or not a reload happened, so a refresh requested before
            // the page has loaded the current URL is dropped.
            artifactModel.needRefreshing = false
        }
    }

    // The status bar slot is left empty and the navigation slot holds only a 16dp spacer.
    WebPage(
        modifier = modifier,
        state = browerState,
        statusBars = {
        },
        navigationContent = {
            Spacer(modifier = Modifier.width(16.dp))
        },
    )
}
