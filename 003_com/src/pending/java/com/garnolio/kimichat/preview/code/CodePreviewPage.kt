/*
 * Renders a full-screen preview of a generated code block: a header row sits above a horizontal
 * pager, and a share sheet is laid over both. The first page of the pager shows the source, and
 * any later pages render it according to the preview data's type. The page list is built once per
 * preview data. One PagerState is handed to both the header and the pager, so the header's copy,
 * share and refresh buttons and its tab switcher follow the visible page. User actions leave as
 * PreviewEvents through the view model's take method, and back navigation pops the
 * NavHostController.
 */
package com.garnolio.kimichat.preview.code

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.composables.core.Icon
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.chat.ui.share.CommonShareScreen
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.model.MainPages
import com.garnolio.kimichat.preview.PreviewEvents
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.PagerSwitchStyle
import com.garnolio.kimichat.ui.components.PagerSwitchTab
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.classic
import kimi.shared.generated.resources.code
import kimi.shared.generated.resources.code_is_outputting
import kimi.shared.generated.resources.copy
import kimi.shared.generated.resources.hand_drawn
import kimi.shared.generated.resources.left_c
import kimi.shared.generated.resources.left_c_1
import kimi.shared.generated.resources.mind_map
import kimi.shared.generated.resources.preview
import kimi.shared.generated.resources.refresh
import kimi.shared.generated.resources.share_a
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun CodePreviewPage(model: CodePreviewViewModel, controller: NavHostController) {
    val items = rememberBuildPreviewItems(model.model.data)

    // The preferred index is used only if it falls inside items; otherwise the pager opens on page
    // 0. For example, Html data with preferredPageIndex 3 builds two items, so the pager starts on
    // the code page.
    val initialIndex = model.model.data.preferredPageIndex.takeIf {
        it in items.indices
    } ?: 0
    // pageCount reads items.size, so indexing items by any page of this pager stays in range.
    val pagerState = rememberPagerState(initialIndex, pageCount = { items.size })
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Column(
            Modifier
                .fillMaxSize()
                .background(KimiComposeTheme.colors.fullSurface)
                .systemBarsPadding(),
            Arrangement.Top,
            Alignment.Start
        ) {
            // The trailing lambda is Header's onBack parameter; the named callbacks each turn a
            // button press into one PreviewEvent.
            Header(Modifier.fillMaxWidth().height(44.dp), model, pagerState, items, onRefresh = {
                model.take(PreviewEvents.Refresh)
            }, onCopy = {
                model.take(PreviewEvents.CopyCode)
            }, onShare = {
                model.take(PreviewEvents.Share)
            }) {
                controller.popBackStack()
            }
            CodePreviewContent(
                Modifier.fillMaxWidth(), model.model, pagerState,
                items
            )
        }
        // The sheet shows only when sharing is supported and the share state is visible. A channel
        // click sends ShareToChannel with the current page's webKey first, then closes the sheet.
        CommonShareScreen(
            model.model.supportShare() && model.model.shareState.visible,
            model.model.getShareChannels(),
            onChannelClick = {
                val curItem = items[pagerState.currentPage]
                model.take(PreviewEvents.ShareToChannel(it, curItem.webKey))
                model.take(PreviewEvents.CloseShare)
            }) {
            model.take(PreviewEvents.CloseShare)
        }
    }
}

/**
 * The localized titles are read here, outside remember, because stringResource is composable and
 * remember's calculation lambda is not.
 */
