/*
 * Turns Markdown into plain text for the clipboard and for callers that need that text. Each entry
 * point parses text with the shared `flavour` into a `MarkdownTreeNode` tree, or takes a tree it
 * is given, and passes it to `getMarkdownPlainTextSync`. That function walks the tree with a
 * `RecursiveVisitor` and writes into one `StringBuilder`. Tables go through
 * `getMarkdownTableText`, which calls back into the walker for each cell. The suspend variants run
 * the same walk on `Dispatchers.IO`, and the private `newLine` helper keeps blank runs to at most
 * two newline characters.
 */
package com.garnolio.kimichat.markdown.utils

import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.common.copyToClipboard
import com.garnolio.kimichat.markdown.flavour
import com.garnolio.kimichat.markdown.getFixedType
import com.garnolio.kimichat.markdown.getXmlTag
import com.garnolio.kimichat.markdown.compose.MarkdownTreeNode
import com.garnolio.kimichat.markdown.compose.RecursiveVisitor
import com.garnolio.kimichat.markdown.parser.INSERT_IMAGE
import com.garnolio.kimichat.markdown.parser.KIMI_REF
import com.garnolio.kimichat.markdown.parser.KIMI_UNSUPPORTED
import com.garnolio.kimichat.markdown.parser.FOOT_NOTE
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.flavours.gfm.GFMElementTypes
import org.intellij.markdown.flavours.gfm.GFMTokenTypes
import org.intellij.markdown.parser.MarkdownParser

/**
 * Stateless holder: every call makes its own `StringBuilder` and visitor, so separate calls share
 * no mutable state.
 */
object CopyMarkdown {

    /**
     * The tree id combines the `copy_msg::` prefix with the message's data id. The `return` inside
     * `ifEmpty` leaves `copyMessage` itself, so an empty result leaves the clipboard untouched.
     */
    fun copyMessage(message: MessageItem) {
        val copyContent = message.contentString()
        copyToClipboard(
            getMarkdownPlainTextSync(
                with(MarkdownTreeNode) {
                    MarkdownParser(flavour).buildMarkdownTreeNode(
                        copyContent,
                        "copy_msg::${message.data.id}"
                    )
                },
                message
            ).ifEmpty {
                return
            }
        )
    }

    /**
     * Same flow as `copyMessage`, but it uses `MessageItem.Empty`. Because of that, `INSERT_IMAGE`
     * tags cannot match any image references.
     */
    fun testCopyMarkdownText(text: String) {
        copyToClipboard(
            getMarkdownPlainTextSync(
                with(MarkdownTreeNode) {
                    MarkdownParser(flavour).buildMarkdownTreeNode(
                        text,
                        "test_copy"
                    )
                },
                MessageItem.Empty
            ).ifEmpty {
                return
            }
        )
    }

