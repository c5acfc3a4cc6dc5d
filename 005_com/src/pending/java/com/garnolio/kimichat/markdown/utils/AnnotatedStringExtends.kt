/*
 * Turns markdown parse-tree nodes into a Compose AnnotatedString. buildMarkdownAnnotatedString
 * walks a list of sibling nodes and maps each node type to plain text, a style, a string
 * annotation or an inline-content placeholder. It recurses into children for emphasis, strong,
 * strikethrough and link text. Links go through appendMarkdownLink, appendAutoLink and
 * appendCommunityLink, which wrap their text in a "MARKDOWN_URL" annotation or a LinkAnnotation.
 * The builders are @Composable because they read composition locals for colors, typography and
 * message, block and session ids, so they run only during composition. The helpers at the end are
 * plain text functions that trim code-span content, detect table cells and drop backslashes before
 * escaped characters.
 */
package com.garnolio.kimichat.markdown.utils

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle

import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.todo.Coder
import com.garnolio.kimichat.common.todo.reason
import com.garnolio.kimichat.markdown.compose.MarkdownTreeNode
import com.garnolio.kimichat.markdown.compose.LocalChatModel
import com.garnolio.kimichat.markdown.compose.LocalMarkdownColors
import com.garnolio.kimichat.markdown.compose.LocalMarkdownTypography
import com.garnolio.kimichat.markdown.compose.LocalReferenceLinkHandler
import com.garnolio.kimichat.markdown.compose.innerList
import com.garnolio.kimichat.markdown.compose.elements.MarkdownLatexInlineContent
import com.garnolio.kimichat.markdown.compose.elements.ref.RefCache
import com.garnolio.kimichat.markdown.getFixedType
import com.garnolio.kimichat.markdown.getLatexText
import com.garnolio.kimichat.markdown.getXmlTag
import com.garnolio.kimichat.markdown.inlineTextContentMap
import com.garnolio.kimichat.markdown.parser.FOOT_NOTE
import com.garnolio.kimichat.markdown.parser.KIMI_REF
import com.garnolio.kimichat.markdown.parser.KimiQuoteParser
import com.garnolio.kimichat.markdown.parser.LATEX_BLOCK_END
import com.garnolio.kimichat.markdown.parser.LATEX_BLOCK_START
import com.garnolio.kimichat.markdown.parser.LATEX_INLINE_END
import com.garnolio.kimichat.markdown.parser.LATEX_INLINE_START
import com.garnolio.kimichat.markdown.parser.MOON
import com.garnolio.kimichat.markdown.parser.QUOTE_END
import com.garnolio.kimichat.markdown.parser.QUOTE_START
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.codeSpanFontFamily
import com.garnolio.kimichat.ui.LocalBlockUIData
import com.garnolio.kimichat.ui.LocalKimiRouter
import com.garnolio.kimichat.ui.LocalMessageUIData
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.toDp

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_post_link

import org.intellij.markdown.IElementType
import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.ast.getParentOfType
import org.intellij.markdown.flavours.gfm.GFMElementTypes
import org.intellij.markdown.flavours.gfm.GFMTokenTypes
import org.jetbrains.compose.resources.painterResource

