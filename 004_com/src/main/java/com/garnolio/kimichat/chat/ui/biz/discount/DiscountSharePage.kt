/*
 * Shows a slide-up sharing page driven by the discountShareState on a ChatModel, with a poster
 * image above a panel of share actions. showSharePage records a tracking event, then sets the
 * visibility flag and the order price. DiscountSharePage animates in, gets a
 * DiscountShareViewModel for the visible content, and routes chat events from the panel to that
 * view model's take. Back presses call hideSharePage. The preview is padded at the bottom by the
 * panel height plus the navigation bar, so the poster stays above the panel.
 */
package com.garnolio.kimichat.chat.ui.biz.discount

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Arrangement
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
import com.garnolio.kimichat.chat.ui.share.ChatShareData
import com.garnolio.kimichat.chat.ui.share.ChatSharePanel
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
import kimi.shared.generated.resources.save_to_album
import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
@Preview
fun DiscountSharePage(model: ChatModel) {
    // Both offsets use the content's full height, so the page enters from just below its own
    // height and leaves the same way. While hidden, its content is not composed.
    AnimatedVisibility(
        visible = model.discountShareState.showSharePage,
        enter = slideInVertically(initialOffsetY = { it }),
        exit = slideOutVertically(targetOffsetY = { it })
    ) {
        // The factory runs only when the current ViewModelStoreOwner has no instance yet. Later
        // recompositions get the existing view model instead of building a new one with the
        // current model.
        val viewModel = viewModel {
            DiscountShareViewModel(model)
        }
        val rootUiState = rememberRootUiState(viewModel.collectAndroidModel())
        // The title bar is kept hidden, so the page has no visible title.
        val titleOption = rememberTitleUiState(visible = false)
        KimiPageRoot(
            state = rootUiState,
            info = PageInfo("DiscountSharePage"),
            titleBarColor = KimiComposeTheme.colors.maskBgBase,
            option = titleOption
        ) {
            // The handler is enabled only while the flag is true, so once the page is hidden, back
            // presses are not taken here.
            BackHandler(model.discountShareState.showSharePage) {
                viewModel.hideSharePage()
            }
            // Desktop has no navigation bar insets, so a fixed height is used there
            val sysBarHeight =  if (isDesktop()) 30 else WindowInsets.navigationBars.getBottom(LocalDensity.current)
            // The empty noRippleClickable makes the full-size box take taps without a ripple, so
            // the area outside the poster and panel does not pass them to what lies behind.
            Box(modifier = Modifier.fillMaxSize().noRippleClickable {}, contentAlignment = Alignment.BottomCenter) {
                // sysBarHeight is a pixel value (the bottom inset, or 30 on desktop). It is
                // converted with toDp for the preview, while the panel receives the raw number.
                ChatShareImagePreview(viewModel, Modifier.align(Alignment.TopStart), systemBarHeight = sysBarHeight.toDp())
                // Events that ChatSharePanel sends through LocalOnChatEvent reach this page's view
                // model instead of an outer handler.
                CompositionLocalProvider(LocalOnChatEvent provides viewModel::take) {
                    // Save to album is handled by this page's view model (ShareByType), which saves
                    // the poster directly.
                    ChatSharePanel(modifier = Modifier, model = model, data = getShareData(), systemBarHeight = sysBarHeight)
                }
            }
        }
    }
}

/**
 * The tracker is called before the state changes. copy keeps the state's other fields. With no
 * money the price becomes -1L; for example, Money with priceInCents 1990 stores 1990.
 */
fun ChatModel.showSharePage(enterMethod: String, orderMoney: Money? = null) {
    ChatTracker.kimiPlusShareOption(enterMethod, currentSession.kimiPlus, orderMoney)
    discountShareState = discountShareState.copy(
        showSharePage = true,
        price = orderMoney?.priceInCents ?: -1L
    )
}

@Composable
private fun getShareData(): ChatShareData {
    // Builds three enabled items in a fixed order: copy link, save to album, and more, mapped to
    // ChatShareType.Other. A new list is made on each call.
    val shareData =
        ChatShareData(
            listOf(
                ChatShareData.BuildShareItem(
                    icon = Res.drawable.link,
                    title = Res.string.copy_link,
                    chatShareType = ChatShareType.CopyLink,
                    enable = true
                ),
                ChatShareData.BuildShareItem(
                    icon = Res.drawable.download,
                    title = Res.string.save_to_album,
                    chatShareType = ChatShareType.SaveToAlbum,
                    enable = true
                ),
                ChatShareData.BuildShareItem(
                    icon = Res.drawable.more,
                    title = Res.string.more,
                    chatShareType = ChatShareType.Other,
                    enable = true
                )
            )
        )
    return shareData
}

@Composable
private fun ChatShareImagePreview(model: DiscountShareViewModel, modifier: Modifier = Modifier, systemBarHeight: Dp = 0.dp) {
    // The bottom padding equals the panel height plus the navigation bar height, so the poster
    // area ends where the panel begins.
    Box(
        modifier = modifier.fillMaxSize().padding(horizontal = 21.dp)
            .padding(bottom = shareHeightV2 + systemBarHeight),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            // The status bar inset is in pixels and is converted to dp, so the gap matches the bar.
            Spacer(Modifier.height(WindowInsets.statusBars.getTop(LocalDensity.current).toDp()))
            // This spacer and the one after the image take equal shares of the leftover height,
            // which centres the poster between the status bar gap and the panel.
            Spacer(Modifier.weight(1f))
            // The image fills the width, so its height follows its aspect ratio. It is clipped to
            // 16dp corners and has no content description.
            AsyncImage(
                model = model.poster, modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)),
                contentDescription = null,
                contentScale = ContentScale.FillWidth,
                filterQuality = FilterQuality.Low,
            )
            Spacer(Modifier.weight(1f))
        }
    }
}
