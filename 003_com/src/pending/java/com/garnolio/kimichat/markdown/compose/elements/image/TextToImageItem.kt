/*
 * Renders one image cell of a text-to-image result in a fixed-size box, and picks one of five
 * states in order: a generating placeholder, a plain grey box, a card showing a reason text, a
 * tap-to-reload error card, or the loaded image. The two per-url flags isError and isSuccess link
 * the states. The image's load callbacks set them, and the next recomposition then shows the error
 * card, the download button, or a loading overlay. Tapping the reload card clears both flags so
 * the image branch is composed again. The download button does no download itself; it emits a bus
 * event that carries a callback which stops its spinner.
 */
package com.garnolio.kimichat.markdown.compose.elements.image

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnolio.kimichat.chat.model.Segment
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.chat.viewmodel.ChatViewModel
import com.garnolio.kimichat.chat.viewmodel.state.ImageShareKey
import com.garnolio.kimichat.chat.viewmodel.state.rememberImageShareKey
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.image.ImageDownloadState
import com.garnolio.kimichat.image.ui.InteractiveAsyncImage
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.KimiThemeManager
import com.garnolio.kimichat.ui.kimiSharedBounds
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.components.KimiText

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.bg_image_loading
import kimi.shared.generated.resources.click_to_reload_image
import kimi.shared.generated.resources.icon_download_16
import kimi.shared.generated.resources.icon_image_off
import kimi.shared.generated.resources.icon_info
import kimi.shared.generated.resources.icon_loading_circle
import kimi.shared.generated.resources.light_bg_image_loading

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * textToImage 中的图片，无 title，icon 和 html
 * */
