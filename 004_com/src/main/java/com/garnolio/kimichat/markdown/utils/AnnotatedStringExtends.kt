/*
 * Turns a list of parsed markdown tree nodes into styled Compose text by appending to an
 * AnnotatedString.Builder from composable extension functions. buildMarkdownAnnotatedString walks
 * the children in order and picks a branch by each node's fixed type: plain tokens become literal
 * characters, while emphasis, strong, strikethrough and link nodes recurse back into it with a
 * narrower child list inside a pushed style. The walk reads composition locals for colours,
 * typography, reference checks and message or block identity, writes footnotes into RefCache and
 * writes community-link icons into the shared inlineTextContentMap. The helpers at the end remove
 * backslash escapes, trim code spans and flatten line breaks in text before it is appended.
 */
package com.garnolio.kimichat.markdown.utils

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withAnnotation
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.markdown.compose.MarkdownTreeNode
import com.garnolio.kimichat.markdown.compose.elements.MarkdownLatexInlineContent
import com.garnolio.kimichat.markdown.compose.elements.ref.RefCache
import com.garnolio.kimichat.markdown.compose.innerList
import com.garnolio.kimichat.markdown.compose.localMarkdownColors
import com.garnolio.kimichat.markdown.compose.localMarkdownRefCheck
import com.garnolio.kimichat.markdown.compose.localMarkdownTypography
import com.garnolio.kimichat.markdown.compose.localReferenceLinkHandler
import com.garnolio.kimichat.markdown.compose.localChatModel
import com.garnolio.kimichat.markdown.getFixedType
import com.garnolio.kimichat.markdown.getLatexText
import com.garnolio.kimichat.markdown.getXmlTag
import com.garnolio.kimichat.markdown.inlineTextContentMap
import com.garnolio.kimichat.markdown.parser.FOOT_NOTE
import com.garnolio.kimichat.markdown.parser.KIMI_REF
import com.garnolio.kimichat.markdown.parser.KimiQuoteParser
import org.intellij.markdown.html.entities.EntityConverter
import com.garnolio.kimichat.markdown.parser.LATEX_BLOCK_END
import com.garnolio.kimichat.markdown.parser.LATEX_BLOCK_START
import com.garnolio.kimichat.markdown.parser.LATEX_INLINE_END
import com.garnolio.kimichat.markdown.parser.LATEX_INLINE_START
import com.garnolio.kimichat.markdown.parser.MOON
import com.garnolio.kimichat.markdown.parser.QUOTE_END
import com.garnolio.kimichat.markdown.parser.QUOTE_START
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.codeSpanFontFamily
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.localBlockUIData
import com.garnolio.kimichat.ui.localKimiRouter
import com.garnolio.kimichat.ui.localMessageUIData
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

/**
 * Matches one or more punctuation or whitespace characters anchored at the start of the input; the
 * Regex is compiled lazily on first access.
 */
val punctuationMarksOrWhiteSpaceRegex by lazy { Regex("^[\\p{P}\\s]+") }

/**
 * Appends a link's visible text in the link colour, wrapped in a "MARKDOWN_URL" string annotation
 * that carries the URL. Inline and full reference links take their text from LINK_TEXT; a short
 * reference link uses its label as both text and lookup key. If a short reference is unknown to
 * the reference handler and no definition in the tree matches, the raw source is appended
 * unstyled.
 */
