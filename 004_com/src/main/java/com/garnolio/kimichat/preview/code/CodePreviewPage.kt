/*
 * Shows a full-screen preview of generated code: a header above a horizontal pager whose pages
 * depend on the preview type, with a share sheet drawn on top. CodePreviewPage owns the soft-wrap
 * flag and the pager state and hands both to Header and CodePreviewContent, so the header actions
 * always match the visible page. Page 0 is always the source code. Copy and soft wrap are offered
 * only on that page, while refresh and share are offered only on the other pages. User actions
 * reach the view model as PreviewEvents through take, except back, which pops the navigation
 * stack.
 */
package com.garnolio.kimichat.preview.code

import com.garnolio.kimichat.account.isUserDomestic
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.chat.preview.PreviewEvents
import com.garnolio.kimichat.chat.ui.share.CommonShareScreen
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.community.ScreenDisposableEffect
import com.garnolio.kimichat.community.track.CommunityDetailTracker
import com.garnolio.kimichat.markdown.compose.elements.MarkdownBlockHeader
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.KimiThemeManager
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiClick
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.ai_brand
import kimi.shared.generated.resources.ai_brand_dark
import kimi.shared.generated.resources.ai_logo
import kimi.shared.generated.resources.classic
import kimi.shared.generated.resources.code
import kimi.shared.generated.resources.code_cancel_soft_wrapped
import kimi.shared.generated.resources.code_soft_wrapped
import kimi.shared.generated.resources.hand_drawn
import kimi.shared.generated.resources.left_c
import kimi.shared.generated.resources.preview
import org.jetbrains.compose.resources.imageResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun CodePreviewPage(model: CodePreviewViewModel, controller: NavHostController) {
    // A bound reference to the view model's take, so every callback below sends its PreviewEvents
    // value through one entry point.
    val event = model::take

    val data = model.model.data
    // Remembered without a key, so the flag starts from data.softWrap once and then changes only
    // through onSoftWrap below.
    val softWrap = remember { mutableStateOf(data.softWrap) }
    val items = rememberBuildPreviewItems(data)
    // An out-of-range preferred index falls back to 0. For example, index 2 with only the code
    // page (as on desktop) opens page 0. The page count is read lazily from items.
    val pagerState = rememberPagerState(
        initialPage = data.preferredPageIndex.takeIf { it in items.indices } ?: 0,
        pageCount = { items.size },
    )

    // Fills in the images during composition when the brand image is missing, or when a domestic
    // user has no logo. Logo and brand are always set together, and the brand variant follows the
    // theme at that moment.
    if ((AccountManager.isUserDomestic() && model.model.logoImage == null) || model.model.brandImage == null) {
        model.model.logoImage = imageResource(Res.drawable.ai_logo)
        model.model.brandImage =
            if (KimiThemeManager.isDarkTheme()) imageResource(Res.drawable.ai_brand_dark) else imageResource(Res.drawable.ai_brand)
    }

    // Page-view tracking runs only for the Html type. Stopping and leaving the screen both report
    // the same leave event.
    if (data.type == "Html") {
        ScreenDisposableEffect(
            enter = { CommunityDetailTracker.chatHtmlPageView() },
            stop = { CommunityDetailTracker.chatHtmlPageLeave(it) },
            leave = { CommunityDetailTracker.chatHtmlPageLeave(it) }
        )
    }
    // A Box is used so that CommonShareScreen can overlay the header and pager.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(KimiComposeTheme.colors.fullSurface)
                .systemBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Gets the same pagerState and softWrap value as the content, so the actions it
            // enables match the page that is shown.
            Header(
                Modifier.fillMaxWidth(),
                model,
                pagerState,
                items,
                softWrap.value,
                onRefresh = {
                    event(PreviewEvents.Refresh)
                },
                onSoftWrap = {
                    softWrap.value = !softWrap.value
                    showToast(
                        if (softWrap.value) {
                            // The toast reports the new state, because the flag was flipped just
                            // before.
                            Res.string.code_soft_wrapped
                        } else {
                            Res.string.code_cancel_soft_wrapped
                        }
                    )
                },
                onCopy = {
                    event(PreviewEvents.CopyCode)
                },
                onShare = {
                    event(PreviewEvents.Share)
                },
                onBack = {
                    controller.popBackStack()
                },
            )
            // Uses the same items list that sized the pager, so each page index maps to one
            // PreviewPagerItem.
            CodePreviewContent(
                Modifier.fillMaxWidth(),
                model.model,
                pagerState,
                softWrap.value,
                items
            )
        }
        // Visible only when the model supports sharing and its share state is open. A channel
        // click shares the webKey of the current page first and then sends CloseShare.
        CommonShareScreen(
            model.model.supportShare() && model.model.shareState.visible,
            channels = model.model.shareChannels,
            onChannelClick = { channel ->
                event(PreviewEvents.ShareToChannel(channel, items[pagerState.currentPage].webKey))
                event(PreviewEvents.CloseShare)
            },
            onRequestDismiss = {
                event(PreviewEvents.CloseShare)
            }
        )
    }
}

