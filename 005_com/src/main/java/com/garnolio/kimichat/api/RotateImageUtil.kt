package com.garnolio.kimichat.api

import com.garnolio.kimichat.common.log.Log
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import javax.imageio.IIOImage
import javax.imageio.ImageIO
import javax.imageio.ImageWriteParam

/**
 * Local image re-encoding used when the server's rotate check does not pass: the picture is
 * decoded and written again as JPEG, which drops orientation metadata and shrinks the upload.
 */
object RotateImageUtil {
    private const val TAG = "RotateImageUtil"
    /**
     * Quality runs from 0 to 1 for the JPEG writer; 0.85 gives up some detail for a smaller file.
     */
    private const val JPEG_QUALITY = 0.85f

    /** The re-encoded JPEG bytes, or null when [bytes] is not a readable image or encoding fails. */
    fun compressImage(bytes: ByteArray): ByteArray? {
        return try {
            // ImageIO.read returns null for data it has no reader for, which makes this return
            // null instead of throwing.
            val source = ImageIO.read(ByteArrayInputStream(bytes)) ?: return null
            // JPEG has no alpha channel, so the picture is drawn onto an opaque RGB canvas first.
            val rgb = BufferedImage(source.width, source.height, BufferedImage.TYPE_INT_RGB)
            val graphics = rgb.createGraphics()
            try {
                // White fills the transparent pixels, since the RGB canvas has no alpha.
                graphics.drawImage(source, 0, 0, java.awt.Color.WHITE, null)
            } finally {
                graphics.dispose()
            }
            // Returns null when no JPEG writer is installed.
            val writer = ImageIO.getImageWritersByFormatName("jpeg").asSequence().firstOrNull() ?: return null
            val out = ByteArrayOutputStream()
            ImageIO.createImageOutputStream(out).use { stream ->
                writer.output = stream
                val param = writer.defaultWriteParam.apply {
                    compressionMode = ImageWriteParam.MODE_EXPLICIT
                    compressionQuality = JPEG_QUALITY
                }
                writer.write(null, IIOImage(rgb, null, null), param)
                // The writer is disposed inside use, before the image stream closes; out is still
                // readable afterwards.
                writer.dispose()
            }
            out.toByteArray()
        } catch (e: Throwable) {
            Log.e(TAG) { "compressImage failed: ${e.message}" }
            null
        }
    }
}
