package com.garnolio.kimichat.markdown.utils

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.markdown.compose.LocalMarkdownAnnotator
import com.garnolio.kimichat.markdown.compose.LocalMarkdownColors
import com.garnolio.kimichat.markdown.compose.LocalMarkdownMarkdownProviderData
import com.garnolio.kimichat.markdown.compose.LocalMarkdownTypography
import com.garnolio.kimichat.markdown.compose.LocalReferenceLinkHandler
import com.garnolio.kimichat.markdown.compose.LocalTtsReadingParagraphClick
import com.garnolio.kimichat.markdown.compose.elements.MarkdownLatexInlineContent
import com.garnolio.kimichat.markdown.compose.elements.ref.RefCache
import com.garnolio.kimichat.markdown.compose.extendedspans.TtsSpanPainter
import com.garnolio.kimichat.markdown.getFixedType
import com.garnolio.kimichat.markdown.getXmlTag
import com.garnolio.kimichat.markdown.inlineTextContentMap
import com.garnolio.kimichat.markdown.leafText
import com.garnolio.kimichat.markdown.parser.FOOT_NOTE
import com.garnolio.kimichat.markdown.parser.INSERT_IMAGE
import com.garnolio.kimichat.markdown.parser.KIMI_REF
import com.garnolio.kimichat.markdown.parser.KIMI_UNSUPPORTED
import com.garnolio.kimichat.markdown.parser.MOON
import com.garnolio.kimichat.markdown.parser.MoonParser
import com.garnolio.kimichat.markdown.parser.QUOTE_END
import com.garnolio.kimichat.markdown.parser.QUOTE_START
import com.garnolio.kimichat.markdown.parser.QuoteParser
import com.garnolio.kimichat.markdown.safeGetTextInNode
import com.garnolio.kimichat.markdown.visitNode
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.codeSpanFontFamily
import com.garnolio.kimichat.ui.LocalKimiSchemaRouter
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.toDp
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_post_link
import org.intellij.markdown.IElementType
import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.ast.findChildOfType
import org.intellij.markdown.ast.getParentOfType
import org.intellij.markdown.flavours.gfm.GFMElementTypes
import org.intellij.markdown.flavours.gfm.GFMTokenTypes
import org.jetbrains.compose.resources.painterResource

val punctuationMarksOrWhiteSpaceRegex by lazy {
    "^[\\p{P}\\s]+".toRegex()
}

val tagsRegex by lazy {
    "<[^>]*>".toRegex()
}

@Composable
internal fun AnnotatedString.Builder.appendMarkdownLink(
    content: String,
    child: ASTNode
) {
    val labelNode = child.findChildOfType(MarkdownElementTypes.LINK_LABEL)
    val labelTextInside = labelNode?.safeGetTextInNode(content)?.toString()

    var definitionUrl: String? = null
    // 处理引用链接的解析失败情况
    if (child.getFixedType() == MarkdownElementTypes.SHORT_REFERENCE_LINK &&
        labelTextInside != null &&
        LocalReferenceLinkHandler.current.find(labelTextInside) == null
    ) {
        // When the handler does not know the label and no LINK_DEFINITION in the document has the
        // same label, the raw source is shown instead of a link.
        val definition = child
            .rootNode()
            .findChildrenOfTypeRecursive(MarkdownElementTypes.LINK_DEFINITION)
            .firstOrNull { node ->
                node.findChildOfType(MarkdownElementTypes.LINK_LABEL)?.safeGetTextInNode(content)?.toString() == labelTextInside
            } ?: run {
            append(child.safeGetTextInNode(content).toString())
            return
        }
        definitionUrl = definition.findChildOfType(MarkdownElementTypes.LINK_DESTINATION)
            ?.safeGetTextInNode(content)?.toString()
    }
    val children = if (child.getFixedType() == MarkdownElementTypes.SHORT_REFERENCE_LINK) {
        child.findChildOfType(MarkdownElementTypes.LINK_LABEL)?.children?.innerList()
    } else {
        child.findChildOfType(MarkdownElementTypes.LINK_TEXT)?.children?.innerList()
    }
    // Without label or text children there is nothing to style, so the raw source is appended.
    if (children == null) {
        append(child.safeGetTextInNode(content).toString())
        return
    }
    // Reference links without a destination fall back to a matching definition's destination,
    // else to the label text.
    val destination = child.findChildOfType(MarkdownElementTypes.LINK_DESTINATION)
        ?.safeGetTextInNode(content)?.toString() ?: definitionUrl ?: labelTextInside

    // The annotation is pushed only for a non-null destination and popped under the same
    // condition. The style is popped first, keeping push and pop order nested.
    destination?.let { pushStringAnnotation("MARKDOWN_URL", destination) }

    val colors = LocalMarkdownColors.current
    pushStyle(SpanStyle(color = colors.linkText))
    buildMarkdownAnnotatedString(
        content,
        children
    )
    pop()
    destination?.let { pop() }
}

