/*
 * Shows a tall image file as a vertical list of horizontal strips, so each strip is decoded only
 * when its list item is composed. The image size is read once per path and its height is cut into
 * fixed-height strips. A lazy column decodes each strip's region at a power-of-two sample size
 * chosen from the display width. Each strip is then drawn stretched to the full width, with the
 * theme background shown until its decode returns.
 */
package com.garnolio.kimichat.ui.components

import com.garnolio.kimichat.decodeBitmapFromFile
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.common.readImageSize
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.toDp
import kotlin.math.ceil
import kotlin.math.min

@Composable
fun KimiLongImage(
    imagePath: String,
    modifier: Modifier = Modifier.fillMaxSize(),
    contentPadding: PaddingValues = PaddingValues(0.dp),
    roundedCornerSize: Dp = 12.dp,
    sourceStripHeightPx: Int = 1024,
) {
    // Throws IllegalArgumentException when a strip height above 4096 is requested.
    require(sourceStripHeightPx <= 4096) { "sourceStripHeightPx should <= 4096" }

    val imageSize by remember(imagePath) {
        mutableStateOf(readImageSize(imagePath))
    }
    // Split the source image into horizontal strips of at most sourceStripHeightPx pixels
    val strips by remember(imagePath, sourceStripHeightPx) {
        // Example: an image 2500 rows high with 1024-row strips gives ceil(2.44) = 3 strips. Their
        // tops are 0, 1024 and 2048, and their heights are 1024, 1024 and 452.
        val stripCount = ceil(imageSize.height / sourceStripHeightPx.toFloat()).toInt()
        mutableStateOf(List(stripCount) { index ->
            val top = index * sourceStripHeightPx
            val height = min(sourceStripHeightPx, imageSize.height - top)
            Strip(top, height)
        })
    }

    BoxWithConstraints(modifier) {
        val displayWidthPx = constraints.maxWidth
        // Converts source rows to display pixels. A 2000-px-wide source shown 1000 px wide gives
        // 0.5, so a 1024-row strip is laid out 512 px tall.
        val widthScale = displayWidthPx / imageSize.width.toFloat()
        val sampleSize = remember(imageSize.width, displayWidthPx) {
            computeSampleSize(srcWidth = imageSize.width, dstWidth = displayWidthPx)
        }
        val bg = KimiComposeTheme.colors.bgPrimary
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = contentPadding
        ) {
            // Keying by yStart keeps each strip's produced bitmap state attached to the same strip
            // when the list recomposes.
            itemsIndexed(strips, key = { _, entry -> entry.yStart }) { index, strip ->
                val stripHeight = (strip.height * widthScale).toDp()
                // Holds null until decodeBitmapFromFile returns for this strip's region. It
                // decodes again only when the path or the strip bounds change.
                val bitmap by produceState<ImageBitmap?>(
                    initialValue = null,
                    key1 = imagePath,
                    key2 = strip.yStart,
                    key3 = strip.height
                ) {
                    value = decodeBitmapFromFile(
                        imagePath = imagePath,
                        rect = IntRect(0, strip.yStart, imageSize.width, strip.yStart + strip.height),
                        sampleSize = sampleSize,
                    )
                }
                // Only the first strip's top and the last strip's bottom are rounded, so the
                // stacked strips read as one rounded card. A single strip gets both.
                val topRadius = if (index == 0) roundedCornerSize else 0.dp
                val bottomRadius = if (index == strips.lastIndex) roundedCornerSize else 0.dp
                val stripShape = RoundedCornerShape(
                    topStart = topRadius,
                    topEnd = topRadius,
                    bottomStart = bottomRadius,
                    bottomEnd = bottomRadius,
                )
                Canvas(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(stripHeight)
                        .clip(stripShape)
                ) {
                    val image = bitmap
                    if (image == null) {
                        // Placeholder while the strip is still decoding.
                        drawRect(bg)
                    } else {
                        // The decoded width is srcWidth / sampleSize, not the display width, so
                        // dstSize stretches the bitmap to the canvas.
                        drawImage(
                            image = image,
                            dstSize = IntSize(size.width.toInt(), size.height.toInt())
                        )
                    }
                }
            }
        }
    }
}

// Power-of-two downsampling factor that brings the source width down to the display width, capped at 1024
private fun computeSampleSize(srcWidth: Int, dstWidth: Int): Int {
    var sampleSize = 1
    var width = srcWidth
    // Stops at the first factor whose integer-divided width fits. For example, 4000 to 1080 tries
    // 2 (width 2000), then 4 (width 1000), and returns 4. The decoded width can therefore fall
    // below the display width and be upscaled when drawn.
    while (width > dstWidth && sampleSize < 1024) {
        sampleSize = sampleSize shl 1
        width = srcWidth / sampleSize
    }
    return sampleSize
}