@Composable
fun AnnotatedString.Builder.appendMarkdownLink(node: MarkdownTreeNode) {
    val shortLabel =
        node.findChildOfType(MarkdownElementTypes.LINK_LABEL)?.content
    // Only a SHORT_REFERENCE_LINK that has a label can count as missing; every other link type
    // yields false and skips the tree search below.
    val isMissingReference =
        if (node.node.getFixedType() == MarkdownElementTypes.SHORT_REFERENCE_LINK && shortLabel != null) {
            localReferenceLinkHandler.current.find(shortLabel) == null
        } else {
            false
        }
    var definitionUrl: String? = null
    if (isMissingReference) {
        // Searches the whole tree from the root and takes the first LINK_DEFINITION whose label
        // content equals shortLabel exactly; a later duplicate definition is ignored.
        val definition = node.rootNode().findChildrenOfTypeRecursive(MarkdownElementTypes.LINK_DEFINITION).firstOrNull {
            it.findChildOfType(MarkdownElementTypes.LINK_LABEL)?.content == shortLabel
        }
        if (definition == null) {
            append(node.content)
            return
        }
        // Stays null when the matching definition has no LINK_DESTINATION, in which case the URL
        // below falls back to the label itself.
        definitionUrl = definition.findChildOfType(MarkdownElementTypes.LINK_DESTINATION)?.content
    }
    val childrenNodes = if (node.node.getFixedType() == MarkdownElementTypes.SHORT_REFERENCE_LINK) {
        node.findChildOfType(MarkdownElementTypes.LINK_LABEL)
    } else {
        node.findChildOfType(MarkdownElementTypes.LINK_TEXT)
    }?.children?.innerList()
    // Reached when the expected LINK_LABEL or LINK_TEXT child is absent, so there is no text to
    // style and the source is kept verbatim.
    if (childrenNodes == null) {
        append(node.content)
        return
    }
    // A short reference link has no destination, so a matching definition's destination, or else
    // its label, stands in as the URL.
    val url = node.findChildOfType(MarkdownElementTypes.LINK_DESTINATION)?.content ?: definitionUrl ?: shortLabel
    val urlIndex = url?.let { pushStringAnnotation("MARKDOWN_URL", it) }
    withStyle(
        style = SpanStyle(color = localMarkdownColors.current.linkText)
    ) {
        buildMarkdownAnnotatedString(childrenNodes)
    }
    urlIndex?.let { pop(it) }
}

/**
 * Matches a "<" followed by any run of non-">" characters and a closing ">", so in "a<b>c" it
 * matches "<b>"; compiled lazily.
 */
val tagsRegex by lazy { Regex("<[^>]*>") }

/**
 * Renders a community reference from its attribute map; absent keys read as empty strings. When
 * subType is "moment", an icon is drawn inline before the text and registered in the shared
 * inlineTextContentMap under the "id" attribute. The "info" text is then appended in every case as
 * a URL link, and both the icon and the text route the "schema" value through the router's
 * deep-link handling.
 */
@Composable
fun AnnotatedString.Builder.appendCommunityLink(map: Map<String, String>) {
    val router = localKimiRouter.current
    val inlineContentId = map["id"].orEmpty()
    val schema = map["schema"].orEmpty()
    val info = map["info"].orEmpty()
    val subType = map["subType"].orEmpty()
    if (subType == "moment") {
        val textSize = localMarkdownTypography.current.text.fontSize
        // The placeholder inserted here only renders when inlineTextContentMap holds an entry
        // under the same id, which the next statement writes.
        appendInlineContent(inlineContentId)
        inlineTextContentMap[inlineContentId] = InlineTextContent(
            // 相当于把图标当作 emoji 来显示
            placeholder = Placeholder(
                width = textSize,
                height = textSize,
                placeholderVerticalAlign = PlaceholderVerticalAlign.Center
            )
        ) {
            Box (
                contentAlignment = Alignment.TopStart
            ){
                Icon(
                    painter = painterResource(Res.drawable.icon_post_link),
                    contentDescription = "",
                    tint = localMarkdownColors.current.linkText,
                    modifier = Modifier
                        .size(textSize.toDp())
                        .kimiClick {
                            router.handleDeepLink(schema)
                        }
                )
            }
        }
    }
    // Because a linkInteractionListener is supplied, a click goes to the router instead of the
    // platform's default URL handling; the pressed style halves the link colour's alpha.
    withLink(
        LinkAnnotation.Url(
            schema,
            styles = TextLinkStyles(
                SpanStyle(
                    color = localMarkdownColors.current.linkText
                ),
                focusedStyle = null,
                hoveredStyle = null,
                pressedStyle = SpanStyle(
                    color = localMarkdownColors.current.linkText.copy(alpha = 0.5f)
                )
            ),
            linkInteractionListener = {
                router.handleDeepLink(schema)
            }
        )
    ) {
        append(info)
    }
}

/**
 * Appends an autolink as semibold text in the link colour; the annotation value is the same text
 * that is shown. The AUTOLINK child is matched by type name, and the node itself is used when no
 * such child exists.
 */
@Composable
fun AnnotatedString.Builder.appendAutoLink(node: MarkdownTreeNode) {
    // 因 gfm 正则匹配的 link 有 bad case，所以需要修正
    val realNode = node.children.find { it.node.type.name == MarkdownElementTypes.AUTOLINK.name } ?: node
    val link = realNode.content
    // Read here: the annotation block is not a composable context.
    val linkColor = localMarkdownColors.current.linkText
    withAnnotation("MARKDOWN_URL", link) {
        withStyle(
            style = SpanStyle(
                color = linkColor, fontWeight = FontWeight.SemiBold
            )
        ) {
            append(link)
        }
    }
}

