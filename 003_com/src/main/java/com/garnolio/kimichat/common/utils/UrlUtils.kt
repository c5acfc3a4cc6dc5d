/*
 * Percent-encodes strings and splits chat text into plain runs and <url> tag items. Parsing scans
 * backwards from the end of the text. Each step cuts out one tag and the text after it, and the
 * items are then reversed into reading order. Each candidate tag goes to
 * parseXmlTagWithAutoEscaped without escaping. A tag that fails to parse stays as plain text, and
 * any exception returns the whole input as one item.
 */
package com.garnolio.kimichat.common.utils

import com.garnolio.kimichat.common.xml.parseXmlTagWithAutoEscaped
import io.ktor.utils.io.core.toByteArray
import java.util.Locale

object UrlUtils {
    /**
     * Works on the string's bytes, so a non-ASCII byte such as 0xC3 becomes a negative Byte whose
     * char matches no range; its unsigned value then gives "%C3". A space gives "%20", not '+'.
     */
    fun urlEncode(str: String): String {
        val safe = "-_.~"
        val sb = buildString {
            str.toByteArray().forEach {
                val char = it.toInt().toChar()
                when (char) {
                    in 'a'..'z', in 'A'..'Z', in '0'..'9' -> append(char)
                    in safe -> append(char)
                    ' ' -> append("%20")
                    else -> {
                        val hex = it.toUByte().toString(16).padStart(2, '0').uppercase(Locale.ROOT)
                        append("%$hex")
                    }
                }
            }
        }
        return sb
    }

    fun parseUrl(str: String): List<UrlParsedItem> {
        // Any failure in parsing falls back to the whole input as one plain item with isUrl
        // false.
        return runCatching {
            parseUrlInternal(str)
        }.getOrElse {
            listOf(UrlParsedItem(text = str, isUrl = false, parseStatus = ""))
        }
    }

    // Walks the text backwards, splitting <url ...>...</url> tags from the plain text around them.
    private fun parseUrlInternal(str: String): List<UrlParsedItem> {
        val list = mutableListOf<UrlParsedItem>()
        val end = str.length
        val tagEnd = "</url>"
        val tagStart = "<url"
        var prevTagStart = end
        while (prevTagStart > 0) {
            // The closing tag must begin at or before prevTagStart - 6 and at index 5 or later,
            // leaving room for "<url" plus one character. Otherwise the remaining prefix is plain
            // text.
            val lastEndIdx = (prevTagStart - tagEnd.length).takeIf { it >= tagStart.length + 1 }
                ?.let { str.lastIndexOf(tagEnd, it) } ?: -1
            if (lastEndIdx < tagStart.length + 1) {
                list.add(UrlParsedItem(text = str.substring(0, prevTagStart)))
                break
            }
            val startIndex = (lastEndIdx - tagStart.length - 1).takeIf { it >= 0 }
                ?.let { str.lastIndexOf(tagStart, it) } ?: -1
            if (startIndex < 0) {
                list.add(UrlParsedItem(text = str.substring(0, prevTagStart)))
                break
            }
            // Whitespace or '>' must follow "<url", so a name such as "<urlx" stays plain text.
            if (str[startIndex + tagStart.length].isWhitespace() || str[startIndex + tagStart.length] == '>') {
                // Uses the first closing tag after this opening one, which may come before
                // lastEndIdx. Any text between it and prevTagStart becomes plain text.
                val realEndIndex = str.indexOf(tagEnd, startIndex + tagStart.length + 1).takeIf { it >= 0 } ?: lastEndIdx
                val endPart = str.substring(startIndex, realEndIndex + tagEnd.length)
                val tag = parseXmlTagWithAutoEscaped(endPart, false)
                if (tag == null) {
                    list.add(
                        UrlParsedItem(
                            text = str.substring(startIndex, prevTagStart),
                        )
                    )
                    prevTagStart = startIndex
                    continue
                }
                val part = str.substring(realEndIndex + tagEnd.length, prevTagStart)
                if (part.isNotEmpty()) list.add(UrlParsedItem(text = part))
                // Only a non-empty id makes the item a link; rawTag keeps the whole parsed tag.
                list.add(
                    UrlParsedItem(
                        id = tag.attributeMap["id"] ?: "",
                        text = tag.text,
                        iconUrl = tag.attributeMap["icon_url"] ?: "",
                        title = tag.attributeMap["title"] ?: "",
                        isUrl = !tag.attributeMap["id"].isNullOrEmpty(),
                        parseStatus = tag.attributeMap["status"] ?: "",
                    ).apply {
                        rawTag = tag
                    }
                )
                prevTagStart = startIndex
            } else {
                list.add(UrlParsedItem(text = str.substring(startIndex, prevTagStart)))
                prevTagStart = startIndex
            }
        }

        list.reverse()

        // Only an empty input gets here, giving one item with empty text.
        if (list.isEmpty()) {
            list.add(UrlParsedItem(text = str))
        }

        return list.toList()
    }
}