@Composable
fun AnnotatedString.Builder.appendMarkdownLink(node: MarkdownTreeNode) {
    // The label text serves two purposes: it is the lookup key for reference definitions, and it
    // is the last fallback target when no destination or definition URL is found.
    val refLabelContent = node.findChildOfType(MarkdownElementTypes.LINK_LABEL)?.content
    var definitionUrl: String? = null
    // A short reference link is resolved in two steps: first by the global handler, then by
    // scanning every LINK_DEFINITION under the document root. The scan runs only when the handler
    // returns null.
    if (node.node.getFixedType() == MarkdownElementTypes.SHORT_REFERENCE_LINK && refLabelContent != null) {
        // 若是短定义引用，优先从全局 handler 中找，找不到再从当前 markdown 中找
        val refHandler = LocalReferenceLinkHandler.current
        val def = refHandler.find(refLabelContent)
        if (def == null) {
            // 从全局没找到，就从当前 markdown 中找
            val definition = node.rootNode()
                .findChildrenOfTypeRecursive(MarkdownElementTypes.LINK_DEFINITION)
                .find {
                    // Labels are matched by exact string equality of their content, so a
                    // difference in case or spacing does not match.
                    it.findChildOfType(MarkdownElementTypes.LINK_LABEL)?.content == refLabelContent
                }
            if (definition == null) {
                // With no definition anywhere, the raw source of the whole link, brackets
                // included, is written unstyled and nothing else is appended.
                append(node.content) //啥也没有，直接写原文
                return
            }
            definitionUrl = definition.findChildOfType(MarkdownElementTypes.LINK_DESTINATION)?.content
        }
    }
    // The visible text of a short reference link is its label; other link kinds take it from
    // LINK_TEXT. Either result is then rendered recursively.
    val children = if (node.node.getFixedType() == MarkdownElementTypes.SHORT_REFERENCE_LINK) {
        node.findChildOfType(MarkdownElementTypes.LINK_LABEL)?.children?.innerList()
    } else {
        node.findChildOfType(MarkdownElementTypes.LINK_TEXT)?.children?.innerList()
    }
    if (children == null) {
        //如果 children 为空，则找不到 text
        append(node.content) //啥也没有，直接写原文
        return
    }
    // 解析链接的目标地址
    val targetLink = node.findChildOfType(MarkdownElementTypes.LINK_DESTINATION)?.content
        ?: definitionUrl ?: refLabelContent
    // The annotation is pushed only when a target exists. The index it returns is popped after the
    // styled text, so the annotation range covers exactly the link text appended by the recursion.
    val annotationIndex = targetLink?.let { pushStringAnnotation(tag = "MARKDOWN_URL", annotation = it) }
    withStyle(
        SpanStyle(color = LocalMarkdownColors.current.linkText),
    ) {
        // Recursing here keeps nested emphasis or code styling, layered on top of the link color.
        buildMarkdownAnnotatedString(children)
    }
    annotationIndex?.let { pop(it) }
}

@Composable
fun AnnotatedString.Builder.appendCommunityLink(map: Map<String, String>) {
    val router = LocalKimiRouter.current
    // Missing attributes default to empty strings, so a link with no schema still renders its info
    // text, with an empty URL.
    val id = map["id"] ?: ""
    val schema = map["schema"] ?: ""
    val info = map["info"] ?: ""
    val subType = map["subType"] ?: ""
    // The "moment" subtype puts a clickable icon placeholder in front of the link text; other
    // subtypes render only the text link.
    if (subType == "moment") {
        val fontSize = LocalMarkdownTypography.current.text.fontSize
        // The placeholder is keyed by the id attribute, and its content is stored in the shared
        // inlineTextContentMap under the same key. If two links share an id, the later entry
        // overwrites the earlier one.
        appendInlineContent(id)
        // The placeholder is a square sized to the body text font size, so the icon lines up with
        // the surrounding text.
        inlineTextContentMap[id] = InlineTextContent(
            Placeholder(
                width = fontSize,
                height = fontSize,
                placeholderVerticalAlign = PlaceholderVerticalAlign.Center,
            )
        ) {
            Box {
                val icon = painterResource(Res.drawable.icon_post_link)
                // remember is keyed on router and schema, so recompositions reuse the click lambda
                // unless either changes.
                val onClick = remember(router, schema) {
                    { router.handleDeepLink(schema) }
                }
                Icon(
                    icon,
                    contentDescription = "",
                    modifier = Modifier.size(fontSize.toDp()).kimiClick(
                        onClick = onClick
                    ),
                    tint = LocalMarkdownColors.current.linkText
                )
            }
        }
    }
    // The link is a Url annotation whose interaction listener sends the schema to
    // router.handleDeepLink. When pressed, its color is drawn at half alpha.
    withLink(
        LinkAnnotation.Url(
            schema,
            styles = TextLinkStyles(
                style = SpanStyle(color = LocalMarkdownColors.current.linkText),
                pressedStyle = SpanStyle(color = LocalMarkdownColors.current.linkText.copy(alpha = 0.5f))
            ), linkInteractionListener = remember(router, schema) {
                LinkInteractionListener {
                    router.handleDeepLink(schema)
                }
            }
        )
    ) {
        append(info)
    }
}

