package com.garnolio.kimichat.markdown2.utils

import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import com.garnolio.kimichat.common.isAndroid
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.markdown2.compose.LocalMarkdownAnnotator
import com.garnolio.kimichat.markdown2.compose.LocalMarkdownColors
import com.garnolio.kimichat.markdown2.compose.LocalMarkdownMessageItem
import com.garnolio.kimichat.markdown2.compose.LocalMarkdownMessageSectionIndex
import com.garnolio.kimichat.markdown2.compose.LocalMarkdownMessageZoneIndex
import com.garnolio.kimichat.markdown2.compose.elements.MarkdownLatexInlineContent
import com.garnolio.kimichat.markdown2.compose.elements.ref.RefCache
import com.garnolio.kimichat.markdown2.leafText
import com.garnolio.kimichat.markdown2.parser.FOOT_NOTE
import com.garnolio.kimichat.markdown2.parser.INSERT_IMAGE
import com.garnolio.kimichat.markdown2.parser.MOON
import com.garnolio.kimichat.markdown2.parser.MoonParser
import com.garnolio.kimichat.markdown2.parser.QUOTE_END
import com.garnolio.kimichat.markdown2.parser.QUOTE_START
import com.garnolio.kimichat.markdown2.parser.QuoteParser
import com.garnolio.kimichat.markdown2.state.ReferenceLinkHandler
import com.garnolio.kimichat.markdown2.visitNode
import com.garnolio.kimichat.openWebPage
import com.garnolio.kimichat.pay.RewardManager
import com.garnolio.kimichat.pay.RewardTracker
import org.intellij.markdown.IElementType
import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.ast.findChildOfType
import org.intellij.markdown.ast.getParentOfType
import org.intellij.markdown.ast.getTextInNode
import org.intellij.markdown.flavours.gfm.GFMElementTypes
import org.intellij.markdown.flavours.gfm.GFMTokenTypes
import org.intellij.markdown.html.entities.EntityConverter

@Composable
fun AnnotatedString.Builder.appendMarkdownLink(
    content: String,
    node: ASTNode,
) {
    val linkTextNode = node.findChildOfType(MarkdownElementTypes.LINK_TEXT)
    val linkElement = linkTextNode?.children?.innerList()

    // A link without link text is appended as its raw source.
    if (linkElement == null) {
        // 如果没有链接文本，直接添加内容
        append(node.getTextInNode(content).toString())
        return
    }

    val linkDestination = node.findChildOfType(MarkdownElementTypes.LINK_DESTINATION)?.getTextInNode(content)?.toString()
    val linkLabel = node.findChildOfType(MarkdownElementTypes.LINK_LABEL)?.getTextInNode(content)?.toString()

    // The destination wins over the label. Reference links carry only a label, which
    // handleLinkAnnotation later resolves through ReferenceLinkHandler.
    val url = (linkDestination ?: linkLabel)

    // 仅当 URL 存在时才添加注解
    url?.let {
        pushStringAnnotation(tag = "MARKDOWN_URL", annotation = it)
    }

    pushStyle(
        SpanStyle(
            color = LocalMarkdownColors.current.linkText,
            fontWeight = FontWeight.SemiBold,
            textDecoration = TextDecoration.Underline
        ) // 可根据需要添加样式
    )

    // 递归构建链接文本内的 AnnotatedString
    buildMarkdownAnnotatedString(
        content = content, // 原始内容
        list = linkElement // 传递链接文本节点
    )

    // 恢复样式
    pop()

    // Pops mirror the pushes. The style is popped first, then the annotation only if one was
    // pushed, so the builder's stack stays balanced.
    url?.let {
        // 确保在添加到 Link 后移除注解
        pop()
    }
}

private fun handleLinkAnnotation(
    it: LinkAnnotation,
    referenceLinkHandler: ReferenceLinkHandler,
    uriHandler: UriHandler
) {
    // The cast throws for non-Url annotations, and the catch below logs it.
    val url = (it as LinkAnnotation.Url).url
    Log.debug("openUri $url")

    try {
        // 打赏动作链接直接打开打赏页
        if (url.contains("kimi://action?name=cheer-up-kimi") || 
            url.contains("kimi://action?name=cheer-on-kimi")) {
            RewardManager.openRewardPage(RewardTracker.EnterType.Praise)
            return
        }

        if (url.startsWith("http").not() && url.startsWith("www.").not()) {
            val link = referenceLinkHandler.find(url)
            if (link != null) {
                if (link.startsWith("http") || link.startsWith("www.")) {
                    openWebPage(link)
                } else {
                    uriHandler.openUri(link)
                }
            } else {
                uriHandler.openUri(url)
            }
        } else {
            openWebPage(url)
        }
    } catch (e: Exception) {
        Log.e("openUri $url", e.message)
    }
}

