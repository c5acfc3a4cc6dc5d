/*
 * Parses XML into an XmlTag and, with autoEscape on, repairs bare '&' characters. After each
 * XmlTagParserException it rewrites the '&' nearest before the reported column as "&amp;" and
 * parses again, for at most 10 passes.
 */
package com.garnolio.kimichat.common.xml

import androidx.compose.ui.util.fastJoinToString
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.parseXmlTag

fun parseXmlTagWithAutoEscaped(
    str: CharSequence,
    autoEscape: Boolean = true,
): XmlTag? {
    // One attempt only; any failure gives null.
    if (!autoEscape) {
        return runCatching {
            parseXmlTag(str.toString())
        }.getOrNull()
    }
    var error: XmlTagParserException? = null
    var text: String = str.toString()
    var maxParseTime = 10

    while (maxParseTime-- > 0) {
        try {
            return parseXmlTag(xml = text)
        } catch (e: XmlTagParserException) {
            // Escape the stray '&' reported by the parser and retry.
            val lines = text.split('\n')
            var find = false
            val modifyText = lines.mapIndexed { idx, s ->
                if (idx < ((error?.lineNumber ?: 1) - 1) || idx != e.lineNumber - 1) {
                    return@mapIndexed s
                }
                // The column is 1-based, so this searches at or before the character just left of
                // it. A result of -1 falls below the 0 threshold.
                val errIdx = s.lastIndexOf('&', e.columnNumber - 2)
                // Skips an '&' left of the previous error column on the same line, preventing
                // repeated edits at the same spot.
                if (errIdx < (error?.takeIf { it.lineNumber == e.lineNumber }?.columnNumber ?: 0)) {
                    return@mapIndexed s
                }
                find = true

                return@mapIndexed buildString {
                    append(s.substring(0, errIdx))
                    append("&amp;")
                    append(s.substring(errIdx + 1))
                }
            }.fastJoinToString("\n")
            error = e
            if (!find) break
            text = modifyText
        } catch (e: Throwable) {
            Log.d("KimiXmlParser") { "parseXml error: $e" }
        }
    }
    error?.let {
        Log.d("KimiXmlParser") { "parseXml error: $it" }
    }
    return null
}
