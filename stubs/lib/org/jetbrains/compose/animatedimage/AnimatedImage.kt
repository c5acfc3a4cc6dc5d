// Stands in for JetBrains' animated image component (org.jetbrains.compose.animatedimage,
// components-animatedimage), which Maven Central does not serve. Own code, written from the program's
// calls: loadAnimatedImage(path), AnimatedImage.animate(), ImageBitmap.Blank / ImageBitmap.blank.
// Frames are decoded with Skia's Codec (part of Compose for Desktop).
package org.jetbrains.compose.animatedimage

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asComposeImageBitmap
import java.io.File
import java.net.URI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.jetbrains.skia.Bitmap
import org.jetbrains.skia.Codec
import org.jetbrains.skia.Data

/** Shortest frame time used, as browsers do for GIFs that ask for 0 ms. */
private const val MIN_FRAME_MILLIS = 20L

/**
 * A decoded animated image (GIF, animated WebP, or a still image as one frame): its [frames],
 * each frame's duration in ms, and how often it repeats after the first play (-1: forever).
 */
class AnimatedImage internal constructor(
    val frames: List<ImageBitmap>,
    val frameDurations: List<Int>,
    val repetitionCount: Int,
)

/**
 * Reads and decodes the image at [path]: an http(s) or file URL, a file path, or a class-path
 * resource.
 */
suspend fun loadAnimatedImage(path: String): AnimatedImage = withContext(Dispatchers.IO) {
    decodeAnimatedImage(readImageBytes(path))
}

private fun readImageBytes(path: String): ByteArray {
    val lower = path.lowercase()
    if (lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("file:") || lower.startsWith("jar:")) {
        return URI(path).toURL().openStream().use { it.readBytes() }
    }
    val file = File(path)
    if (file.isFile) return file.readBytes()
    val loader = Thread.currentThread().contextClassLoader ?: AnimatedImage::class.java.classLoader
    return loader.getResourceAsStream(path.removePrefix("/"))?.use { it.readBytes() }
        ?: throw IllegalArgumentException("Image not found: $path")
}

private fun decodeAnimatedImage(bytes: ByteArray): AnimatedImage {
    val codec = Codec.makeFromData(Data.makeFromBytes(bytes))
    val count = codec.frameCount.coerceAtLeast(1)
    val infos = codec.framesInfo
    val frames = ArrayList<ImageBitmap>(count)
    val durations = ArrayList<Int>(count)
    for (index in 0 until count) {
        val bitmap = Bitmap()
        bitmap.allocPixels(codec.imageInfo)
        // Without a prior frame, the codec first decodes the frames this one builds on.
        codec.readPixels(bitmap, index)
        bitmap.setImmutable()
        frames += bitmap.asComposeImageBitmap()
        durations += infos.getOrNull(index)?.duration ?: 0
    }
    return AnimatedImage(frames, durations, codec.repetitionCount)
}

/** The current frame of the image, advancing with each frame's duration while composed. */
@Composable
fun AnimatedImage.animate(): ImageBitmap {
    if (frames.isEmpty()) return ImageBitmap.Blank
    if (frames.size == 1) return frames[0]
    var index by remember(this) { mutableIntStateOf(0) }
    LaunchedEffect(this) {
        var plays = 0
        while (true) {
            for (frame in frames.indices) {
                index = frame
                delay(frameDurations[frame].toLong().coerceAtLeast(MIN_FRAME_MILLIS))
            }
            plays++
            if (repetitionCount >= 0 && plays > repetitionCount) break
        }
    }
    return frames[index]
}

private val sharedBlank: ImageBitmap by lazy { ImageBitmap(1, 1) }

/** A 1x1 transparent bitmap, drawn while an image loads. */
val ImageBitmap.Companion.Blank: ImageBitmap get() = sharedBlank

/** Same as [Blank]. */
@get:JvmName("getBlankBitmap")
val ImageBitmap.Companion.blank: ImageBitmap get() = sharedBlank
