/*
 * Renders nothing for an unsupported node; it only logs a warning with the node's tag name and
 * content once, when it enters composition.
 */
package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.markdown.getXmlTag
import org.intellij.markdown.ast.ASTNode

@Composable
fun MarkdownKimiUnSupport(content: String, node: ASTNode) {
    // This is keyed on content only, and a missing tag yields an empty name.
    val name = remember(content) {
        getXmlTag(node)?.name ?: ""
    }

    LaunchedEffect(Unit) {
        Log.w("MarkdownKimiRef") { "Unknown KIMI_节点 name=$name content=$content" }
    }
}
