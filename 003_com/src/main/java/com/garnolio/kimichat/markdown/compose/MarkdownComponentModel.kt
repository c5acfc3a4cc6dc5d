/*
 * Bundles the full markdown text with one parsed node for rendering.
 */
package com.garnolio.kimichat.markdown.compose

import androidx.compose.runtime.Stable
import org.intellij.markdown.ast.ASTNode

@Stable
data class MarkdownComponentModel(
    val content: String,
    val node: ASTNode,
)
