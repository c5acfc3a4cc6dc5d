/*
 * Highlights code into colored or bold spans and pulls a fenced code block's language and body out
 * of a markdown tree node. The three highlighting entry points share one LRU cache keyed on code,
 * language and theme, so a result computed by any of them is reused by the others. execute is
 * composable: it returns a state holder at once and fills it from a coroutine. highlight and
 * splitHighlight suspend and apply the spans to AnnotatedStrings, either whole or cut at a
 * delimiter.
 */
package com.garnolio.kimichat.markdown.compose.utils

import androidx.collection.LruCache
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import com.garnolio.kimichat.highlightCode
import com.garnolio.kimichat.chat.markdowncode.CodeParseResult
import com.garnolio.kimichat.chat.markdowncode.MarkDownCodeSegment
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.markdown.compose.MarkdownTreeNode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.html.HtmlGenerator

object KimiCodeUtils {
    /**
     * Holds at most 100 results; each key embeds the full code text.
     */
    val lruCache = LruCache<String, CodeHighlightResult>(100)

    @Composable
    fun execute(code: String, codeLanguage: String, darkTheme: Boolean): CodeHighlightResult {
        // Joins the inputs with hyphens, e.g. code "x=1", language "kotlin" and a dark theme give
        // "x=1-kotlin-true".
        val key = "${code}-${codeLanguage}-${darkTheme}"
        lruCache[key]?.let {
            return it
        }
        // A new holder is made whenever any input changes; it starts with no segments, so callers
        // can render plain text until highlighting finishes.
        val result = remember(code, codeLanguage, darkTheme) {
            CodeHighlightResult(KimiMutableState(emptyList<MarkDownCodeSegment>()))
        }
        // Keyed on the holder, so the effect restarts only when a new holder is made; the
        // highlighting runs on the Default dispatcher and the state is written back afterwards.
        LaunchedEffect(result) {
            withContext(Dispatchers.Default) {
                highlightCode(code, darkTheme, codeLanguage)
            }.also {
                result.result.value = it
            }
            // The holder is cached only after its value is set, so entries stored here already
            // hold the highlighted segments.
            lruCache.put(key, result)
        }
        return result
    }

    suspend fun highlight(code: String, codeLanguage: String, darkTheme: Boolean): AnnotatedString {
        val key = "${code}-${codeLanguage}-${darkTheme}"
        // On a cache miss the segments are computed in the background and cached for later calls.
        val values = lruCache[key]?.result?.value
            ?: withContext(Dispatchers.Default) {
                highlightCode(code, darkTheme, codeLanguage).also { result ->
                    lruCache.put(key, CodeHighlightResult(KimiMutableState(result)))
                }
            }
        return buildAnnotatedString {
            append(code)
            values.forEach {
                // Segments that fall outside the text are skipped; start equal to end is accepted
                // and styles nothing.
                if (it.start <= it.end && it.start >= 0 && it.end <= length) {
                    // Bold segments get only a font weight, not a color.
                    if (!it.isBold) {
                        addStyle(
                            SpanStyle(color = Color(it.color)),
                            it.start,
                            it.end
                        )
                    } else {
                        addStyle(
                            SpanStyle(fontWeight = FontWeight.Bold),
                            it.start,
                            it.end
                        )
                    }
                }
            }
        }
    }

