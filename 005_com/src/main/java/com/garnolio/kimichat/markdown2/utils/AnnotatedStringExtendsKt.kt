/*
 * Turns a Markdown syntax tree into a Compose AnnotatedString. buildMarkdownAnnotatedString walks
 * a node list in order: it appends text and punctuation tokens, wraps emphasis, strong,
 * strikethrough and code spans in pushed SpanStyles, and emits inline-content placeholders for
 * moon and quote markers, footnotes, images and inline math. Links go through appendAutoLink and
 * appendMarkdownLink, which attach a LinkAnnotation.Url whose click callback is
 * handleLinkAnnotation. Colors, the annotator, the message item, the zone index and the link
 * handlers come from composition locals, so these builders must run during composition. The
 * private and public helpers at the end prepare code-span and math text before it is appended.
 */
package com.garnolio.kimichat.markdown2.utils

import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import com.garnolio.kimichat.common.isAndroid
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.markdown2.compose.elements.MarkdownImageInlineContent
import com.garnolio.kimichat.markdown2.compose.elements.MarkdownLatexInlineContent
import com.garnolio.kimichat.markdown2.compose.elements.ref.RefCache
import com.garnolio.kimichat.markdown2.compose.localMarkdownAnnotator
import com.garnolio.kimichat.markdown2.compose.localMarkdownColors
import com.garnolio.kimichat.markdown2.compose.localMarkdownMessageItem
import com.garnolio.kimichat.markdown2.compose.localMarkdownMessageZoneIndex
import com.garnolio.kimichat.markdown2.compose.localReferenceLinkHandler
import com.garnolio.kimichat.markdown2.parser.FOOT_NOTE
import com.garnolio.kimichat.markdown2.parser.INSERT_IMAGE
import com.garnolio.kimichat.markdown2.parser.MOON
import com.garnolio.kimichat.markdown2.parser.MoonParser
import com.garnolio.kimichat.markdown2.parser.QUOTE_END
import com.garnolio.kimichat.markdown2.parser.QUOTE_START
import com.garnolio.kimichat.markdown2.parser.QuoteParser
import com.garnolio.kimichat.markdown2.state.ReferenceLinkHandler
import com.garnolio.kimichat.markdown2.visitNode
import com.garnolio.kimichat.markdown2.leafText
import com.garnolio.kimichat.openWebPage
import com.garnolio.kimichat.pay.RewardManager
import com.garnolio.kimichat.pay.RewardTracker
import com.garnolio.kimichat.web.WebPageConfig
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

/**
 * Entry point for a single node: only its children are walked, so the node's own type is never
 * matched by the when below.
 */
@Composable
fun AnnotatedString.Builder.buildMarkdownAnnotatedString(text: String, node: ASTNode) {
    return buildMarkdownAnnotatedString(text, node.children)
}

/**
 * Click handler shared by both link builders; the cast expects the Url annotation those builders
 * create. Praise action URIs open the reward page, web addresses open the in-app web page, and
 * anything else is first looked up through the reference link handler.
 */
private fun handleLinkAnnotation(
    annotation: LinkAnnotation,
    referenceLinkHandler: ReferenceLinkHandler,
    uriHandler: UriHandler
) {
    val openUri = (annotation as LinkAnnotation.Url).url
    Log.d("AnnotatedStringExtendsKt") { "openUri $openUri" }
    try {
        // Either praise action matches anywhere in the URI, not only as a prefix.
        if (openUri.contains("kimi://action?name=cheer-up-kimi") || openUri.contains("kimi://action?name=cheer-on-kimi")) {
            RewardManager.openRewardPage(RewardTracker.EnterType.Praise)
        } else if (openUri.startsWith("http") || openUri.startsWith("www.")) {
            openWebPage(WebPageConfig(url = openUri))
        } else {
            // A label such as a reference link's text may resolve to a real address; a resolved
            // web address opens in the in-app page, while any other scheme goes to the platform
            // handler.
            val actualUrl = referenceLinkHandler.find(openUri)
            if (actualUrl != null) {
                if (actualUrl.startsWith("http") || actualUrl.startsWith("www.")) {
                    openWebPage(WebPageConfig(url = actualUrl))
                } else {
                    uriHandler.openUri(actualUrl)
                }
            } else {
                // Nothing resolved, so the raw string is handed to the platform handler as is.
                uriHandler.openUri(openUri)
            }
        }
    } catch (e: Exception) {
        // Failures from any branch are logged and swallowed, so a click on a bad link does not
        // propagate an exception.
        Log.e("AnnotatedStringExtendsKt", e) { "openUri $openUri: ${e.message}" }
    }
}