/**
 * Appends each child in order, styled by its fixed type; a type with no branch below appends
 * nothing. Nested styles recurse with their own local state, so skip markers, footnote tracking
 * and the line-start index never carry across recursion levels.
 */
@Composable
fun AnnotatedString.Builder.buildMarkdownAnnotatedString(
    children: List<MarkdownTreeNode>
) {
    val messageUIData = localMessageUIData.current
    val blockUIData = localBlockUIData.current
    val refCheck = localMarkdownRefCheck.current
    // Set by a hard line break to EOL or by a block quote marker to WHITE_SPACE. The next child of
    // exactly that type is dropped and the marker is cleared; children of any other type leave it
    // pending.
    var skipItemType: IElementType? = null
    val sessionId = localChatModel.current.currentSession.id
    // 脚注
    var footNoteCheck = false
    // 用于记录 html 替换的 label 产生的 style
    var label = false
    // Builder length right after the last hard line break. EOL and whitespace add a space only
    // once text has grown past it, which keeps a new line free of a leading space; at 0, a space
    // is suppressed only while the builder is still empty.
    var lastEOLIndex = 0

    // return@forEachIndexed below acts as "continue" for the current child; the index is not used.
    children.forEachIndexed { _, item ->
        if (skipItemType != null && skipItemType == item.node.type) {
            skipItemType = null
            return@forEachIndexed
        }

        // Only the GFM autolink branch reads the parent type, to tell a link nested in link text
        // from a standalone one.
        val parentType = item.parent?.node?.type

        // 兼容处理 footnote 重复解析相关，不应该重复显示脚注
        if (footNoteCheck
            && item.node.type != FOOT_NOTE
        ) {
            when {
                item.node.type == MarkdownTokenTypes.WHITE_SPACE
                        || (item.node.type == MarkdownTokenTypes.TEXT
                        && item.content.isBlank()) -> {
                }

                else -> footNoteCheck = false
            }
        }

        when {
            // The alternate text is two zero-width characters, a non-joiner and a joiner.
            item.node.getFixedType() == MOON -> appendInlineContent("MARKDOWN_MOON_IMAGE_URL", "\u200C\u200D")
            item.node.getFixedType() == QUOTE_START -> {
                appendInlineContent("MARKDOWN_QUOTE_START",  KimiQuoteParser.QuoteStart)
            }

            item.node.getFixedType() == QUOTE_END -> {
                appendInlineContent("MARKDOWN_QUOTE_END",  KimiQuoteParser.QuoteEnd)
            }

            item.node.getFixedType() == FOOT_NOTE -> {
                // Strips leading and trailing '[', ']' and '^' and parses the rest, e.g. "[^12]":
                // first kept index 2, last 3, subSequence(2, 4) = "12", giving 12. Content made
                // only of those characters gives subSequence(-1, 0), which throws, and a
                // non-numeric remainder fails toInt; runCatching turns both into null.
                val refNum = runCatching {
                    val content = item.content
                    content.subSequence(
                        content.indexOfFirst { it != '[' && it != ']' && it != '^' },
                        1 + content.indexOfLast { it != '[' && it != ']' && it != '^' }
                    ).toString().toInt()
                }.getOrNull()
                // Runs for every footnote, including hidden duplicates and unparsable ones, which
                // are stored with 0. The returned value, not refNum, is what appears in the inline
                // marker text.
                val pos = RefCache.addCache(
                    sessionId = sessionId,
                    messageId = messageUIData.id,
                    blockId = blockUIData.id,
                    hashCode = item.hashCode(),
                    ref = refNum ?: 0
                )
                if (!footNoteCheck) {
                    // A footnote is shown only when refCheck exists and accepts the number; a null
                    // refCheck hides every footnote, and the empty append adds no characters.
                    val safeRefNum = refNum?.takeIf { refCheck?.invoke(it) == true }
                    val referenceLinkLabel = safeRefNum
                    if (referenceLinkLabel == null) {
                        append("")
                    } else {
                        appendInlineContent("MARKDOWN_FOOT_NOTE", "[^$pos^]")
                    }
                }
                footNoteCheck = true
            }

            // Only refs with type "community" and inline "true" produce output; any other ref
            // renders nothing.
            item.node.getFixedType() == KIMI_REF -> {
                val xmlTag = item.node.getXmlTag()
                val attributeMap = xmlTag?.attributeMap.orEmpty()
                val type = attributeMap["type"].orEmpty()
                val inline = attributeMap["inline"].orEmpty()
                val subType = attributeMap["subType"].orEmpty()
                val id = attributeMap["id"].orEmpty()
                when {
                    type == "community" && inline == "true" -> appendCommunityLink(attributeMap)
                }
            }

            // The LaTeX block delimiters become literal brackets and the inline delimiters become
            // parentheses.
            item.node.getFixedType() == LATEX_BLOCK_START -> {
                append("[")
            }

            item.node.getFixedType() == LATEX_BLOCK_END -> {
                append("]")
            }

            item.node.getFixedType() == LATEX_INLINE_START -> {
                append("(")
            }

            item.node.getFixedType() == LATEX_INLINE_END -> {
                append(")")
            }

            // A single space is appended after the content, inside the italic span. Fewer than two
            // children are rendered whole.
            item.node.getFixedType() == MarkdownElementTypes.EMPH -> {
                withStyle(
                    style = SpanStyle(
                        color = localMarkdownColors.current.text, fontStyle = FontStyle.Italic
                    )
                ) {
                    val childList = item.children.let { temp ->
                        if (temp.size >= 2) {
                            // 去掉首尾的强调标记节点
                            temp.subList(1, temp.size - 1)
                        } else {
                            temp
                        }
                    }
                    buildMarkdownAnnotatedString(childList)
                    append(" ")
                }
            }

            item.node.getFixedType() == MarkdownElementTypes.STRONG -> {
                withStyle(
                    style = SpanStyle(
                        color = localMarkdownColors.current.text, fontWeight = FontWeight.SemiBold
                    )
                ) {
                    // Example: children "*", "*", text, "*", "*" leave only the text; with fewer
                    // than four children nothing is removed.
                    val childList = item.children.let { temp ->
                        if (temp.size >= 4) { // `**` + 可视内容 + `**`
                            temp.subList(2, temp.size - 2)
                        } else {
                            temp
                        }
                    }
                    buildMarkdownAnnotatedString(childList)
                }
            }

            item.node.getFixedType() == GFMElementTypes.STRIKETHROUGH -> {
                withStyle(
                    style = SpanStyle(
                        color = localMarkdownColors.current.text, textDecoration = TextDecoration.LineThrough
                    )
                ) {
                    // Unlike EMPH and STRONG, no delimiter children are dropped here; every child
                    // goes through the same type dispatch.
                    buildMarkdownAnnotatedString(item.children)
                }
            }

            item.node.getFixedType() == MarkdownElementTypes.CODE_SPAN -> {
                // Backtick nodes are removed, each remaining child is turned into text
                // (table-aware) with line breaks flattened to spaces, and the pieces are joined;
                // remember keeps the transform lambda across recompositions until isInsideTable
                // changes.
                val isInsideTable = item.isInsideTable()
                val content =
                    item.collectContentNodes().joinToString(separator = "", transform = remember(isInsideTable) {{ child ->
                        processChild(
                            child,
                            isInsideTable
                        ).replaceNewLines()
                    }})
                // Example: code "` x `" yields " x ", trimmed to "x"; "` x`" keeps its leading
                // space, since only a space present on both sides is removed.
                val trimmedText = content.trimForCodeSpan()

                withStyle(
                    style = SpanStyle(
                        color = localMarkdownColors.current.inlineCodeText,
                        fontSize = localMarkdownTypography.current.codeText.fontSize,
                        fontFamily = codeSpanFontFamily(),
                        background = localMarkdownColors.current.inlineCodeBackground
                    )
                ) {
                    // Padding is added as inline content on both sides, inside the code styling.
                    appendInlineContent("MARKDOWN_CODE_SPAN_PADDING", " ")
                    append(trimmedText)
                    appendInlineContent("MARKDOWN_CODE_SPAN_PADDING", " ")
                }
            }

            item.node.getFixedType() == MarkdownElementTypes.AUTOLINK -> {
                appendAutoLink(node = item)
            }

            item.node.getFixedType() == MarkdownElementTypes.INLINE_LINK -> {
                appendMarkdownLink(node = item)
            }

            item.node.getFixedType() == MarkdownElementTypes.SHORT_REFERENCE_LINK -> {
                appendMarkdownLink(node = item)
            }

            item.node.getFixedType() == MarkdownElementTypes.FULL_REFERENCE_LINK -> {
                appendMarkdownLink(node = item)
            }

            item.node.getFixedType() == MarkdownTokenTypes.TEXT -> {
                // Inside a table cell "\|" becomes "|" first; then a backslash before any ASCII
                // punctuation is dropped, and finally EntityConverter replaces entity references.
                val fixContent = item.content.escapedTableText(item.isInsideTable())
                    .escapedAscPunctuationChars()
                append(EntityConverter.replaceEntities(fixContent, true, false))
            }

            item.node.getFixedType() == GFMTokenTypes.GFM_AUTOLINK -> {
                // 这里逻辑需要注意，防止重复添加
                // 文本内的 link
                if (parentType == MarkdownElementTypes.LINK_TEXT) {
                    append(item.content)
                } else {
                    appendAutoLink(node = item)
                }
            }

            item.node.getFixedType() == GFMTokenTypes.DOLLAR -> append(item.content)
            item.node.getFixedType() == GFMTokenTypes.TILDE -> append("~")
            item.node.getFixedType() == MarkdownTokenTypes.SINGLE_QUOTE -> append("\'")
            item.node.getFixedType() == MarkdownTokenTypes.DOUBLE_QUOTE -> append("\"")
            item.node.getFixedType() == MarkdownTokenTypes.LPAREN -> append("(")
            item.node.getFixedType() == MarkdownTokenTypes.RPAREN -> append(")")
            item.node.getFixedType() == MarkdownTokenTypes.LBRACKET -> append("[")
            item.node.getFixedType() == MarkdownTokenTypes.RBRACKET -> append("]")
            item.node.getFixedType() == MarkdownTokenTypes.LT -> append("<")
            item.node.getFixedType() == MarkdownTokenTypes.GT -> append(">")
            item.node.getFixedType() == MarkdownTokenTypes.COLON -> append(":")
            item.node.getFixedType() == MarkdownTokenTypes.EXCLAMATION_MARK -> append("!")
            item.node.getFixedType() == MarkdownTokenTypes.BACKTICK -> append(item.content)
            item.node.getFixedType() == MarkdownTokenTypes.EMPH -> append(item.content)

            item.node.getFixedType() == MarkdownTokenTypes.HARD_LINE_BREAK -> {
                append("\n")
                skipItemType = MarkdownTokenTypes.EOL
                lastEOLIndex = length
            }

            // Outside the test environment a bad character is dropped; in it, the character is
            // wrapped in "<BAD>" markers with red code styling.
            item.node.getFixedType() == MarkdownTokenTypes.BAD_CHARACTER -> {
                if (AppEnv.isTest()) {
                    withStyle(
                        style = SpanStyle(
                            color = KimiComposeTheme.colors.colorsRed,
                            fontSize = localMarkdownTypography.current.codeText.fontSize,
                            fontFamily = codeSpanFontFamily(),
                            background = KimiComposeTheme.colors.othersLightRedBg
                        )
                    ) {
                        appendInlineContent("MARKDOWN_CODE_SPAN_PADDING", " ")

                        append("<BAD>")
                        append(item.content)
                        append("</BAD>")

                        appendInlineContent("MARKDOWN_CODE_SPAN_PADDING", " ")
                    }
                }
            }

            item.node.getFixedType() == MarkdownTokenTypes.BLOCK_QUOTE -> {
                // 跳过紧随 `>` 的空白
                skipItemType = MarkdownTokenTypes.WHITE_SPACE
            }

            item.node.getFixedType() == MarkdownTokenTypes.EOL -> {
                // 换行以空格代替，行首不追加
                if (length > lastEOLIndex) {
                    append(" ")
                }
            }

            // Each whitespace token becomes a single space whatever its width, under the same
            // line-start rule as EOL.
            item.node.getFixedType() == MarkdownTokenTypes.WHITE_SPACE -> {
                if (length > lastEOLIndex) {
                    append(" ")
                }
            }

            item.node.getFixedType() == MarkdownTokenTypes.HTML_TAG -> {
                // Any HTML tag other than these two appends nothing, and a "</label>" with no open
                // label does nothing.
                when (item.content) {
                    // 高亮 <label> 包裹的文本
                    "<label>" -> {
                        label = true
                        pushStyle(
                            SpanStyle(
                                color = localMarkdownColors.current.text,
                                background = KimiComposeTheme.colors.textSelect
                            )
                        )
                    }

                    "</label>" -> {
                        if (label) pop()
                        label = false
                    }
                }

            }

            // 行内数学公式
            item.node.getFixedType() == GFMElementTypes.INLINE_MATH -> {
                // Example: " `x^2` " becomes "x^2". The text, or a single space when it is empty,
                // serves as both the inline-content id and its alternate text.
                val latexText = item.getLatexText().trimSurroundingBackticksAndWhitespaces()
                val safeLatexText =
                    latexText.ifEmpty {
                        // 保证插入的 Latex Text 一定有内容
                        " "
                    }
                MarkdownLatexInlineContent(
                    children.hashCode().toString(),
                    safeLatexText
                )
                appendInlineContent(safeLatexText, safeLatexText)
            }
        }
    }

}