    /**
     * `item` is only consulted for `INSERT_IMAGE`, to look up image references by id. The visitor
     * handles every node type it knows and, for any other type, recurses into the children. Those
     * branches decide which subtrees are expanded and which are written whole from `content`.
     */
    fun getMarkdownPlainTextSync(node: MarkdownTreeNode, item: MessageItem = MessageItem.Empty): String {
        val sb = StringBuilder()
        node.accept(object : RecursiveVisitor() {

            override fun visitNode(treeNode: MarkdownTreeNode) {
                // Branches test `getFixedType(treeNode.node)`, while `getMarkdownTableText` tests
                // the raw `node.type`.
                when (getFixedType(treeNode.node)) {
                    MarkdownElementTypes.ATX_1, MarkdownElementTypes.ATX_2,
                    MarkdownElementTypes.ATX_3, MarkdownElementTypes.ATX_4,
                    MarkdownElementTypes.ATX_5, MarkdownElementTypes.ATX_6,
                    MarkdownElementTypes.SETEXT_1, MarkdownElementTypes.SETEXT_2 -> {
                        // A heading starts on a fresh line, but no break is added after it here.
                        // The following `EOL` tokens supply that break.
                        sb.newLine()
                        for (child in treeNode.children) {
                            child.accept(this)
                        }
                    }

                    MarkdownTokenTypes.TEXT -> {
                        sb.append(treeNode.content)
                    }
                    MarkdownElementTypes.LIST_ITEM -> {
                        // An ordered item writes its number token's text, and an unordered item
                        // always gets "- " whatever marker the source used.
                        val listNumber = treeNode.findChildOfType(MarkdownTokenTypes.LIST_NUMBER)
                        if (listNumber != null) {
                            sb.append(listNumber.content)
                        } else {
                            sb.append("- ") // 根据需要使用正确的无序列表符号
                        }
                        for (child in treeNode.children) {
                            child.accept(this)
                        }
                    }
                    MarkdownElementTypes.BLOCK_QUOTE -> {
                        sb.newLine()
                        sb.append("> ")
                        for (child in treeNode.children) {
                            child.accept(this)
                        }
                    }
                    // Code blocks are written whole from `content` without visiting their
                    // children, with line breaks around them.
                    MarkdownElementTypes.CODE_BLOCK, MarkdownElementTypes.CODE_FENCE -> {
                        sb.newLine().append(treeNode.content).newLine()
                    }
                    MarkdownElementTypes.CODE_SPAN -> {
                        sb.append(treeNode.content)
                    }
                    MarkdownElementTypes.IMAGE -> {
                        sb.append(treeNode.content)
                    }
                    GFMElementTypes.TABLE -> {
                        sb.newLine()
                        sb.append(getMarkdownTableText(treeNode))
                        sb.newLine()
                    }
                    MarkdownTokenTypes.HORIZONTAL_RULE -> {
                        sb.newLine().append("---").newLine()
                    }
                    MarkdownTokenTypes.EOL -> {
                        sb.newLine()
                    }
                    MarkdownTokenTypes.SINGLE_QUOTE -> {
                        sb.append('\'')
                    }
                    MarkdownTokenTypes.HARD_LINE_BREAK -> {
                        sb.newLine()
                    }
                    MarkdownTokenTypes.DOUBLE_QUOTE -> {
                        sb.append('"')
                    }
                    MarkdownTokenTypes.LPAREN -> {
                        sb.append('(')
                    }
                    MarkdownTokenTypes.RPAREN -> {
                        sb.append(')')
                    }
                    MarkdownTokenTypes.LBRACKET -> {
                        sb.append('[')
                    }
                    MarkdownTokenTypes.RBRACKET -> {
                        sb.append(']')
                    }
                    MarkdownTokenTypes.LT -> {
                        sb.append('<')
                    }
                    MarkdownTokenTypes.GT -> {
                        sb.append('>')
                    }
                    MarkdownTokenTypes.COLON -> {
                        sb.append(':')
                    }
                    MarkdownTokenTypes.EXCLAMATION_MARK -> {
                        sb.append('!')
                    }
                    MarkdownTokenTypes.BACKTICK -> {
                        sb.append('`')
                    }
                    MarkdownTokenTypes.WHITE_SPACE -> {
                        // Leading whitespace after a line break is dropped outside lists. Inside a
                        // list item it is kept, so nested items keep their indentation.
                        if (treeNode.inListNode() || !sb.endsWith("\n")) {
                            sb.append(treeNode.content)
                        }
                    }
                    INSERT_IMAGE -> {
                        // Finds images whose id equals the tag's `id` attribute, keeps at most 20,
                        // and writes each as `[caption](url)` on its own line. A missing tag, a
                        // missing id or no match writes nothing.
                        getXmlTag(treeNode.node)?.attributeMap?.get("id")?.let { targetId ->
                            item.data.refs.images.filter { it.id == targetId }.take(20).let {
                                if (it.isNotEmpty()) {
                                    sb.newLine().append(it.joinToString("\n") { image ->
                                        "[${image.caption}](${image.url})"
                                    })
                                }
                            }
                        }
                    }

                    KIMI_REF -> {
                        // Only type "wiki" produces output. Its value is split on "/" and joined
                        // with a full-width comma, so "a/b" becomes "a，b". Every other type,
                        // including a missing one, writes nothing.
                        getXmlTag(treeNode.node)?.attributeMap?.get("type")?.let { type ->
                            when(type) {
                                "wiki"  -> {
                                    getXmlTag(treeNode.node)?.attributeMap?.get("value")?.let { value ->
                                        if (value.isNotEmpty()) {
                                            sb.newLine().append(
                                                value.split("/").joinToString("，")
                                            )
                                        }
                                    }
                                }
                                else -> null
                            }
                        }
                    }

                    // Unsupported tags and footnotes have empty branches, so they and all their
                    // children are left out of the text.
                    KIMI_UNSUPPORTED -> {}
                    FOOT_NOTE -> {

                    }
                    GFMTokenTypes.GFM_AUTOLINK -> {
                        sb.append(treeNode.content)
                    }
                    else -> {
                        for (child in treeNode.children) {
                            child.accept(this)
                        }
                    }
                }
            }
        })
        // The final trim removes the break that a heading or block adds at the very start, and any
        // breaks at the end.
        return sb.toString().trim()
    }