@Composable
internal fun AnnotatedString.Builder.appendAutoLink(text: String, node: ASTNode) {
    // A GFM autolink token has no AUTOLINK child, so the node's own source text becomes both the
    // URL and the visible text.
    val urlText =
        (node.children.firstOrNull { it.type.name == MarkdownElementTypes.AUTOLINK.name } ?: node).getTextInNode(text)
            .toString()

    // The handlers are read here because composition locals cannot be read inside the click
    // lambda, which runs outside composition.
    val uriHandler = LocalUriHandler.current
    val referenceLinkHandler = localReferenceLinkHandler.current
    val link = LinkAnnotation.Url(
        url = urlText, styles = TextLinkStyles(
            style = SpanStyle(
                color = localMarkdownColors.current.linkText,
                fontWeight = FontWeight.Bold,
                textDecoration = TextDecoration.Underline,
            )
        )
    ) {
        handleLinkAnnotation(it, referenceLinkHandler, uriHandler)
    }

    // append is not composable, so it can sit in try/finally and the link is popped even if
    // appending fails.
    val linkIndex = pushLink(link)
    try {
        append(urlText)
    } finally {
        pop(linkIndex)
    }
}

@Composable
internal fun AnnotatedString.Builder.appendMarkdownLink(text: String, node: ASTNode) {
    // The LINK_TEXT children include the surrounding brackets, which innerList drops; without a
    // LINK_TEXT child the whole source of the link is appended as plain, unstyled text.
    val markdownText =
        node.findChildOfType(MarkdownElementTypes.LINK_TEXT)?.children?.innerList()
            ?: return append(node.getTextInNode(text).toString())

    val linkDestination = node.findChildOfType(MarkdownElementTypes.LINK_DESTINATION)
        ?.getTextInNode(text)?.toString()

    val linkReference = node.findChildOfType(MarkdownElementTypes.LINK_LABEL)?.getTextInNode(text)
        ?.toString()

    // An inline destination wins; otherwise the label's text becomes the URL, and
    // handleLinkAnnotation later resolves it through the reference link handler.
    val finalLink = linkDestination ?: linkReference

    val uriHandler = LocalUriHandler.current
    val referenceLinkHandler = localReferenceLinkHandler.current
    if (finalLink != null) {
        val link = LinkAnnotation.Url(
            finalLink, styles =
                TextLinkStyles(
                    style = SpanStyle(
                        color = localMarkdownColors.current.linkText,
                        fontWeight = FontWeight.Bold,
                        textDecoration = TextDecoration.Underline,
                    )
                )
        ) {
            handleLinkAnnotation(it, referenceLinkHandler, uriHandler)
        }
        // Composable calls can't sit inside try/finally, so the link is closed right after the
        // link text is built.
        val linkIndex = pushLink(link)
        buildMarkdownAnnotatedString(
            text,
            markdownText
        )
        pop(linkIndex)
    }
    // If link destination is not found, just append the text
    else {
        // Without any target the text still looks like a link but carries no click annotation.
        pushStyle(
            SpanStyle(
                color = localMarkdownColors.current.linkText,
                fontWeight = FontWeight.Bold,
                textDecoration = TextDecoration.Underline,
            )
        )
        buildMarkdownAnnotatedString(
            text,
            markdownText
        )
        pop()
    }
}