@Composable
fun TextToImageItem(
    showLoading: Boolean = false,
    index: Int = 0,
    image: Segment.Zone.Section.Image = Segment.Zone.Section.Image(),
    images: List<Segment.Zone.Section.Image>,
    size: DpSize,
    onClick: (Int, Offset, ImageShareKey) -> Unit = { index, bounds, key -> }
) {
    // The outer box fixes the cell to the given size, and every state branch uses fillMaxSize, so
    // switching states never changes the layout.
    Box(
        modifier = Modifier.size(size)
    ) {
        // Both flags are remembered with image.url as the key. When the url changes, for example
        // from empty to a real url once generation ends, they start again at false, so an old load
        // failure does not carry over to the new image.
        val isError = remember(image.url) { KimiMutableState(false) }
        val isSuccess = remember(image.url) { KimiMutableState(false) }
        // The first matching branch wins. Example: with url "" and isGenerating true, the
        // breathing placeholder shows even if showLoading or isError are also set.
        if (image.url.isEmpty() && image.isGenerating) {
            GenImageLoading()
        } else if (image.url.isEmpty() && showLoading && !image.isError) {
            // Reached only with no url, not generating, showLoading true and no server error. It
            // draws a static translucent grey rounded box, with no animation and no icon.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(8.dp))
                    .background(Color(0x198C8C8C), RoundedCornerShape(8.dp))
            )
        } else if ((image.isError || image.isCancel) && image.reason.isNotEmpty()) {
            // This branch needs a non-empty reason; an error with an empty reason falls through to
            // the reload card below. The click handler body is empty, so a tap on this card runs
            // no action.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(8.dp))
                    .background(KimiComposeTheme.colors.surfaceBGGreyGenerate, RoundedCornerShape(8.dp))
                    .noRippleClickable(singleClick = false) {

                    }
            ) {
                // The icon and text are stacked in a column that is centred in the cell. The icon
                // is centred horizontally inside that column.
                Column(modifier = Modifier.align(Alignment.Center)) {
                    Icon(
                        painter = painterResource(Res.drawable.icon_info),
                        contentDescription = "icon_info",
                        modifier = Modifier
                            .size(24.dp)
                            .align(Alignment.CenterHorizontally),
                        tint = KimiComposeTheme.colors.iconDisable
                    )
                    // The reason is shown on a single line at 14sp, with an ellipsis when it is
                    // wider than the cell.
                    KimiText(
                        text = image.reason,
                        modifier = Modifier
                            .padding(top = 8.dp)
                            .heightIn(20.dp),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        softWrap = false,
                        style = TextStyle(
                            color = KimiComposeTheme.colors.textPrimary,
                            fontSize = 14.sp,
                            fontWeight = FontWeight(400),
                            textAlign = TextAlign.Center,
                            lineHeight = 20.sp
                        )
                    )
                }
            }
        } else if (isError.value || (image.url.isEmpty() && image.isError)) {
            // Reached either after a failed load of a non-empty url (isError flag set) or when the
            // segment has an error, no url and no reason. The tap reset only changes what is shown
            // in the first case, because in the second case image.isError with an empty url still
            // matches.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(8.dp))
                    .background(KimiComposeTheme.colors.surfaceBGGreyGenerate, RoundedCornerShape(8.dp))
                    .noRippleClickable(singleClick = false) {
                        // Clearing isError lets the else branch compose InteractiveAsyncImage
                        // again. Clearing isSuccess brings back the loading overlay until a new
                        // success callback arrives.
                        isError.value = false
                        isSuccess.value = false
                    }
            ) {
                Column(modifier = Modifier.align(Alignment.Center)) {
                    Icon(
                        painter = painterResource(Res.drawable.icon_image_off),
                        contentDescription = "image_off",
                        modifier = Modifier
                            .size(24.dp)
                            .align(Alignment.CenterHorizontally),
                        tint = KimiComposeTheme.colors.iconDisable
                    )
                    // The reload hint uses the smaller caption style at 12sp and 18sp line height,
                    // also on one line with an ellipsis.
                    KimiText(
                        text = stringResource(Res.string.click_to_reload_image),
                        modifier = Modifier
                            .padding(top = 8.dp)
                            .heightIn(18.dp),
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        maxLines = 1,
                        style = TextStyle(
                            color = KimiComposeTheme.colors.textCaption,
                            fontSize = 12.sp,
                            fontWeight = FontWeight(400),
                            textAlign = TextAlign.Center,
                            lineHeight = 18.sp
                        ),
                    )
                }
            }
        } else {
            // Keyed on the url, so a later change of image.url in the same slot builds new media.
            val media = remember(image.url) { MediaResult.fromImageUrl(image.url) }
            // Rebuilt when image or images changes, so preview paging follows the current list.
            val mediaList = remember(image, images) {
                // Each entry's url becomes one media item, in the same order as images.
                images.map { MediaResult.fromImageUrl(it.url) }
            }
            // The key combines the url with a tag that includes index. The same key object goes to
            // kimiSharedBounds and to onClick.
            val sharedKey = rememberImageShareKey(image.url, "InsertImageV2-textToImage-${index}")
            // The image is cropped to fill the cell. onPlay passes index, the tap offset and the
            // share key to onClick. onLaunchFail sets isError, which switches to the reload card.
            // onLaunchSuccess sets isSuccess, which swaps the overlay for the download button.
            InteractiveAsyncImage(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(8.dp))
                    .background(Color(0x198C8C8C), RoundedCornerShape(8.dp))
                    .kimiSharedBounds(sharedKey),
                mediaItem = media,
                mediaListItem = mediaList,
                image = image.url,
                url = image.url,
                contentScale = ContentScale.Crop,
                contentDescription = "image item",
                onPlay = {
                    offset ->
                    println("TextToImageItem onClick: ${sharedKey.extraInfo}")
                    onClick(
                        index,
                        offset,
                        sharedKey
                    )
                },
                onLaunchPreviewPage = {
                    KimiVTracker.previewPageLongPress("chat_detail")
                },
                onLaunchFail = { isError.value = true },
                onLaunchSuccess = {
                    isSuccess.value = true
                },
            )
            // The overlays are drawn after the image in the same Box, so they sit on top of it.
            // The download button is pinned bottom-left once the image has loaded.
            if (isSuccess.value) {
                // This state has no remember key and lives only while this branch stays composed.
                // A reload that clears isSuccess drops it, so the spinner state starts fresh.
                val isDownloadLoading = remember { KimiMutableState(false) }
                Box(
                    modifier = Modifier
                        .padding(8.dp)
                        .size(24.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(Color.Black.copy(alpha = 0.32f))
                        .align(Alignment.BottomStart)
                        .noRippleClickable {
                            // The tracking call and the spinner both happen before the event is
                            // emitted, so the feedback shows at once on tap.
                            ChatTracker.aigcPicDownload(image.fileId)
                            isDownloadLoading.value = true
                            // The Boolean result is ignored, so both a finished and a failed
                            // download stop the spinner. If nothing ever calls it, the spinner
                            // keeps running.
                            val callback = { _: Boolean ->
                                isDownloadLoading.value = false
                            }
                            // The url and the callback travel as an ImageDownloadState on the
                            // ChatViewModel.imageDownloadClick channel. Saving the file is left to
                            // whatever handles that event.
                            KimiEventBusCore.emit(
                                ChatViewModel.imageDownloadClick,
                                ImageDownloadState(
                                    image = image.url, onDownloadFinished = callback
                                )
                            )
                        }
                ) {
                    if (isDownloadLoading.value) {
                        // The angle goes from 0 to 360 degrees in 500 ms with linear easing and
                        // then restarts. The result is one full turn every half second at constant
                        // speed.
                        val infiniteTransition = rememberInfiniteTransition()
                        val infiniteAnimatedFraction by infiniteTransition.animateFloat(
                            initialValue = 0f,
                            targetValue = 360f,
                            animationSpec = infiniteRepeatable(
                                animation = tween(500, easing = LinearEasing),
                                repeatMode = RepeatMode.Restart
                            )
                        )
                        // The loading icon is mirrored horizontally and then rotated by the
                        // animated angle.
                        Icon(
                            painter = painterResource(Res.drawable.icon_loading_circle),
                            contentDescription = "image_download",
                            modifier = Modifier
                                .size(16.dp)
                                .align(Alignment.Center)
                                .scale(-1f, 1f)
                                .rotate(infiniteAnimatedFraction),
                            tint = Color.White
                        )
                    } else {
                        // When no download is in progress, the static download arrow shows in the
                        // same 16dp spot.
                        Icon(
                            painter = painterResource(Res.drawable.icon_download_16),
                            contentDescription = "image_download",
                            modifier = Modifier
                                .size(16.dp)
                                .align(Alignment.Center),
                            tint = Color.White
                        )
                    }
                }
            } else if (!isError.value) {
                // While the image is still loading (neither flag set), the breathing placeholder
                // covers it. It goes away when a callback sets either flag.
                GenImageLoading()
            }
        }
    }
}

