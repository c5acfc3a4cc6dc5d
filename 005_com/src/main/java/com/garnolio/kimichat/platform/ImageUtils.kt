/*
 * Identifies an image's format from its leading bytes, not its extension. getRealImageType reads
 * up to 50 bytes and passes them to detectImageType, which returns a lowercase extension or null.
 * The private helpers only compare bytes and never touch the file.
 */
package com.garnolio.kimichat.platform

import java.io.File
import java.io.FileInputStream

fun getRealImageType(file: File): String? {
    FileInputStream(file).use { fis ->
        val header = ByteArray(50)
        // A short read leaves the remaining bytes zero, but the array keeps size 50, so the fixed
        // ranges such as 8..12 below stay in bounds.
        val bytesRead = fis.read(header)
        // Returns -1 only for an empty file.
        if (bytesRead == -1) return null

        return detectImageType(header)
    }
}

private fun detectImageType(bytes: ByteArray): String? {
    // Branches are tested top to bottom, and the first true one decides the type.
    return when {
        // Values above 0x7F need toByte() because Kotlin bytes are signed, so 0xFF becomes -1.
        bytes.startsWith(byteArrayOf(0xFF.toByte(), 0xD8.toByte(), 0xFF.toByte())) -> "jpg"
        bytes.startsWith(byteArrayOf(0x89.toByte(), 'P'.toByte(), 'N'.toByte(), 'G'.toByte())) -> "png"
        bytes.startsWith("GIF8".toByteArray()) -> "gif"
        // RIFF is a generic container, so the form type at bytes 8–11 marks WebP.
        bytes.startsWith("RIFF".toByteArray()) && bytes.copyOfRange(8, 12).contentEquals("WEBP".toByteArray()) -> "webp"
        bytes.startsWith(byteArrayOf('B'.toByte(), 'M'.toByte())) -> "bmp"
        bytes.startsWith(byteArrayOf('I'.toByte(), 'I'.toByte(), 42, 0)) -> "tiff" // 小端序
        bytes.startsWith(byteArrayOf('M'.toByte(), 'M'.toByte(), 0, 42)) -> "tiff" // 大端序
        bytes.startsWith(byteArrayOf(0x00.toByte(), 0x00.toByte(), 0x01.toByte(), 0x00.toByte())) -> "ico"
        // HEIF-style files have "ftyp" at bytes 4–7 and a brand at bytes 8–11; these four brands
        // all map to "heic".
        bytes.copyOfRange(4, 8).contentEquals("ftyp".toByteArray()) && bytes.copyOfRange(8, 12).contentEquals("heic".toByteArray()) -> "heic"
        bytes.copyOfRange(4, 8).contentEquals("ftyp".toByteArray()) && bytes.copyOfRange(8, 12).contentEquals("heix".toByteArray()) -> "heic"
        bytes.copyOfRange(4, 8).contentEquals("ftyp".toByteArray()) && bytes.copyOfRange(8, 12).contentEquals("mif1".toByteArray()) -> "heic"
        bytes.copyOfRange(4, 8).contentEquals("ftyp".toByteArray()) && bytes.copyOfRange(8, 12).contentEquals("msf1".toByteArray()) -> "heic"
        bytes.startsWith("8BPS".toByteArray()) -> "psd"
        // 尝试识别 RAW 格式（较复杂）
        bytes.startsWith(byteArrayOf('I'.toByte(), 'I'.toByte(), 42, 0)) && bytes.copyOfRange(8, 10).contentEquals(byteArrayOf('C'.toByte(), 'R'.toByte())) -> "cr2" // Canon
        bytes.startsWith(byteArrayOf('M'.toByte(), 'M'.toByte(), 0, 42)) && bytes.copyOfRange(8, 10).contentEquals(byteArrayOf('N'.toByte(), 'E'.toByte())) -> "nef" // Nikon
        bytes.startsWith(byteArrayOf('I'.toByte(), 'I'.toByte(), 'R'.toByte(), 'O'.toByte())) -> "orf" // Olympus
        bytes.startsWith("FUJIFILMCCD-RAW".toByteArray()) -> "raf" // Fuji
        // DNG 可能是 TIFF 基础上的，需要进一步检查特定标识
        (bytes.startsWith(byteArrayOf('I'.toByte(), 'I'.toByte(), 42, 0)) || bytes.startsWith(byteArrayOf('M'.toByte(), 'M'.toByte(), 0, 42))) && containsDNGIdentifier(bytes) -> "dng"
        bytes.startsWith(byteArrayOf('I'.toByte(), 'I'.toByte(), 42, 0)) && containsSonyARWIdentifier(bytes) -> "arw" // Sony
        bytes.startsWith(byteArrayOf('I'.toByte(), 'I'.toByte(), 42, 0)) && bytes.copyOfRange(8, 10).contentEquals(byteArrayOf('P'.toByte(), 'E'.toByte())) -> "pef" // Pentax
        bytes.startsWith(byteArrayOf('I'.toByte(), 'I'.toByte(), 'U'.toByte(), 0)) -> "rw2" // Panasonic
        else -> null
    }
}

private fun ByteArray.startsWith(prefix: ByteArray): Boolean {
    // A shorter array can't match, and this check also keeps the index loop in range.
    if (this.size < prefix.size) return false
    return prefix.indices.all { this[it] == prefix[it] }
}

// 这些是复杂 RAW 格式文件头部的简化示例，实际可能需要更详细的检查
private fun containsDNGIdentifier(bytes: ByteArray): Boolean {
    // DNG 文件通常包含特定的字符串 "DNG"
    return (0..minOf(bytes.size - 3, 1000)).any {
        // With a 50-byte header the index runs from 0 to 47, so it + 2 is at most 49.
        bytes[it] == 'D'.toByte() && bytes[it + 1] == 'N'.toByte() && bytes[it + 2] == 'G'.toByte()
    }
}

/**
 * Compares only bytes 8 and 9 with "SR".
 */
private fun containsSonyARWIdentifier(bytes: ByteArray): Boolean {
    // Sony ARW 文件通常包含特定的签名
    return bytes.copyOfRange(8, 10).contentEquals(byteArrayOf('S'.toByte(), 'R'.toByte()))
}
