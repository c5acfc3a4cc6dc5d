/*
 * Classifies files by name, extension or MIME type and formats byte counts for display. The
 * name-based check goes through getFileExtension, so its length limit decides what counts as an
 * extension. The other checks work on their own, and none of them holds state.
 */
package com.garnolio.kimichat.common.file

import kotlin.math.log10
import kotlin.math.pow

object CommonFileUtils {

    const val FILE_PASTA_PREFIX = "user_pasted_clipboard_long_content_as_file_"

    /**
     * 获取文件的后缀，如果获取失败，直接返回空白
     */
    fun getFileExtension(fileName: String): String {
        if (fileName.isEmpty()) return ""
        // Only the last dot counts: "a.tar.gz" gives "gz" and "file." gives "". An extension of 7
        // or more characters, such as "a.abcdefg", gives "" too.
        return fileName.lastIndexOf(".").let {
            if (it >= 0) {
                // 找到.的位置，包括.在内文件后缀最长为7
                if (it < fileName.length - 7) return ""
                fileName.substring(it + 1)
            } else {
                ""
            }
        }
    }

    /**
     * 将文件大小从100Byte、1KB、1MB、1GB等进行转换
     */
    fun getFileDisplaySize(size: Long): String {
        if (size <= 0) return "0"
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        // Units step by 1000, not 1024. For example, 1536 gives digitGroups 1 and "1.53 KB", cut
        // off rather than rounded, while 999 stays at "999.0 B".
        val digitGroups = (log10(size.toDouble()) / log10(1000.0)).toInt()
        return "${Math.floor(size / 1000.0.pow(digitGroups) * 100) / 100} ${units[digitGroups]}"
    }

    /**
     * 给定的文件mime type类型，是否是图片类型
     */
    fun isImageType(mimeType: String): Boolean {
        if (mimeType.isNullOrEmpty()) return false
        // Matches case-sensitively, so neither "Image/png" nor "imagex" counts as an image.
        return mimeType == "image" || mimeType.startsWith("image/")
    }

    /**
     * 给定的文件后缀名，是否与图片文件对应
     */
    fun isImageExtension(fileExtension: String): Boolean {
        if (fileExtension.isNullOrEmpty()) return false
        // Case-insensitive like the audio check below, so "JPG" is an image too.
        return fileExtension.equals("jpg", true) || fileExtension.equals("jpeg", true) || fileExtension.equals("png", true) || fileExtension.equals("gif", true) || fileExtension.equals("webp", true) || fileExtension.equals("bmp", true)
    }

    /**
     * 给定的文件后缀名，是否与音频文件对应
     */
    fun isAudioExtension(fileExtension: String): Boolean {
        if (fileExtension.isNullOrEmpty()) return false
        // Compares against FileTypeUtils.audioTypes, ignoring case.
        return FileTypeUtils.audioTypes.any { it.equals(fileExtension, true) }
    }

    /**
     * 给定的文件名，是否与图片文件对应
     */
    fun isImageFileName(fileName: String): Boolean {
        val extension = getFileExtension(fileName)
        return isImageExtension(extension)
    }

    /**
     * 给定的文件mime type类型，是否是音频类型
     */
    fun isAudioType(mimeType: String): Boolean {
        if (mimeType.isNullOrEmpty()) return false
        return mimeType == "audio" || mimeType.startsWith("audio/")
    }

}
