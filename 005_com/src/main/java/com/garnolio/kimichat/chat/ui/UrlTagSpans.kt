/*
 * Turns chat text with `<url attrs>link</url>` tags into an AnnotatedString in which each tagged
 * link is underlined, colored, annotated under "url" and followed by a small status dot. create
 * guards createInternal. createInternal first finds every opening tag and records its attributes
 * and offsets, then walks those records in order to build the string. The returned inline content
 * map, keyed by each tag's list index, must be handed to the text composable with the string so
 * the dots render through UrlParseStatus.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object UrlTagSpans {

    fun create(
        content: String,
        linkColor: Color,
        parseSuccessColor: Color,
        parseFailedColor: Color,
        parsingColor: Color
    ):
            Triple<AnnotatedString, Map<String, InlineTextContent>, List<UrlAttributes>> {
        // Any Throwable from parsing or building falls back to the unstyled content with an empty
        // map and list, so the caller always has text to show.
        return try {
            createInternal(content, linkColor, parseSuccessColor, parseFailedColor, parsingColor)
        } catch (e: Throwable) {
            com.garnolio.kimichat.common.log.Log.e("UrlTagSpans") { "create error: $e" }
            Triple(AnnotatedString(content), emptyMap(), emptyList())
        }
    }

    /**
     * Group 1 is everything after "<url " up to the first ">", and it may not cross a form feed,
     * newline or carriage return.
     */
    private val TAG_PATTERN = "<url ([^\\f\\n\\r]*?)>".toRegex()
    private val TAG_PATTERN_END = "</url>"

    private fun createInternal(
        content: String,
        linkColor: Color,
        parseSuccessColor: Color,
        parseFailedColor: Color,
        parsingColor: Color
    ):
            Triple<AnnotatedString, Map<String, InlineTextContent>, List<UrlAttributes>> {
        val mateAttributes = mutableListOf<UrlAttributes>()
        val inlineContentMap = mutableMapOf<String, InlineTextContent>()
        val matchList = TAG_PATTERN.findAll(content)
        // Start offsets are collected once, so each tag can bound its closing-tag search by the
        // next opening tag.
        val matchStartIndexList = matchList.map { it.range.first }.toList()
        for ((index, result) in matchList.withIndex()) {
            val start = result.range.first
            val contentStart = result.range.last + 1
            // Example: in `<url id="a">x</url> <url id="b">y</url>` the first match covers 0..11,
            // the next tag starts at 20, and "</url>" sits at 13 in the slice, so rawTagEnd is 13,
            // end is 19 and url is "x".
            val rawTagEnd = if (matchStartIndexList.size - 1 == index) {
                content.lastIndexOf(TAG_PATTERN_END)
            } else {
                val nextTagStartIndex = matchStartIndexList[index + 1]
                // look for the closing tag only up to the next opening tag
                val outerTagContent = content.substring(start, nextTagStartIndex)
                val exactlyTargetPageEnd = outerTagContent.lastIndexOf(TAG_PATTERN_END)
                start + exactlyTargetPageEnd
            }
            // When the bounded search finds nothing, lastIndexOf gives -1, so rawTagEnd becomes
            // start - 1 and this branch runs.
            val end = if (rawTagEnd < start) {
                // no closing tag found
                content.length
            } else {
                rawTagEnd + TAG_PATTERN_END.length
            }

            mateAttributes += UrlAttributes.fromMap(getAttrMap(result)).apply {
                url = content.substring(contentStart, rawTagEnd)
                this.start = start
                this.end = end
            }
        }

        // lastEnd is the first index of content not yet appended, and it advances to each tag's
        // end.
        val annotatedString = buildAnnotatedString {
            var lastEnd = 0
            mateAttributes.forEachIndexed { id, urlAttributes ->
                // If we have not matched a valid tag, finish the string as it stands!
                if (urlAttributes.id == "") {
                    // When the id is empty, the text between lastEnd and the tag's end is copied
                    // unchanged, tag markup included.
                    append(content.substring(lastEnd, urlAttributes.end))
                    lastEnd = urlAttributes.end
                } else {
                    // We append from the last regular string start to the start of our tag.
                    append(content.substring(lastEnd, urlAttributes.start))
                    val url = urlAttributes.url
                    // The "url" annotation spans exactly the appended link text, so the link can
                    // be looked up by character offset.
                    pushStringAnnotation("url", url)
                    withStyle(
                        SpanStyle(
                            color = linkColor,
                            textDecoration = TextDecoration.Underline
                        )
                    ) {
                        // Only the text between the tags is shown, and the tag markup and
                        // attributes are dropped.
                        append(url)
                    }
                    pop()
                    lastEnd = urlAttributes.end

                    // The placeholder key is this tag's list index as a string, matching the key
                    // added to inlineContentMap just below.
                    appendInlineContent(id.toString())
                    inlineContentMap += id.toString() to InlineTextContent(
                        Placeholder(
                            width = 10.sp,
                            height = 10.sp,
                            placeholderVerticalAlign = PlaceholderVerticalAlign.Top
                        )
                    ) {
                        UrlParseStatus(
                            attribute = urlAttributes,
                            parseSuccessColor = parseSuccessColor,
                            parseFailedColor = parseFailedColor,
                            parsingColor = parsingColor
                        )
                    }
                }
            }
            // append remaining string
            append(content.substring(lastEnd))
        }
        com.garnolio.kimichat.common.log.Log.d("UrlTagSpans") { "annotatedString: $annotatedString , originContent: $content" }
        return Triple(annotatedString, inlineContentMap, mateAttributes)
    }

    @Composable
    fun UrlParseStatus(
        attribute: UrlAttributes,
        parseSuccessColor: Color,
        parseFailedColor: Color,
        parsingColor: Color
    ) {
        val status = attribute.status
        // Only exact "parsed" and "failed" get their own colors, and every other status value
        // shows the parsing color.
        val color = when {
            status == "parsed" -> parseSuccessColor
            status == "failed" -> parseFailedColor
            else -> parsingColor
        }
        // Padding comes before background, so a 5dp gap precedes a 5dp circle inside the 10sp
        // placeholder.
        Box(
            modifier = Modifier.padding(start = 5.dp)
                .background(
                    color = color,
                    shape = CircleShape
                )
                .size(5.dp)
        )
    }

    private fun getAttrMap(result: MatchResult): Map<String, String> {
        if (result.groupValues.size <= 1) return emptyMap()
        val attrsStr = result.groupValues[1]
        // Splitting on single spaces, then on "=", keeps only pieces with exactly one "=" and
        // strips surrounding quotes, so `id="3" status="parsed"` gives {id=3, status=parsed}. With
        // toMap, a duplicated key keeps its last value.
        return attrsStr.split(" ").mapNotNull {
            val equalsSign = it.split("=")
            if (equalsSign.size == 2) {
                equalsSign[0] to equalsSign[1].removeSurrounding("\"")
            } else {
                null
            }
        }.toMap()
    }

}