@Composable
fun AnnotatedString.Builder.appendAutoLink(
    content: String,
    node: ASTNode,
) {
    // Children are matched by type name rather than identity. If none match, the whole node's text
    // is used.
    val textNode = node.children.firstOrNull { nodeOrChild ->
        nodeOrChild.type.name == MarkdownElementTypes.AUTOLINK.name
    } ?: node

    val textInNode = textNode.getTextInNode(content).toString()
    // The annotation and the visible text are the same string.
    pushStringAnnotation(tag = "MARKDOWN_URL", annotation = textInNode)
    pushStyle(
        SpanStyle(
            color = LocalMarkdownColors.current.linkText,
            fontWeight = FontWeight.SemiBold,
            textDecoration = TextDecoration.Underline
        )
    )
    append(textInNode)
    pop() // 结束下划线样式
    pop() // 结束链接注解
}

@Composable
fun AnnotatedString.Builder.buildMarkdownAnnotatedString(
    content: String,
    node: ASTNode,
) {
    buildMarkdownAnnotatedString(content, node.children)
}

@Composable
fun AnnotatedString.Builder.buildMarkdownAnnotatedString(
    content: String,
    list: List<ASTNode>,
    hasBlockLatex: Boolean = false,
    pendingBlockLatex: MutableList<ASTNode> = mutableListOf()
) {
    val annotator = LocalMarkdownAnnotator.current.annotate
    val markdownMessageItem = LocalMarkdownMessageItem.current
    val zoneIndex = LocalMarkdownMessageZoneIndex.current
    val index = LocalMarkdownMessageSectionIndex.current
    var skipNextSibling: IElementType? = null
    var backToLine = false

    // This clears whatever list the caller passed in. Images and EOLs queued here while
    // hasBlockLatex is true wait for an EOL that arrives while it is false.
    pendingBlockLatex.clear()

    list.forEach { child ->
        if (skipNextSibling != null && skipNextSibling == child.type) {
            skipNextSibling = null
            return@forEach
        }

        // A true result means the annotator fully handled the child, which also skips the
        // backToLine update below.
        if (annotator?.invoke(this@buildMarkdownAnnotatedString, content, child) == true) {
            return@forEach
        }

        val parentType = child.parent?.type

        // Once a footnote is seen, later whitespace, blank text and further footnotes leave
        // backToLine set. A run of footnotes therefore shows a single marker. Any other child
        // clears the flag.
        if (child.type == FOOT_NOTE ||
            (backToLine &&
            (child.type == MarkdownTokenTypes.WHITE_SPACE ||
                    (child.type == MarkdownTokenTypes.TEXT && child.getTextInNode(content).toString().isBlank())))
        ) {
            // skip
        } else {
            backToLine = false
        }
        when (child.type) {
            MarkdownElementTypes.PARAGRAPH -> {
                buildMarkdownAnnotatedString(content, child)
            }

            MOON -> {
                appendInlineContent(
                    id = "MARKDOWN_MOON_IMAGE_URL",
                    alternateText = MoonParser.MOON_SPECIAL_CHAR
                )
            }

            // 添加引用开始标记
            QUOTE_START -> {
                appendInlineContent(
                    id = "MARKDOWN_QUOTE_START",
                    alternateText = QuoteParser.quoteStart
                )
            }

            // 添加引用结束标记
            QUOTE_END -> {
                appendInlineContent(
                    id = "MARKDOWN_QUOTE_END",
                    alternateText = QuoteParser.quoteEnd
                )
            }

            FOOT_NOTE -> {
                // Footnote markers are emitted only on Android and are dropped elsewhere.
                if (isAndroid()) {
                    val refBean = RefCache.addCache(
                        parentUuid = markdownMessageItem.id,
                        sectionIndex = index,
                        refBeanKey = child.hashCode()
                    )
                    // Only the first footnote of a run appends a marker, though every footnote is
                    // still added to RefCache.
                    if (!backToLine) {
                        appendInlineContent(
                            id = "MARKDOWN_FOOT_NOTE",
                            alternateText = "[^${refBean}^]"
                        )
                    }
                    backToLine = true
                }
            }


            INSERT_IMAGE -> {
                if (hasBlockLatex) {
                    pendingBlockLatex.add(child)
                } else {
                    child.visitNode(content)
                }
                Log.e("INSERT_IMAGE","child.visitNode(content)")
            }

            MarkdownElementTypes.IMAGE ->{
                if (hasBlockLatex) {
                    pendingBlockLatex.add(child)
                } else {
                    child.visitNode(content)
                }
            }

            MarkdownElementTypes.EMPH -> {
                pushStyle(
                    SpanStyle(
                        color = LocalMarkdownColors.current.text,
                        fontStyle = FontStyle.Italic
                    )
                )
                buildMarkdownAnnotatedString(content, child)
                // A trailing space is added inside the italic style after the emphasised text.
                append(" ")
                pop()
            }

            MarkdownElementTypes.STRONG -> {
                pushStyle(
                    SpanStyle(
                        color = LocalMarkdownColors.current.text,
                        fontWeight = FontWeight.SemiBold
                    )
                )
                buildMarkdownAnnotatedString(content, child)
                pop()
            }

            GFMElementTypes.STRIKETHROUGH -> {
                pushStyle(
                    SpanStyle(
                        color = LocalMarkdownColors.current.text,
                        textDecoration = TextDecoration.LineThrough
                    )
                )
                buildMarkdownAnnotatedString(content, child)
                pop()
            }

            MarkdownElementTypes.CODE_SPAN -> {
                append(" ")
                pushStyle(
                    SpanStyle(
                        color = LocalMarkdownColors.current.inlineCodeText,
                        background = LocalMarkdownColors.current.inlineCodeBackground,
                    )
                )
                // The inner spaces sit inside the background style, which pads the code visually.
                // The outer spaces keep it apart from neighbouring text.
                append(' ')
                val isInTable = child.isInsideTable()
                val childsNodes = child.collectContentNodes()
                append(
                    childsNodes
                        .joinToString("") {
                            // A code span is shown on one line, so each newline sequence becomes a
                            // space.
                            it.processChild(content, isInTable).replaceNewLines()
                        }
                        .trimForCodeSpan()
                )
                append(' ')
                pop()
                append(" ")
            }

            MarkdownElementTypes.AUTOLINK -> {
                appendAutoLink(content, child)
            }

            MarkdownElementTypes.INLINE_LINK -> {
                appendMarkdownLink(content, child)
            }

            MarkdownElementTypes.SHORT_REFERENCE_LINK -> {
                appendMarkdownLink(content, child)
            }

            MarkdownElementTypes.FULL_REFERENCE_LINK -> {
                appendMarkdownLink(content, child)
            }

            MarkdownTokenTypes.TEXT -> {
                append(child.getTextInNode(content).toString())
            }

            // 匹配自动链接的HTTP地址，且只将链接地址部分设置为点击区域
            GFMTokenTypes.GFM_AUTOLINK -> {
                // A URL inside link text is appended as plain text, so it gets no second
                // annotation inside the enclosing link.
                if (child.parent?.type == MarkdownElementTypes.LINK_TEXT) {
                    // 可能是badge里面的链接文本
                    append(child.getTextInNode(content).toString())
                } else {
                    appendAutoLink(content, child)
                }
            }

            MarkdownTokenTypes.SINGLE_QUOTE -> {
                append('\'')
            }

            MarkdownTokenTypes.DOUBLE_QUOTE -> {
                append('"')
            }

            MarkdownTokenTypes.LPAREN -> {
                append('(')
            }

            MarkdownTokenTypes.RPAREN -> {
                append(')')
            }

            MarkdownTokenTypes.LBRACKET -> {
                append('[')
            }

            MarkdownTokenTypes.RBRACKET -> {
                append(']')
            }

            MarkdownTokenTypes.LT -> {
                append('<')
            }

            MarkdownTokenTypes.GT -> {
                append('>')
            }

            MarkdownTokenTypes.COLON -> {
                append(':')
            }

            MarkdownTokenTypes.EXCLAMATION_MARK -> {
                append('!')
            }

            MarkdownTokenTypes.BACKTICK -> {
                append('`')
            }

            MarkdownTokenTypes.EMPH -> {
                // 在有些情况下，EMPH会被当成分隔符(TEXT) ：a*b*c*，这时候我们添加*
                if (parentType != MarkdownElementTypes.EMPH && parentType != MarkdownElementTypes.STRONG) {
                    append('*')
                }
            }

            MarkdownTokenTypes.EOL -> {
                if (hasBlockLatex) {
                    pendingBlockLatex.add(child)
                } else {
                    append('\n')

                    // Deferred images and EOLs are rendered after this newline, in the order they
                    // were queued.
                    pendingBlockLatex.forEach {
                        it.visitNode(content)
                    }
                    pendingBlockLatex.clear()
                }
            }

            MarkdownTokenTypes.WHITE_SPACE -> {
                // Runs of whitespace become one space, and none is written at the very start of
                // the builder.
                if (length > 0) append(' ')
            }

            MarkdownTokenTypes.BLOCK_QUOTE -> {
                // A block quote marker drops the whitespace that follows it.
                skipNextSibling = MarkdownTokenTypes.WHITE_SPACE // 跳过下一个WHITE_SPACE
            }

            /**
             * 处理行内和块公式
             * */
            GFMElementTypes.BLOCK_MATH, GFMElementTypes.INLINE_MATH -> {
                // The first and last children are the math delimiters, so more than two children
                // means there is a formula body between them.
                if (child.children.size > 2) {
                    val subList = child.children.subList(1, child.children.size - 1)
                    val latexString =
                        subList.joinToString("") { it.getTextInNode(content) }
                    // Inline math is always drawn inline. Block math is drawn inline unless its
                    // body both starts and ends with a newline.
                    if (child.type == GFMElementTypes.INLINE_MATH ||
                        !latexString.isSurroundByNewLine()
                    ) {
                        // redundant surrounding Backticks
                        val latex = latexString.trimSurroundingBackticksAndWhitespaces()
                            .ifEmpty { " " }

                        MarkdownLatexInlineContent(list.hashCode().toString(), latex)

                        appendInlineContent(
                            id = latex,
                            alternateText = latex
                        )
                    } else {
                        // 块公式单独渲染
                        if (child.type == GFMElementTypes.BLOCK_MATH) {
                            child.visitNode(content)
                        } else {
                            append(child.getTextInNode(content).toString())
                        }
                    }
                } else {
                    // 没有公式内容：块公式单独渲染，行内公式按原文显示
                    if (child.type == GFMElementTypes.BLOCK_MATH) {
                        child.visitNode(content)
                    } else {
                        append(child.getTextInNode(content).toString())
                    }
                }
            }
            // 其他节点不处理
            else -> {
            }
        }
    }
}

