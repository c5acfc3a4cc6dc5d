/*
 * Shows a full-screen, drag-to-dismiss preview of the showcase held in model.previewShowcase, with
 * its background taken from the showcase's dominant color. ShowCasePreview works out the
 * background and whether it counts as dark, then passes the results down so every icon and label
 * is white on dark backgrounds and black on light ones. Inside DraggableToClose it stacks a title
 * bar, a web page that fills the leftover height, and an optional pair of replay and remix
 * buttons. Each way of closing reports to ShowCaseTracker before it calls
 * viewModel.onPreviewClosed.
 */
package com.garnolio.kimichat.chat.ui.okcomputer.case_

import com.garnolio.kimichat.webview.rememberWebPageState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.Showcase
import com.garnolio.kimichat.chat.tracker.ShowCaseTracker
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.sub.ShowcaseViewModel
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.theme.KdcColors
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.isDark
import com.garnolio.kimichat.theme.parse
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.components.DraggableToClose
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.LoadingContent
import com.garnolio.kimichat.ui.components.LoadingType
import com.garnolio.kimichat.ui.components.rememberDraggableToCloseState
import com.garnolio.kimichat.webview.WebPage
import com.multiplatform.webview.jsbridge.rememberWebViewJsBridge
import com.multiplatform.webview.web.WebView
import com.multiplatform.webview.web.rememberWebViewNavigator
import com.multiplatform.webview.web.rememberWebViewState
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.addconversation
import kimi.shared.generated.resources.close
import kimi.shared.generated.resources.okc_replay_input_btn_make_same
import kimi.shared.generated.resources.okc_replay_input_btn_replay
import kimi.shared.generated.resources.play
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun ShowCasePreview(model: ChatModel, viewModel: ShowcaseViewModel) {
    // Remembered per viewModel so the close lambda stays the same object across recompositions.
    val close = remember(viewModel) {
        { viewModel.onPreviewClosed() }
    }
    // Recomputed only when the previewed showcase changes. If there is no showcase, no dominant
    // color, or the color parses to Color.Unspecified, the light bgSecondary color is used
    // instead. For example, an Unspecified result fails takeIf, becomes null and falls through to
    // the fallback.
    val bgColor = remember(model.previewShowcase) {
        model.previewShowcase?._dominantColor?.parse()?.takeIf { it != Color.Unspecified } ?: KdcColors.bgSecondary.light
    }
    // This one flag picks the tint, overlay and button colors for the whole preview.
    val isDark = remember(bgColor) { bgColor.isDark() }
    val dragState = rememberDraggableToCloseState(model.previewShowcase != null)
    val overlayColor = if (isDark) KdcColors.alwaysWhiteQuaternary.light else KdcColors.fillsF3.light
    val bottom = 0.dp
    // Used when the sheet is dragged closed. It logs a close event only while a showcase is still
    // set. The title bar's close button logs its own event and then calls the plain close, so each
    // path records the event once.
    val onClosed = remember(model, close) {
        {
            model.previewShowcase?.let { ShowCaseTracker.onCasePageClose(it, model) }
            close()
        }
    }
    DraggableToClose(Modifier, dragState, bgColor, overlayColor, bottom, onClosed) {
        // With no showcase the drag container still composes but stays empty.
        val case = model.previewShowcase ?: return@DraggableToClose
        // Hide the keyboard while the preview is shown
        model.setKeyboard(false)
        // Keyed on the showcase, so the show event fires once for each distinct showcase and not
        // on every recomposition.
        LaunchedEffect(case) {
            ShowCaseTracker.onCasePageShow(case, model)
        }
        Column {
            TitleBar(case, model, isDark, close)
            // The ColumnScope is passed in so Content can use weight(1f) to fill the height
            // between the title bar and the bottom bar.
            Content(this, case, isDark)
            // The replay and remix actions appear only when the showcase has a share id.
            if (case.hasShareId) BottomBar(case, isDark, viewModel)
        }
    }
}

