/*
 * Turns chat markdown into plain text for copying. The text is parsed with MarkdownParser using
 * `flavour`, and a RecursiveVisitor walks the tree, appending to one StringBuilder. Tables go
 * through getMarkdownTableText, which calls getMarkdownPlainTextSync again on each cell.
 * Image-insert tags pull image links from a zone of the MessageItem. The newLine helper keeps the
 * breaks it adds from stacking past a blank line, and the suspend variants run the same conversion
 * on Dispatchers.IO.
 */
package com.garnolio.kimichat.markdown.utils

import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.Segment
import com.garnolio.kimichat.common.copyToClipboard
import com.garnolio.kimichat.markdown.flavour
import com.garnolio.kimichat.markdown.getFixedType
import com.garnolio.kimichat.markdown.getXmlTag
import com.garnolio.kimichat.markdown.parser.FOOT_NOTE
import com.garnolio.kimichat.markdown.parser.INSERT_IMAGE
import com.garnolio.kimichat.markdown.parser.KIMI_REF
import com.garnolio.kimichat.markdown.parser.KIMI_UNSUPPORTED
import com.garnolio.kimichat.markdown.safeGetTextInNode

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.ast.accept
import org.intellij.markdown.ast.findChildOfType
import org.intellij.markdown.ast.visitors.RecursiveVisitor
import org.intellij.markdown.flavours.gfm.GFMElementTypes
import org.intellij.markdown.flavours.gfm.GFMTokenTypes
import org.intellij.markdown.parser.MarkdownParser

object CopyMarkdown {
    /**
     * 复制消息
     */
    fun copyMessage(item: MessageItem) {
        item.contentString.let { content ->
            val zone = item.contents.getZone(0) ?: Segment.Zone()
            val astNode = MarkdownParser(flavour).buildMarkdownTreeFromString(content)
            "${item.id}_${zone.index}".split("_").last().toInt().let {
                getMarkdownPlainTextSync(astNode, content, item, it)
            }.apply {
                // An empty result leaves the clipboard untouched.
                if (isNotEmpty()) copyToClipboard(this)
            }
        }
    }

    fun testCopyMarkdownText(text: String) {
        // Parses the raw text against a fresh MessageItem and zone 0, then copies the result the
        // same way copyMessage does.
        getMarkdownPlainTextSync(
            MarkdownParser(flavour).buildMarkdownTreeFromString(text),
            text, MessageItem(), 0
        ).apply {
            if (isNotEmpty()) copyToClipboard(this)
        }
    }

