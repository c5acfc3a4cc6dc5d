package com.garnolio.kimichat.markdown.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Composable renderers for the markdown tree nodes, one per node kind.
 */
object MarkdownComponents {
    /**
     * Every renderer has the same (node, modifier) signature, so a caller can pick one by node
     * kind and invoke it the same way for any node.
     */
    val text: @Composable (MarkdownTreeNode, Modifier) -> Unit = { it, modifier ->

    }

    val eol: @Composable (MarkdownTreeNode, Modifier) -> Unit = { it, modifier ->

    }

    val codeFence: @Composable (MarkdownTreeNode, Modifier) -> Unit = { it, modifier ->

    }

    val codeBlock: @Composable (MarkdownTreeNode, Modifier) -> Unit = { it, modifier ->

    }

    val heading1: @Composable (MarkdownTreeNode, Modifier) -> Unit = { it, modifier ->

    }

    val heading2: @Composable (MarkdownTreeNode, Modifier) -> Unit = { it, modifier ->

    }

    val heading3: @Composable (MarkdownTreeNode, Modifier) -> Unit = { it, modifier ->

    }

    val heading4: @Composable (MarkdownTreeNode, Modifier) -> Unit = { it, modifier ->

    }

    val heading5: @Composable (MarkdownTreeNode, Modifier) -> Unit = { it, modifier ->

    }

    val heading6: @Composable (MarkdownTreeNode, Modifier) -> Unit = { it, modifier ->

    }

    /**
     * The setText heading renderers are kept apart from heading1 and heading2, so the two heading
     * kinds can be styled separately.
     */
    val setTextHeading1: @Composable (MarkdownTreeNode, Modifier) -> Unit = { it, modifier ->

    }

    val setTextHeading2: @Composable (MarkdownTreeNode, Modifier) -> Unit = { it, modifier ->

    }

    val blockQuote: @Composable (MarkdownTreeNode, Modifier) -> Unit = { it, modifier ->

    }

    val paragraph: @Composable (MarkdownTreeNode, Modifier) -> Unit = { it, modifier ->

    }

    val orderedList: @Composable (MarkdownTreeNode, Modifier) -> Unit = { it, modifier ->

    }

    val unorderedList: @Composable (MarkdownTreeNode, Modifier) -> Unit = { it, modifier ->

    }

    val image: @Composable (MarkdownTreeNode, Modifier) -> Unit = { it, modifier ->

    }

    val insertImage: @Composable (MarkdownTreeNode, Modifier) -> Unit = { it, modifier ->

    }

    val kimiRef: @Composable (MarkdownTreeNode, Modifier) -> Unit = { it, modifier ->

    }

    val kimiUnsupport: @Composable (MarkdownTreeNode, Modifier) -> Unit = { it, modifier ->

    }

    val linkDefinition: @Composable (MarkdownTreeNode, Modifier) -> Unit = { it, modifier ->

    }

    val horizontalRule: @Composable (MarkdownTreeNode, Modifier) -> Unit = { it, modifier ->

    }

    val table: @Composable (MarkdownTreeNode, Modifier) -> Unit = { it, modifier ->

    }

    val tableHeader: @Composable (MarkdownTreeNode, Modifier) -> Unit = { it, modifier ->

    }

    val tableCell: @Composable (MarkdownTreeNode, Modifier) -> Unit = { it, modifier ->

    }

    val math: @Composable (MarkdownTreeNode, Modifier) -> Unit = { it, modifier ->

    }
}
