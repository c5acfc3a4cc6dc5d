/*
 * Turns code text into syntax-highlighted output for Compose. execute runs highlightCode on a
 * background dispatcher inside a LaunchedEffect and publishes the spans into a remembered holder.
 * splitHighlight runs the same highlighter and slices its ranges into one AnnotatedString per
 * line. parseFromMarkdownNode extracts the language and body from a fenced code block node. The
 * composable returns its holder at once with an empty list, so callers see highlights only after
 * the background work fills it in.
 */
package com.garnolio.kimichat.markdown.compose.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import com.garnolio.kimichat.chat.markdowncode.CodeParseResult
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.highlightCode
import com.garnolio.kimichat.markdown.compose.MarkdownTreeNode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.html.HtmlGenerator

object KimiCodeUtils {

    /**
     * 代码高亮组件
     * @param code 需要高亮的代码文本
     */
    @Composable
    fun execute(
        code: String,
        codeLanguage: String,
        darkTheme: Boolean,
    ): CodeHighlightResult {
        // Keyed on all three inputs, so any change yields a fresh, empty holder instead of showing
        // spans for the old text.
        val result =
            remember(code, codeLanguage, darkTheme) {
                CodeHighlightResult(KimiMutableState(emptyList()))
            }

        // result is a key too, so a new holder always gets a new block that writes into it.
        val block = remember<suspend CoroutineScope.() -> Unit>(code, darkTheme, codeLanguage, result) {
            {
                val res = withContext(Dispatchers.Default) {
                    highlightCode(
                        content = code,
                        darkTheme = darkTheme,
                        codeLanguage = codeLanguage,
                    )
                }
                result.result.value = res
            }
        }

        // When either key changes, the running job is cancelled and the new block starts.
        LaunchedEffect(result, block)
        return result
    }

    /**
     * 按换行符拆分高亮代码，为每一行返回 AnnotatedString
     */
    suspend fun splitHighlight(
        code: String,
        codeLanguage: String,
        isDarkTheme: Boolean,
        separator: String = "\n"
    ): List<AnnotatedString> {
        val highlights = withContext(Dispatchers.Default) {
            highlightCode(
                content = code,
                darkTheme = isDarkTheme,
                codeLanguage = codeLanguage,
            )
        }
        // Records each line's offsets in the full text, skipping one character for the separator;
        // "ab\ncd" gives [0,2) and [3,5).
        val lines = mutableListOf<AnnotatedString.Range<String>>()
        var start = 0
        code.split(separator).forEach { line ->
            val end = start + line.length
            lines.add(AnnotatedString.Range(line, start, end))
            start = end + 1
        }
        // Drops trailing empty lines, so "a\n" yields one line and empty code yields an empty
        // list.
        while (lines.isNotEmpty() && lines.last().item.isEmpty()) {
            lines.removeAt(lines.size - 1)
        }
        return lines.map { line ->
            buildAnnotatedString {
                append(line.item)
                // 为每一行添加颜色样式
                highlights.forEach { highlight ->
                    if (highlight.start > highlight.end) return@forEach
                    // Skips spans that end at or before the line start or begin at or after its
                    // end.
                    if (highlight.start >= line.end || highlight.end <= line.start) return@forEach
                    // Shifts span offsets to line-relative positions and clamps them. A span [1,4)
                    // on a line at 3 with length 2 becomes [0,1). Bold spans add only weight, not
                    // color.
                    addStyle(
                        style = if (highlight.isBold) SpanStyle(fontWeight = FontWeight.Bold)
                        else SpanStyle(color = Color(highlight.color)),
                        start = (highlight.start - line.start).coerceAtLeast(0)
                            .coerceAtMost(this.length),
                        end = (highlight.end - line.start).coerceAtLeast(0)
                            .coerceAtMost(this.length),
                    )

                }
            }
        }
    }

    /**
     * 从markdown节点树解析代码
     * @param treeNode markdown树节点
     * @return 解析结果，包含语言和代码内容
     */
    fun parseFromMarkdownNode(treeNode: MarkdownTreeNode): CodeParseResult {
        val languages = mutableListOf<String>()
        val content = StringBuilder()
        var state = 0 // 0 for start, 1 for code body
        var containsFenceEnd = false

        // Counts up to 10 leading spaces of the fence line; "   ```kotlin" gives 3.
        val minIndent: Int = treeNode.content.commonPrefixWith(" ".repeat(10)).count()

        // 使用新的子列表移除末尾的 CODE_FENCE_END
        var subNodes = treeNode.children
        // Requires non-empty children, since last() throws otherwise.
        if (subNodes.last().node.type == MarkdownTokenTypes.CODE_FENCE_END) {
            containsFenceEnd = true
            subNodes = subNodes.subList(0, subNodes.size - 1)
        }

        var lastIsText = false
        // Before the first EOL, only FENCE_LANG is read. After it, content and EOL tokens are
        // appended with the fence indent trimmed.
        for (it in subNodes) {
            if (state == 1 &&
                it.node.type in listOf(
                    MarkdownTokenTypes.CODE_FENCE_CONTENT,
                    MarkdownTokenTypes.EOL,
                )
            ) {
                content.append(HtmlGenerator.trimIndents(it.leafText(), minIndent))
                lastIsText = it.node.type == MarkdownTokenTypes.CODE_FENCE_CONTENT
            }
            if (state == 0 && it.node.type == MarkdownTokenTypes.FENCE_LANG) {
                val rawLang = it.leafText().toString().trim()
                // Keeps the first word, so "kotlin title" becomes "kotlin".
                val lang = rawLang.split(' ')[0]
                languages += lang
            }
            if (state == 0 && it.node.type == MarkdownTokenTypes.EOL) {
                state = 1
            }
        }
        // Ensures a body ending in content gets a final newline, as an unterminated "val x"
        // becomes "val x\n".
        if (lastIsText) content.append("\n")
        // The first language token wins; none gives an empty string.
        val lang = languages.firstOrNull() ?: ""
        return CodeParseResult(
            language = lang,
            code = content.toString(),
            codeComplete = containsFenceEnd,
        )
    }
}
