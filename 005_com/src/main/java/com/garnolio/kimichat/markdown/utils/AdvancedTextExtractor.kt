/*
 * Collects TEXT token nodes from a markdown syntax tree in document order, optionally narrowed by
 * a predicate. The code-block variant drops any text that has an ancestor of a listed type: code,
 * HTML, link definition or destination, inserted image, reference or footnote. It finds these
 * ancestors by walking parent links up to the root.
 */
package com.garnolio.kimichat.markdown.utils

import com.garnolio.kimichat.markdown.parser.FOOT_NOTE
import com.garnolio.kimichat.markdown.parser.INSERT_IMAGE
import com.garnolio.kimichat.markdown.parser.KIMI_REF
import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.ast.ASTNode

class AdvancedTextExtractor {
    // 排除列表 节点父节点节点
    val parentFilterList = listOf(
        MarkdownElementTypes.CODE_BLOCK,
        MarkdownElementTypes.CODE_FENCE,
        MarkdownElementTypes.CODE_SPAN,
        MarkdownElementTypes.HTML_BLOCK,
        MarkdownElementTypes.LINK_DEFINITION,
        MarkdownElementTypes.LINK_DESTINATION,
        INSERT_IMAGE,
        KIMI_REF,
        FOOT_NOTE
    )

    /**
     * 通用的文本节点提取方法
     * @param node 要提取的根节点
     * @param filter 过滤条件，返回true表示包含该节点
     * @return 符合条件的文本节点列表
     */
    fun extractTextNodesWithFilter(
        node: ASTNode,
        filter: (ASTNode) -> Boolean = { true }
    ): List<ASTNode> {
        val list = mutableListOf<ASTNode>()
        // The one list is filled in place by the recursion, so nodes come out in pre-order.
        traverseWithFilter(node, list, filter)
        return list
    }

    /**
     * 递归遍历并过滤节点
     */
    private fun traverseWithFilter(
        node: ASTNode,
        list: MutableList<ASTNode>,
        filter: (ASTNode) -> Boolean
    ) {
        // A node is tested before its children, and the children of a TEXT node are still visited.
        if (isTextNode(node) && filter(node)) {
            list.add(node)
        }
        for (child in node.children) {
            traverseWithFilter(child, list, filter)
        }
    }

    /**
     * 判断节点是否为文本节点
     */
    private fun isTextNode(node: ASTNode): Boolean = node.type == MarkdownTokenTypes.TEXT

    /**
     * 排除代码块中的文本
     */
    fun extractTextExcludingCodeBlocks(node: ASTNode): List<ASTNode> {
        // A true result from the filter keeps the node, so negating the ancestor check keeps only
        // text outside excluded parents.
        return extractTextNodesWithFilter(node) { textNode ->
            // 检查文本节点的父节点是否为代码相关节点
            !isInCodeBlock(textNode)
        }
    }

    /**
     * 检查节点是否在代码块内
     */
    fun isInCodeBlock(node: ASTNode): Boolean {
        var parent = node.parent
        while (parent != null) {
            // A match at any depth excludes the node. For example, TEXT inside a PARAGRAPH inside
            // a CODE_FENCE returns true once the walk reaches the fence.
            if (parentFilterList.contains(parent.type)) {
                return true
            }
            parent = parent.parent
        }
        // Reached only after passing the root, whose parent is null.
        return false
    }
}
