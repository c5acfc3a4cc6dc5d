/*
 * Shows a share sheet for an image at the bottom of a Box. The sheet slides in only when the image
 * has a non-empty uri, over a full-size backdrop that closes it when tapped. The public composable
 * gets an ImageShareViewModel and connects it to the sheet. Tapping a channel is tracked and sent
 * to viewModel.take as a ShareImageByType event, and a back press either cancels a share that is
 * loading or closes the sheet. The private overload draws the channel row from getShareData, and
 * every close goes through closeImageSharePanel.
 */
package com.garnolio.kimichat.image.share

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.chat.KimiVTracker
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.media.MediaType
import com.garnolio.kimichat.share.lib.ShareChannelType
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.icon_share_wechat_session
import kimi.composeapp.generated.resources.save_image
import kimi.composeapp.generated.resources.save_to_album
import kimi.composeapp.generated.resources.share_to
import kimi.composeapp.generated.resources.wechat_friends
import kimi.composeapp.generated.resources.wechat_moments
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Public entry point, declared on BoxScope because it aligns the sheet with
 * Modifier.align(BottomCenter), so it must be called inside a Box. The caller's onClose is invoked
 * on every close path.
 */
@Composable
@Suppress("unused", "FunctionName")
fun BoxScope.ImageSharePanel(
    image: MediaResult,
    title: String,
    subtitle: String,
    onClose: () -> Unit
) {
    // The factory lambda only runs when the current ViewModelStoreOwner has no ImageShareViewModel
    // yet, so the same instance and its loading state survive recomposition.
    val viewModel = viewModel { ImageShareViewModel() }
    viewModel.model
    val onEvent = viewModel::take

    // Keyed on image, so the check runs again only when a different MediaResult is passed. An
    // empty uri hides the backdrop, the sheet and the page root together.
    val playImageExist: Boolean = remember(image) { image.uri.isNotEmpty() }

    // The backdrop is emitted before the sheet, so it sits beneath it in the Box. A tap anywhere
    // outside the sheet reaches it and closes.
    if (playImageExist) {
        Box(modifier = Modifier
            .fillMaxSize()
            .noRippleClickable {
                closeImageSharePanel(onClose, viewModel)
            }
        )
    }

    // The slide offset lambda returns the full height, so the sheet starts just below the bottom
    // edge and leaves the same way.
    AnimatedVisibility(
        modifier = Modifier.align(Alignment.BottomCenter),
        visible = playImageExist,
        enter = slideInVertically { it },
        exit = slideOutVertically { it },
        label = "share"
    ) {
        // While loading is showing, a back press only hides the loading and cancels the share, and
        // the sheet stays open. A second press then closes it through closeImageSharePanel.
        BackHandler {
            if (viewModel.loadingShowing()) {
                viewModel.hideLoading()
                viewModel.cancelShare()
            } else {
                closeImageSharePanel(onClose, viewModel)
            }
        }

        // The tracker gets "mermaid" when the image type equals MediaType.Mermaid.value and "pic"
        // for anything else. The event carries the channel, the image and a close action, so when
        // the sheet closes after a share depends on the handler of ShareImageByType.
        ImageSharePanel(
            onItemClick = { type ->
                KimiVTracker.clickPicShareOptionItem(
                    picType = if (image.type == MediaType.Mermaid.value) "mermaid" else "pic",
                    shareType = type.type
                )

                onEvent(
                    ShareImageByType(
                        type,
                        image
                    ) {
                        closeImageSharePanel(onClose, viewModel)
                    }
                )
            }
        )
    }

    // It is emitted last, so it lies above the backdrop and the sheet. Its container is
    // transparent and its content is empty, so it adds only what rememberRootUiState builds from
    // viewModel.model.
    if (playImageExist) {
        KimiPageRoot(
            modifier = Modifier.fillMaxSize(),
            uiState = rememberRootUiState(viewModel.model),
            containerColor = Color.Transparent
        ) {}
    }
}

/**
 * Draws a card of fixed 172dp height that fills the width up to 800dp, with 16dp rounded corners
 * and a 16dp shadow.
 */
