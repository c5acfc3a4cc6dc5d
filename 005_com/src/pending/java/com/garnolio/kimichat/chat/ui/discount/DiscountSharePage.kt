/*
 * Shows a full-screen discount share page that slides up over the chat screen whenever the model's
 * discountShareState has showSharePage set. Callers open it with showSharePage, which sends a
 * tracking event and writes the flag and an optional price into that shared state; the composable
 * reads the flag to decide visibility. Once visible, the page builds a DiscountShareViewModel that
 * supplies the poster image and page state, and receives the share panel's chat events through
 * LocalOnChatEvent. The back gesture calls the view model's hideSharePage.
 */
package com.garnolio.kimichat.chat.ui.discount

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil3.compose.AsyncImage
import com.garnolio.kimi.proto.kimi.order.v1.Money
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.ui.ChatShareType
import com.garnolio.kimichat.chat.ui.share.ChatSharePanel
import com.garnolio.kimichat.chat.ui.share.ChatShareData
import com.garnolio.kimichat.chat.ui.share.shareHeightV2
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.toDp
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.copy_link
import kimi.shared.generated.resources.download
import kimi.shared.generated.resources.link
import kimi.shared.generated.resources.more
import kimi.shared.generated.resources.other_channels
import kimi.shared.generated.resources.save_to_album
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Entry composable for the page, driven entirely by model.discountShareState.showSharePage; it has
 * no visible or close parameters of its own.
 */
@Composable
@Preview
fun DiscountSharePage(model: ChatModel) {
    val showSharePage = model.discountShareState.showSharePage
    // Both offsets equal the content's full height, so the page starts and ends just below the
    // bottom edge and slides in and out along the vertical axis only.
    AnimatedVisibility(
        visible = showSharePage,
        enter = slideInVertically(initialOffsetY = { fullHeight -> fullHeight }),
        exit = slideOutVertically(targetOffsetY = { fullHeight -> fullHeight }),
    ) {
        // The view model is created inside the animated content, so it exists only once the page
        // has first become visible.
        val discountViewModel = viewModel { DiscountShareViewModel(model) }
        // The page root takes its state from the discount view model and uses the mask background
        // colour, so the chat screen behind appears dimmed.
        KimiPageRoot(
            state = rememberRootUiState(discountViewModel.collectAndroidModel()),
            page = PageInfo("DiscountSharePage"),
            bg = KimiComposeTheme.colors.maskBgBase,
            titleOption = rememberTitleUiState(),
        ) {
            // Back is intercepted only while the page is showing; otherwise it falls through to
            // the chat screen.
            BackHandler(model.discountShareState.showSharePage) {
                discountViewModel.hideSharePage()
            }
            // Height of the bottom system bar in pixels; desktop has no navigation bar inset, so a
            // fixed 30 is used there instead. The raw value goes to ChatSharePanel, and the
            // preview gets it through toDp.
            val systemBarHeight =
                if (isDesktop()) 30 else WindowInsets.navigationBars.getBottom(LocalDensity.current)

            // The empty click handler means a tap on the dimmed area does nothing and does not
            // close the page. Bottom-centre alignment keeps the share panel at the bottom, while
            // the preview aligns itself to the top start.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .noRippleClickable { },
                contentAlignment = Alignment.BottomCenter,
            ) {
                // 分享海报预览
                ChatShareImagePreview(
                    discountViewModel,
                    Modifier.align(Alignment.TopStart),
                    systemBarHeight.toDp()
                )
                // 分享平台
                CompositionLocalProvider(
                    LocalOnChatEvent provides discountViewModel::take
                ) {
                    // The panel gets the chat model directly, but its share actions reach the
                    // discount view model through the provided LocalOnChatEvent.
                    ChatSharePanel(
                        modifier = Modifier,
                        model = model,
                        data = getShareData(),
                        showDivider = true,
                        systemBarHeight = systemBarHeight,
                    )
                }
            }
        }
    }
}

/**
 * Opens the discount share page; it can be called without composition because it only replaces the
 * model's state.
 */
fun showSharePage(model: ChatModel, enterMethod: String, money: Money? = null) {
    // The tracking event is sent on every call, even if the page is already open, and before the
    // state change.
    ChatTracker.kimiPlusShareOption(enterMethod, model.currentSession.kimiPlus, money)
    // When no price is given, priceInCents is set to -1 to mark it as absent, so it is never left
    // holding an earlier price.
    model.discountShareState = model.discountShareState.copy(
        showSharePage = true,
        priceInCents = money?.priceInCents ?: -1L,
    )
}

/**
 * Builds the share actions shown in the panel, each marked isV2.
 */
@Composable
private fun getShareData(): ChatShareData {
    // Only three actions are offered here: copy link, save to album, and other channels.
    return ChatShareData(
        listOf(
            ChatShareData.BuildShareItem(
                drawableRes = Res.drawable.link,
                strRes = Res.string.copy_link,
                chatShareType = ChatShareType.CopyLink,
                isV2 = true
            ),
            ChatShareData.BuildShareItem(
                drawableRes = Res.drawable.download,
                strRes = Res.string.save_to_album,
                chatShareType = ChatShareType.SaveToAlbum,
                isV2 = true
            ),
            ChatShareData.BuildShareItem(
                drawableRes = Res.drawable.more,
                strRes = Res.string.other_channels,
                chatShareType = ChatShareType.Other,
                isV2 = true
            )
        )
    )
}

/**
 * Draws the poster above the share panel, inside whatever screen area the panel and system bars
 * leave free.
 */
@Composable
private fun ChatShareImagePreview(
    model: DiscountShareViewModel,
    modifier: Modifier = Modifier,
    systemBarHeight: Dp = 0.dp,
) {
    // The bottom padding reserves the panel's height plus the system bar, so the poster cannot be
    // drawn under the panel. The 21dp side padding insets the poster from both screen edges.
    Box(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 21.dp)
            .padding(bottom = shareHeightV2 + systemBarHeight)
    ) {
        Column {
            // Starts the column below the status bar, so the centring that follows only uses the
            // space under it.
            Spacer(Modifier.height(WindowInsets.statusBars.getTop(LocalDensity.current).toDp()))
            // Together with the matching spacer below the image, this splits the free height
            // equally and centres the poster vertically in the space left.
            Spacer(Modifier.weight(1f))
            // FillWidth scales the poster to the full width and lets its height follow the image's
            // aspect ratio. The 16dp clip rounds all four corners.
            AsyncImage(
                model = model.poster,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp)),
                contentScale = ContentScale.FillWidth,
                filterQuality = FilterQuality.Low
            )
            Spacer(Modifier.weight(1f))
        }
    }
}
