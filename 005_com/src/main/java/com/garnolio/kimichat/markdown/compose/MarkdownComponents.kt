/*
 * Bundles composable renderers that each forward their markdown tree node and modifier to a
 * like-named function in ComposableSingletonsMarkdownComponentsKt, so callers can pick one by
 * property and invoke it uniformly. Two list helpers shape child node lists before rendering:
 * innerList strips the outer entries, and trim drops matching nodes from both ends. Neither helper
 * copies; each returns the receiver or a subList view of it, so later changes to the source list
 * show through.
 */
package com.garnolio.kimichat.markdown.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import org.intellij.markdown.MarkdownTokenTypes

/**
 * Composable renderers for the markdown tree nodes, one per node kind.
 */
object MarkdownComponents {
    /**
     * Every property has the same (node, modifier) signature, so one renderer can be swapped for
     * another or looked up without caring which node kind it draws.
     */
    val text: @Composable (MarkdownTreeNode, Modifier) -> Unit = { it, modifier ->
        ComposableSingletonsMarkdownComponentsKt.textNode(it, modifier)
    }

    val eol: @Composable (MarkdownTreeNode, Modifier) -> Unit = { it, modifier ->
        ComposableSingletonsMarkdownComponentsKt.emptyNode(it, modifier)
    }

    val codeFence: @Composable (MarkdownTreeNode, Modifier) -> Unit = { it, modifier ->
        ComposableSingletonsMarkdownComponentsKt.codeFenceNode(it, modifier)
    }

    val codeBlock: @Composable (MarkdownTreeNode, Modifier) -> Unit = { it, modifier ->
        ComposableSingletonsMarkdownComponentsKt.codeBlockNode(it, modifier)
    }

    val heading1: @Composable (MarkdownTreeNode, Modifier) -> Unit = { it, modifier ->
        ComposableSingletonsMarkdownComponentsKt.h1Node(it, modifier)
    }

    val heading2: @Composable (MarkdownTreeNode, Modifier) -> Unit = { it, modifier ->
        ComposableSingletonsMarkdownComponentsKt.h2Node(it, modifier)
    }

    val heading3: @Composable (MarkdownTreeNode, Modifier) -> Unit = { it, modifier ->
        ComposableSingletonsMarkdownComponentsKt.h3Node(it, modifier)
    }

    val heading4: @Composable (MarkdownTreeNode, Modifier) -> Unit = { it, modifier ->
        ComposableSingletonsMarkdownComponentsKt.h4Node(it, modifier)
    }

    val heading5: @Composable (MarkdownTreeNode, Modifier) -> Unit = { it, modifier ->
        ComposableSingletonsMarkdownComponentsKt.h5Node(it, modifier)
    }

    val heading6: @Composable (MarkdownTreeNode, Modifier) -> Unit = { it, modifier ->
        ComposableSingletonsMarkdownComponentsKt.h6Node(it, modifier)
    }

    val setTextHeading1: @Composable (MarkdownTreeNode, Modifier) -> Unit = { it, modifier ->
        ComposableSingletonsMarkdownComponentsKt.setextH1Node(it, modifier)
    }

    val setTextHeading2: @Composable (MarkdownTreeNode, Modifier) -> Unit = { it, modifier ->
        ComposableSingletonsMarkdownComponentsKt.setextH2Node(it, modifier)
    }

    val blockQuote: @Composable (MarkdownTreeNode, Modifier) -> Unit = { it, modifier ->
        ComposableSingletonsMarkdownComponentsKt.blockQuoteNode(it, modifier)
    }

    val paragraph: @Composable (MarkdownTreeNode, Modifier) -> Unit = { it, modifier ->
        ComposableSingletonsMarkdownComponentsKt.paragraphNode(it, modifier)
    }

    val orderedList: @Composable (MarkdownTreeNode, Modifier) -> Unit = { it, modifier ->
        ComposableSingletonsMarkdownComponentsKt.orderedListNode(it, modifier)
    }

    /**
     * Unordered lists go to bulletListNode; further down, link definitions go to linkReferenceNode
     * and horizontal rules go to dividerNode.
     */
    val unorderedList: @Composable (MarkdownTreeNode, Modifier) -> Unit = { it, modifier ->
        ComposableSingletonsMarkdownComponentsKt.bulletListNode(it, modifier)
    }

