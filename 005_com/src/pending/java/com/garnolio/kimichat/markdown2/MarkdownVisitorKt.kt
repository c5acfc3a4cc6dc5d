/*
 * Free helpers that route nodes into a visitor: accept hands one node to visitNode, and
 * acceptChildren does this for each direct child in order.
 */
@file:JvmName("MarkdownVisitorKt")

package com.garnolio.kimichat.markdown2

import androidx.compose.runtime.Composable
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.ast.getTextInNode

@Composable
fun accept(node: ASTNode, visitor: IVisitor) {
    visitor.visitNode(node)
}

@Composable
fun acceptChildren(node: ASTNode, visitor: IVisitor) {
    node.children.forEach { accept(it, visitor) }
}

/**
 * Reads the node's slice out of the model's own content.
 */
private fun MarkdownComponentModel.getTextInNode(): CharSequence {
    return node.getTextInNode(content)
}
