/*
 * Shows a shared chat image either centered on screen or, when it is too tall, as a scrollable
 * long image. ChatShareImagePreview reserves room for the share area (getShareHeightV2 plus
 * systemBarHeight) and side padding, then asks bigImageNeedScroll whether the image, scaled to the
 * padded width, still fits. Both functions must get the same systemBarHeight and
 * horizontalPadding, or the scroll decision will not match the layout that is drawn.
 */
package com.garnolio.kimichat.chat.ui.share

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import coil3.compose.AsyncImage

import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.KimiWindowSize
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.readImageSize
import com.garnolio.kimichat.common.image.ImageSize
import com.garnolio.kimichat.tool.getChatModelForPreview
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.ui.components.KimiLongImage

@Composable
fun ChatShareImagePreview(
    modifier: Modifier = Modifier,
    model: ChatModel = getChatModelForPreview(),
    systemBarHeight: Dp = 0.dp
) {
    // Kept in one value so the Box padding and the width used by bigImageNeedScroll stay the same.
    val horizontalPadding = remember { 30.dp }
    Box(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = horizontalPadding)
            .padding(bottom = getShareHeightV2() + systemBarHeight)
    ) {
        val imageLocalPath = model.shareState.imageLocalPath
        // A null path skips the size check and goes to the centered branch.
        if (imageLocalPath != null && bigImageNeedScroll(
                readImageSize(imageLocalPath),
                getKimiWindowSize(),
                systemBarHeight,
                horizontalPadding
            )
        ) {
            // Too tall to fit: show it as a scrollable long image
            KimiLongImage(
                imageLocalPath,
                contentPadding = PaddingValues(
                    top = WindowInsets.statusBars.getTop(LocalDensity.current).toDp() + 64.dp,
                    bottom = 64.dp
                )
            )
        } else {
            // The two weighted spacers split the leftover height equally, so the image is centered
            // vertically below the status-bar spacer.
            Column {
                Spacer(Modifier.height(WindowInsets.statusBars.getTop(LocalDensity.current).toDp()))
                Spacer(Modifier.weight(1f))
                AsyncImage(
                    model = imageLocalPath,
                    contentDescription = "big_img",
                    modifier = Modifier
                        .padding(vertical = 5.dp)
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp)),
                    contentScale = ContentScale.FillWidth,
                    filterQuality = FilterQuality.Low
                )
                Spacer(Modifier.weight(1f))
            }
        }
    }
}

// True when the image, scaled to the available width, leaves less than 20dp above and below it.
@Composable
fun bigImageNeedScroll(
    imgSize: ImageSize,
    size: KimiWindowSize,
    systemBarHeight: Dp = 0.dp,
    horizontalPadding: Dp = 30.dp
): Boolean {
    // This repeats the bottom padding of ChatShareImagePreview, so maxHeight is the height the Box
    // actually leaves.
    val shareHeight = getShareHeightV2() + systemBarHeight
    val maxHeight = size.heightDp - shareHeight
    val availableWidth = size.widthDp - horizontalPadding * 2
    // Keeps the aspect ratio at the padded width. For example, a 1000x3000 image with 300dp width
    // at density 2 (600px) gives 3000*600/1000 = 1800px.
    val heightPx = imgSize.height * availableWidth.toPx() / imgSize.width
    // This is half the leftover height, the gap above and below. For example, with maxHeight 800dp
    // (1600px) and an image of 1800px it is -100px, so the image scrolls.
    val availableSpacePx = (maxHeight.toPx() - heightPx) / 2
    return availableSpacePx < 20.dp.toPx()
}