private fun String.trimSurroundingBackticksAndWhitespaces(): String {
    var start = 0
    var end = length

    // Count backticks matching on both ends
    while (end - start > 2 && end - 2 * start >= 2 && this[start] == '`' && this[end - 1 - start] == '`') {
        start++
    }

    // Extract the substring without leading and trailing backticks
    val trimmedString = substring(start, end - start)

    // Trim leading and trailing whitespaces
    return trimmedString.trim()
}

// 只有首尾都有换行才被认定为独立的
private fun String.isSurroundByNewLine(): Boolean {
    // Only spaces are trimmed, so "\n x \n" counts as surrounded but "\tx\n" does not.
    return trim(' ').run {
        startsWith('\n') && endsWith('\n')
    }
}

fun CharSequence.trimForCodeSpan(): CharSequence {
    return if (this.isBlank()) {
        this
    } else {
        // One space is removed from each end only when both are present. Example: " a " becomes
        // "a", while " a" is left as is. A blank span is returned unchanged.
        removeSurrounding(" ", " ")
    }
}

fun ASTNode.isInsideTable(): Boolean {

    // Check if this node is within a table cell (table data)
    return getParentOfType(GFMTokenTypes.CELL) != null
}

fun ASTNode.collectContentNodes(): List<ASTNode> {
    // Fewer than two children cannot hold both backticks, so there is no content.
    if (children.size < 2) return emptyList()
    // Skip the surrounding backticks; collect text and transformed emoji nodes inside
    return children.subList(1, children.size - 1)
}

fun ASTNode.processChild(content: String, isInTable: Boolean): CharSequence {
    if (!isInTable) {
        return leafText(content)
    }

    // In-table spans support backslash-escaped pipes (e.g. "\|")
    // parser keeps the backslash inside code span; unescape for display
    return getTextInNode(content).toString().replace("\\|", "|")
        .let { EntityConverter.replaceEntities(it, false, false) }
}

fun CharSequence.replaceNewLines(): CharSequence {
    // "\r\n", a lone "\r" and "\n" each become a single space. Example: "a\r\nb" becomes "a b".
    return replace(Regex("\\r\\n?|\\n"), " ")
}
