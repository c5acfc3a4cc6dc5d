/*
 * Shows a bottom sheet that shares either an image or a table through a row of channels, visible
 * while the chat file model's share state is anything other than None. ImageTableSharePanel reads
 * that state from ChatModel and draws a full-screen tap catcher plus a sliding sheet. It turns
 * each channel tap into a ShareImageByType or ShareTableByType event passed to
 * ImageTableShareModel.take. MediaSharePanelInner gets its channel list from getImgShareData or
 * getTableShareData, which check desktop first, then a non-Chinese locale, and otherwise use the
 * full Chinese channel set. Every close path in this file runs through closeModel, which calls the
 * caller's onClose before the share model's onClose.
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.MediaShareState
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.setting.i18n.I18NSwitch
import com.garnolio.kimichat.share.lib.ShareChannelType
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.download
import kimi.shared.generated.resources.export_file
import kimi.shared.generated.resources.icon_close
import kimi.shared.generated.resources.more
import kimi.shared.generated.resources.redbook_cl
import kimi.shared.generated.resources.save_image
import kimi.shared.generated.resources.save_to_album
import kimi.shared.generated.resources.share_to
import kimi.shared.generated.resources.wechat_cl
import kimi.shared.generated.resources.wechat_friends
import kimi.shared.generated.resources.wechat_moments
import kimi.shared.generated.resources.wechatfriend_cl
import kimi.shared.generated.resources.xhs
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Fixed height of the sheet. The Column inside applies navigationBarsPadding within these 172dp,
 * so on devices with a navigation bar, that inset is taken out of this height and not added to it.
 */
val ShareHeightV2 = 172.dp

@Composable
fun BoxScope.ImageTableSharePanel(
    model: ChatModel,
    onClose: () -> Unit,
) {
    // The viewModel initializer runs only when the owner has no ImageTableShareModel yet. Later
    // recompositions get the same instance, so its loading and share state survive them.
    val shareModel = viewModel { ImageTableShareModel() }
    shareModel.collectAndroidModel()
    // Both panel branches send their share events through this single reference to take.
    val onEvent = shareModel::take

    // The backdrop is composed before the AnimatedVisibility content, so it sits beneath the
    // sheet. Taps that land outside the sheet reach it and close the panel. It exists only while a
    // panel state is active.
    if (model.fileModel.imageTableShareState != MediaShareState.None) {
        Box(modifier = Modifier.fillMaxSize()
            .noRippleClickable(onClick = {
                closeModel(onClose, shareModel)
            }))
    }
    // The sheet enters from a full height below. On exit it moves only half its height over 350 ms
    // with FastOutSlowInEasing and is then removed.
    AnimatedVisibility(
        visible = model.fileModel.imageTableShareState != MediaShareState.None,
        enter = slideInVertically { height -> height },
        exit = slideOutVertically(animationSpec = tween(350, easing = FastOutSlowInEasing)) { height -> height / 2 },
        label = "share"
    ) {
        // Copying the state into a local val lets the is-checks below smart-cast it, so the
        // branches can read state.image and state.tableContent.
        val state = model.fileModel.imageTableShareState
        // While a share is loading, back hides the loading indicator and cancels the share but
        // leaves the sheet open. Only when nothing is loading does back close the panel.
        BackHandler {
            if (shareModel.loadingShowing()) {
                shareModel.hideLoading()
                shareModel.cancelShare()
            } else {
                closeModel(onClose, shareModel)
            }
        }
        when (state) {
            is MediaShareState.ShowImagePanel -> {
                // Only image taps are reported to KimiVTracker, with picType "pic" and the
                // channel's type, before the event is sent. closePage gives the share model a way
                // to dismiss the panel through closeModel.
                MediaSharePanelInner(
                    isImgShare = true, onItemClick = { channelTp ->
                        KimiVTracker.clickPicShareOptionItem(picType = "pic", shareMethod = channelTp.type)
                        onEvent(
                            ShareImageByType(
                                channelTp, state.image,
                                closePage = {
                                    closeModel(onClose, shareModel)
                                })
                        )
                    }, onClose = { closeModel(onClose, shareModel) })
            }

            is MediaShareState.ShowTablePanel -> {
                // Table taps send ShareTableByType with the table content and make no tracking
                // call.
                MediaSharePanelInner(
                    isImgShare = false, onItemClick = { channelTp ->
                        onEvent(
                            ShareTableByType(
                                channelTp, state.tableContent,
                                closePage = {
                                    closeModel(onClose, shareModel)
                                })
                        )
                    }, onClose = { closeModel(onClose, shareModel) }
                )
            }

            else -> {}
        }
    }
}