@Composable
internal fun AnnotatedString.Builder.appendCommunityLink(properties: Map<String, String>) {
    val subType = properties["subType"].orEmpty()
    val schema = properties["schema"].orEmpty()
    val info = properties["info"].orEmpty()
    val router = LocalKimiSchemaRouter.current
    val id = properties["id"].orEmpty()

    if (subType == "moment") {
        val placeHolderSize = LocalMarkdownTypography.current.text.fontSize

        // The icon placeholder comes before the link text and is sized to the body font size.
        // Entries are keyed by id, so a repeated id replaces the earlier map entry.
        appendInlineContent(id)

        inlineTextContentMap[id] = InlineTextContent(
            placeholder = Placeholder(
                width = placeHolderSize,
                height = placeHolderSize,
                placeholderVerticalAlign = PlaceholderVerticalAlign.Center
            )
        ) {
            Box(contentAlignment = Alignment.TopStart) {
                Icon(
                    modifier = Modifier
                        .size(placeHolderSize.toDp())
                        .kimiClick { router.handleDeepLinkOrSchema(schema) },
                    painter = painterResource(Res.drawable.icon_post_link),
                    contentDescription = "",
                    tint = LocalMarkdownColors.current.linkText,
                )
            }
        }
    }

    val colors = LocalMarkdownColors.current
    withLink(
        LinkAnnotation.Url(
            url = schema,
            styles = TextLinkStyles(
                style = SpanStyle(color = colors.linkText),
                pressedStyle = SpanStyle(color = colors.linkText.copy(alpha = 0.5f))
            ),
            linkInteractionListener = { router.handleDeepLinkOrSchema(schema) }
        )
    ) {
        append(info)
    }
}

//自定义链接处理
@Composable
internal fun AnnotatedString.Builder.appendAutoLink(content: String, child: ASTNode) {
    // The type is matched by name. When there is no AUTOLINK child, as with a GFM autolink token,
    // the node itself supplies the text.
    val autolinkNode = child.children.firstOrNull {
        it.type.name == MarkdownElementTypes.AUTOLINK.name
    } ?: child
    val autolinkText = autolinkNode.safeGetTextInNode(content).toString()
    pushStringAnnotation("MARKDOWN_URL", autolinkText)

    val colors = LocalMarkdownColors.current
    pushStyle(
        SpanStyle(
            color = colors.linkText,
            fontWeight = FontWeight.SemiBold
        )
    )
    append(autolinkText)
    pop()
    pop()
}