    val image: @Composable (MarkdownTreeNode, Modifier) -> Unit = { it, modifier ->
        ComposableSingletonsMarkdownComponentsKt.imageNode(it, modifier)
    }

    val insertImage: @Composable (MarkdownTreeNode, Modifier) -> Unit = { it, modifier ->
        ComposableSingletonsMarkdownComponentsKt.insertImageNode(it, modifier)
    }

    val kimiRef: @Composable (MarkdownTreeNode, Modifier) -> Unit = { it, modifier ->
        ComposableSingletonsMarkdownComponentsKt.kimiRefNode(it, modifier)
    }

    val kimiUnsupport: @Composable (MarkdownTreeNode, Modifier) -> Unit = { it, modifier ->
        ComposableSingletonsMarkdownComponentsKt.kimiUnsupportedNode(it, modifier)
    }

    val linkDefinition: @Composable (MarkdownTreeNode, Modifier) -> Unit = { it, modifier ->
        ComposableSingletonsMarkdownComponentsKt.linkReferenceNode(it, modifier)
    }

    val horizontalRule: @Composable (MarkdownTreeNode, Modifier) -> Unit = { it, modifier ->
        ComposableSingletonsMarkdownComponentsKt.dividerNode(it, modifier)
    }

    val table: @Composable (MarkdownTreeNode, Modifier) -> Unit = { it, modifier ->
        ComposableSingletonsMarkdownComponentsKt.tableNode(it, modifier)
    }

    /**
     * Header cells and body cells use separate renderers, tableHeaderTextNode and tableTextNode,
     * while the whole table goes to tableNode.
     */
    val tableHeader: @Composable (MarkdownTreeNode, Modifier) -> Unit = { it, modifier ->
        ComposableSingletonsMarkdownComponentsKt.tableHeaderTextNode(it, modifier)
    }

    val tableCell: @Composable (MarkdownTreeNode, Modifier) -> Unit = { it, modifier ->
        ComposableSingletonsMarkdownComponentsKt.tableTextNode(it, modifier)
    }

    val math: @Composable (MarkdownTreeNode, Modifier) -> Unit = { it, modifier ->
        ComposableSingletonsMarkdownComponentsKt.latexBlockNode(it, modifier)
    }
}

fun List<MarkdownTreeNode>.innerList(): List<MarkdownTreeNode> {
    // Returns the list minus its first and last element when it has more than two, e.g. [a, b, c]
    // gives [b]; lists of size 0, 1 or 2 come back unchanged, so a two-element list is never
    // emptied.
    return if (size > 2) subList(1, size - 1) else this

}

// Trims leading and trailing whitespace, EOL and hard line break nodes
fun List<MarkdownTreeNode>.trim(): List<MarkdownTreeNode> = trim {
    // Only the runs at each end are removed; whitespace or breaks between content nodes stay,
    // because each scan stops at the first node from its side that does not match.
    it.node.type == MarkdownTokenTypes.WHITE_SPACE
            || it.node.type == MarkdownTokenTypes.EOL
            || it.node.type == MarkdownTokenTypes.HARD_LINE_BREAK
}

/**
 * Scans forward past matching nodes, then, once a kept node is found, scans backward from the end;
 * e.g. [ws, a, ws, eol] ends with startIndex 1 and endIndex 1, giving [a].
 */
fun List<MarkdownTreeNode>.trim(p: (MarkdownTreeNode) -> Boolean): List<MarkdownTreeNode> {
    var startIndex = 0
    var endIndex = this.size - 1
    var isStarted = false

    // The backward phase stops at the latest on the kept node found at startIndex, so endIndex
    // never falls below startIndex once isStarted is set.
    while (startIndex <= endIndex) {
        val index = if (!isStarted) startIndex else endIndex
        val it = this[index]
        val shouldTrim = p(it)
        if (!isStarted) {
            if (shouldTrim) {
                startIndex++
            } else {
                isStarted = true
            }
        } else {
            if (shouldTrim) {
                endIndex--
            } else {
                break
            }
        }
    }
    // Returning the receiver when nothing was trimmed also covers the empty list, where endIndex
    // is -1 and the loop never runs.
    if (startIndex == 0 && endIndex == this.size - 1) {
        return this
    }
    // If every node matched, startIndex reaches size and the result is an empty view, e.g. [ws,
    // eol] gives subList(2, 2).
    return subList(startIndex, endIndex + 1)
}