    suspend fun splitHighlight(
        code: String,
        codeLanguage: String,
        darkTheme: Boolean,
        splitDelimiter: String = "\n"
    ): List<AnnotatedString> {
        val key = "${code}-${codeLanguage}-${darkTheme}"
        val values = lruCache[key]?.result?.value
            ?: withContext(Dispatchers.Default) {
                highlightCode(code, darkTheme, codeLanguage).also { result ->
                    lruCache.put(key, CodeHighlightResult(KimiMutableState(result)))
                }
            }
        // E.g. "a\nbc\n" splits into "a", "bc" and "".
        val segments = code.split(splitDelimiter)
        val ranges = arrayListOf<AnnotatedString.Range<String>>()
        var start = 0
        // Records each piece's offsets in the full code: "a" is 0..1, "bc" is 2..4 and "" is 5..5,
        // because start skips past each delimiter.
        segments.indices.forEachIndexed { index, _ ->
            val end = start + segments[index].length
            ranges.add(AnnotatedString.Range(segments[index], start, end))
            start = end + splitDelimiter.length
        }
        // drop trailing empty items
        while (ranges.isNotEmpty() && ranges.last().item.isEmpty()) {
            ranges.removeAt(ranges.size - 1)
        }
        val result = arrayListOf<AnnotatedString>()
        for (range in ranges) {
            result += buildAnnotatedString {
                append(range.item)
                values.forEach {
                    with(range) {
                        // Keeps segments that overlap this piece and shifts them to piece-local
                        // offsets. A segment at 1..3 on "bc" (2..4) becomes -1..1, then it is
                        // clamped to 0..1.
                        if (it.start <= it.end && it.start < end && it.end > range.start) {
                            if (!it.isBold) {
                                addStyle(
                                    SpanStyle(color = Color(it.color)),
                                    (it.start - range.start).coerceAtLeast(0).coerceAtMost(length),
                                    (it.end - range.start).coerceAtLeast(0).coerceAtMost(length)
                                )
                            } else {
                                addStyle(
                                    SpanStyle(fontWeight = FontWeight.Bold),
                                    (it.start - range.start).coerceAtLeast(0).coerceAtMost(length),
                                    (it.end - range.start).coerceAtLeast(0).coerceAtMost(length)
                                )
                            }
                        }
                    }
                }
            }
        }
        return result
    }

    fun parseFromMarkdownNode(treeNode: MarkdownTreeNode): CodeParseResult {
        var captureLang: List<String> = ArrayList()
        var code = ""
        var indent =
            treeNode.content.commonPrefixWith(" ".repeat(10)).length
        var state = 0 // 0: reading the fence line, 1: reading code
        var closed = false
        // ignore code fence end mark
        treeNode.children
            .let {
                // Requires at least one child, because last() throws on an empty list. A trailing
                // closing fence is dropped and marks the block as closed.
                if (it.last().node.type == MarkdownTokenTypes.CODE_FENCE_END) {
                    closed = true
                    it.subList(0, it.size - 1)
                } else {
                    it
                }
            }
            .apply {
                var lastIsText = false
                // Before the first EOL only the fence line is read, for its language; after it,
                // content and EOL tokens are appended to the code.
                forEach { tokenNode ->
                    if (state == 1 && listOf(
                            MarkdownTokenTypes.CODE_FENCE_CONTENT,
                            MarkdownTokenTypes.EOL
                        ).contains(tokenNode.node.type)
                    ) {
                        tokenNode.leafText().apply {
                            code += HtmlGenerator.trimIndents(
                                this, indent
                            )
                        }
                        lastIsText = tokenNode.node.type == MarkdownTokenTypes.CODE_FENCE_CONTENT
                    }
                    if (state == 0 && tokenNode.node.type == MarkdownTokenTypes.FENCE_LANG) {
                        // Only the first word of the info string is kept, e.g. "kotlin title"
                        // gives "kotlin".
                        tokenNode.leafText().toString().trim().split(' ').apply {
                            captureLang += get(0)
                        }
                    }
                    if (state == 0 && tokenNode.node.type == MarkdownTokenTypes.EOL) {
                        state = 1
                    }
                }
                // Ends the code with a newline when its last token was content rather than an EOL.
                if (lastIsText) {
                    code += "\n"
                }
            }

        // use captureLang first or ""
        var lang = captureLang.firstOrNull() ?: ""

        return CodeParseResult(
            lang = lang, code = code, end = closed
        )
    }

}