@Composable
fun AnnotatedString.Builder.buildMarkdownAnnotatedString(
    content: String,
    children: List<ASTNode>,
    inMath: Boolean = false,
    delayedNodes: MutableList<ASTNode> = mutableListOf()
) {
    val messageItem = LocalMarkdownMarkdownProviderData.current.messageItem
    val readingTtsSegment = LocalMarkdownMarkdownProviderData.current.readingTtsSegment
    val parent = children.firstOrNull()?.parent
    // An endIndex of 0 or less means no reading state, so the overlap and content checks below are
    // skipped.
    val isActiveTtsSegment = parent != null &&
            readingTtsSegment.messageId == messageItem.id &&
            readingTtsSegment.origin.endIndex > 0
    // 没有任何阅读状态时，直接不进行下边的计算处理
    val isReadingParagraph = isActiveTtsSegment && parent != null &&
            parent.startOffset <= readingTtsSegment.origin.endIndex &&
            parent.endOffset >= readingTtsSegment.origin.startIndex &&
            content.hasReadingContent(
                startIndex = readingTtsSegment.origin.startIndex,
                endIndex = parent.endOffset
            )
    val parentStyle = if (isReadingParagraph) {
        LocalMarkdownColors.current.ttsReadingBackgroundColor
    } else {
        null
    }

    buildMarkdownAnnotatedString(
        builder = this,
        content = content,
        children = children,
        inMath = inMath,
        parentStyle = parentStyle,
        delayedNodes = delayedNodes
    )

    val ttsClick = LocalTtsReadingParagraphClick.current
    // The tag and annotation both carry the parent node's offsets, so a click can tell which
    // paragraph was hit.
    val annotatorString = "MARKDOWN_TTS-${parent?.startOffset}-${parent?.endOffset}"
    if (isActiveTtsSegment && ttsClick != null) {
        // The TTS click tag is added only to ranges left uncovered by annotations already in the
        // builder. This keeps links and other tagged spans from also firing the paragraph click.
        val annotations = toAnnotatedString().getStringAnnotations(0, length)
        val ranges = TtsMarkdownHelper.findUncoveredRanges(annotations, length)
        // 添加字符串标注
        ranges.forEach { range ->
            addStringAnnotation(
                tag = annotatorString,
                annotation = annotatorString,
                start = range.start,
                end = range.end
            )
        }
    }
}
@Composable
internal fun buildMarkdownAnnotatedString(
    builder: AnnotatedString.Builder,
    content: String,
    children: List<ASTNode>,
    inMath: Boolean = false,
    parentStyle: Color? = null,
    delayedNodes: MutableList<ASTNode> = mutableListOf()
) {
    val annotate = LocalMarkdownAnnotator.current.annotate
    val messageItem = LocalMarkdownMarkdownProviderData.current.messageItem
    val messageSectionIndex = LocalMarkdownMarkdownProviderData.current.messageSectionIndex

    var skipType: IElementType? = null
    var appendReplacement = false
    var inLabel = false

    // Whatever the caller put in delayedNodes is discarded, so every build starts with an empty
    // deferral list.
    delayedNodes.clear()

    // 段落阅读样式
    parentStyle?.let {
        // This push is always matched by the pop at the end of the function. The background comes
        // from LocalMarkdownColors, and parentStyle only acts as the on/off switch.
        builder.pushStyle(TtsSpanPainter.buildTtsReadingSpan(LocalMarkdownColors.current.ttsReadingBackgroundColor))
    }

    for (child in children) {
        // 跳过附截
        if (skipType != null && skipType == child.type) {
            skipType = null
            continue
        }

        // Handle annotated string
        if (annotate?.invoke(builder, content, child) == true) {
            continue
        }

        val parent = child.parent
        val parentFixedType = parent?.type
        if (child.type != FOOT_NOTE) {
            // appendReplacement stays true only across whitespace or blank text after a footnote.
            // Any other non-footnote child resets it, so footnotes separated only by blanks show a
            // single marker.
            if (!appendReplacement ||
                (child.type != MarkdownTokenTypes.WHITE_SPACE &&
                        (child.type != MarkdownTokenTypes.TEXT ||
                                child.safeGetTextInNode(content)
                                    .toString().isNotBlank()))
            ) {
                appendReplacement = false
            }
        }

        when (child.getFixedType()) {
            MarkdownElementTypes.PARAGRAPH -> {
                // Nested paragraphs get a fresh deferral list, with inMath false and no reading
                // style.
                buildMarkdownAnnotatedString(
                    builder = builder,
                    content = content,
                    children = child.children,
                    delayedNodes = mutableListOf()
                )
            }

            MOON -> {
                builder.appendInlineContent("MARKDOWN_MOON_IMAGE_URL", MoonParser.MOON_SPECIAL_CHAR)
            }

            QUOTE_START -> {
                builder.appendInlineContent("MARKDOWN_QUOTE_START", QuoteParser.quoteStart)
            }

            QUOTE_END -> {
                builder.appendInlineContent("MARKDOWN_QUOTE_END", QuoteParser.quoteEnd)
            }

            INSERT_IMAGE,
            KIMI_UNSUPPORTED -> {
                // In math mode, block content is held back until the next EOL so it does not split
                // the line being built.
                if (inMath) {
                    delayedNodes.add(child)
                } else {
                    child.visitNode(content)
                }
                Log.e(child.getFixedType().name) { "child.visitNode(content)：$inMath" }
            }

            MarkdownElementTypes.IMAGE -> {
                if (inMath) {
                    delayedNodes.add(child)
                } else {
                    child.visitNode(content)
                }
            }

            KIMI_REF -> {
                val elementProperties = child.getXmlTag()?.attributeMap.orEmpty()
                val type = elementProperties["type"].orEmpty()
                val inline = elementProperties["inline"].orEmpty()
                val subType = elementProperties["subType"].orEmpty()

                val id = elementProperties["id"].orEmpty()

                when {
                    // Only inline community refs become text links. Other refs follow the image
                    // path, including deferral in math mode.
                    type == "community" && inline == "true" -> {
                        builder.appendCommunityLink(elementProperties)
                    }

                    else -> {
                        if (inMath) {
                            delayedNodes.add(child)
                        } else {
                            child.visitNode(content)
                        }
                    }
                }
                Log.e(child.getFixedType().name) { "child.visitNode(content)：$inMath" }
            }

            FOOT_NOTE -> {
                // A cache entry is registered for every footnote, even when its marker is
                // suppressed below.
                val uid = RefCache.addCache(messageItem.id, messageSectionIndex, child.hashCode())
                // 脚注重复内容过滤
                if (!appendReplacement) {
                    builder.appendInlineContent("MARKDOWN_FOOT_NOTE", "[^$uid^]")
                }
                appendReplacement = true
            }

            MarkdownElementTypes.EMPH -> {
                builder.pushStyle(
                    SpanStyle(
                        color = LocalMarkdownColors.current.text,
                        fontStyle = FontStyle.Italic
                    )
                )
                buildMarkdownAnnotatedString(builder, content, child.children)
                builder.append(" ")
                builder.pop()
            }

            MarkdownElementTypes.STRONG -> {
                builder.pushStyle(
                    SpanStyle(
                        color = LocalMarkdownColors.current.text,
                        fontWeight = FontWeight.SemiBold
                    )
                )
                buildMarkdownAnnotatedString(builder, content, child.children)
                builder.pop()
            }

            GFMElementTypes.STRIKETHROUGH -> {
                builder.pushStyle(
                    SpanStyle(
                        color = LocalMarkdownColors.current.text,
                        textDecoration = TextDecoration.LineThrough
                    )
                )
                buildMarkdownAnnotatedString(builder, content, child.children)
                builder.pop()
            }

            MarkdownElementTypes.CODE_SPAN -> {
                //当inline code前面紧跟文本的时候没有空格，这里主动加一个
                builder.append(" ")
                val colors = LocalMarkdownColors.current
                builder.pushStyle(
                    SpanStyle(
                        color = colors.inlineCodeText,
                        fontSize = LocalMarkdownTypography.current.codeText.fontSize,
                        fontFamily = codeSpanFontFamily(),
                        background = colors.inlineCodeBackground
                    )
                )
                val isInsideTable = child.isInsideTable()
                val children = child.collectContentNodes()
                builder.append(
                    children.joinToString("") { node ->
                        processChild(node, content, isInsideTable).replaceNewLines()
                    }.trimForCodeSpan()
                )
                builder.pop()
                //当inline code后面紧跟文本的时候没有空格，这里主动加一个
                builder.append(" ")
            }

            MarkdownElementTypes.AUTOLINK -> {
                builder.appendAutoLink(content, child)
            }

            MarkdownElementTypes.INLINE_LINK,
            MarkdownElementTypes.SHORT_REFERENCE_LINK,
            MarkdownElementTypes.FULL_REFERENCE_LINK -> {
                builder.appendMarkdownLink(content, child)
            }

            MarkdownTokenTypes.TEXT -> {
                builder.append(
                    EntityConverter.replaceEntities(
                        child.safeGetTextInNode(content).toString(),
                        true,
                        false
                    )
                )
            }

            GFMTokenTypes.GFM_AUTOLINK -> {
                // Inside link text, the URL is shown as plain text so no link annotation sits
                // inside another.
                if (child.parent?.type == MarkdownElementTypes.LINK_TEXT) {
                    builder.append(child.safeGetTextInNode(content).toString())
                } else {
                    builder.appendAutoLink(content, child)
                }
            }

            GFMTokenTypes.TILDE -> {
                builder.append("~")
            }

            MarkdownTokenTypes.SINGLE_QUOTE -> {
                builder.append('\'')
            }

            MarkdownTokenTypes.DOUBLE_QUOTE -> {
                builder.append('"')
            }

            MarkdownTokenTypes.LPAREN -> {
                builder.append('(')
            }

            MarkdownTokenTypes.RPAREN -> {
                builder.append(')')
            }

            MarkdownTokenTypes.LBRACKET -> {
                builder.append('[')
            }

            MarkdownTokenTypes.RBRACKET -> {
                builder.append(']')
            }

            MarkdownTokenTypes.LT -> {
                builder.append('<')
            }

            MarkdownTokenTypes.GT -> {
                builder.append('>')
            }

            MarkdownTokenTypes.COLON -> {
                builder.append(':')
            }

            MarkdownTokenTypes.EXCLAMATION_MARK -> {
                builder.append('!')
            }

            MarkdownTokenTypes.BACKTICK -> {
                builder.append('`')
            }

            MarkdownTokenTypes.HARD_LINE_BREAK -> {
                builder.append('\n')
                // The next EOL in this list is dropped so a hard break yields one newline, not
                // two. skipType stays set until a child of that type arrives.
                skipType = MarkdownTokenTypes.EOL
            }

            MarkdownTokenTypes.HTML_TAG -> {
                val htmlTagText = child.safeGetTextInNode(content).toString()
                when (htmlTagText) {
                    "<label>" -> {
                        inLabel = true
                        val initColor = KimiComposeTheme.colors.textSelect
                        val color1 = LocalMarkdownColors.current.text
                        builder.pushStyle(
                            SpanStyle(
                                color = color1,
                                background = initColor
                            )
                        )
                    }

                    "</label>" -> {
                        // Popping only after an opening label keeps a stray closing tag from
                        // removing some other style.
                        if (inLabel) builder.pop()
                        inLabel = false
                    }
                }
            }

            // Handle emph with ** or *
            MarkdownTokenTypes.EMPH -> {
                // Outside EMPH or STRONG, the token is an unmatched marker, so it is shown
                // literally.
                if (parentFixedType != MarkdownElementTypes.EMPH &&
                    parentFixedType != MarkdownElementTypes.STRONG
                ) {
                    builder.append('*')
                }
            }

            MarkdownTokenTypes.EOL -> {
                // If every sibling is an image type, the line break becomes a space. In math mode
                // with text already built, the break is deferred. Otherwise a newline is written,
                // and the nodes deferred so far are rendered after it.
                val allDelay = children.all { it.type.needDelay() }
                if (allDelay) {
                    builder.append(' ')
                } else if (inMath && builder.length > 0) {
                    delayedNodes.add(child)
                } else {
                    builder.append('\n')
                    delayedNodes.forEach { it.visitNode(content) }
                    delayedNodes.clear()
                }
            }

            MarkdownTokenTypes.WHITE_SPACE -> {
                // Leading whitespace is never emitted, and each whitespace token becomes a single
                // space.
                if (builder.length > 0) {
                    builder.append(' ')
                }
            }

            MarkdownTokenTypes.BLOCK_QUOTE -> {
                // Drops the whitespace that follows the quote marker.
                skipType = MarkdownTokenTypes.WHITE_SPACE
            }

            GFMElementTypes.BLOCK_MATH,
            GFMElementTypes.INLINE_MATH -> {
                // Math needs an opening delimiter, content and a closing delimiter. subList drops
                // the two delimiters.
                if (child.children.size > 2) {
                    val mathText =
                        child.children.subList(1, child.children.lastIndex)
                            .joinToString("") {
                                it.safeGetTextInNode(content)
                            }
                    // Block math whose content starts and ends with a newline (ignoring spaces
                    // only) is rendered as a block. Anything else is shown inline.
                    if (child.type == GFMElementTypes.INLINE_MATH || !mathText.isSurroundByNewLine()) {
                        // Empty formulas become " " because appendInlineContent requires non-empty
                        // alternate text.
                        val formattedText = mathText
                            .trimSurroundingBackticksAndWhitespaces()
                            .ifEmpty { " " }
                        val mathTextUid = children.hashCode().toString()
                        MarkdownLatexInlineContent(
                            mathTextUid,
                            formattedText
                        )
                        // The formula text serves as both the inline content id and the alternate
                        // text.
                        builder.appendInlineContent(formattedText, formattedText)
                        // Skips the block and plain-text fallback below.
                        continue
                    }
                }
                if (child.type == GFMElementTypes.BLOCK_MATH) {
                    child.visitNode(content)
                } else {
                    // 处理只有行内块$没有内容的情况
                    builder.append(child.safeGetTextInNode(content).toString())
                }

            }

            else -> {}
        }
    }

    if (parentStyle != null) {
        // The pop comes before the zero-width space, so that character falls outside the reading
        // span.
        builder.pop()
        builder.append("\u200B") // zero-width space
    }
}