    /**
     * Builds plain text from the subtree at astNode. `content` must be the source the tree was
     * parsed from, because node text is read by its offsets. The result is trimmed at both ends.
     */
    fun getMarkdownPlainTextSync(
        astNode: ASTNode,
        content: String,
        messageItem: MessageItem,
        zoneIndex: Int
    ): String {
        val sb = StringBuilder()
        val visitor = object : RecursiveVisitor() {
            override fun visitNode(node: ASTNode) {
                // Branches that do not recurse emit the node's whole source text, or nothing at
                // all.
                when (node.getFixedType()) {
                    MarkdownElementTypes.ATX_1, MarkdownElementTypes.ATX_2, MarkdownElementTypes.ATX_3,
                    MarkdownElementTypes.ATX_4, MarkdownElementTypes.ATX_5, MarkdownElementTypes.ATX_6,
                    MarkdownElementTypes.SETEXT_1, MarkdownElementTypes.SETEXT_2 -> {
                        // The heading goes on a fresh line and only its children are emitted. The
                        // heading marker tokens are leaves, so the else branch emits nothing for
                        // them.
                        newLine(sb)
                        for (child in node.children) {
                            child.accept(this)
                        }
                    }

                    MarkdownTokenTypes.TEXT -> {
                        // The normal text
                        sb.append(safeGetTextInNode(node, content).toString())
                    }

                    MarkdownElementTypes.LIST_ITEM -> {
                        // Ordered items keep their source number text. The LIST_NUMBER leaf emits
                        // nothing during the recursion below, so the number is not written twice.
                        if (node.findChildOfType(MarkdownTokenTypes.LIST_NUMBER) != null) {
                            node.findChildOfType(MarkdownTokenTypes.LIST_NUMBER)?.let {
                                sb.append(safeGetTextInNode(it, content))
                            }
                        } else {
                            // Any bullet marker is written as "- ", and the original bullet leaf
                            // emits nothing.
                            sb.append("- ")
                        }
                        for (child in node.children) {
                            child.accept(this)
                        }
                    }

                    MarkdownElementTypes.BLOCK_QUOTE -> {
                        newLine(sb)
                        // The prefix is written once at the start of the quote, not on each of its
                        // lines.
                        sb.append("> ")
                        for (child in node.children) {
                            child.accept(this)
                        }
                    }

                    MarkdownElementTypes.CODE_BLOCK -> {
                        // The block is copied verbatim from the source and set off by line breaks
                        // before and after.
                        newLine(sb).append(safeGetTextInNode(node, content).toString()).run {
                            newLine(this)
                        }
                    }

                    MarkdownElementTypes.CODE_FENCE -> {
                        // The whole fence node text is taken, so the fence lines and any info
                        // string are kept.
                        newLine(sb).append(safeGetTextInNode(node, content).toString()).run {
                            newLine(this)
                        }
                    }

                    MarkdownElementTypes.CODE_SPAN -> {
                        // The span text still includes its backticks.
                        sb.append(safeGetTextInNode(node, content).toString())
                    }

                    MarkdownElementTypes.IMAGE -> {
                        // The image is kept as its raw markdown source.
                        sb.append(safeGetTextInNode(node, content))
                    }

                    GFMElementTypes.TABLE -> {
                        newLine(sb)
                        // Rows come out tab-separated, because getMarkdownTableText is called with
                        // its default withComma = false.
                        sb.append(getMarkdownTableText(content, node))
                        newLine(sb)
                    }

                    MarkdownTokenTypes.HORIZONTAL_RULE -> {
                        newLine(sb).append("---").run {
                            newLine(this)
                        }
                    }

                    // Punctuation tokens are leaves, so without these cases the else branch would
                    // drop them.
                    MarkdownTokenTypes.SINGLE_QUOTE -> sb.append('\'')
                    MarkdownTokenTypes.DOUBLE_QUOTE -> sb.append('"')
                    MarkdownTokenTypes.LPAREN -> sb.append('(')
                    MarkdownTokenTypes.RPAREN -> sb.append(')')
                    MarkdownTokenTypes.LBRACKET -> sb.append('[')
                    MarkdownTokenTypes.RBRACKET -> sb.append(']')
                    MarkdownTokenTypes.LT -> sb.append('<')
                    MarkdownTokenTypes.GT -> sb.append('>')
                    MarkdownTokenTypes.COLON -> sb.append(':')
                    MarkdownTokenTypes.EXCLAMATION_MARK -> sb.append('!')
                    MarkdownTokenTypes.BACKTICK -> sb.append('`')
                    MarkdownTokenTypes.HARD_LINE_BREAK, MarkdownTokenTypes.EOL ->
                        newLine(sb)

                    GFMTokenTypes.GFM_AUTOLINK -> {
                        sb.append(safeGetTextInNode(node, content).toString())
                    }

                    MarkdownTokenTypes.WHITE_SPACE -> {
                        // Whitespace right after a line break is dropped, except inside list items
                        if (inListNode(node) || !sb.endsWith("\n")) {
                            sb.append(safeGetTextInNode(node, content))
                        }
                    }

                    INSERT_IMAGE -> {
                        val xmlTag = node.getXmlTag()
                        // Looks up images in the given zone by the tag's id attribute. At most the
                        // first 20 are kept, each written as a "[desc](url)" link on its own line.
                        xmlTag?.attributeMap?.get("id")?.let {
                            messageItem.contents.getZone(zoneIndex)?.getImageList(it)
                                ?.take(20)?.let { images ->
                                    if (images.isNotEmpty()) {
                                        newLine(sb)
                                        sb.append(images.joinToString("\n") { image ->
                                            "[${image.desc}](${image.url})"
                                        })
                                    }
                                }
                        }
                    }

                    KIMI_REF -> {
                        val xmlTag = node.getXmlTag()
                        // Only a ref of type "wiki" produces output; every other type is ignored.
                        val type = xmlTag?.attributeMap?.get("type")
                        type?.let {
                            when (it) {
                                "wiki" -> {
                                    node.getXmlTag()?.attributeMap?.get("value")?.let { value ->
                                        if (value.isNotEmpty()) {
                                            newLine(sb)
                                            // Each "/" becomes a full-width comma, so "a/b" is
                                            // written as "a，b".
                                            val links = value.split("/").joinToString("，")
                                            sb.append(links)
                                        }
                                    }
                                }

                                else -> {}
                            }
                        }
                    }

                    // Unsupported and footnote nodes contribute no text.
                    KIMI_UNSUPPORTED -> {}
                    FOOT_NOTE -> {}
                    else -> {
                        // Any other node is replaced by its children. A leaf with no case above
                        // therefore emits nothing.
                        for (child in node.children) {
                            child.accept(this)
                        }
                    }
                }
            }
        }
        astNode.accept(visitor)
        // Trimming removes the line break that a leading block adds at the very start.
        return sb.toString().trim()
    }

