package com.garnolio.kimichat.ui.tray

import androidx.compose.runtime.Composable
import androidx.compose.ui.renderComposeScene
import org.jetbrains.skia.EncodedImageFormat
import org.jetbrains.skia.Image
import org.jetbrains.skia.Paint
import org.jetbrains.skia.Rect
import org.jetbrains.skia.SamplingMode
import org.jetbrains.skia.Surface
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * Renders a composable into icon files for the system tray, which only takes icon files.
 * Every call writes a new temporary file (removed when the program exits) and returns its path.
 */
object ComposableIconUtils {

    /** Renders content and writes it as a PNG file. */
    fun renderComposableToPngFile(
        properties: IconRenderProperties,
        content: @Composable () -> Unit
    ): String {
        val png = renderComposableToPngBytes(properties, content)
        return writeTempFile(png, ".png")
    }

    /**
     * Renders content and writes it as a Windows ICO file holding one PNG-compressed image,
     * which Windows Vista and later read.
     */
    fun renderComposableToIcoFile(
        properties: IconRenderProperties,
        content: @Composable () -> Unit
    ): String {
        val png = renderComposableToPngBytes(properties, content)
        return writeTempFile(
            pngToIco(png, properties.targetWidth, properties.targetHeight),
            ".ico"
        )
    }

    /** Renders content at the scene size, scales it to the target size and encodes it as PNG. */
    fun renderComposableToPngBytes(
        properties: IconRenderProperties,
        content: @Composable () -> Unit
    ): ByteArray {
        val rendered = renderComposeScene(
            properties.sceneWidth,
            properties.sceneHeight,
            properties.sceneDensity
        ) {
            content()
        }
        // A scene already at the target size is encoded directly, with no resampling step.
        val image = if (properties.requiresScaling) {
            scale(rendered, properties.targetWidth, properties.targetHeight)
        } else {
            rendered
        }
        // encodeToData returns null on failure. This throws IllegalStateException, so no empty
        // icon file is ever written.
        val data = image.encodeToData(EncodedImageFormat.PNG)
            ?: error("Failed to encode the tray icon as PNG")
        return data.bytes
    }

    private fun scale(image: Image, width: Int, height: Int): Image {
        // The snapshot below is taken after drawing, so it holds the scaled pixels at exactly
        // width x height.
        val surface = Surface.makeRasterN32Premul(width, height)
        surface.canvas.drawImageRect(
            image,
            Rect.makeWH(image.width.toFloat(), image.height.toFloat()),
            Rect.makeWH(width.toFloat(), height.toFloat()),
            SamplingMode.LINEAR,
            Paint(),
            true
        )
        return surface.makeImageSnapshot()
    }

    /**
     * ICO layout: a 6-byte header (reserved, type 1 = icon, image count), one 16-byte directory
     * entry, then the PNG data. All numbers are little-endian; a size of 256 is stored as 0.
     */
    private fun pngToIco(png: ByteArray, width: Int, height: Int): ByteArray {
        // The initial capacity is the exact final size, e.g. 6 + 16 + 2048 = 2070 bytes for a
        // 2048-byte PNG.
        val out = ByteArrayOutputStream(6 + 16 + png.size)
        fun writeShort(value: Int) {
            out.write(value and 0xFF)
            out.write((value shr 8) and 0xFF)
        }
        fun writeInt(value: Int) {
            // The low half is written first, so the whole int comes out little-endian. ushr keeps
            // a large value from being sign-filled.
            writeShort(value and 0xFFFF)
            writeShort((value ushr 16) and 0xFFFF)
        }
        // Header
        writeShort(0)
        writeShort(1)
        writeShort(1)
        // Directory entry
        out.write(if (width >= 256) 0 else width)
        out.write(if (height >= 256) 0 else height)
        out.write(0) // no palette
        out.write(0) // reserved
        writeShort(1) // colour planes
        writeShort(32) // bits per pixel
        writeInt(png.size)
        // The image data follows the header and the single entry directly, at offset 22.
        writeInt(6 + 16) // data offset
        out.write(png)
        return out.toByteArray()
    }

    private fun writeTempFile(bytes: ByteArray, suffix: String): String {
        val file = File.createTempFile("kimi_tray_icon_", suffix)
        // Deletion is registered before the write, so the file is still removed at exit if
        // writeBytes throws.
        file.deleteOnExit()
        file.writeBytes(bytes)
        return file.absolutePath
    }
}
