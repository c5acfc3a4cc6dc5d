/*
 * Turns a chat message's markdown into plain text and copies it to the clipboard. copyMessage
 * parses the message's zoneString with the shared flavour into a syntax tree and works out a zone
 * index. It then hands both to getMarkdownPlainTextSync, whose recursive visitor walks the tree
 * depth-first and appends text per node type into one buffer. Tables are delegated to
 * getMarkdownTableText, and inserted images are resolved against the message's contents for that
 * zone. getMarkdownPlainText runs the same conversion on Dispatchers.IO.
 */
package com.garnolio.kimichat.markdown2.utils

import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.Segment
import com.garnolio.kimichat.copyToClipboard
import com.garnolio.kimichat.markdown2.flavour
import com.garnolio.kimichat.markdown2.parser.INSERT_IMAGE
import com.garnolio.kimichat.markdown2.parser.INSERT_IMAGE_ID
import com.garnolio.kimichat.markdown2.parser.FOOT_NOTE
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.ast.accept
import org.intellij.markdown.ast.getTextInNode
import org.intellij.markdown.ast.visitors.RecursiveVisitor
import org.intellij.markdown.flavours.gfm.GFMElementTypes
import org.intellij.markdown.flavours.gfm.GFMTokenTypes
import org.intellij.markdown.parser.MarkdownParser

object CopyMarkdown {

    /**
     * 复制消息 - 同步方法，确保立即复制到剪切板
     */
    fun copyMessage(messageItem: MessageItem) {
        val markdownString = messageItem.zoneString
        val zone =
            messageItem.getContents().getZone(0) ?: Segment.Zone()
        val parser = MarkdownParser(flavour)
        val root = parser.buildMarkdownTreeFromString(markdownString)
        // Joining with "_" and keeping the last piece yields the text of zone.index. For example,
        // id "a_5" with zone index 2 gives "a_5_2" and then 2. toInt throws if that piece is not
        // an integer.
        val index = (messageItem.id + "_" + zone.index).split("_").last().toInt()
        
        // 同步执行 Markdown 解析，确保立即复制到剪切板
        val plainText = getMarkdownPlainTextSync(root, markdownString, messageItem, index)
        // The text is already trimmed, so a message that reduces to whitespace leaves the
        // clipboard untouched.
        if (plainText.isNotEmpty()) {
            copyToClipboard(plainText)
        }
    }