@Composable
private fun rememberBuildPreviewItems(previewData: MainPages.CodePreviewData): List<PreviewPagerItem> {
    val codeString = stringResource(Res.string.code)
    val previewString = stringResource(Res.string.preview)
    // This variable holds the "classic" string and labels the classic Mermaid page;
    // handDrawnString2 labels the hand-drawn one.
    val handDrawnString = stringResource(Res.string.classic)
    val handDrawnString2 = stringResource(Res.string.hand_drawn)
    val mindMapString = stringResource(Res.string.mind_map)

    // The list is rebuilt only when previewData changes, which keeps page order stable across
    // recompositions.
    return remember(previewData) {
        // Every page of one preview shares this single "preview-" prefixed key, which is later
        // passed along with ShareToChannel.
        val rawWebKey = "preview-${previewData.rawWebKey}"
        val items: MutableList<PreviewPagerItem> =
            mutableListOf(PreviewPagerItem(codeString, PreviewPagerItem.Type.Code, rawWebKey))
        // The type string must match exactly. Any other value leaves a single code page, so Header
        // hides the tab switcher. Mermaid adds two pages, giving three in all.
        when (previewData.type) {
            "Html" ->
                items.add(PreviewPagerItem(previewString, PreviewPagerItem.Type.Html, rawWebKey))

            "Svg" ->
                items.add(PreviewPagerItem(previewString, PreviewPagerItem.Type.Svg, rawWebKey))

            "Mermaid" -> {
                // Both Mermaid pages render the same source and differ only in the style string
                // passed to PreviewMermaidItem.
                items.add(
                    PreviewPagerItem(
                        handDrawnString, PreviewPagerItem.Type.Mermaid("classic"), rawWebKey
                    )
                )
                items.add(
                    PreviewPagerItem(
                        handDrawnString2, PreviewPagerItem.Type.Mermaid("handDrawn"), rawWebKey
                    )
                )
            }

            "MarkMap" -> {
                items.add(
                    PreviewPagerItem(
                        mindMapString,
                        PreviewPagerItem.Type.MarkMap,
                        rawWebKey
                    )
                )
            }
        }
        items
    }
}

/**
 * The caller must pass the same list that sized pagerState. With the empty default, any page would
 * index past the end.
 */
@Composable
fun CodePreviewContent(
    modifier: Modifier,
    model: CodePreviewModel,
    pagerState: PagerState,
    items: List<PreviewPagerItem> = emptyList()
) {
    HorizontalPager(
        pagerState, modifier.fillMaxSize().padding(top = 16.dp), verticalAlignment = Alignment.Top
    ) { page ->
        val item = items[page]
        // Mermaid is matched with an is-check because it carries a style value; the other types
        // are matched by equality.
        when (val type = item.type) {
            PreviewPagerItem.Type.Code -> {
                // The code page gets generateFinished, code and codeLanguage from the model data.
                PreviewCodeItem(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                    generateFinished = model.data.generateFinished,
                    code = model.data.code,
                    codeLanguage = model.data.codeLanguage
                )
            }

            PreviewPagerItem.Type.Html -> {
                // Only the Html page receives the code string as a direct argument; the other
                // renderers get the item and the model.
                PreviewHtmlItem(Modifier.fillMaxSize(), item, model, model.data.code)
            }

            PreviewPagerItem.Type.MarkMap -> {
                PreviewMarkMapItem(Modifier.fillMaxSize(), item, model)
            }

            is PreviewPagerItem.Type.Mermaid -> {
                PreviewMermaidItem(Modifier.fillMaxSize(), model, item, type.type)
            }

            PreviewPagerItem.Type.Svg -> {
                PreviewSvgItem(Modifier.fillMaxSize(), item, model)
            }
        }
    }
}


