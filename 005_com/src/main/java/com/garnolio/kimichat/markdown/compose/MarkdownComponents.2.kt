package com.garnolio.kimichat.markdown.compose

import org.intellij.markdown.MarkdownTokenTypes

fun List<MarkdownTreeNode>.innerList(): List<MarkdownTreeNode> {
    // Drops the first and last node, e.g. the delimiters around a span; lists of two or fewer are
    // returned unchanged.
    return if (size > 2) subList(1, size - 1) else this

}

// Trims leading and trailing whitespace, EOL and hard line break nodes
fun List<MarkdownTreeNode>.trim(): List<MarkdownTreeNode> = trim {
    it.node.type == MarkdownTokenTypes.WHITE_SPACE
            || it.node.type == MarkdownTokenTypes.EOL
            || it.node.type == MarkdownTokenTypes.HARD_LINE_BREAK
}

/**
 * Returns this same list when nothing is trimmed, otherwise a subList view; an all-matching list
 * yields an empty list.
 */
fun List<MarkdownTreeNode>.trim(p: (MarkdownTreeNode) -> Boolean): List<MarkdownTreeNode> {
    var startIndex = 0
    var endIndex = this.size - 1
    var isStarted = false

    while (startIndex <= endIndex) {
        // Scans forward until the first kept node, then scans backward from the end.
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
    if (startIndex == 0 && endIndex == this.size - 1) {
        return this
    }
    return subList(startIndex, endIndex + 1)
}
