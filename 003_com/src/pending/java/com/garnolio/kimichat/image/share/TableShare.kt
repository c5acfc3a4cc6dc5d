/*
 * Shows a bottom sheet for sharing either an image or a table, chosen by the image/table share
 * state in the chat model's file model, and turns a tapped channel into an event sent to a
 * screen-scoped view model. ImageTableSharePanel watches that state: any value other than None
 * shows a full-screen tap-to-dismiss layer and slides the sheet in, and the state subtype picks
 * the image or table variant. MediaSharePanelInner builds the channel list from platform and
 * language checks and lays it out as a horizontal row. Each close path runs the caller's onClose
 * and then the view model's onClose, in that order.
 */
package com.garnolio.kimichat.image.share

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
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
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.lifecycle.viewmodel.compose.viewModel

import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.MediaShareState
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.i18n.I18NSwitch
import com.garnolio.kimichat.share.lib.ShareChannelType
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.components.KimiText

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.download
import kimi.shared.generated.resources.icon_close
import kimi.shared.generated.resources.more
import kimi.shared.generated.resources.export_file
import kimi.shared.generated.resources.other_channels
import kimi.shared.generated.resources.save_image
import kimi.shared.generated.resources.save_to_album
import kimi.shared.generated.resources.share_to
import kimi.shared.generated.resources.wechat_friends
import kimi.shared.generated.resources.wechat_moments
import kimi.shared.generated.resources.xhs

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Fixed height of the sheet's content box. The rounded background and the navigation-bar padding
 * both fit inside this height.
 */
val ShareHeightV2 = 172.dp

/**
 * Hosts the share sheet over the caller's content. It renders nothing while the state is None. The
 * scope parameter is not read here.
 */
@Composable
fun ImageTableSharePanel(
    scope: BoxScope,
    model: ChatModel,
    onClose: () -> Unit,
) {
    // The initializer only runs when the current ViewModelStoreOwner has no instance yet, so the
    // same model survives recomposition.
    val viewModel = viewModel { ImageTableShareModel() }
    val eventTaker = viewModel::take
    viewModel.collectAndroidModel()

    // Shared by the scrim, the back handler, the close icon and the per-event callbacks, so every
    // exit runs both callbacks in the same order.
    fun close() {
        onClose()
        viewModel.onClose()
    }

    // An uncolored full-screen layer that closes the sheet on any tap outside the panel. It is
    // outside AnimatedVisibility, so it appears and disappears at once rather than sliding.
    if (model.fileModel.imageTableShareState != MediaShareState.None) {
        Box(
            Modifier
                .fillMaxSize()
                .noRippleClickable {
                    close()
                },
        )
    }
    // Enter starts one full panel height below and slides up. Exit uses a 350 ms ease and only
    // moves half the height, so a 172 dp panel ends 86 dp lower.
    AnimatedVisibility(
        model.fileModel.imageTableShareState != MediaShareState.None,
        enter = slideInVertically { it },
        exit = slideOutVertically(
            animationSpec = tween(350, easing = FastOutSlowInEasing),
            targetOffsetY = { it / 2 },
        ),
        label = "share",
    ) {
        val shareData = model.fileModel.imageTableShareState
        // Back is handled in two stages. If a loading indicator is showing, back hides it and
        // cancels the share, and the sheet stays open. Only a later back press closes the sheet.
        BackHandler {
            if (viewModel.loadingShowing()) {
                viewModel.hideLoading()
                viewModel.cancelShare()
            } else {
                close()
            }
        }
        // Only the two panel subtypes draw content. Every other state, including None, falls to
        // the empty branch.
        when (shareData) {
            is MediaShareState.ShowTablePanel -> {
                // Table variant. The chosen channel and the table content from the state go into a
                // ShareTableByType event, with a callback that closes the sheet. No tracker call
                // is made on this path.
                MediaSharePanelInner(
                    z = false,
                    function = {
                        eventTaker(ShareTableByType(it, shareData.tableContent) {
                            close()
                        })
                    },
                    onClose = {
                        close()
                    },
                )
            }

            is MediaShareState.ShowImagePanel -> {
                // Image variant. A tracker click is logged with the fixed picture type "pic" and
                // the channel's type before the ShareImageByType event is sent.
                MediaSharePanelInner(
                    z = true,
                    function = {
                        KimiVTracker.clickPicShareOptionItem(pictureType = "pic", channel = it.type)
                        eventTaker(ShareImageByType(it, shareData.image) {
                            close()
                        })
                    },
                    onClose = {
                        close()
                    },
                )
            }

            else -> {}
        }
    }
}

