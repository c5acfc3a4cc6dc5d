/*
 * Shows a tall image as a lazily composed column of horizontal strips. The image's pixel size is
 * read once per path, and its height is split into strips no taller than sourceStripHeightPx. Each
 * strip that gets composed decodes only its own region, subsampled by a power of two from
 * computeSampleSize. The strip is then stretched to the column width. Only the first strip has
 * rounded top corners and only the last has rounded bottom corners, and a strip is filled with the
 * theme's bgPrimary color until its bitmap arrives.
 */
package com.garnolio.kimichat.ui.components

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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.common.readImageSize
import com.garnolio.kimichat.decodeBitmapFromFile
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.toDp
import kotlin.math.ceil
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.ranges.coerceAtLeast

/** 长图按高度切出的一块区域. */
private data class Strip(val yStart: Int, val height: Int)

/**
 * 用于展示长图.
 *
 * 按 sourceStripHeightPx 的高度把长图切成多块, 每块单独解码,
 * 列表只会组合可见附近的块.
 */
@Composable
fun KimiLongImage(
    imagePath: String,
    modifier: Modifier = Modifier.fillMaxSize(),
    contentPadding: PaddingValues = PaddingValues(0.dp),
    roundedCornerSize: Dp = 12.dp,
    sourceStripHeightPx: Int = 1024,
) {
    /**
     * A larger value fails here with IllegalArgumentException before anything is read or decoded.
     */
    require(sourceStripHeightPx <= 4096) { "sourceStripHeightPx should <= 4096" }

    /**
     * Keyed on the path, so the size is read again only when a different image is shown.
     */
    val imageSize by remember(imagePath) {
        mutableStateOf(readImageSize(imagePath))
    }
    /**
     * Example: a height of 2500 with 1024-pixel strips gives ceil(2.44) = 3 strips, (0, 1024),
     * (1024, 1024) and (2048, 452). An image height of 0 gives an empty list.
     */
    val strips by remember(imagePath, sourceStripHeightPx) {
        // 按 sourceStripHeightPx 切成 N 块, 最后一块取剩余高度
        val strips = ceil(imageSize.height / sourceStripHeightPx.toFloat())
            .toInt()
            .let { sections ->
                buildList(sections) {
                    repeat(sections) { part ->
                        val from = part * sourceStripHeightPx
                        // Only the last strip can come out shorter than sourceStripHeightPx,
                        // because it takes whatever height is left.
                        val height = min(sourceStripHeightPx, imageSize.height - from)
                        add(Strip(from, height))
                    }
                }
            }
        mutableStateOf(strips)
    }

    BoxWithConstraints(modifier = modifier) {
        // This is in pixels, so scale turns source pixels into display pixels; a 3000-pixel-wide
        // source in a 1080-pixel column gives 0.36.
        val dstWidth = constraints.maxWidth
        // 源图和显示图的缩放倍率
        val scale = dstWidth.toFloat() / imageSize.width
        // This is recomputed only when the source width or the column width changes.
        val sampleSize = remember(imageSize.width, dstWidth) {
            computeSampleSize(imageSize.width, dstWidth)
        }
        val bgPrimary = KimiComposeTheme.colors.bgPrimary

        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = contentPadding,
        ) {
            // yStart works as a stable key because every strip starts at a different multiple of
            // the strip height.
            itemsIndexed(strips, key = { index, it -> it.yStart }) { index, item ->
                val height = (item.height * scale).toDp()
                // 解码要显示的图片区域
                val bitmap by produceState(
                    initialValue = null as ImageBitmap?,
                    key1 = imagePath,
                    key2 = item.yStart,
                    key3 = item.height,
                ) {
                    // The decode runs in the coroutine that produceState launches, and it restarts
                    // if the path or the strip bounds change. The region always spans the full
                    // source width.
                    value = decodeBitmapFromFile(
                        filepath = imagePath,
                        region = IntRect(
                            left = 0, top = item.yStart,
                            right = imageSize.width, bottom = item.yStart + item.height
                        ),
                        sampleSize = sampleSize
                    )
                }
                val topRoundCornerSize = if (index == 0) {
                    roundedCornerSize
                } else 0.dp
                // A single-strip image takes both branches, so all four of its corners are
                // rounded.
                val bottomRoundCornerSize = if (index == strips.lastIndex) {
                    roundedCornerSize
                } else 0.dp
                Canvas(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(height)
                        .clip(
                            shape = RoundedCornerShape(
                                topStart = topRoundCornerSize,
                                topEnd = topRoundCornerSize,
                                bottomEnd = bottomRoundCornerSize,
                                bottomStart = bottomRoundCornerSize
                            )
                        )
                ) {
                    // The decoded bitmap is smaller by sampleSize and is stretched to the canvas
                    // size. coerceAtLeast(1) keeps the destination size at least one pixel even
                    // when the canvas measures zero.
                    bitmap?.let { bm ->
                        drawImage(
                            image = bm,
                            dstSize = IntSize(
                                this.size.width.roundToInt().coerceAtLeast(1),
                                this.size.height.roundToInt().coerceAtLeast(1)
                            )
                        )
                    } ?: drawRect(
                        color = bgPrimary
                    )
                }
            }
        }
    }
}

/**
 * Returns the largest power of two at which srcWidth / sz is still at least dstWidth, capped at
 * 1024. For example, srcWidth 3000 and dstWidth 1080 go 3000, 1500 and return 2. The decoded
 * strip is then scaled down to the column width when drawn.
 */
private fun computeSampleSize(srcWidth: Int, dstWidth: Int): Int {
    var sz = 1
    var targetWidth = srcWidth
    // If srcWidth is already under dstWidth, the loop never runs and 1 is returned. A dstWidth of
    // 0 keeps the condition true, so only the 1024 cap ends the loop.
    while (targetWidth / 2 >= dstWidth && sz < 1024) {
        sz = sz shl 1
        targetWidth = srcWidth / sz
    }
    return sz
}
