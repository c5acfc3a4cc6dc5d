package com.garnolio.kimichat.common.utils

import com.garnolio.kimichat.common.mutableEfficientSet
import kotlin.math.pow
import kotlin.math.roundToInt

/**
 * Example:
 *
 * * toFixed(1.234, 2) == 1.23
 * * toFixed(1.2345, 4) == 1.2345
 *
 */
fun Float.toFixed(digits: Int, keepTrailingZeros: Boolean = false): String {
    // Scales to an integer of fixed digits and pads to at least digits + 1 characters so the
    // integer part is never empty. For example, 0.05 with 2 digits gives 5, then "005", then
    // "0.05".
    val fixed = (this * 10.0f.pow(digits)).roundToInt().let {
        if (it < 0) {
            "-${(-it).toString().padStart(digits + 1, '0')}"
        } else {
            it.toString().padStart(digits + 1, '0')
        }
    }

    val result = runCatching {
        // The names are swapped: fraction holds the integer part and base holds the decimals. For
        // example, "123" with 2 digits splits into "1" and "23".
        val fraction = fixed.substring(0, fixed.length - digits)
        val base = fixed.substring(fixed.length - digits)
        "$fraction.$base"
    }.getOrElse {
        this.toString()
    }
    return if (keepTrailingZeros) {
        result
    } else {
        // Removes zeros first, then a dangling dot: "1.20" becomes "1.2" and "2.00" becomes "2".
        result.trimEnd('0').trimEnd('.')
    }
}

/**
 * Example:
 *
 * * toFixed(1.234, 2) == "1.23"
 * * toFixed(1.2, 4, true) == "1.2000"
 * * toFixed(5.46, 4) == "5.46"
 *
 */
fun Double.toFixed(digits: Int, keepTrailingZeros: Boolean = false): String {
    // Works the same as the Float version. For example, 1.234 with 2 digits gives 123.4, which
    // rounds to 123, giving "1.23".
    val fixed = (this * 10.0.pow(digits)).roundToInt().let {
        if (it < 0) {
            "-${(-it).toString().padStart(digits + 1, '0')}"
        } else {
            it.toString().padStart(digits + 1, '0')
        }
    }

    val result = runCatching {
        val fraction = fixed.substring(0, fixed.length - digits)
        val base = fixed.substring(fixed.length - digits)
        "$fraction.$base"
    }.getOrElse {
        this.toString()
    }
    return if (keepTrailingZeros) {
        result
    } else {
        result.trimEnd('0').trimEnd('.')
    }
}

fun String.hexColorCode2ArgbOrNull(): Int? {
    val trimmedCode = trim(' ', '#')
    val argbCode = when (trimmedCode.length) {
        // The 3-digit form RGB doubles each digit and adds an opaque alpha: "abc" becomes
        // "FFaabbcc".
        3 -> "FF${trimmedCode[0]}${trimmedCode[0]}${trimmedCode[1]}${trimmedCode[1]}${trimmedCode[2]}${trimmedCode[2]}"
        // The 4-digit form RGBA moves its alpha to the front: "abcd" becomes "ddaabbcc".
        4 -> "${trimmedCode[3]}${trimmedCode[3]}${trimmedCode[0]}${trimmedCode[0]}${trimmedCode[1]}${trimmedCode[1]}${trimmedCode[2]}${trimmedCode[2]}"
        6 -> "FF$trimmedCode"
        // The 8-digit input is read as RRGGBBAA and reordered to AARRGGBB.
        8 -> {
            val alpha = trimmedCode.substring(6)
            val rgb = trimmedCode.substring(0, 6)
            "$alpha$rgb"
        }

        else -> null
    }
    // Parsing as UInt accepts values above Int.MAX_VALUE, such as an FF alpha. toInt then keeps
    // the same 32 bits, and non-hex input gives null.
    return argbCode?.toUIntOrNull(16)?.toInt()
}