@Composable
fun AnnotatedString.Builder.appendAutoLink(node: MarkdownTreeNode) {
    // The node may be a wrapper around an AUTOLINK child, which is matched by type name. If no
    // such child exists, the node itself supplies the text.
    val link = node.children.firstOrNull { it.node.type.name == MarkdownElementTypes.AUTOLINK.name }
        ?: node
    val url = link.content
    reason(Coder.QIAOPU, "因 gfm 正则匹配的 link 有 bad case，所以需要修正") {
        val linkColor = LocalMarkdownColors.current.linkText
        val annotationIndex = pushStringAnnotation(tag = "MARKDOWN_URL", annotation = url)
        // try/finally keeps push and pop balanced even if appending inside the style throws.
        try {
            withStyle(
                SpanStyle(
                    color = linkColor,
                    fontWeight = FontWeight.SemiBold,
                ),
            ) {
                append(url)
            }
        } finally {
            pop(annotationIndex)
        }
    }
}

@Composable
fun AnnotatedString.Builder.buildMarkdownAnnotatedString(childNodes: List<MarkdownTreeNode>) {
    // This is a one-shot skip: the next sibling of this type is dropped, whether or not it comes
    // immediately after. After a hard line break, for example, the following EOL is skipped so
    // that no extra space follows the newline.
    var ignoreType: IElementType? = null
    // foot stays true across whitespace and blank text nodes. As a result, footnotes separated
    // only by whitespace show just one inline marker, the first one's, although each footnote is
    // still added to RefCache.
    var foot = false
    val messageUIData = LocalMessageUIData.current
    val blockUIData = LocalBlockUIData.current
    val sessionId = LocalChatModel.current.currentSession.id
    // Tracks whether a <label> style was pushed, so that a stray </label> does not pop another
    // style.
    var label = false
    // This holds the builder length right after the last hard break. EOL and whitespace tokens add
    // a space only if something was appended since then; because it starts at 0, leading
    // whitespace adds nothing.
    var lastHardPosition = 0
    for (node in childNodes) {
        if (ignoreType != null && ignoreType == node.node.type) {
            ignoreType = null
            continue
        }
        val parentType = node.parent?.node?.type
        if (node.node.type != FOOT_NOTE) {
            if (foot && node.node.type == MarkdownTokenTypes.WHITE_SPACE) {
                // 脚注后面的换行，不显示
            } else if (foot && node.node.type == MarkdownTokenTypes.TEXT && node.content.isBlank()) {
                // 脚注后面只换行的文字节点，不显示
            } else {
                foot = false
            }
        }
        when (node.node.getFixedType()) {
            MOON -> {
                // Every moon token shares the fixed id, so all of them resolve to the same inline
                // content entry.
                appendInlineContent("MARKDOWN_MOON_IMAGE_URL", "\u200C\u200D")
            }

            QUOTE_START -> {
                appendInlineContent("MARKDOWN_QUOTE_START", KimiQuoteParser.quoteStart)
            }

            QUOTE_END -> {
                appendInlineContent("MARKDOWN_QUOTE_END", KimiQuoteParser.quoteEnd)
            }

            FOOT_NOTE -> {
                val num = try {
                    // Brackets and carets are trimmed from both ends, so "[^12]" gives 12. Text
                    // that is not numeric falls back to 0.
                    node.content.trim { it == '[' || it == ']' || it == '^' }.toInt()
                } catch (e: Exception) {
                    0
                }
                // The cache id comes from the session, message, block and node hash. It is
                // embedded in the placeholder text as "[^id^]" so that the footnote renderer can
                // find it again.
                val cacheId =
                    RefCache.addCache(
                        sessionId = sessionId,
                        messageId = messageUIData.id,
                        blockId = blockUIData.id,
                        markdownNodeHash = node.hashCode(),
                        num = num
                    )
                if (!foot) {
                    appendInlineContent("MARKDOWN_FOOT_NOTE", "[^$cacheId^]")
                }
                foot = true
            }

            KIMI_REF -> {
                // Only refs with type "community" and inline "true" produce output; every other
                // KIMI_REF tag renders nothing.
                val xmlAttribute = node.node.getXmlTag()?.attributeMap ?: emptyMap()
                val type = xmlAttribute["type"] ?: ""
                val inline = xmlAttribute["inline"] ?: ""
                val subType = xmlAttribute["subType"] ?: ""
                val id = xmlAttribute["id"] ?: ""
                if (type == "community" && inline == "true") {
                    appendCommunityLink(xmlAttribute)
                }
            }

            //Latex
            LATEX_BLOCK_START -> {
                // LaTeX block delimiters are shown as literal square brackets, and inline
                // delimiters as parentheses.
                append('[')
            }

            LATEX_BLOCK_END -> {
                append(']')
            }

            LATEX_INLINE_START -> {
                append('(')
            }

            LATEX_INLINE_END -> {
                append(')')
            }

            MarkdownElementTypes.EMPH -> {
                withStyle(
                    SpanStyle(
                        color = LocalMarkdownColors.current.text,
                        fontStyle = FontStyle.Italic
                    )
                ) {
                    // The first and last children are the emphasis delimiters: "*a*" has the
                    // children [*, a, *], which leaves [a]. A trailing space is appended inside
                    // the italic style.
                    val wrap = if (node.children.size >= 2) {
                        node.children.subList(1, node.children.size - 1)
                    } else {
                        node.children
                    }
                    buildMarkdownAnnotatedString(wrap)
                    append(" ")
                }
            }

            MarkdownElementTypes.STRONG -> {
                withStyle(
                    SpanStyle(
                        color = LocalMarkdownColors.current.text,
                        fontWeight = FontWeight.SemiBold
                    )
                ) {
                    // Strong text has two delimiter tokens on each side: "**b**" has the children
                    // [*, *, b, *, *], and subList(2, 3) leaves [b]. Fewer than four children are
                    // rendered whole.
                    val wrap = if (node.children.size >= 4) {
                        node.children.subList(2, node.children.size - 2)
                    } else {
                        node.children
                    }
                    buildMarkdownAnnotatedString(wrap)
                }
            }

            GFMElementTypes.STRIKETHROUGH -> {
                withStyle(
                    SpanStyle(
                        color = LocalMarkdownColors.current.text,
                        textDecoration = TextDecoration.LineThrough,
                    )
                ) {
                    buildMarkdownAnnotatedString(node.children)
                }
            }

            MarkdownElementTypes.CODE_SPAN -> {
                // Inside a table cell, content is unescaped for pipes and has its entities
                // replaced. Outside a table, the leaf text is used as is.
                val compactBreaks = isInsideTable(node)
                // The backticks are dropped and the content is joined, with each line break turned
                // into a space. Then one space is stripped from each side: "` x `" becomes "x".
                val codeString =
                    collectContentNodes(node)
                        .joinToString("") { processChild(it, compactBreaks).replaceNewLines() }
                        .trimForCodeSpan()
                withStyle(
                    SpanStyle(
                        color = LocalMarkdownColors.current.inlineCodeText,
                        fontSize = LocalMarkdownTypography.current.codeText.fontSize,
                        fontFamily = codeSpanFontFamily(),
                        background = LocalMarkdownColors.current.inlineCodeBackground,
                    )
                ) {
                    // Padding placeholders sit on both sides of the code text, inside the
                    // background style.
                    appendInlineContent("MARKDOWN_CODE_SPAN_PADDING", " ")
                    append(codeString)
                    appendInlineContent("MARKDOWN_CODE_SPAN_PADDING", " ")
                }
            }

            MarkdownElementTypes.AUTOLINK -> {
                appendAutoLink(node)
            }

            MarkdownElementTypes.INLINE_LINK -> {
                appendMarkdownLink(node)
            }

            MarkdownElementTypes.SHORT_REFERENCE_LINK -> {
                appendMarkdownLink(node)
            }

            MarkdownElementTypes.FULL_REFERENCE_LINK -> {
                appendMarkdownLink(node)
            }

            MarkdownTokenTypes.TEXT -> {
                // Pipe escapes are removed first (only in tables), then backslashes before ASCII
                // punctuation, then entities are converted: "a\*b" becomes "a*b".
                val content = node.content.escapedTableText(compactBreaks = isInsideTable(node))
                append(EntityConverter.replaceEntities(content.escapedAscPunctuationChars(), true, false))
            }

            GFMTokenTypes.GFM_AUTOLINK -> {
                // Inside link text, a GFM autolink is appended as plain text, so no second URL
                // annotation is nested inside the outer link.
                if (parentType == MarkdownElementTypes.LINK_TEXT) {
                    append(node.content)
                } else {
                    appendAutoLink(node)
                }
            }

            GFMTokenTypes.DOLLAR -> {
                append(node.content)
            }

            GFMTokenTypes.TILDE -> {
                append("~")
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
                append(node.content)
            }

            MarkdownTokenTypes.EMPH -> {
                append(node.content)
            }

            MarkdownTokenTypes.HARD_LINE_BREAK -> {
                append('\n')
                ignoreType = MarkdownTokenTypes.EOL
                // Records the builder length right after this break, for the EOL and whitespace
                // checks below.
                lastHardPosition = length
            }

            MarkdownTokenTypes.BAD_CHARACTER -> {
                // Outside the test environment, bad characters are dropped entirely.
                if (AppEnv.isTest) {
                    withStyle(
                        SpanStyle(
                            color = KimiComposeTheme.colors.colorsRed,
                            fontSize = LocalMarkdownTypography.current.codeText.fontSize,
                            fontFamily = codeSpanFontFamily(),
                            background = KimiComposeTheme.colors.othersLightRedBg,
                        )
                    ) {
                        appendInlineContent("MARKDOWN_CODE_SPAN_PADDING", " ")
                        append("<BAD>")
                        append(node.content)
                        append("</BAD>")
                        appendInlineContent("MARKDOWN_CODE_SPAN_PADDING", " ")
                    }
                }
            }

            MarkdownTokenTypes.HTML_TAG -> {
                // Only the exact tags "<label>" and "</label>" have an effect; any other HTML tag
                // produces no text.
                when (node.content) {
                    "<label>" -> {
                        label = true
                        pushStyle(
                            SpanStyle(
                                color = LocalMarkdownColors.current.text,
                                background = KimiComposeTheme.colors.textSelect,
                            )
                        )
                    }
                    "</label>" -> {
                        if (label) pop()
                        label = false
                    }
                }
            }
            MarkdownTokenTypes.EOL -> {
                // A source line end becomes a single space, except at the very start or directly
                // after a hard break.
                if (length > lastHardPosition) {
                    append(' ')
                }
            }

            MarkdownTokenTypes.WHITE_SPACE -> {
                if (length > lastHardPosition) { // 若最后一个字符不是换行符，则替换空格
                    append(' ')
                }
            }

            MarkdownTokenTypes.BLOCK_QUOTE -> {
                // The block quote marker itself is not shown, and the next whitespace token is
                // skipped with it.
                ignoreType = MarkdownTokenTypes.WHITE_SPACE
            }

            GFMElementTypes.INLINE_MATH -> {
                // Surrounding backticks and whitespace are stripped. Empty math becomes a single
                // space so the placeholder still has text.
                val latexText = (getLatexText(node)).trimSurroundingBackticksAndWhitespaces()
                val latexInlineText = latexText.ifEmpty {
                    " "
                }
                // The composable is keyed by the hash of the sibling list, while the placeholder
                // id is the formula text itself, so identical formulas share one id.
                MarkdownLatexInlineContent(
                    childNodes.hashCode().toString(),
                    latexInlineText
                )
                appendInlineContent(
                    id = latexInlineText,
                    alternateText = latexInlineText
                )
            }
        }
    }
}