@Composable
internal fun AnnotatedString.Builder.buildMarkdownAnnotatedString(
    text: String,
    children: List<ASTNode>
) {
    // Set by a BLOCK_QUOTE marker; the next sibling of that type is dropped, while siblings of
    // other types in between are processed normally and leave the flag set.
    var ignoreUntilType: IElementType? = null

    // A custom annotator gets the first chance at every node; returning true means it appended the
    // output itself and the default handling is skipped.
    val annotator = localMarkdownAnnotator.current.annotate
    val messageItem = localMarkdownMessageItem.current
    val zoneIndex = localMarkdownMessageZoneIndex.current

    children.forEach { node: ASTNode ->
        run<Unit> {
            // ignoreUntilType 不为空时，跳过下一个该类型的节点
            if (ignoreUntilType != null && ignoreUntilType == node.type) {
                ignoreUntilType = null // 跳过一次后重置，继续处理后续节点
                return@run
            }

            if (annotator?.invoke(this, text, node) == true) {
                //  标记工作，告诉调用处不再处理
                return@run
            }

            val parentType = node.parent?.type
            when (node.type) {
                // Paragraphs add no styling; their children are walked with the same locals.
                MarkdownElementTypes.PARAGRAPH -> buildMarkdownAnnotatedString(text, node)

                // The second argument is the alternate text shown where no inline content with
                // this id is supplied.
                MOON -> appendInlineContent(
                    "MARKDOWN_MOON_IMAGE_URL",
                    MoonParser.MOON_SPECIAL_CHAR
                )

                QUOTE_START -> appendInlineContent(
                    "MARKDOWN_QUOTE_START",
                    QuoteParser.quoteStart
                )

                QUOTE_END -> appendInlineContent(
                    "MARKDOWN_QUOTE_END",
                    QuoteParser.quoteEnd
                )

                FOOT_NOTE -> {
                    // Footnotes produce output only on Android; on other platforms the node adds
                    // nothing.
                    if (isAndroid()) {
                        val footnoteText = node.getTextInNode(text).toString()
                        // The cache key joins the message id and zone index, for example "42_0"
                        // for zone 0 of message "42", so the same node hash in different zones
                        // gets separate entries; the returned value is wrapped in "[^" and "^]".
                        appendInlineContent(
                            "MARKDOWN_FOOT_NOTE",
                            "[^" + RefCache.addCache(
                                messageItem.data.id.plus("_$zoneIndex"),
                                node.hashCode()
                            ) + "^]"
                        )
                    }
                }

                INSERT_IMAGE -> visitNode(node, text)

                // Only images with an inline link become inline content; any other image node is
                // handed to visitNode.
                MarkdownElementTypes.IMAGE -> {
                    val linkInfo = node.findChildOfType(MarkdownElementTypes.INLINE_LINK)
                    if (linkInfo != null) {
                        node.findChildOfTypeRecursive(MarkdownElementTypes.LINK_DESTINATION)
                            ?.let {
                                val url = it.getTextInNode(text).toString()

                                MarkdownImageInlineContent(link = url)

                                // The URL doubles as the inline-content id, so each distinct URL
                                // maps to its own content; Compose rejects empty alternate text,
                                // hence the single space for an empty URL.
                                if (url.isEmpty()) {
                                    appendInlineContent(url, " ")
                                } else {
                                    appendInlineContent(url, url)
                                }
                            }
                    } else {
                        visitNode(node, text)
                    }
                }

                MarkdownElementTypes.EMPH -> {
                    pushStyle(
                        SpanStyle(
                            color = localMarkdownColors.current.text,
                            fontStyle = FontStyle.Italic,
                        )
                    )
                    buildMarkdownAnnotatedString(text, node)
                    // The trailing space is appended while the italic style is still pushed, so it
                    // belongs to the italic span.
                    append(" ")
                    pop()
                }

                MarkdownElementTypes.STRONG -> {
                    pushStyle(
                        SpanStyle(
                            color = localMarkdownColors.current.text,
                            fontWeight = FontWeight.Bold,
                        )
                    )
                    buildMarkdownAnnotatedString(text, node)
                    pop()
                }

                GFMElementTypes.STRIKETHROUGH -> {
                    pushStyle(
                        SpanStyle(
                            color = localMarkdownColors.current.text,
                            textDecoration = TextDecoration.LineThrough,
                        )
                    )
                    buildMarkdownAnnotatedString(text, node)
                    pop()
                }

                MarkdownElementTypes.CODE_SPAN -> {
                    // The outer spaces are unstyled margins and the inner ones are padding inside
                    // the code background. For `` ` a ` `` the content " a " is trimmed to "a",
                    // giving " ", then " a " on the background, then " ".
                    append(" ")
                    pushStyle(
                        SpanStyle(
                            color = localMarkdownColors.current.inlineCodeText,
                            background = localMarkdownColors.current.inlineCodeBackground,
                        )
                    )
                    append(' ')
                    // Inside a table cell the raw source is used so escaped pipes and entities can
                    // be converted in processChild.
                    val trimAroundEntities = isInsideTable(node)
                    val raw = collectContentNodes(node).joinToString(separator = "") {
                        // Line breaks inside the span become spaces, so "a\nb" renders as "a b".
                        processChild(it, text, trimAroundEntities).replaceNewLines()
                    }
                    append(raw.trimForCodeSpan())
                    append(' ')
                    pop()
                    append(" ")
                }

                MarkdownElementTypes.AUTOLINK -> appendAutoLink(text, node)

                MarkdownElementTypes.INLINE_LINK -> appendMarkdownLink(text, node)

                MarkdownElementTypes.SHORT_REFERENCE_LINK -> appendMarkdownLink(text, node)

                MarkdownElementTypes.FULL_REFERENCE_LINK -> appendMarkdownLink(text, node)

                MarkdownTokenTypes.TEXT -> append(node.getTextInNode(text).toString())

                GFMTokenTypes.GFM_AUTOLINK ->
                    // autolinks inside link text are appended as plain text
                    if (node.parent?.type == MarkdownElementTypes.LINK_TEXT) {
                        append(node.getTextInNode(text).toString())
                    } else {
                        appendAutoLink(text, node)
                    }

                MarkdownTokenTypes.SINGLE_QUOTE -> append('\'')

                MarkdownTokenTypes.DOUBLE_QUOTE -> append('\"')

                MarkdownTokenTypes.LPAREN -> append('(')

                MarkdownTokenTypes.RPAREN -> append(')')

                MarkdownTokenTypes.LBRACKET -> append('[')

                MarkdownTokenTypes.RBRACKET -> append(']')

                MarkdownTokenTypes.LT -> append('<')

                MarkdownTokenTypes.GT -> append('>')

                MarkdownTokenTypes.COLON -> append(':')

                MarkdownTokenTypes.EXCLAMATION_MARK -> append('!')

                MarkdownTokenTypes.BACKTICK -> append('`')

                MarkdownTokenTypes.EOL -> append('\n')

                // Each whitespace token collapses to one space, and whitespace before anything has
                // been appended is dropped so the result never starts with a space.
                MarkdownTokenTypes.WHITE_SPACE -> if (length > 0) append(' ')

                // Drops the space that follows a quote marker, as in "> text".
                MarkdownTokenTypes.BLOCK_QUOTE -> ignoreUntilType = MarkdownTokenTypes.WHITE_SPACE

                // Delimiter tokens of emphasis and strong nodes are consumed by their styling; a
                // stray delimiter elsewhere is written as '*', even when the source used '_'.
                MarkdownTokenTypes.EMPH -> when (parentType) {
                    MarkdownElementTypes.EMPH -> {}

                    MarkdownElementTypes.STRONG -> {}

                    else -> append('*')
                }

                GFMElementTypes.BLOCK_MATH -> visitNode(node, text)

                GFMElementTypes.INLINE_MATH -> {
                    // The first and last children are the math delimiters; with two or fewer
                    // children nothing is appended.
                    if (node.children.size > 2) {
                        val rawKatex = node.children.subList(1, node.children.size - 1)
                            .joinToString(separator = "") { srcToCorrespondingNode ->
                                srcToCorrespondingNode.getTextInNode(
                                    text
                                )
                            }

                        val latex = rawKatex.trimSurroundingBackticksAndWhitespaces()
                        MarkdownLatexInlineContent(latex)
                        // As with images, the LaTeX text is the inline-content id, and an empty
                        // formula gets a single space because alternate text may not be empty.
                        if (latex.isNotEmpty()) {
                            appendInlineContent(latex, latex)
                        } else {
                            appendInlineContent(latex, " ")
                        }
                    }
                }

                else -> {}
            }
        }
    }
}