    /**
     * 同步方法，将 Markdown 语法树转换为纯文本
     * **/
    fun getMarkdownPlainTextSync(
        root: ASTNode,
        markdownSource: String,
        messageItem: MessageItem,
        index: Int
    ): String {
        // Every visitor branch appends to this one buffer, so output order follows the depth-first
        // visiting order.
        val plainText = StringBuilder()

        val visitor = object : RecursiveVisitor() {
            // Only headings, list items, block quotes and the else branch descend into children.
            // The other branches emit raw source text or a fixed character, so their subtrees are
            // not visited again.
            override fun visitNode(node: ASTNode) {
                when (node.type) {

                    MarkdownElementTypes.ATX_1,
                    MarkdownElementTypes.ATX_2,
                    MarkdownElementTypes.ATX_3,
                    MarkdownElementTypes.ATX_4,
                    MarkdownElementTypes.ATX_5,
                    MarkdownElementTypes.SETEXT_1,
                    MarkdownElementTypes.SETEXT_2 -> {
                        // Headings only get a line break; no '#' or underline markers are emitted,
                        // just the text of their children.
                        plainText.append("\n")
                        node.children.forEach { it.accept(this) }
                    }

                    MarkdownTokenTypes.TEXT -> {
                        // getTextInNode slices the source by the node's offsets, so markdownSource
                        // must be the exact string the tree was parsed from.
                        val text = node.getTextInNode(markdownSource).toString()
                        plainText.append(text)
                    }

                    MarkdownElementTypes.LIST_ITEM -> {
                        plainText.append("\n")
                        // The list type is never checked, so ordered and unordered items both get
                        // the same bullet.
                        plainText.append("• ")
                        node.children.forEach { it.accept(this) }
                    }

                    MarkdownElementTypes.BLOCK_QUOTE -> {
                        plainText.append("\n")
                        plainText.append("> ")
                        node.children.forEach { it.accept(this) }
                    }

                    MarkdownElementTypes.CODE_BLOCK,
                    MarkdownElementTypes.CODE_FENCE -> {
                        // The node's whole source range is copied, so fence markers or indentation
                        // stay in the output.
                        val text = node.getTextInNode(markdownSource).toString()
                        plainText.append("\n").append(text).append("\n")
                    }

                    MarkdownElementTypes.CODE_SPAN -> {
                        val text = node.getTextInNode(markdownSource).toString()
                        plainText.append(text)
                    }

                    MarkdownElementTypes.IMAGE -> {
                        // The image's markdown syntax is kept verbatim on its own line rather than
                        // reduced to its alt text.
                        plainText.append("\n").append(node.getTextInNode(markdownSource))
                            .append("\n")
                    }

                    GFMElementTypes.TABLE -> {
                        plainText.append("\n")
                        plainText.append(getMarkdownTableText(markdownSource, node))
                        plainText.append("\n")
                    }

                    MarkdownTokenTypes.HORIZONTAL_RULE -> {
                        plainText.append("\n---\n")
                    }

                    // Each line end in the source becomes a newline, which keeps soft line breaks
                    // in the copy.
                    MarkdownTokenTypes.EOL -> {
                        plainText.append('\n')
                    }

                    // The lexer emits punctuation like quotes, brackets and colons as separate
                    // tokens, so each is re-added here; without these branches those characters
                    // would vanish from the text.
                    MarkdownTokenTypes.SINGLE_QUOTE -> {
                        plainText.append('\'')
                    }

                    MarkdownTokenTypes.HARD_LINE_BREAK -> {
                        plainText.append("\n")
                    }

                    MarkdownTokenTypes.DOUBLE_QUOTE -> {
                        plainText.append('"')
                    }

                    MarkdownTokenTypes.LPAREN -> {
                        plainText.append('(')
                    }

                    MarkdownTokenTypes.RPAREN -> {
                        plainText.append(')')
                    }

                    MarkdownTokenTypes.LBRACKET -> {
                        plainText.append('[')
                    }

                    MarkdownTokenTypes.RBRACKET -> {
                        plainText.append(']')
                    }

                    MarkdownTokenTypes.LT -> {
                        plainText.append('<')
                    }

                    MarkdownTokenTypes.GT -> {
                        plainText.append('>')
                    }

                    MarkdownTokenTypes.COLON -> {
                        plainText.append(':')
                    }

                    MarkdownTokenTypes.EXCLAMATION_MARK -> {
                        plainText.append('!')
                    }

                    MarkdownTokenTypes.BACKTICK -> {
                        plainText.append('`')
                    }

                    INSERT_IMAGE -> {
                        // The id node is looked up beneath the insert node; if none is found,
                        // nothing at all is appended.
                        val idNode = findChildOfTypeRecursive(node, INSERT_IMAGE_ID)
                        idNode?.getTextInNode(markdownSource)?.toString()?.let { id ->
                            plainText.append("\n")
                            // Images come from the zone at the caller's index. At most 20 are
                            // rendered, each as a desc/url link on its own line. If the zone or
                            // list is missing, only the newline is appended.
                            messageItem.getContents()
                                .getZone(index)
                                ?.getImageList(id)
                                ?.take(20)
                                ?.joinToString("\n") {
                                    "[${it.desc}](${it.url})"
                                }?.also(plainText::append)
                        }
                    }

                    // Returning without visiting children drops the whole footnote subtree from
                    // the copy.
                    FOOT_NOTE -> {
                        // 脚注忽略，不需要copy
                        return
                    }

                    else -> {
                        // Unlisted containers such as paragraphs, emphasis or links contribute
                        // only what their children produce.
                        node.children.forEach { it.accept(this) }
                    }
                }
            }
        }

        root.accept(visitor)
        // Trimming removes the line break that a leading heading, list item or block adds at the
        // start.
        return plainText.toString().trim()
    }

    // 在 IO 线程上执行的挂起版本
    suspend fun getMarkdownPlainText(
        root: ASTNode,
        markdownSource: String,
        messageItem: MessageItem,
        index: Int
    ): String = withContext(Dispatchers.IO) {
        // This is the same conversion run on the IO dispatcher; the caller resumes with the result
        // on its own context.
        getMarkdownPlainTextSync(root, markdownSource, messageItem, index)
    }

    /**
     * Emits one line per header or body row, with each cell's raw source followed by a tab, so
     * every line ends with a trailing tab. Child types other than HEADER and ROW, such as the
     * separator row, produce nothing.
     */
    fun getMarkdownTableText(markdownSource: String, node: ASTNode): String {
        val tableText = StringBuilder()
        node.children.forEach {
            when (it.type) {
                GFMElementTypes.HEADER -> {
                    it.children.forEach { row ->
                        if (row.type == GFMTokenTypes.CELL) {
                            // Cell text is copied raw, so inline markdown inside a cell is not
                            // reduced to plain text.
                            val text = row.getTextInNode(markdownSource).toString()
                            tableText.append(text)
                            tableText.append("\t")
                        }
                    }
                    tableText.append("\n")
                }

                GFMElementTypes.ROW -> {
                    it.children.forEach { row ->
                        if (row.type == GFMTokenTypes.CELL) {
                            val text = row.getTextInNode(markdownSource).toString()
                            tableText.append(text)
                            tableText.append("\t")
                        }
                    }
                    tableText.append("\n")
                }
            }
        }
        return tableText.toString()
    }
}
