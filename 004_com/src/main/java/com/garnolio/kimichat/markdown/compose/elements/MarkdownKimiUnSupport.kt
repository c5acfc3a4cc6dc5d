/*
 * Handles a KIMI node of unrecognised kind by drawing nothing and logging a warning with its XML
 * tag name and content.
 */
package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.markdown.compose.MarkdownTreeNode
import com.garnolio.kimichat.markdown.getXmlTag

@Composable
fun MarkdownKimiUnSupport(
    modifier: Modifier,
    node: MarkdownTreeNode,
) {
    // The tag name is recomputed only when the node content changes, and a missing tag yields an
    // empty name.
    val name = remember (node.content ){
        node.node.getXmlTag()?.name?:""
    }
    // Keyed on Unit, so the warning fires once when this enters composition, and later content
    // changes are not logged again.
    LaunchedEffect(Unit) {
        Log.w("MarkdownKimiRef") {
            "Unknown KIMI_节点 name=${name} content=${node.content}"
        }
    }
}
