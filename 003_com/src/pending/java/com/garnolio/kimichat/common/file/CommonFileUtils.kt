/*
 * Classifies files as images or audio, either by type string or by file-name extension, and
 * formats byte counts for display. isImageFileName feeds getFileExtension into isImageExtension,
 * so an extension longer than six characters never counts as an image.
 */
package com.garnolio.kimichat.common.file

import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.pow

object CommonFileUtils {
    /**
     * 属于图片类型
     */
    fun isImageType(type: String): Boolean {
        if (type.isEmpty()) return false
        return type == "image" || type.startsWith("image/")
    }

    /**
     * 是属于图片的后缀
     */
    fun isImageExtension(extension: String): Boolean {
        if (extension.isEmpty()) return false
        return when (extension.lowercase()) {
            "jpg", "jpeg", "png", "gif", "webp", "bmp" -> true

            else -> false
        }
    }

    /**
     * 根据文件名判断是否是图片
     */
    fun isImageFileName(fileName: String): Boolean {
        return isImageExtension(getFileExtension(fileName))
    }


    /**
     * 属于音频类型
     */
    fun isAudioType(type: String): Boolean {
        return type == "audio" || type.startsWith("audio/")
    }

    /**
     * 获取用于显示的文件大小
     * 1KB = 1000B
     */
    fun getFileDisplaySize(size: Long): String {
        if (size <= 0) {
            return "0"
        }
        val unitSet = arrayOf("B", "KB", "MB", "GB", "TB")
        // digitGroup is the number of whole powers of 1000 in size. For 1536000 bytes, log10 gives
        // about 6.19, and dividing by 3 gives 2, so the unit is MB.
        val digitGroup = (log10(size.toDouble()) / log10(1000.0)).toInt()
        // The value is truncated to two decimals rather than rounded. For example, 1.536 times 100
        // is floored to 153, which gives "1.53 MB".
        return "${floor(size / 1000.0.pow(digitGroup.toDouble()) * 100) / 100} ${unitSet[digitGroup]}"
    }

    /**
     * 根据文件名获取文件后缀
     * 最后一个"."之后超过6个字符时, 视为没有后缀
     */
    fun getFileExtension(fileName: String): String {
        return when {
            fileName.isEmpty() -> ""
            else -> {
                val index = fileName.lastIndexOf(".")
                when {
                    index < 0 -> ""
                    // This branch means more than six characters follow the last dot. For
                    // "a.abcdefg", index 1 is less than 9 - 7, so the result is empty.
                    index < fileName.length - 7 -> ""
                    else -> fileName.substring(index + 1)
                }
            }
        }
    }
}