    /**
     * Appends one '\n' unless the builder already ends with two. So "x\n" becomes "x\n\n", while
     * "x\n\n" stays as it is. The same builder is returned so calls can be chained.
     */
    private fun newLine(sb: StringBuilder): StringBuilder {
        return sb.also {
            if (!sb.endsWith("\n\n")) it.append('\n')
        }
    }

    /**
     * Walks up the parent chain from the node itself. It returns true as soon as any ancestor, or
     * the node, is a LIST_ITEM.
     */
    private fun inListNode(astNode: ASTNode): Boolean {
        var node: ASTNode? = astNode
        while (node != null) {
            if (node.type == MarkdownElementTypes.LIST_ITEM) {
                return true
            }
            node = node.parent
        }
        return false
    }

    /**
     * Same conversion as getMarkdownPlainTextSync, run on the IO dispatcher.
     */
    suspend fun getMarkdownPlainText(
        node: ASTNode,
        content: String,
        messageItem: MessageItem,
        zoneIndex: Int
    ) = withContext(Dispatchers.IO) {
        getMarkdownPlainTextSync(node, content, messageItem, zoneIndex)
    }

    suspend fun getMarkdownPlainText(str: String) = withContext(Dispatchers.IO) {
        // An empty input returns "" without parsing.
        str.takeIf { it.isNotEmpty() }?.let {
            val astNode = MarkdownParser(flavour).buildMarkdownTreeFromString(it)
            getMarkdownPlainTextSync(astNode, it, MessageItem(), 0)
        } ?: ""
    }

    /**
     * Only HEADER and ROW children are read. Each CELL is converted on its own with a fresh
     * MessageItem, and a separator follows every cell, including the last one. Each row ends with
     * "\n", so a header with cells a and b gives "a\tb\t\n".
     */
    fun getMarkdownTableText(content: String, astNode: ASTNode, withComma: Boolean = false): String {
        val sb = StringBuilder()
        for (child in astNode.children) {
            if (child.type == GFMElementTypes.HEADER) {
                for (childChild in child.children) {
                    if (childChild.type == GFMTokenTypes.CELL) {
                        sb.append(getMarkdownPlainTextSync(childChild, content, MessageItem(), 0))
                        sb.append(if (withComma) "," else "\t")
                    }
                }
                sb.append("\n")
            } else if (child.type == GFMElementTypes.ROW) {
                for (childChild in child.children) {
                    if (childChild.type == GFMTokenTypes.CELL) {
                        sb.append(getMarkdownPlainTextSync(childChild, content, MessageItem(), 0))
                        sb.append(if (withComma) "," else "\t")
                    }
                }
                sb.append("\n")
            }
        }
        return sb.toString()
    }

    fun getMarkDownTableInfoSummary(text: String, astNode: ASTNode): String {
        // Returns the raw source slice the node covers, by its start and end offsets.
        return text.subSequence(astNode.startOffset, astNode.endOffset).toString()
    }
}
