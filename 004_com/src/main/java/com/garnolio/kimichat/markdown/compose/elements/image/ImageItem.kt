/*
 * Renders one chat image tile inside a box of fixed size and picks one of three branches on each
 * recomposition: a plain grey placeholder, a tap-to-retry tile, or the interactive image. The load
 * result comes back through the onError and onSuccess callbacks of InteractiveAsyncImage and is
 * written into two remembered flags. Those flags then choose the branch and decide whether the
 * caption overlay shows. A tap on the image passes its index, the tap offset and a share key to
 * the caller, and that same key is handed to the shared-bounds modifier.
 */
package com.garnolio.kimichat.markdown.compose.elements.image

import androidx.compose.runtime.setValue
import androidx.compose.runtime.getValue
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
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

import com.garnolio.kimi.proto.kimi.chat.v1.ImageItem
import com.garnolio.kimichat.chat.extensions.isFailed
import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.chat.viewmodel.state.ImageShareKey
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.image.preview.rememberImageShareKey
import com.garnolio.kimichat.image.ui.InteractiveAsyncImage
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.kimiSharedBounds
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.components.KimiText

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.click_to_reload_image
import kimi.shared.generated.resources.retry_once

import org.jetbrains.compose.resources.stringResource

/**
 * index is sent back through onClick and built into the share-key tag, so two tiles showing the
 * same url still get different keys when their indexes differ.
 */
@Composable
fun ImageItemUI(
    isStreaming: Boolean = false,
    index: Int = 0,
    image: ImageItem = ImageItem(),
    lists: List<ImageItem>,
    imageSize: DpSize,
    onClick: (Int, Offset, ImageShareKey) -> Unit = { _, _, _ -> },
) {
    // Every branch fills this box, so each tile takes exactly imageSize whatever its state; the
    // caption and gradient below align against its bottom edge.
    Box(
        modifier = Modifier
            .size(imageSize)
    ) {
        // Both flags outlive branch switches because they live in this Box. isError picks the
        // retry tile, and clearing it brings InteractiveAsyncImage back into composition. They are
        // keyed on the url, so a new image in this slot starts with fresh flags.
        var isError by remember(image.url) { KimiMutableState(false) }
        // isSuccess only gates the caption overlay; it plays no part in choosing a branch.
        var isSuccess by remember(image.url) { KimiMutableState(false) }

        // This check comes before isError, so a streamed image that is failed and has no url stays
        // a placeholder even if an error was recorded. An empty url that is not streaming, or not
        // failed, falls through to the image branch.
        if (image.url.isEmpty() && isStreaming && image.isFailed()) {
            // when url is empty and streaming and failed, show a placeholder box
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(8.dp))
                    .background(
                        color = Color(0x198C8C8C),
                        shape = RoundedCornerShape(8.dp)
                    )
            )
        } else if (isError) {
            // The retry tile uses 12dp corners and a thin separator border, unlike the 8dp corners
            // of the image and placeholder.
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
                        // reset the load state so the image is requested again
                        isError = false
                        // Clearing isSuccess as well keeps the caption hidden until the reloaded
                        // image reports success again, unless isStreaming shows it anyway.
                        isSuccess = false
                    }
            ) {
                // Centred column with a one-line prompt above a pill-shaped retry label; both
                // lines are clipped to one line with an ellipsis.
                Column(
                    modifier = Modifier.align(Alignment.Center),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    KimiText(
                        text = stringResource(Res.string.click_to_reload_image),
                        color = KimiComposeTheme.colors.labelsTertiary,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = KimiComposeTheme.typography.uiB2,
                    )
                    // Modifier order shapes the pill: the first padding is a 12dp gap outside the
                    // fill, the clip and background paint the pill, and the last padding sits
                    // inside it as the label's interior space.
                    KimiText(
                        text = stringResource(Res.string.retry_once),
                        color = KimiComposeTheme.colors.labelsPrimary,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = KimiComposeTheme.typography.uiB2Emphasized,
                        modifier = Modifier
                            .padding(top = 12.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .background(KimiComposeTheme.colors.fillsF1)
                            .heightIn(min = 18.dp)
                            .padding(horizontal = 12.dp, vertical = 6.dp)
                    )
                }
            }
        } else {
            // Built from the url plus a tag carrying index; the same value goes to
            // kimiSharedBounds below and out through onClick.
            val imageShareKey = rememberImageShareKey(image.url, "InsertImageV2-imageItem-$index")
            // Keyed on the url, so a new url in this tile gets a new result.
            val imageMediaResult = remember(image.url) { MediaResult.fromImageUrl(image.url) }
            // Keyed on lists, so the per-item results follow images added to the list.
            val imageListMediaResult = remember(lists) {
                // One result per entry of lists, in the same order, including entries whose url is
                // empty.
                lists.map { MediaResult.fromImageUrl(it.url) }
            }
            // onError sets isError, which swaps this whole branch for the retry tile on the next
            // recomposition. onLongClick only records a tracker event under "chat_detail".
            InteractiveAsyncImage(
                data = image.url,
                key = image.url,
                item = imageMediaResult,
                imageList = imageListMediaResult,
                contentDescription = "image item",
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(8.dp))
                    .background(
                        color = Color(0x198C8C8C),
                        shape = RoundedCornerShape(8.dp)
                    )
                    .kimiSharedBounds(imageShareKey),
                onClick = {
                    onClick(index, it, imageShareKey)
                },
                onLongClick = {
                    KimiVTracker.previewPageLongPress("chat_detail")
                },
                onError = {
                    isError = true
                },
                onSuccess = {
                    isSuccess = true
                }
            )
            // While streaming, the caption shows even before the image has finished loading;
            // otherwise it waits for onSuccess.
            if (isSuccess || isStreaming) {
                // A 20dp strip along the bottom that fades from transparent to half-opaque black,
                // with its bottom corners clipped to 8dp to match the image.
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(20.dp)
                        .clip(RoundedCornerShape(bottomStart = 8.dp, bottomEnd = 8.dp))
                        .background(
                            Brush.verticalGradient(
                                listOf(Color.Black.copy(alpha = 0f), Color.Black.copy(alpha = 0.5f))
                            )
                        )
                        .align(Alignment.BottomStart)
                )
                // Declared after the Spacer so it draws on top of the gradient; the text shadow
                // keeps white text readable over bright image areas.
                KimiText(
                    text = image.caption,
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = KimiComposeTheme.typography.uiB2.copy(shadow = Shadow(Color.Black.copy(
                        alpha = 0.3f), Offset(1f, 2f), 2f)),
                    modifier = Modifier
                        .padding(start = 12.dp, end = 8.dp, bottom = 12.dp)
                        .align(Alignment.BottomStart),
                )
            }
        }
    }
}