private fun String.trimSurroundingBackticksAndWhitespaces(): String {
    var count = 0
    // Peels matching backtick pairs off both ends while more than two characters remain, then
    // trims whitespace. For example "``x``" gives "x" and "`a`" gives "a", but "``" is kept as is.
    while (length - count > 2 && length - 2 * count >= 2 && this[count] == '`' && this[length - 1 - count] == '`') {
        count++
    }

    val candidate = substring(count, length - count)

    return candidate.trim()
}


private fun String.isSurroundByNewLine(): Boolean {
    val trimmed = trim(' ')
    return trimmed.startsWith('\n') && trimmed.endsWith('\n')
}

/**
 * 去除首尾的空格
 */
internal fun CharSequence.trimForCodeSpan(): CharSequence {
    // removeSurrounding strips one space from each end only when both are present. For example " a
    // " gives "a", while " a" stays unchanged. Blank spans are returned whole so they keep their
    // width.
    return if (isBlank()) {
        this
    } else {
        removeSurrounding(" ", " ")
    }
}

internal fun ASTNode.isInsideTable() =
    getParentOfType(GFMTokenTypes.CELL) != null

internal fun ASTNode.collectContentNodes(): List<ASTNode> {
    val lastIndex = children.lastIndex
    // Drops the first and last child, which are the delimiters. Fewer than two children gives an
    // empty list, and exactly two gives an empty subList.
    return if (children.size < 2) emptyList() else children.subList(1, lastIndex)
}


