/*
 * Derives file extensions from names, formats byte counts with decimal units, and classifies MIME
 * type strings and extensions as image or audio; isImageFileName chains extension extraction into
 * the image test.
 */
package com.garnolio.kimichat.common.file

import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.pow

object CommonFileUtils {

    fun getFileExtension(fileName: String): String {
        if (fileName.isEmpty()) {
            return ""
        }
        val ext = fileName.lastIndexOf(".")
        if (ext < 0) {
            return ""
        }
        // a suffix longer than six characters is not treated as an extension
        if (ext < fileName.length - 7) {
            return ""
        }
        return fileName.substring(ext + 1)
    }

    fun getFileDisplaySize(size: Long): String {
        if (size <= 0) return "0"
        val units = arrayOf("B", "KB", "MB", "GB", "TB")

        // Base-1000 exponent: for 1,536,000, log10 gives 6.19, and 6.19 / 3 = 2.06, truncated to
        // 2, so MB.
        val digitGroups = (log10(size.toDouble()) / log10(1000.0)).toInt()

        // Truncates, not rounds, to two decimals: 1,536,000 / 10^6 = 1.536 becomes 1.53 MB.
        // Because floor returns a Double, 999 bytes prints as 999.0 B.
        return "${floor(size / 1000.0.pow(digitGroups) * 100) / 100} ${units[digitGroups]}"
    }

    fun isImageType(type: String): Boolean {
        if (type.isEmpty()) {
            return false
        }
        return type == "image" || type.startsWith("image/")
    }

    fun isAudioType(type: String): Boolean {
        return type == "audio" || type.startsWith("audio/")
    }

    fun isImageExtension(extension: String): Boolean {
        if (extension.isEmpty()) {
            return false
        }
        return extension.equals("jpg", true) || extension.equals("jpeg", true) || extension.equals("png", true)
                || extension.equals("gif", true) || extension.equals("webp", true) || extension.equals("bmp", true)
    }

    fun isAudioExtension(extension: String): Boolean {
        if (extension.isEmpty()) {
            return false
        }
        // Matched case-insensitively, so "MP3" counts if audioTypes holds "mp3".
        return FileTypeUtils.audioTypes.any { it.equals(extension, true) }
    }

    fun isImageFileName(fileName: String): Boolean {
        return isImageExtension(getFileExtension(fileName))
    }
}