fun truncateToUTF8Bytes(input: String, maxBytes: Int): String {
    if (maxBytes <= 0) {
        return ""
    }

    val bytes = input.encodeToByteArray()
    if (bytes.size <= maxBytes) {
        return input
    }

    // step back over UTF-8 continuation bytes so no character is cut in half
    var cutIndex = maxBytes
    // bytes[cutIndex] is the first byte dropped. While it is a continuation byte of the form
    // 10xxxxxx, the cut falls inside a character, so the loop steps back to that character's lead
    // byte.
    while (bytes[cutIndex].toInt() and 0xC0 == 0x80) {
        cutIndex--
    }

    return bytes.decodeToString(endIndex = cutIndex)
}

/**
 * decode user's prompt:
 * <url id="cl2tpa1vm4aj4k27c48g" type="url" status="success" title="..." wc="5527">https://www.google.com</url> tell me about this website
 */
fun decodeUrlPrompt(input: String): String {
    // Only http and https URLs inside url tags are unwrapped. The tag's attributes are dropped and
    // only the URL text is kept.
    return input.replace(Regex("<url[^>]*>(https?://[^<]+)</url>")) { matchResult ->
        val url = matchResult.groupValues[1]
        url.replace("&amp;", "&")
    }
}

/**
 * extract ppt markdown
 */
fun extractPPTMarkdown(markdown: String): String {
    val match = Regex("# .+[\\s\\S]*- .+").find(markdown) ?: return ""
    // Requires at least two "## " headings within the span from the first "# " line to the last "-
    // " line.
    val hasParagraph = Regex("^## .*", RegexOption.MULTILINE).findAll(match.value).count() >= 2
    if (!hasParagraph) {
        return ""
    }

    val hasBulletPoint = Regex("^### .*", RegexOption.MULTILINE).containsMatchIn(match.value)
    if (!hasBulletPoint) {
        return ""
    }

    return match.value
}

/**
 * Converts a string to title case by splitting on specified separators,
 * capitalizing the first letter of the first alphabetic character in each word,
 * and joining words with [separator].
 *
 * @param separators Characters to split the string on. Default is [_].
 * @param lowercaseRest Whether to lowercase the rest of each word after capitalizing the first letter. Default is false.
 * @param separator String placed between the words. Default is a space.
 *
 * Example: "let_me_try_this(my_own_style".toTitleCase() -> "Let Me Try This(my Own Style"
 *
 * Example: "let_me_try_this(my_own_style".toTitleCase(separators = setOf('_'), lowercaseRest = true) ->
 *  "Let Me Try This(my Own Style"
 */
fun String.toTitleCase(
    separators: Set<Char> = mutableEfficientSet<Char>().apply { add('_') },
    lowercaseRest: Boolean = false,
    separator: String = " ",
): String {
    if (isEmpty()) return ""
    val tokens = buildList {
        val buffer = StringBuilder()
        // Consecutive or edge separators produce no empty tokens, so "__a__b" gives "A B".
        for (ch in this@toTitleCase) {
            if (ch in separators) {
                if (buffer.isNotEmpty()) {
                    add(buffer.toString())
                    buffer.setLength(0)
                }
            } else {
                buffer.append(ch)
            }
        }
        if (buffer.isNotEmpty()) add(buffer.toString())
    }
    if (tokens.isEmpty()) return ""

    // Only the first letter is title-cased, so leading digits or symbols in a token are kept as
    // they are: "1abc" becomes "1Abc".
    fun titleizeToken(lowercaseRest: Boolean, raw: String): String {
        if (raw.isEmpty()) return raw
        val firstAlphaIdx = raw.indexOfFirst { it.isLetter() }
        return if (firstAlphaIdx == -1) {
            raw
        } else {
            val prefix = raw.take(firstAlphaIdx)
            val alphaChar = raw.substring(firstAlphaIdx, firstAlphaIdx + 1)
            val uppercase = if (alphaChar.isNotEmpty()) {
                alphaChar.first().titlecase() + alphaChar.substring(1)
            } else {
                alphaChar
            }
            val suffix = raw.substring(firstAlphaIdx + 1)
            val adjustedSuffix = if (lowercaseRest) suffix.lowercase() else suffix
            prefix + uppercase + adjustedSuffix
        }
    }

    return tokens.joinToString(separator) { raw ->
        titleizeToken(lowercaseRest, raw)
    }
}