/**
 * Shows a breathing loading image for a generating or loading cell, with its alpha moving linearly
 * from 0.2 to 0.6 and back. Each direction takes 500 ms, so one full cycle lasts 1000 ms.
 */
@Composable
private fun GenImageLoading() {
    // 定义呼吸效果的透明度动画
    val infiniteTransition = rememberInfiniteTransition()
    val animatedAlpha by infiniteTransition.animateFloat(
        initialValue = 0.2f,  // 起始透明度
        targetValue = 0.6f,    // 目标透明度
        animationSpec = infiniteRepeatable(
            animation = tween(500, easing = LinearEasing),  // 动画时长、缓动函数
            repeatMode = RepeatMode.Reverse  // 反向重复，实现呼吸效果
        )
    )
    // The background drawable depends on the current theme when this composes, with separate
    // images for dark and light mode.
    val bgImage = if (KimiThemeManager.isDarkTheme()) {
        Res.drawable.bg_image_loading
    } else {
        Res.drawable.light_bg_image_loading
    }
    // 设置背景图片，并应用透明度动画
    Image(
        painter = painterResource(bgImage),
        contentDescription = "image loading",
        modifier = Modifier
            .fillMaxSize()
            .clip(RoundedCornerShape(8.dp))
            .alpha(animatedAlpha),  // 应用动画透明度
        contentScale = ContentScale.Crop
    )
}