/**
 * Strips any mix of whitespace and backticks from both ends: " `x^2` " becomes "x^2".
 */
fun String.trimSurroundingBackticksAndWhitespaces(): String = this.trim {
    // Trim backticks `
    it.isWhitespace() || it == '`'
}

/**
 * removeSurrounding strips only when both a leading and a trailing space are present: " a "
 * becomes "a", while " a" is unchanged. All-blank content is returned untouched.
 */
fun CharSequence.trimForCodeSpan(): CharSequence =
    if (isBlank()) {
        this
    } else {
        // Strip one surrounding space on each side
        removeSurrounding(" ", " ")
    }

/**
 * Looks for a CELL ancestor in the underlying AST, at any depth above the node.
 */
fun isInsideTable(node: MarkdownTreeNode): Boolean {
    return node.node.getParentOfType(GFMTokenTypes.CELL) != null
}

fun collectContentNodes(node: MarkdownTreeNode): List<MarkdownTreeNode> {
    // A node with fewer than two children has no content between its delimiters, so an empty list
    // is returned.
    if (node.children.size < 2) return emptyList()
    // Skip leading and trailing backticks (the first and last children).
    return node.children.subList(1, node.children.size - 1)
}

/**
 * Matches a leading run of Unicode punctuation or whitespace; it is compiled on first use.
 */