@Composable
private fun rememberBuildPreviewItems(data: MainPages.CodePreviewData): List<PreviewPagerItem> {
    // Titles are resolved outside remember because stringResource is composable. They are captured
    // when the list is built for the current data.
    val codeTitle = stringResource(Res.string.code)
    val previewTitle = stringResource(Res.string.preview)
    val classicTitle = stringResource(Res.string.classic)
    val handDrawnTitle = stringResource(Res.string.hand_drawn)
    return remember(data) {
        // Base key for the pages. The two Mermaid pages add a suffix so their keys differ, e.g.
        // "preview-abc_classic" and "preview-abc_handDrawn".
        val pageKey = "preview-${data.rawWebKey}"
        buildList {
            // The code page is always added first, at index 0. Header and CodePreviewPage treat
            // page 0 as the code page.
            add(PreviewPagerItem(codeTitle, PreviewPagerItem.Type.Code, pageKey))
            // On desktop, and for any type not matched below, the list holds only the code page.
            if (!isDesktop()) {
                when (data.type) {
                    "Svg" -> add(PreviewPagerItem(previewTitle, PreviewPagerItem.Type.Svg, pageKey))

                    "Html" -> add(PreviewPagerItem(previewTitle, PreviewPagerItem.Type.Html, pageKey))

                    "Mermaid" -> {
                        // Mermaid gets two rendered pages that differ only in the style name
                        // passed to the renderer.
                        add(
                            PreviewPagerItem(
                                classicTitle,
                                PreviewPagerItem.Type.Mermaid("classic"),
                                "${pageKey}_classic"
                            )
                        )
                        add(
                            PreviewPagerItem(
                                handDrawnTitle,
                                PreviewPagerItem.Type.Mermaid("handDrawn"),
                                "${pageKey}_handDrawn"
                            )
                        )
                    }

                    "MarkMap" -> add(
                        PreviewPagerItem(
                            previewTitle,
                            PreviewPagerItem.Type.MarkMap,
                            pageKey
                        )
                    )
                }
            }
        }
    }
}