/**
 * Runs the caller's onClose first and then resets the share model.
 */
private fun closeModel(onClose : () -> Unit, shareModel: ImageTableShareModel) {
    onClose()
    shareModel.onClose()
}

@Composable
private fun MediaSharePanelInner(
    isImgShare: Boolean,
    onItemClick: (ShareChannelType) -> Unit,
    onClose: () -> Unit,
) {
    // The channel list is rebuilt on each composition, because both getters are composables that
    // read the platform and the locale.
    val datas = if (isImgShare) getImgShareData() else getTableShareData()
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
        // widthIn caps the sheet at WidgetWidthSize.BIG, and fillMaxWidth fills up to that cap.
        // The outer Box keeps it at the bottom center on wide screens. The later fillMaxSize
        // cannot exceed the fixed 172dp height.
        Box(
            modifier = Modifier
                .widthIn(max = WidgetWidthSize.BIG)
                .fillMaxWidth()
                .height(ShareHeightV2)
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            val interactionSource = remember { MutableInteractionSource() }
            // The clickable with no indication consumes taps on the sheet, so they never reach the
            // closing backdrop. The clip comes before the background, which gives the color
            // rounded top corners. The background comes before navigationBarsPadding, so the color
            // extends under the navigation bar.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .clickable(interactionSource, null) {}
                    .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                    .background(KimiComposeTheme.colors.bgSecondary)
                    .navigationBarsPadding()
                    .padding(top = 16.dp)
            ) {
                Row(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // This 24dp spacer mirrors the 24dp close icon, so the weighted title centers
                    // on the sheet and not on the space left beside the icon.
                    Spacer(modifier = Modifier.size(24.dp))
                    KimiText(
                        modifier = Modifier.weight(1F),
                        text = stringResource(Res.string.share_to),
                        color = KimiComposeTheme.colors.textPrimary,
                        textAlign = TextAlign.Center,
                        style = KimiComposeTheme.typography.uiT2Emphasized
                    )
                    // Padding comes after size(24.dp), so the touch target stays 24dp while the
                    // glyph is drawn in the inner 14dp.
                    Icon(
                        painter = painterResource(Res.drawable.icon_close),
                        contentDescription = "close",
                        modifier = Modifier.size(24.dp)
                            .roundRippleClickable(
                                isCircle = true,
                            ) {
                                onClose()
                            }
                            .padding(5.dp),
                        tint = KimiComposeTheme.colors.labelsPrimary
                    )
                }
                LazyRow(
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .fillMaxWidth()
                        .align(Alignment.Start)
                ) {
                    // Each slot ends with a 16dp spacer, and only the first also starts with one.
                    // Three channels therefore lay out as 16, item, 16, item, 16, item, 16, giving
                    // equal margins at both ends and between items.
                    items(datas.items.size) { index ->
                        val item = datas.items[index]
                        if (index == 0) {
                            Spacer(modifier = Modifier.width(16.dp))
                        }
                        // Items flagged needRoundCircleBack are drawn as a tinted glyph on a
                        // colored circle, using the item's own colors. The others draw their
                        // drawable as a full-color 48dp image.
                        if (item.needRoundCircleBack) {
                            SharePanelInnerItem(
                                modifier = Modifier.noRippleClickable(onClick = {
                                    onItemClick(item.shareType)
                                }),
                                item.icon,
                                stringResource(item.title),
                                iconColor = item.kimiShareIconColor,
                                bgColor = item.kimiShareBgColor
                            )
                        } else {
                            SharePanelItem(
                                modifier = Modifier.noRippleClickable(onClick = {
                                    onItemClick(item.shareType)
                                }),
                                item.icon,
                                stringResource(item.title)
                            )
                        }

                        Spacer(modifier = Modifier.width(16.dp))
                    }
                }
            }
        }
    }
}

/**
 * The bottom padding is applied before size and clip, so the circle is exactly 48dp with an 8dp
 * gap beneath it. This matches SharePanelItem, so titles line up across both kinds of item.
 */
@Composable
fun SharePanelInnerItem(
    modifier: Modifier = Modifier,
    icon: DrawableResource,
    title: String,
    iconColor: Color,
    bgColor: Color
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .padding(bottom = 8.dp)
                .size(48.dp)
                .clip(CircleShape)
                .background(bgColor),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(resource = icon),
                contentDescription = "close",
                Modifier.size(24.dp),
                tint = iconColor
            )
        }
        KimiText(
            text = title, style = TextStyle(
                color = KimiComposeTheme.colors.labelsPrimary,
                fontSize = 12.sp,
                fontWeight = FontWeight(400),
                textAlign = TextAlign.Center,
                lineHeight = 18.sp,
            )
        )
    }
}