/**
 * Draws the sheet body, anchored to the bottom center and capped at the large widget width. When z
 * is true the image channel list is used; otherwise the table list is used.
 */
@Composable
private fun MediaSharePanelInner(
    z: Boolean,
    function: (ShareChannelType) -> Unit,
    onClose: () -> Unit,
) {
    val shareData = if (z) getImgShareData() else getTableShareData()
    Box(
        Modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomCenter,
    ) {
        Box(
            Modifier
                .widthIn(max = WidgetWidthSize.BIG)
                .fillMaxWidth()
                .height(ShareHeightV2)
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            // The empty clickable without indication consumes taps on the panel, so they do not
            // reach the dismissing layer drawn beneath. The clip comes before background so the
            // fill gets the 16 dp top corners. The navigation-bar padding comes after it, so the
            // color still extends under the system bar.
            Column(
                Modifier
                    .fillMaxSize()
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                    ) { }
                    .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                    .background(KimiComposeTheme.colors.bgSecondary)
                    .navigationBarsPadding()
                    .padding(top = 16.dp),
            ) {
                Row(
                    Modifier.padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Matches the 24 dp close icon on the other side, so the weighted title is
                    // centered on the whole row and not shifted left.
                    Spacer(Modifier.size(24.dp))
                    KimiText(
                        modifier = Modifier.weight(1f), // 先占满剩余空间然后居中
                        text = stringResource(Res.string.share_to),
                        color = KimiComposeTheme.colors.textPrimary,
                        textAlign = TextAlign.Center,
                        style = KdcTextStyles.uiT2Emphasized,
                    )
                    // The 5 dp padding is applied after size and the click modifier. The whole 24
                    // dp square stays clickable while the glyph draws at 24 − 2×5 = 14 dp.
                    Icon(
                        painter = painterResource(Res.drawable.icon_close),
                        contentDescription = "close",
                        modifier = Modifier
                            .size(24.dp)
                            .roundRippleClickable(isCircle = true) {
                                onClose()
                            }.pointerHoverIcon(PointerIcon.Hand)
                            .padding(5.dp),
                        tint = KimiComposeTheme.colors.labelsPrimary,
                    )
                }
                LazyRow(
                    modifier = Modifier.padding(top = 16.dp).fillMaxWidth().align(Alignment.Start),
                ) {
                    // Each channel is wrapped in its own one-element TableShareData, and all items
                    // get the same callback.
                    items(shareData.items.size) { index ->
                        MediaSharePanelItem(TableShareData(listOf(shareData.items[index])), function)
                    }
                }
            }
        }
    }
}

/**
 * A channel button with a 48 dp circle filled with l1, holding a 24 dp icon tinted with l, and a
 * centered 12 sp label 8 dp below it.
 */
@Composable
fun SharePanelInnerItem(
    modifier: Modifier = Modifier,
    resource: DrawableResource,
    s: String,
    l: ComposeColor,
    l1: ComposeColor,
) {
    Column(modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Box(
            Modifier
                .padding(bottom = 8.dp)
                .size(48.dp)
                .clip(CircleShape)
                .background(l1),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                painter = painterResource(resource),
                contentDescription = "close",
                modifier = Modifier
                    .size(24.dp),
                tint = l,
            )
        }
        KimiText(
            s,
            style =
                TextStyle(
                    color = KimiComposeTheme.colors.labelsPrimary,
                    fontSize = 12.sp,
                    fontWeight = FontWeight(400),
                    textAlign = TextAlign.Center,
                    lineHeight = 18.sp,
                ),
        )
    }
}

/**
 * Like SharePanelInnerItem, but the drawable fills the 48 dp slot untinted and has no circular
 * background. The label falls back to the moments string resource when s is omitted.
 */