@Composable
private fun TitleBar(showcase: Showcase, model: ChatModel, isDark: Boolean, onClose: () -> Unit) {
    Box(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 14.dp)
    ) {
        // Wraps the close callback with tracking, and rebuilds it only when the showcase, model or
        // callback changes.
        val close = remember(showcase, model, onClose) {
            {
                ShowCaseTracker.onCasePageClose(showcase, model)
                onClose()
            }
        }
        Icon(
            painterResource(Res.drawable.close),
            null,
            Modifier
                .size(24.dp)
                .align(Alignment.CenterStart)
                .kimiClick(onClick = close),
            tint = getTintColor(isDark)
        )
        // The 32dp horizontal padding keeps the centered, single-line title clear of the 24dp
        // close icon on the left. Long titles end in an ellipsis.
        KimiText(
            text = showcase.title,
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = 32.dp),
            color = getTintColor(isDark),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = KimiComposeTheme.typography.uiPageTitle
        )
    }
}

/**
 * On desktop it uses the multiplatform WebView, with its own state, navigator and JS bridge tied
 * to that navigator. On other platforms it uses WebPage, whose state is keyed by showcase id and
 * URL. There, a spinner in the current tint color is shown while the page loads.
 */
@Composable
private fun Content(scope: ColumnScope, showcase: Showcase, isDark: Boolean) =
    scope.run {
        when {
            isDesktop() -> {
                val webState = rememberWebViewState(showcase.url)
                val navigator = rememberWebViewNavigator()
                // Uses fillMaxWidth with weight(1f) so the page takes whatever vertical space the
                // title bar and bottom bar leave.
                WebView(
                    state = webState,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    navigator = navigator,
                    webViewJsBridge = rememberWebViewJsBridge(navigator),
                )
            }

            else -> {
                WebPage(
                    Modifier.weight(1f),
                    state = rememberWebPageState(key = showcase.id, url = showcase.url),
                    loadingContent = {
                        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            LoadingContent(
                                Modifier.size(24.dp),
                                LoadingType.Circle,
                                getTintColor(isDark),
                            )
                        }
                    }
                )

            }
        }
    }

/**
 * Lays out two equal-width buttons that hand the showcase to the view model's replay or remix
 * handler.
 */
@Composable
private fun BottomBar(showcase: Showcase, isDark: Boolean, viewModel: ShowcaseViewModel) {
    Row(
        Modifier
            .padding(start = 12.dp, top = 12.dp, end = 12.dp, bottom = 8.dp)
            .fillMaxWidth(),
        Arrangement.spacedBy(10.dp), Alignment.Top
    ) {
        // The click lambdas are remembered per showcase and view model, so the buttons get stable
        // callbacks.
        BottomItem(
            this,
            Res.drawable.play, Res.string.okc_replay_input_btn_replay,
            isDark, remember(showcase, viewModel) {
                { viewModel.onReplayClick(showcase) }
            }
        )
        BottomItem(
            this,
            Res.drawable.addconversation, Res.string.okc_replay_input_btn_make_same, isDark,
            remember(showcase, viewModel) {
                { viewModel.onRemixClick(showcase) }
            },
        )
    }
}

/**
 * Takes the RowScope so weight(1f) can split the row evenly between the items.
 */
@Composable
private fun BottomItem(
    rowScope: RowScope,
    icon: DrawableResource,
    text: StringResource,
    dark: Boolean,
    onClick: () -> Unit,
) {
    rowScope.run {
        // Modifier order matters here. Clip comes before background and ripple so both follow the
        // 12dp rounded corners. Padding comes after the clickable, so the whole padded area
        // responds to taps.
        Row(
            Modifier
                .weight(1f)
                .clip(RoundedCornerShape(12.dp))
                .background(
                    if (dark) KdcColors.alwaysTransparencyWhite15.light
                    else KdcColors.alwaysWhite.light
                )
                .roundRippleClickable(onClick = onClick)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painterResource(icon),
                null,
                Modifier.size(24.dp),
                if (dark) KdcColors.alwaysWhite.light else KdcColors.alwaysBlack.light,
            )
            KimiText(
                text = stringResource(text),
                color = if (dark) KdcColors.alwaysWhite.light else KdcColors.alwaysBlack.light,
                style = KimiComposeTheme.typography.uiT2Emphasized,
            )
        }
    }
}

/**
 * Shared tint for the close icon, the title and the loading spinner, chosen from the background's
 * darkness.
 */
private fun getTintColor(isDark: Boolean): Color =
    if (isDark) KdcColors.alwaysWhite.light else KdcColors.alwaysBlack.light
