/*
 * Draws one image tile of a fixed size from a Segment image and reports taps with the tile's
 * index. The tile takes one of three forms: a plain grey placeholder, a bordered "image off" view
 * that can be tapped to retry, or the loaded image with a bottom description strip. Two remembered
 * flags, error and success, choose between these forms. Both flags are written by the AsyncImage
 * callbacks and reset whenever image.url changes.
 */
package com.garnolio.kimichat.markdown2.compose.elements.image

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
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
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
import coil3.compose.AsyncImage
import com.garnolio.kimichat.chat.model.Segment
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.icon_image_off
import org.jetbrains.compose.resources.painterResource

/**
 * The index is only passed back through onClick, and size fixes the tile's outer bounds for every
 * form it takes.
 */
@Composable
fun ImageItem(
    enableShowDes: Boolean = false,
    index: Int = 0,
    image: Segment.Zone.Section.Image = Segment.Zone.Section.Image(),
    size: DpSize,
    onClick: (Int) -> Unit = {},
) {
    // Set by AsyncImage's onError and cleared by tapping the error view or by a new URL.
    var error by remember(image.url) {
        mutableStateOf(false)
    }
    // success is only read to decide whether the bottom gradient and description are drawn. It has
    // no effect on the error branch.
    var success by remember(image.url) {
        mutableStateOf(false)
    }
    // Theme colours are read once per composition and supply the border, icon tint and caption
    // colours of the error view.
    val colors = KimiComposeTheme.colors
    // The outer Box owns the tile size and calls onClick(index) on taps, with ripple turned off
    // and repeated taps allowed.
    Box(
        modifier = Modifier
            .size(size)
            .noRippleClickable(singleClick = false, enabled = true) {
                onClick(index)
            }
    ) {
        // The placeholder shows only when there is no URL, descriptions are enabled and the state
        // is not "failed". For example, an empty url with enableShowDes true and state "failed"
        // skips this branch and reaches AsyncImage with an empty model. So does an empty url with
        // enableShowDes false.
        if (image.url.isEmpty() && enableShowDes && (image.state != "failed")) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(8.dp))
                    .background(
                        color = Color(0x198C8C8C),
                        shape = RoundedCornerShape(8.dp)
                    )
            )
        } else {
            // error and success are keyed on image.url, so a new URL leaves the error view.
            if (error) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(8.dp))
                        .border(
                            width = 1.dp,
                            color = colors.mainSurface,
                            shape = RoundedCornerShape(8.dp)
                        )
                        // Clearing both flags shows the AsyncImage again, which retries the load
                        .noRippleClickable(singleClick = false, enabled = true) {
                            error = false
                            success = false
                        }
                ) {
                    // The icon and caption are stacked and centred as one group inside the
                    // bordered error box.
                    Column(modifier = Modifier.align(Alignment.Center)) {
                        Icon(
                            modifier = Modifier
                                .size(24.dp)
                                .align(Alignment.CenterHorizontally),
                            painter = painterResource(Res.drawable.icon_image_off),
                            contentDescription = "image_off",
                            tint = colors.iconDisable
                        )
                        // The retry caption is kept to a single line and ellipsized, so a narrow
                        // tile cuts it off rather than growing taller.
                        Text(
                            modifier = Modifier
                                .padding(top = 8.dp)
                                .heightIn(min = 18.dp),
                            text = "点击此处，重新加载图片",
                            style = TextStyle(
                                fontSize = 12.sp,
                                lineHeight = 18.sp,
                                fontWeight = FontWeight(400),
                                textAlign = TextAlign.Center,
                                color = colors.textCaption,
                            ),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }
            } else {
                // The image fills the tile, is cropped and clipped to 8dp rounded corners, and
                // shows the translucent grey background until it draws. onError sets error, and on
                // the next recomposition the tile switches to the retry view above. onSuccess sets
                // success, which turns on the overlay below.
                AsyncImage(
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(8.dp))
                        .background(
                            color = Color(0x198C8C8C),
                            shape = RoundedCornerShape(8.dp)
                        ),
                    contentDescription = "image item",
                    model = image.url,
                    contentScale = ContentScale.Crop,
                    onSuccess = {
                        success = true
                    },
                    onError = {
                        error = true
                    }
                )

                // The overlay appears once loading succeeds, but also at any time when
                // enableShowDes is true, including while the image is still loading or when its
                // description is empty.
                if (success || enableShowDes) {
                    // A 20dp strip at the bottom fades from transparent to 50% black, so the white
                    // caption stays readable over bright images. Its bottom corners match the
                    // tile's 8dp rounding.
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(20.dp)
                            .clip(RoundedCornerShape(bottomEnd = 8.dp, bottomStart = 8.dp))
                            .align(Alignment.BottomStart)
                            .background(
                                brush = Brush.verticalGradient(
                                    listOf(
                                        Color.Black.copy(alpha = 0.00f),
                                        Color.Black.copy(alpha = 0.5f)
                                    )
                                )
                            )
                    )
                    // The Text is declared after the Spacer, so the Box stacks it above the
                    // gradient. Both are aligned to BottomStart, and the description is padded and
                    // limited to one ellipsized line.
                    Text(
                        modifier = Modifier
                            .align(Alignment.BottomStart)
                            .padding(start = 8.dp, end = 8.dp, bottom = 2.dp)
                            .heightIn(min = 18.dp),
                        text = image.description,
                        maxLines = 1,
                        style = TextStyle(
                            fontSize = 12.sp,
                            lineHeight = 18.sp,
                            fontWeight = FontWeight(400),
                            textAlign = TextAlign.Center,
                            color = Color.White,
                        ),
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        }
    }
}