@Composable
private fun Header(
    modifier: Modifier,
    model: CodePreviewViewModel,
    pagerState: PagerState,
    items: List<PreviewPagerItem> = emptyList(),
    onRefresh: () -> Unit = {},
    onCopy: () -> Unit = {},
    onShare: () -> Unit = {},
    onBack: () -> Unit
) {
    // The tab labels are recomputed only when the items list itself changes.
    val titles = remember(items) {
        items.map {
            it.title
        }
    }
    // The system back action runs the same onBack as the header's back icon.
    BackHandler { onBack() }
    // Share appears only on rendered pages, never on page 0, and only when the model supports
    // sharing.
    val supportShare = remember {
        derivedStateOf {
            return@derivedStateOf model.model.supportShare() && pagerState.currentPage != 0
        }
    }
    val canShare = remember { derivedStateOf { return@derivedStateOf model.model.canShare() } }
    val generateFinished = remember {
        derivedStateOf {
            return@derivedStateOf model.model.data.generateFinished
        }
    }
    val supportRefresh = remember {
        derivedStateOf { return@derivedStateOf model.model.supportRefresh() }
    }

    Row(
        modifier.padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Desktop uses a different drawable for the back icon.
        Icon(
            painterResource(if (isDesktop()) Res.drawable.left_c_1 else Res.drawable.left_c),
            null,
            Modifier.size(24.dp).kimiClick { onBack() },
            tint = KimiComposeTheme.colors.labelsPrimary
        )
        // The title falls back from the data title to codeLanguage to the localized "code" string,
        // then is uppercased. For example, a blank title with codeLanguage "kotlin" shows
        // "KOTLIN".
        KimiText(
            text = model.model.data.title.ifBlank {
                model.model.data.codeLanguage.ifBlank {
                    stringResource(Res.string.code)
                }
            }.uppercase(),
            modifier = Modifier.padding(horizontal = 12.dp).weight(1f),
            color = KimiComposeTheme.colors.labelsPrimary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = KdcTextStyles.uiPageTitle.copy(textAlign = TextAlign.Start),
        )
        if (supportShare.value) {
            // When sharing is not possible, the icon is dimmed to 0.4 alpha and kimiClick receives
            // false, so it stays visible but cannot be tapped.
            Icon(
                painterResource(Res.drawable.share_a), null,
                Modifier.size(20.dp).alpha(if (canShare.value) 1f else 0.4f).kimiClick(canShare.value) { onShare() },
                tint = KimiComposeTheme.colors.labelsTertiary
            )
        }
        // The code page shows copy, enabled only once generation has finished. Other pages show
        // refresh only if the model supports it, and that button has no finished check.
        if (pagerState.currentPage == 0) {
            Icon(
                painterResource(Res.drawable.copy), null,
                Modifier.padding(start = 16.dp).size(20.dp)
                    .alpha(if (generateFinished.value) 1f else 0.4f)
                    .kimiClick(generateFinished.value) { onCopy() },
                tint = KimiComposeTheme.colors.labelsTertiary
            )
        } else if (supportRefresh.value) {
            Icon(
                painterResource(Res.drawable.refresh), null,
                Modifier.padding(start = 16.dp).size(20.dp)
                    .kimiClick { onRefresh() },
                tint = KimiComposeTheme.colors.labelsTertiary
            )
        }

        // The switcher appears only when there are at least two pages, which happens for the Html,
        // Svg, Mermaid and MarkMap types.
        if (titles.size > 1) {
            PagerSwitchTab(
                Modifier.padding(start = 16.dp),
                pagerState,
                { index, onSelected ->
                    // Switching pages is blocked while the code is still being generated
                    if (generateFinished.value) {
                        // The pager moves only through onSelected, so refusing to call it leaves
                        // the current page unchanged.
                        onSelected(index)
                    } else {
                        // While code is still streaming, a tap on a tab only shows a toast.
                        showToast(Res.string.code_is_outputting)
                    }
                },
                pages = titles,
                style = PagerSwitchStyle(
                    containerStyle = PagerSwitchStyle.ContainerStyle(
                        backgroundColor = KimiComposeTheme.colors.fillsF2
                    ),
                    sliderStyle = PagerSwitchStyle.SliderStyle(
                        sliderColor = KimiComposeTheme.colors.bgQuaternary
                    ),
                    itemStyle = PagerSwitchStyle.ItemStyle(
                        unselectedColor = if (generateFinished.value) {
                            // While generating, unselected tabs use the fainter quaternary color
                            // so they look disabled.
                            KimiComposeTheme.colors.labelsTertiary
                        } else KimiComposeTheme.colors.labelsQuaternary,
                        selectedColor = KimiComposeTheme.colors.labelsPrimary
                    )
                )
            )
        }
    }
}


/**
 * The 3dp padding comes after kimiClick in the modifier chain, so the whole 26dp square takes taps
 * while the glyph draws at 20dp. A disabled icon is dimmed to 0.4 alpha and its click is switched
 * off.
 */
@Composable
fun PreviewHeaderIcon(res: DrawableResource, enable: Boolean, onClick: () -> Unit) {
    Icon(
        painterResource(res),
        null,
        Modifier.size(26.dp).alpha(if (enable) 1f else 0.4f)
            .kimiClick(enable) { onClick() }.padding(3.dp),
        tint = KimiComposeTheme.colors.labelsTertiary,
    )
}
