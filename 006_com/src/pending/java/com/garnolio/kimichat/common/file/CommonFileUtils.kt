/*
 * Provides string helpers for files: extension extraction, readable sizes in 1024-based units, and
 * image checks by MIME type or by extension, where isImageFileName chains getFileExtension into
 * isImageExtension.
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
        // Uses the last dot, so "a.tar.gz" gives "gz", while "name." and a name without a dot both
        // give an empty string.
        val lastIndex = fileName.lastIndexOf(".")
        return if (lastIndex < 0) "" else fileName.substring(lastIndex + 1)
    }

    fun readableFileSize(size: Long): String {
        if (size <= 0) return "0"
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        // Example: for 1536, log base 1024 is about 1.06, so group 1 (KB); 1536/1024 = 1.5,
        // floored to two decimals, yields "1.5 KB".
        val digitGroups = (log10(size.toDouble()) / log10(1024.0)).toInt()
        return "${floor(size / 1024.0.pow(digitGroups.toDouble()) * 100) / 100} ${units[digitGroups]}"
    }

    fun isImageType(type: String): Boolean {
        if (type.isEmpty()){
            return false
        }
        // Matches the bare "image" or any "image/..." type such as "image/png", but not "imagery".
        return type == "image" || type.startsWith("image/")
    }

    fun isImageExtension(extension: String): Boolean {
        if (extension.isEmpty()) return false
        // Comparison ignores case, so "JPG" is matched too.
        return extension.equals("jpg", true)
            || extension.equals("jpeg", true)
            || extension.equals("png", true)
            || extension.equals("gif", true)
            || extension.equals("webp", true)
            || extension.equals("bmp", true)
    }

    fun isImageFileName(fileName: String): Boolean {
        return isImageExtension(getFileExtension(fileName))
    }

}