/**
 * Removes any mix of whitespace and backticks from both ends only; backticks inside the text stay.
 */
fun String.trimSurroundingBackticksAndWhitespaces(): String {
    return this.trim { it.isWhitespace() || it == '`' }
}

/**
 * removeSurrounding strips one space only when both ends have one, so "  a  " becomes " a " and "
 * a" is unchanged. Blank input is returned as is, so an all-space span such as "  " keeps its
 * characters.
 */
fun CharSequence.trimForCodeSpan(): CharSequence {
    return if (this.isBlank()) this else this.removeSurrounding(" ", " ")
}

/**
 * 判断节点是否位于表格单元格内
 * */
fun MarkdownTreeNode.isInsideTable(): Boolean =
    node.getParentOfType(GFMTokenTypes.CELL) != null

// 去掉首尾的反引号节点，只保留代码内容节点
fun MarkdownTreeNode.collectContentNodes(): List<MarkdownTreeNode> {
    // Fewer than two children give an empty list; exactly two give an empty sublist as well.
    return if (children.size < 2) emptyList() else children.let {
        val firstNode = children.subList(1, children.size - 1)
        firstNode
    }
}

/**
 * Outside a table the child's leaf text is used; inside, the raw content is taken, "\|" unescaped
 * and entities replaced.
 */
