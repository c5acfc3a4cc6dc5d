/*
 * Draws one fixed-size chat image tile in one of three states: a grey placeholder while the image
 * is still being produced, a bordered retry panel after a load error, and the loaded image with a
 * dark caption strip along its bottom. Two remembered flags drive the switch between the image and
 * the retry panel. The image's success and error callbacks set them, and a tap on the retry panel
 * clears them. Taps on the image are passed on with the tile's index, so the caller can tell which
 * entry of images was pressed.
 */
package com.garnolio.kimichat.markdown2.compose.elements.image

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
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnolio.kimichat.chat.KimiVTracker
import com.garnolio.kimichat.chat.model.Segment
import com.garnolio.kimichat.image.ui.InteractiveAsyncImage
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.noRippleClickable

import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.icon_image_off

import org.jetbrains.compose.resources.painterResource

/**
 * Renders the tile for image, one entry of images. index should be its position in that list,
 * since it is the only value passed back on tap. isLoading gates the placeholder, and it also
 * shows the caption before the image has loaded.
 */
@Composable
fun ImageItem(
    isLoading: Boolean = false,
    index: Int = 0,
    image: Segment.Zone.Section.Image = Segment.Zone.Section.Image(),
    images: List<Segment.Zone.Section.Image>,
    size: DpSize,
    onTap: (index: Int, offsetInWindow: Offset) -> Unit = { _, _ -> },
) {
    // Every branch fills this Box, so size sets the tile's footprint in all three states.
    Box(
        modifier = Modifier.size(size),
    ) {
        // These flags live in this Box's composition slot, keyed on the URL, so a new image starts
        // with fresh flags. The image callbacks set them and the retry tap resets them.
        val isError = remember(image.url) { mutableStateOf(false) }
        val isSuccess = remember(image.url) { mutableStateOf(false) }

        // The placeholder takes priority over the error panel and needs all three conditions. With
        // url "" and isLoading false, or with state "failed", the code falls through and hands the
        // empty URL to the image branch.
        if (image.url.isEmpty() && isLoading && image.state != "failed") {
            Box(
                modifier = Modifier.fillMaxSize()
                    .clip(RoundedCornerShape(8.dp))
                    .background(Color(0x198C8C8C), RoundedCornerShape(8.dp)),
            )
        } else if (isError.value) {
            // Reached only after onError below has set isError; a tile that has just been composed
            // starts with both flags false.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(8.dp))
                    .border(1.dp, KimiComposeTheme.colors.mainSurface, RoundedCornerShape(8.dp))
                    // Resetting both states lets the image load again
                    .noRippleClickable {
                        // With isError false, the next recomposition takes the image branch again.
                        // The values remembered inside that branch left the composition, so they
                        // are built anew on return.
                        isError.value = false
                        isSuccess.value = false
                    },
                contentAlignment = Alignment.TopStart
            )
            {
                // The Column's own align modifier centres it inside the Box and overrides the
                // Box's TopStart content alignment.
                Column(
                    modifier = Modifier.align(Alignment.Center),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Icon(
                        tint = KimiComposeTheme.colors.iconDisable,
                        painter = painterResource(Res.drawable.icon_image_off),
                        contentDescription = "image_off",
                        modifier = Modifier.size(24.dp)
                            .align(Alignment.CenterHorizontally),
                    )
                    // One-line caption asking the user to tap to reload; it is ellipsized if the
                    // tile is narrow.
                    KimiText(
                        text = "点击此处，重新加载图片",
                        modifier = Modifier.padding(top = 8.dp).heightIn(min = 18.dp),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = TextStyle(
                            color = KimiComposeTheme.colors.textCaption,
                            fontWeight = FontWeight(400),
                            fontSize = 12.sp,
                            lineHeight = 18.sp,
                            textAlign = TextAlign.Center
                        ),
                    )
                }
            }
        } else {
            // Keyed on the URL, so a new image.url builds a new result.
            val mediaResult = remember(image.url) {
                // Built once per URL; the same conversion is applied to every entry of images just
                // below.
                MediaResult.fromImageUrl(image.url)
            }
            // Keyed on the images list, so the mapped results follow images added to the list.
            val mediaResults = remember(images) {
                images.map { img ->
                    MediaResult.fromImageUrl(img.url)
                }
            }
            // Gets the same URL as both raw and relocated URL, plus the results for every sibling
            // image, and crops to fill the rounded tile. A tap sends index with the tap's window
            // offset to onTap. A long press only reports a tracking event with source
            // "chat_detail".
            InteractiveAsyncImage(
                rawUrl = image.url,
                relocatedUrl = image.url,
                mediaResult = mediaResult,
                relatedUriImages = mediaResults,
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(8.dp))
                    .background(Color(0x198C8C8C), RoundedCornerShape(8.dp)),
                contentScale = ContentScale.Crop,
                contentDescription = "image item",
                onTap = {
                    onTap(index, it)
                },
                onLongPress = {
                    KimiVTracker.previewPageLongPress(
                        source = "chat_detail",
                    )
                },
                onError = {
                    isError.value = true
                },
                onSuccess = {
                    isSuccess.value = true
                }
            )
            // The caption strip shows after a successful load or while loading. It never appears
            // over the error panel or the placeholder, because it sits inside this branch only.
            if (isSuccess.value || isLoading) {
                // A 20dp band with a vertical gradient from transparent to half-opaque black,
                // rounded only at the bottom corners to match the tile, so the white text stays
                // readable over any image.
                Spacer(
                    modifier = Modifier.fillMaxWidth()
                        .height(20.dp)
                        .clip(
                            RoundedCornerShape(bottomStart = 8.dp, bottomEnd = 8.dp)
                        )
                        .background(
                            brush = Brush.verticalGradient(
                                colors = listOf(
                                    Color.Black.copy(alpha = 0f),
                                    Color.Black.copy(alpha = 0.5f)
                                )
                            )
                        )
                        .align(Alignment.BottomStart)
                )
                // Declared after the Spacer, so it draws above the gradient. A long description is
                // cut to one ellipsized line, with 8dp insets on each side.
                KimiText(
                    text = image.description,
                    modifier = Modifier.padding(
                        start = 8.dp,
                        end = 8.dp,
                        bottom = 2.dp
                    ).heightIn(min = 18.dp).align(Alignment.BottomStart),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TextStyle(
                        color = Color.White,
                        fontWeight = FontWeight(400),
                        fontSize = 12.sp,
                        lineHeight = 18.sp,
                        textAlign = TextAlign.Center
                    ),
                )
            }
        }
    }
}