// Drops the first and last node, e.g. the brackets around a link text; lists of two or fewer stay as they are.
private fun List<ASTNode>.innerList(): List<ASTNode> {
    return if (size > 2) subList(1, size - 1) else this
}

// Depth-first search below this node for the first descendant of the given type.
private fun ASTNode.findChildOfTypeRecursive(type: IElementType): ASTNode? {
    children.forEach { child ->
        if (child.type == type) return child
        child.findChildOfTypeRecursive(type)?.let { return it }
    }
    return null
}

/**
 * Strips matching backtick pairs from both ends, then surrounding whitespace. For "``x``" (length
 * 5) the loop moves to 1..4, then 2..3, then stops because 3 - 2 < 2, leaving "x"; a bare "``"
 * stays as is because length - 0 is not above 2.
 */
private fun String.trimSurroundingBackticksAndWhitespaces(): String {
    var startIndex = 0
    var endIndex = length

    // 检查首尾是否对称包含至少一个以上的反引号
    while (length - startIndex > 2 && endIndex - startIndex >= 2 && this[startIndex] == '`' && this[endIndex - 1] == '`') {
        startIndex++
        endIndex--
    }

    return substring(startIndex, endIndex).trim()
}

// blank text stays as is, otherwise one space is removed from each end when both ends have one
fun CharSequence.trimForCodeSpan(): CharSequence {
    return if (isBlank()) this else removeSurrounding(" ", " ")
}