@Composable
private fun SharePanelItem(
    modifier: Modifier = Modifier,
    icon: DrawableResource,
    title: String = stringResource(Res.string.wechat_moments)
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Padding before size gives a 48dp image with an 8dp gap below, the same layout as the
        // circled items.
        Image(
            painter = painterResource(resource = icon),
            contentDescription = "close",
            Modifier.padding(bottom = 8.dp).size(48.dp)
        )
        KimiText(
            text = title, style = TextStyle(
                color = KimiComposeTheme.colors.labelsPrimary,
                fontSize = 12.sp,
                fontWeight = FontWeight(400),
                textAlign = TextAlign.Center,
                lineHeight = 18.sp,
            )
        )
    }
}

@Composable
private fun getImgShareData(): TableShareData {
    // The branches are checked in order. A desktop build in any language gets a single save entry
    // titled save_image. Other non-Chinese locales get the same channel titled save_to_album. A
    // Chinese mobile setup gets five channels, shown in list order.
    val datas = when {
        isDesktop() -> TableShareData(
            listOf(
                TableShareData.BuildShareItem(
                    icon = Res.drawable.download,
                    title = Res.string.save_image,
                    shareType = ShareChannelType.SaveToAlbum,
                    true
                )
            )
        )

        // This branch is reached only when the build is not desktop, so it applies to mobile with
        // a non-Chinese locale.
        !I18NSwitch.isChinese() -> TableShareData(
            listOf(
                TableShareData.BuildShareItem(
                    icon = Res.drawable.download,
                    title = Res.string.save_to_album,
                    shareType = ShareChannelType.SaveToAlbum,
                    true
                )
            )
        )

        else -> TableShareData(
            listOf(
                TableShareData.BuildShareItem(
                    icon = Res.drawable.wechatfriend_cl,
                    title = Res.string.wechat_friends,
                    shareType = ShareChannelType.WeChatSession
                ),
                TableShareData.BuildShareItem(
                    icon = Res.drawable.wechat_cl,
                    title = Res.string.wechat_moments,
                    shareType = ShareChannelType.WeChatTimeline
                ),
                TableShareData.BuildShareItem(
                    icon = Res.drawable.redbook_cl,
                    title = Res.string.xhs,
                    shareType = ShareChannelType.Xhs
                ),
                TableShareData.BuildShareItem(
                    icon = Res.drawable.download,
                    title = Res.string.save_to_album,
                    shareType = ShareChannelType.SaveToAlbum,
                    true
                ),
                TableShareData.BuildShareItem(
                    icon = Res.drawable.more,
                    title = Res.string.more,
                    shareType = ShareChannelType.SystemShare,
                    true
                )
            )
        )
    }
    return datas
}

@Composable
private fun getTableShareData(): TableShareData {
    // Tables follow the same order of checks. Desktop gets only export_file. A non-Chinese locale
    // adds system share. A Chinese locale also puts WeChatTableFile first, a different channel
    // from the WeChatSession used for images.
    val itemList = when {
        isDesktop() -> listOf(
            TableShareData.BuildShareItem(
                icon = Res.drawable.download,
                title = Res.string.export_file,
                shareType = ShareChannelType.SaveTableToFile,
                true
            )
        )

        !I18NSwitch.isChinese() -> listOf(
            TableShareData.BuildShareItem(
                icon = Res.drawable.download,
                title = Res.string.export_file,
                shareType = ShareChannelType.SaveTableToFile,
                true
            ), TableShareData.BuildShareItem(
                icon = Res.drawable.more,
                title = Res.string.more,
                shareType = ShareChannelType.SystemShare,
                true
            )
        )

        else -> listOf(
            TableShareData.BuildShareItem(
                icon = Res.drawable.wechatfriend_cl,
                title = Res.string.wechat_friends,
                shareType = ShareChannelType.WeChatTableFile
            ), TableShareData.BuildShareItem(
                icon = Res.drawable.download,
                title = Res.string.export_file,
                shareType = ShareChannelType.SaveTableToFile,
                true
            ), TableShareData.BuildShareItem(
                icon = Res.drawable.more,
                title = Res.string.more,
                shareType = ShareChannelType.SystemShare,
                true
            )
        )
    }
    // Unlike the image version, the branches here build only the list, which is wrapped once.
    return TableShareData(
        itemList
    )
}