    /**
     * Every cell is followed by a separator, including the last cell in a row, and every row ends
     * with "\n". For example, header cells a and b give "a\tb\t\n", or "a,b,\n" with `useComma`.
     * Each cell is rendered through `getMarkdownPlainTextSync` with the empty item and comes back
     * trimmed.
     */
    fun getMarkdownTableText(table: MarkdownTreeNode, useComma: Boolean = false): String {
        val sb = StringBuilder()
        for (row in table.children) {
            when (row.node.type) {
                GFMElementTypes.HEADER -> {
                    for (header in row.children) {
                        when (header.node.type) {
                            GFMTokenTypes.CELL -> {
                                sb.append(getMarkdownPlainTextSync(header))
                                sb.append(if (useComma) "," else "\t")
                            }
                        }
                    }
                    sb.append("\n")
                }
                GFMElementTypes.ROW -> {
                    for (header in row.children) {
                        when (header.node.type) {
                            GFMTokenTypes.CELL -> {
                                sb.append(getMarkdownPlainTextSync(header))
                                sb.append(if (useComma) "," else "\t")
                            }
                        }
                    }
                    sb.append("\n")
                }
            }
        }
        return sb.toString()
    }

    /**
     * Same result as the sync call, but the walk runs on `Dispatchers.IO` instead of the caller's
     * thread.
     */
    suspend fun getMarkdownPlainText(node: MarkdownTreeNode, item: MessageItem): String =
        withContext(Dispatchers.IO) {
            getMarkdownPlainTextSync(node, item)
        }

    suspend fun getMarkdownPlainText(text: String): String =
        withContext(Dispatchers.IO) {
            // Empty input returns "" without building a parser or a tree.
            if (text.isEmpty()) {
                ""
            } else {
                getMarkdownPlainTextSync(
                    with(MarkdownTreeNode) { MarkdownParser(flavour).buildMarkdownTreeNode(text, "copy_plain") },
                    MessageItem.Empty
                )
            }
        }

    /**
     * Appends '\n' only if the text does not already end in two. So "x" becomes "x\n", "x\n"
     * becomes "x\n\n", and "x\n\n" stays as it is. Repeated calls can therefore never make a run
     * longer than one blank line.
     */
    private fun StringBuilder.newLine() =
        apply {
            if (!endsWith("\n\n")) {
                append('\n')
            }
        }

    /**
     * Walks up the parent chain from this node, including the node itself, and returns true at the
     * first `LIST_ITEM`. It returns false once it passes the root.
     */
    private fun ASTNode.inListNode(): Boolean {
        var instance: ASTNode? = this

        while (true) {
            instance ?: break
            if (instance.type == MarkdownElementTypes.LIST_ITEM) {
                return true
            }
            instance = instance.parent
        }

        return false
    }

}