fun processChild(
    child: MarkdownTreeNode,
    isInsideTable: Boolean,
): CharSequence {
    if (!isInsideTable) {
        return child.leafText()
    }
    // 表格内代码，还原 `\|` 并替换实体
    return EntityConverter.replaceEntities((child.content).escapedTableText(isInsideTable), false, false)
}

/**
 * Outside a table the input is returned unchanged; inside, only a backslash directly before "|" is
 * removed.
 */
fun CharSequence.escapedTableText(insideTable: Boolean): CharSequence =
    if (!insideTable) this else escapedBackslash {
        it == '|'
    }

/**
 * The four ranges together cover every printable ASCII punctuation character, so "\*" becomes "*"
 * while "\a" is kept.
 */
fun CharSequence.escapedAscPunctuationChars(): CharSequence =
    escapedBackslash {
        when {
            it in '!'..'/' -> true
            it in ':'..'@' -> true
            it in '['..'`' -> true
            else -> it in '{'..'~'
        }
    }

// 去掉紧跟在符合条件字符前的反斜杠
private fun CharSequence.escapedBackslash(
    predicate: (Char) -> Boolean
): CharSequence {
    // Walks from one backslash to the next, copying the text between them. A backslash whose next
    // character passes the predicate is dropped and that character copied. Example: "a\*b" copies
    // "a", then "*", then "b", giving "a*b". Because each search resumes after the inspected
    // character, an escaped backslash in "\\*" keeps one backslash and leaves the "*" untouched.
    // Input with no backslash is returned as the same instance.
    var before = indexOf('\\', 0)
    if (before < 0) return this
    val sb = StringBuilder(length)
    var appended = 0
    do {
        val after = before + 1
        val ch = getOrNull(after)
        // A trailing backslash has no next character, so ch is null and the backslash is kept.
        when (ch != null && predicate(ch)) {
            true -> {
                sb.append(this, appended, before).append(ch)
                appended = after + 1
                if (before >= length) break
            }

            else -> Unit
        }
        // After the first pass a found index is always at least 1, so the loop ends only when
        // indexOf returns -1.
        before = indexOf('\\', after + 1)
    } while (before > 0)
    // Copies whatever follows the last removed backslash; a backslash that was not removed is
    // carried along in these copied ranges.
    return sb.append(this, appended, length).toString()
}

/**
 * CRLF, a lone CR and a lone LF each become one space, e.g. "a\r\nb" gives "a b"; the regex is
 * compiled anew on every call.
 */
fun CharSequence.replaceNewLines(): CharSequence {
    val regex = "\\r\\n?|\\n".toRegex()
    return replace(regex, " ")
}
