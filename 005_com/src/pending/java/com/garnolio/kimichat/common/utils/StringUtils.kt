package com.garnolio.kimichat.common.utils

import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.roundToInt

/**
 * Rounds half up to an Int, so values whose scaled form exceeds Int range saturate; e.g.
 * 3.14159f.toFixed(2) gives "3.14".
 */
fun Float.toFixed(decimalPlaces: Int, keepZero: Boolean = false): String {
    val factor = 10f.pow(decimalPlaces)
    val scaled = (this * factor).roundToInt()
    return scaled.toFixedInternal(decimalPlaces, keepZero, this.toString())
}

fun Double.toFixed(decimalPlaces: Int, keepZero: Boolean = false): String {
    val factor = 10.0.pow(decimalPlaces)
    val scaled = (this * factor).roundToInt()
    return scaled.toFixedInternal(decimalPlaces, keepZero, this.toString())
}

/**
 * Pads to decimalPlaces + 1 digits so at least one integer digit remains; e.g. 5 with 2 places
 * becomes "005" and then "0.05".
 */
private fun Int.toFixedInternal(decimalPlaces: Int, keepZero: Boolean, fallback: String): String {
    val scaledString = if (this < 0) {
        "-" + abs(this).toString().padStart(decimalPlaces + 1, '0')
    } else {
        this.toString().padStart(decimalPlaces + 1, '0')
    }
    // Falls back to the plain number string if splitting fails (e.g. negative decimalPlaces)
    val result = try {
        val integerPart = scaledString.substring(0, scaledString.length - decimalPlaces)
        val decimalPart = scaledString.substring(scaledString.length - decimalPlaces)
        "$integerPart.$decimalPart"
    } catch (e: Exception) {
        fallback
    }
    // Without keepZero, trailing zeros and then a bare dot are stripped; e.g. "2.50" becomes "2.5"
    // and "3.00" becomes "3".
    return if (keepZero) result else {
        result.trimEnd('0').trimEnd('.')
    }
}

/**
 * Accepts RGB, RGBA, RRGGBB and RRGGBBAA and returns packed ARGB; e.g. "#80FF0000" becomes
 * 0x0080FF00 with alpha 0x00, since the last pair is alpha.
 */
fun String.hexColorCode2ArgbOrNull(): Int? {
    val hexString = trim('#', ' ')
    val fullHex = when (hexString.length) {
        3 -> "FF${hexString[0]}${hexString[0]}${hexString[1]}${hexString[1]}${hexString[2]}${hexString[2]}"
        4 -> "${hexString[3]}${hexString[3]}${hexString[0]}${hexString[0]}${hexString[1]}${hexString[1]}${hexString[2]}${hexString[2]}"
        6 -> "FF$hexString"
        8 -> {
            val rgb = hexString.substring(0, 6)
            val alpha = hexString.substring(6)
            "$alpha$rgb"
        }

        else -> null
    }
    // Parsed as unsigned so values with alpha at or above 0x80 fit before being reinterpreted as a
    // negative Int.
    return fullHex?.toUIntOrNull(16)?.toInt()
}


/**
 * Truncates a string to not exceed the specified number of UTF-8 bytes.
 * This function ensures that multi-byte UTF-8 characters are not corrupted by truncation.
 *
 * @param maxBytes The maximum number of UTF-8 bytes allowed.
 * @return The truncated string, guaranteed to fit within the byte limit.
 */
fun String.truncateToUTF8Bytes(maxBytes: Int): String {
    if (maxBytes <= 0) return ""

    val bytes = this.encodeToByteArray()
    if (bytes.size <= maxBytes) return this

    // Find the last valid UTF-8 boundary within maxBytes
    var endIndex = maxBytes

    // Check if we're in the middle of a UTF-8 character
    while (endIndex < bytes.size && (bytes[endIndex].toInt() and 0xC0) == 0x80) {
        // This byte is a continuation byte (10xxxxxx), move back
        endIndex--
    }

    // Decode the truncated bytes back to string
    return bytes.decodeToString(0, endIndex)
}


/**
 * Unwraps url tags around http or https links into the bare link, decoding only the &amp; entity.
 */
fun String.decodeUrlPrompt() =
    this.replace(Regex("<url[^>]*>(https?://[^<]+)</url>")) { matchResult ->
        // 将 &amp; 替换成 &
        matchResult.groupValues[1].replace("&amp;", "&")
    }

/**
 * 取出从一级标题到最后一个列表项的内容；至少包含两个二级标题和一个三级标题时才返回，否则返回空字符串
 */
fun String.extractPPTMarkdown(): String {
    // Greedy and spanning newlines, so the match runs from the first "# " to the end of the last
    // "- " line.
    val firstRegex = Regex("# .+[\\s\\S]*- .+")
    val maxChars = firstRegex.find(this)?.value ?: return ""
    val secondRegex = Regex("^## .*", RegexOption.MULTILINE)
    if (secondRegex.findAll(maxChars).count() < 2) {
        return ""
    }
    val thirdRegex = Regex("^### .*", RegexOption.MULTILINE)
    if (!thirdRegex.containsMatchIn(maxChars)) {
        return ""
    }
    return maxChars
}


/**
 * Runs of separators and leading or trailing separators yield no empty words; e.g. "__foo_bar"
 * becomes "Foo Bar".
 */
fun String.toTitleCase(
    seps: Set<Char> = setOf('_'),
    lowercaseRest: Boolean = false,
    joinWith: String = " "
): String {
    // 提前处理空字符串
    if (isEmpty()) return ""

    val tokens = mutableListOf<String>()
    val currentToken = StringBuilder()

    // 按分隔符分词
    for (c in this) {
        if (c in seps) {
            if (currentToken.isNotEmpty()) {
                tokens.add(currentToken.toString())
                currentToken.clear()  // 重用StringBuilder
            }
        } else {
            currentToken.append(c)
        }
    }
    if (currentToken.isNotEmpty()) {
        tokens.add(currentToken.toString())
    }

    // 空词元处理
    if (tokens.isEmpty()) return ""

    // 处理每个词元
    return tokens.joinToString(joinWith) { token ->
        titleizeToken(lowercaseRest, token)
    }
}

/**
 * Capitalises the first letter even after leading digits or symbols; e.g. "3d_view" gives "3D
 * View".
 */
private fun titleizeToken(lowercaseRest: Boolean, token: String): String {
    if (token.isEmpty()) return token

    // 查找第一个字母字符（跳过数字/特殊字符开头）
    val firstLetterIndex = token.indexOfFirst { it.isLetter() }
    if (firstLetterIndex == -1) {
        // 全是数字/特殊字符的情况
        return token
    }

    // 分割前缀和可操作部分
    val prefix = token.take(firstLetterIndex)
    val firstChar = token.substring(firstLetterIndex, firstLetterIndex + 1)
    val rest = if (token.length > firstLetterIndex + 1) {
        token.substring(firstLetterIndex + 1)
    } else {
        ""
    }

    // 处理首字母大写
    val titleizedFirst = firstChar.replaceFirstChar { it.titlecase() }

    // 处理剩余部分
    val processedRest = if (lowercaseRest) rest.lowercase() else rest

    // 组装结果
    return "$prefix$titleizedFirst$processedRest"
}