val punctuationMarksOrWhiteSpaceRegex by lazy {
    Regex("^[\\p{P}\\s]+")
}

val tagsRegex by lazy {
    // Matches from any '<' through the next '>', with no attempt to parse the tag.
    Regex("<[^>]*>")
}

fun processChild(node: MarkdownTreeNode, compactBreaks: Boolean): CharSequence {
    // Outside tables, the raw leaf text is returned without any unescaping or entity replacement.
    if (!compactBreaks) return node.leafText()

    // MarkdownTokenTypes.TEXT support \ to escape '|'
    val text = node.content.escapedTableText(compactBreaks)

    return EntityConverter.replaceEntities(text, false, false)
}

fun CharSequence.escapedTableText(compactBreaks: Boolean): CharSequence {
    if (!compactBreaks) return this

    // In tables, only backslash-escaped pipes are unescaped, so "a\|b" becomes "a|b".
    return escapedBackslash { it == '|' }
}

// Backslash escapes of ASCII punctuation characters
fun CharSequence.escapedAscPunctuationChars(): CharSequence {
    // These four ranges are exactly the ASCII punctuation characters: ! through /, : through @, [
    // through `, and { through ~.
    return escapedBackslash { c ->
        c in '\u0021'..'\u002F' || c in '\u003A'..'\u0040' || c in '\u005B'..'\u0060' || c in '\u007B'..'\u007E'
    }
}

private fun CharSequence.escapedBackslash(shouldEscape: (Char) -> Boolean): CharSequence {
    // With no backslash, the original sequence is returned without copying.
    var offset = indexOf('\\')
    if (offset < 0) return this

    var start = 0
    val builder = StringBuilder(capacity = length)

    do {
        val escapedChar = getOrNull(offset + 1)
        // For an escape the predicate accepts, the text before the backslash plus the escaped
        // character is copied. A trailing backslash, or one before a rejected character, is kept
        // as written.
        if (escapedChar != null && shouldEscape(escapedChar)) {
            builder.append(this, start, offset).append(escapedChar)
            // Skip the '\' and the unescaped char
            start = offset + 2
            if (offset >= length) break
        }
        // Move right to the next '\'
        offset = indexOf('\\', startIndex = offset + 2)
    } while (offset > 0)

    // Copies whatever follows the last consumed escape.
    return builder.append(this, start, length).toString()
}

/**
 * CRLF, a lone CR and a lone LF each become exactly one space.
 */
fun CharSequence.replaceNewLines(): CharSequence = replace(Regex("\\r\\n?|\\n"), " ")