@Composable
fun CodePreviewContent(
    modifier: Modifier,
    model: CodePreviewModel,
    state: PagerState,
    softWrap: Boolean,
    list: List<PreviewPagerItem> = listOf()
) {
    // Each page picks its composable from the item type. Mermaid is matched by class because it
    // carries a style string, and the other types are matched by equality.
    HorizontalPager(state = state, modifier = modifier.fillMaxSize(), verticalAlignment = Alignment.Top) { page ->
        when (val type = list[page].type) {
            // The code page also gets generateFinished, alongside the code text and language.
            PreviewPagerItem.Type.Code -> PreviewCodeItem(
                Modifier.fillMaxWidth(),
                softWrap,
                model.data.generateFinished,
                model.data.code,
                model.data.codeLanguage
            )
            // Html, MarkMap and Svg pages get the whole PreviewPagerItem, which carries the page's
            // web key.
            PreviewPagerItem.Type.Html -> PreviewHtmlItem(
                Modifier.fillMaxSize(),
                list[page],
                model,
                model.data.code
            )

            is PreviewPagerItem.Type.Mermaid -> PreviewMermaidItem(
                Modifier.fillMaxSize(),
                model,
                list[page],
                type.type
            )

            PreviewPagerItem.Type.MarkMap -> PreviewMarkMapItem(
                Modifier.fillMaxSize(),
                list[page],
                model
            )

            PreviewPagerItem.Type.Svg -> PreviewSvgItem(Modifier.fillMaxSize(), list[page], model)
        }
    }
}

@Composable
private fun Header(
    modifier: Modifier,
    model: CodePreviewViewModel,
    state: PagerState,
    list: List<PreviewPagerItem> = listOf(),
    softWrap: Boolean,
    onRefresh: () -> Unit = {},
    onSoftWrap: () -> Unit = {},
    onCopy: () -> Unit = {},
    onShare: () -> Unit = {},
    onBack: () -> Unit
) {
    // Keyed on list, so the titles are recomputed only when a new item list is passed in.
    val tabs = remember(list) { list.map { it.title } }
    // The system back action and the back icon both call the same onBack.
    BackHandler {
        onBack()
    }

    // Remembered without keys. Each derived value updates when the state it reads changes, such as
    // the current page, and share stays hidden on the code page.
    val showShare =
        remember { derivedStateOf { model.model.supportShare() && state.currentPage != 0 } }
    // Keeping these values in derived state means configHeaderActions sees their latest values on
    // each recomposition.
    val canShare = remember { derivedStateOf { model.model.canShare() } }
    val generateFinished = remember { derivedStateOf { model.model.data.generateFinished } }
    val showTab = remember { derivedStateOf { tabs.size > 1 } }
    val supportRefresh = remember { derivedStateOf { model.model.supportRefresh() } }

    MarkdownBlockHeader(
        modifier = modifier,
        title = {
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    modifier = Modifier.size(24.dp).kimiClick {
                        // Pops the navigation stack, the same as the system back action.
                        onBack()
                    },
                    painter = painterResource(Res.drawable.left_c),
                    contentDescription = null,
                    tint = KimiComposeTheme.colors.labelsPrimary
                )
                Spacer(Modifier.width(12.dp))
                // Falls back from title to codeLanguage, then to the Code string. For example, a
                // blank title with language "kotlin" shows "kotlin", and if both are blank it
                // shows the localized "Code".
                KimiText(
                    model.model.data.title.ifBlank {
                        model.model.data.codeLanguage.ifBlank { stringResource(Res.string.code) }
                    },
                    modifier = Modifier.weight(1f),
                    color = KimiComposeTheme.colors.labelsPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = KimiComposeTheme.typography.uiPageTitle.copy(textAlign = TextAlign.Start)
                )
            }
        },
        configHeaderActions = { actions ->
            actions.canCopy = generateFinished.value
            actions.canShare = canShare.value
            actions.canSoftWrap = !softWrap
            actions.onCopy = if (state.currentPage == 0) onCopy else null
            actions.onRefresh = if (state.currentPage != 0 && supportRefresh.value) {
                // Refresh is offered only on a rendered page, not the code page, and only when the
                // model supports it.
                onRefresh
            } else {
                // A null handler here hides the refresh action.
                null
            }
            actions.onShare = if (showShare.value) onShare else null
            actions.onSoftWrap = if (state.currentPage == 0) onSoftWrap else null
        },
        pagerState = state,
        pagerTitle = { page -> list.getOrNull(page)?.title ?: "" },
    )
}
