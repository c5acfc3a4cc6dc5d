/*
 * Callback that MarkdownTreeNode.accept hands itself to; implementations choose the traversal.
 */
package com.garnolio.kimichat.markdown.compose

interface Visitor {
    fun visitNode(node: MarkdownTreeNode)
}