/**
 * Walks the ancestors of the node and is true when any of them is a GFM table cell.
 */
fun isInsideTable(node: ASTNode): Boolean {
    return node.getParentOfType(GFMTokenTypes.CELL) != null
}

// drops the first and the last child
fun collectContentNodes(codeNode: ASTNode): List<ASTNode> {
    // Fewer than two children gives an empty list; exactly two, such as an opening and a closing
    // backtick, gives an empty sublist.
    var nonContentNodesFromStartCount = 1
    var nonContentNodesFromEndCount = 1

    if (codeNode.children.size < nonContentNodesFromStartCount + nonContentNodesFromEndCount) {
        return emptyList()
    }

    return codeNode.children.subList(
        nonContentNodesFromStartCount,
        codeNode.children.size - nonContentNodesFromEndCount
    )
}

fun processChild(
    child: ASTNode,
    text: String,
    trimAroundEntities: Boolean
): CharSequence {
    // Outside tables the text comes from leafText; inside a table cell the node's raw source text
    // is used instead.
    return if (!trimAroundEntities) {
        child.leafText(text)
    } else {
        // "\|" escapes a pipe inside a GFM table cell. Entities such as "&amp;" are converted to
        // their characters.
        val unescaped = child.getTextInNode(text).toString().replace("\\|", "|")
        EntityConverter.replaceEntities(unescaped, false, false)
    }
}

fun CharSequence.replaceNewLines(): CharSequence {
    // Each of "\r\n", "\r" and "\n" becomes one space, so "a\r\nb" turns into "a b" rather than
    // two spaces.
    return replace(Regex("\\r\\n?|\\n"), " ")
}
