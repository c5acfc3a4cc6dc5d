/*
 * Draws one fixed-size image tile and picks between a grey placeholder, a retry panel and the
 * loaded image. Two remembered flags drive that choice, and the loader's onError and onSuccess
 * callbacks set them. An error swaps the tile for the retry panel, and tapping the panel clears
 * both flags so the loader runs again. A tap on the loaded image passes its index, the tap offset
 * and a shared-bounds key out through onClick, while the whole images list goes to the loader as
 * its items. A caption over a dark gradient shows after a successful load, or at once while
 * showPlaceholder is set.
 */
package com.garnolio.kimichat.markdown.compose.elements.image

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.model.Segment
import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.chat.viewmodel.state.ImageShareKey
import com.garnolio.kimichat.chat.viewmodel.state.rememberImageShareKey
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.image.ui.InteractiveAsyncImage
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiSharedBounds
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.click_to_reload_image
import kimi.shared.generated.resources.retry_once
import org.jetbrains.compose.resources.stringResource

/**
 * index is passed back through onClick and is also built into the share key string. images only
 * feeds the loader's item list, while image is the one this tile draws.
 */
@Composable
fun ImageItem(
    showPlaceholder: Boolean = false,
    index: Int = 0,
    image: Segment.Zone.Section.Image = Segment.Zone.Section.Image(),
    images: List<Segment.Zone.Section.Image>,
    size: DpSize,
    onClick: (Int, Offset, ImageShareKey) -> Unit = { _, _, _ -> },
) {
    Box(modifier = Modifier.size(size)) {
        // Both flags are remembered inside this composable, so they reset whenever the item leaves
        // composition; they are also keyed on the url, so a new image at the same position starts
        // with fresh flags.
        val isError = remember(image.url) { KimiMutableState(false) }
        val isSuccess = remember(image.url) { KimiMutableState(false) }

        // All three conditions must hold for the grey box. An empty url whose state is "failed"
        // skips it and falls through to the flag checks. Because this check comes first, a
        // placeholder tile never shows the retry panel.
        if (image.url.isEmpty() && showPlaceholder && image.state != "failed") {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(8.dp))
                    .background(Color(0x198C8C8C), RoundedCornerShape(8.dp))
            )
        } else if (isError.value) {
            // The error panel replaces the image entirely. While it is shown,
            // InteractiveAsyncImage is out of composition, so no load is in flight.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(12.dp))
                    .border(
                        width = 0.5.dp,
                        color = KimiComposeTheme.colors.separatorsS1,
                        shape = RoundedCornerShape(12.dp)
                    )
                    .background(KimiComposeTheme.colors.fillsF1)
                    .noRippleClickable {
                        // Clearing isError recomposes into the else branch, which puts the loader
                        // back and starts a fresh request. isSuccess is cleared as well, so the
                        // caption waits for the new result unless showPlaceholder is set.
                        isError.value = false
                        isSuccess.value = false
                    }
            ) {
                Column(
                    modifier = Modifier.align(Alignment.Center),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    KimiText(
                        text = stringResource(Res.string.click_to_reload_image),
                        color = KimiComposeTheme.colors.labelsTertiary,
                        textAlign = TextAlign.Center,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = KdcTextStyles.uiB2
                    )
                    KimiText(
                        text = stringResource(Res.string.retry_once),
                        modifier = Modifier
                            .padding(top = 12.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .background(KimiComposeTheme.colors.fillsF1)
                            .heightIn(min = 18.dp)
                            .padding(horizontal = 12.dp, vertical = 6.dp),
                        color = KimiComposeTheme.colors.labelsPrimary,
                        textAlign = TextAlign.Center,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = KdcTextStyles.uiB2Emphasized
                    )
                }
            }
        } else {
            // The key string joins a fixed prefix with index, so tiles at different positions get
            // different key strings even when their urls match.
            val imageShareKey =
                rememberImageShareKey(image.url, key = "InsertImageV2-imageItem-$index")

            // mediaResult is rebuilt only when the url changes. items is rebuilt only when images
            // changes by equality, so ordinary recompositions skip re-mapping the list. onError
            // flips this tile to the retry panel on the next recomposition.
            InteractiveAsyncImage(
                image.url,
                image.url,
                mediaResult = remember(image.url) { MediaResult.fromImageUrl(image.url) },
                items = remember(images) { images.map { MediaResult.fromImageUrl(it.url) } },
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(8.dp))
                    .background(Color(0x198C8C8C), RoundedCornerShape(8.dp))
                    .kimiSharedBounds(imageShareKey),
                contentScale = ContentScale.Crop,
                contentDescription = "image item",
                onTap = { clickPosition ->
                    onClick(index, clickPosition, imageShareKey)
                },
                onLongPress = {
                    KimiVTracker.previewPageLongPress("chat_detail")
                },
                onError = { isError.value = true },
                onSuccess = { isSuccess.value = true },
            )
            // In placeholder mode the caption and gradient appear even before the load finishes.
            // Otherwise they appear only after onSuccess has fired for the current url.
            if (isSuccess.value || showPlaceholder) {
                // The strip is a 20dp band at the bottom edge, fading from clear to half-opaque
                // black. Its bottom corners use the same 8dp radius as the image clip, so the band
                // does not poke past the rounded image.
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(20.dp)
                        .clip(
                            RoundedCornerShape(
                                topStart = 0.dp,
                                topEnd = 0.dp,
                                bottomEnd = 8.dp,
                                bottomStart = 8.dp
                            )
                        )
                        .background(
                            Brush.verticalGradient(
                                colors = listOf(
                                    Color.Black.copy(alpha = 0f),
                                    Color.Black.copy(alpha = 0.5f)
                                )
                            )
                        )
                        .align(Alignment.BottomStart)
                )
                // The description is limited to one line with an ellipsis, and the padding keeps
                // it inside the gradient area. The soft black shadow, offset by 1 by 2 pixels,
                // keeps the white text readable over light images.
                KimiText(
                    text = image.description,
                    modifier = Modifier
                        .padding(start = 12.dp, end = 8.dp, bottom = 12.dp)
                        .align(Alignment.BottomStart),
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = KdcTextStyles.uiB2.copy(shadow = Shadow(color = Color.Black.copy(alpha = 0.3f), offset = Offset(x = 1f, y = 2f)
                        , blurRadius = 2f))
                )
            }
        }
    }
}