@Composable
private fun SharePanelItem(
    modifier: Modifier = Modifier,
    resource: DrawableResource,
    s: String = stringResource(Res.string.wechat_moments),
) {
    Column(modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Image(
            painter = painterResource(resource),
            contentDescription = "close",
            modifier = Modifier
                .padding(bottom = 8.dp)
                .size(48.dp),
        )
        KimiText(
            s,
            style =
                TextStyle(
                    color = KimiComposeTheme.colors.labelsPrimary,
                    fontSize = 12.sp,
                    fontWeight = FontWeight(400),
                    textAlign = TextAlign.Center,
                    lineHeight = 18.sp,
                ),
        )
    }
}


/**
 * The desktop check runs before the language check, so desktop gets a single save-image item
 * whatever the language. Non-Chinese builds get one save-to-album item. Chinese builds get four
 * items: WeChat session, timeline, Xhs, then save-to-album.
 */
@Composable
private fun getImgShareData(): TableShareData {
    if (isDesktop()) {
        return TableShareData(
            listOf(
                TableShareData.BuildShareItem(
                    KimiComposeTheme.icons.shareSaveToAlbum,
                    Res.string.save_image,
                    ShareChannelType.SaveToAlbum
                ),
            )
        )
    }
    // The negation flips the branches, so true means isChinese() returned false.
    return when (!I18NSwitch.isChinese()) {
        true ->  // 海外版
            TableShareData(
                listOf(
                    TableShareData.BuildShareItem(
                        Res.drawable.download,
                        Res.string.save_to_album,
                        ShareChannelType.SaveToAlbum, true
                    ),
                ),
            )

        false ->  // 国内版
            TableShareData(
                listOf(
                    TableShareData.BuildShareItem(
                        KimiComposeTheme.icons.shareWeChatSession,
                        Res.string.wechat_friends,
                        ShareChannelType.WeChatSession
                    ),
                    TableShareData.BuildShareItem(
                        KimiComposeTheme.icons.shareWechatTimeline,
                        Res.string.wechat_moments,
                        ShareChannelType.WeChatTimeline
                    ),
                    TableShareData.BuildShareItem(
                        KimiComposeTheme.icons.shareXiaoHongShu,
                        Res.string.xhs,
                        ShareChannelType.Xhs
                    ),
                    TableShareData.BuildShareItem(
                        Res.drawable.download,
                        Res.string.save_to_album,
                        ShareChannelType.SaveToAlbum, true
                    ),
                ),
            )

    }
}

/**
 * Uses the same precedence as the image list: desktop first, then language. Desktop has one item
 * (export file). Non-Chinese builds have two (export file, other channels). Chinese builds have
 * three and put a WeChatTableFile item first, not the WeChatSession type used for images.
 */
@Composable
private fun getTableShareData(): TableShareData {
    return TableShareData(
        if (isDesktop()) {
            listOf(
                TableShareData.BuildShareItem(
                    Res.drawable.download,
                    Res.string.export_file,
                    ShareChannelType.SaveTableToFile, true
                ),
            )
        } else if (!I18NSwitch.isChinese()) {
            listOf(
                TableShareData.BuildShareItem(
                    Res.drawable.download,
                    Res.string.export_file,
                    ShareChannelType.SaveTableToFile, true
                ),
                TableShareData.BuildShareItem(
                    Res.drawable.more,
                    Res.string.other_channels,
                    ShareChannelType.SystemShare, true
                ),
            )
        } else {
            // Chinese, non-desktop list. It reuses the WeChat friends icon and label from the
            // image list but sends a different channel type.
            listOf(
                TableShareData.BuildShareItem(
                    KimiComposeTheme.icons.shareWeChatSession,
                    Res.string.wechat_friends,
                    ShareChannelType.WeChatTableFile
                ),
                TableShareData.BuildShareItem(
                    Res.drawable.download,
                    Res.string.export_file,
                    ShareChannelType.SaveTableToFile, true
                ),
                TableShareData.BuildShareItem(
                    Res.drawable.more,
                    Res.string.other_channels,
                    ShareChannelType.SystemShare, true
                ),
            )
        }
    )
}