@Composable
private fun ImageSharePanel(
    onItemClick: (type: ShareChannelType) -> Unit
) {
    val shareData = getShareData()

    Box(
        Modifier
            .widthIn(max = 800.dp)
            .fillMaxWidth()
            .height(172.dp)
            .shadow(16.dp, RoundedCornerShape(16.dp))
    ) {
        // Remembered so the click-consuming modifier below keeps the same interaction source
        // across recompositions.
        val interactionSource = remember { MutableInteractionSource() }
        Column(
            // Consumes clicks so they don't reach the backdrop that closes the panel
            modifier = Modifier.fillMaxSize()
                .clickable(interactionSource, indication = null) {}
                .clip(RoundedCornerShape(16.dp))
                .background(KimiComposeTheme.colors.bgShareActionCard)
                .padding(top = 16.dp)
        ) {
            Row(
                modifier = Modifier.padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                KimiText(
                    text = stringResource(Res.string.share_to),
                    color = KimiComposeTheme.colors.textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }

            // Items are centred with 32dp gaps. For example, the three mobile channels give three
            // 48dp icons with two 32dp gaps, centred as one group.
            Row(
                modifier = Modifier.fillMaxWidth()
                    .padding(top = 16.dp)
                    .align(Alignment.CenterHorizontally),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(
                    space = 32.dp,
                    alignment = Alignment.CenterHorizontally
                )
            ) {
                // Items appear in the order getShareData lists them, and each tap passes only its
                // ShareChannelType upward.
                shareData.items.forEach { item ->
                    SharePanelItem(
                        modifier = Modifier.noRippleClickable(singleClick = true) {
                            onItemClick(item.shareType)
                        },
                        icon = item.icon,
                        title = item.title
                    )
                }
            }
        }
    }
}

/**
 * Draws one channel as a 48dp icon with 8dp space below it and a centred 12sp label. The defaults
 * apply only when an argument is left out, and the one caller in this file always passes both.
 */
@Composable
private fun SharePanelItem(
    modifier: Modifier = Modifier,
    icon: DrawableResource = Res.drawable.icon_share_wechat_session,
    title: StringResource = Res.string.wechat_friends
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painterResource(icon), contentDescription = "close",
            modifier = Modifier
                .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 8.dp)
                .size(48.dp)
        )

        KimiText(
            text = stringResource(title),
            style = TextStyle(
                color = KimiComposeTheme.colors.textPrimary,
                fontSize = 12.sp,
                fontWeight = FontWeight(400),
                textAlign = TextAlign.Center,
                lineHeight = 18.sp,
            )
        )
    }
}

/**
 * Composable because the icons come from KimiComposeTheme. On desktop it lists only save-to-album,
 * with the save_image title. Otherwise it lists WeChat session, WeChat timeline and save-to-album,
 * with the save_to_album title.
 */
@Composable
private fun getShareData(): ShareData {
    return if (isDesktop) {
        ShareData(
            items = listOf(
                ShareData.Item(
                    icon = KimiComposeTheme.icons.shareSaveToAlbum,
                    title = Res.string.save_image,
                    shareType = ShareChannelType.SaveToAlbum
                )
            )
        )
    } else {
        ShareData(
            items = listOf(
                ShareData.Item(
                    icon = KimiComposeTheme.icons.shareWeChatSession,
                    title = Res.string.wechat_friends,
                    shareType = ShareChannelType.WeChatSession
                ),
                ShareData.Item(
                    icon = KimiComposeTheme.icons.shareWechatTimeline,
                    title = Res.string.wechat_moments,
                    shareType = ShareChannelType.WeChatTimeline
                ),
                ShareData.Item(
                    icon = KimiComposeTheme.icons.shareSaveToAlbum,
                    title = Res.string.save_to_album,
                    shareType = ShareChannelType.SaveToAlbum
                )
            )
        )
    }
}

/**
 * Runs the caller's onClose first and then the view model's onClose. The backdrop tap, the back
 * press and the share callback all use this one order.
 */
private fun closeImageSharePanel(onClose: () -> Unit, viewModel: ImageShareViewModel) {
    onClose.invoke()
    viewModel.onClose()
}