/**
 * 获得表格内行内代码
 */
internal fun processChild(node: ASTNode, content: String, isInsideTable: Boolean): CharSequence {
    return if (!isInsideTable) {
        node.leafText(content)
    } else {
        val children = node.safeGetTextInNode(content).toString()
            .replace("\\|", "|")
        EntityConverter.replaceEntities(children, false, false)
    }
}

internal fun CharSequence.replaceNewLines(): CharSequence {
    // \r\n, a lone \r and \n each become one space.
    return replace("""\r\n?|\n""".toRegex(), " ")
}

/**
 * KIMI_UNSUPPORTED and KIMI_REF are also deferred in math mode, but they do not count here.
 */
internal fun IElementType.needDelay() =
    this == INSERT_IMAGE ||
            this == MarkdownElementTypes.IMAGE

/**
 * Returns false when the range is out of bounds, because the caught exception leaves an empty
 * substring.
 */
private fun String.hasReadingContent(startIndex: Int, endIndex: Int): Boolean {
    // 截取段落的内容片段
    val substring = try {
        substring(startIndex, endIndex)
    } catch (e: Exception) {
        ""
    }

    // 如果段落中只有标点符号或空格，不应该被高亮
    val mergePunctuationsOrWhiteSpaceString =
        punctuationMarksOrWhiteSpaceRegex.replaceFirst(substring, "")
    if (mergePunctuationsOrWhiteSpaceString.isEmpty()) {
        return false
    }

    // Tags are stripped from the whole substring, not from the punctuation-stripped one. For
    // example "<b></b>" gives "" and so false.
    val removeTagsString = tagsRegex.replace(substring, "")
    return removeTagsString.isNotEmpty()
}
