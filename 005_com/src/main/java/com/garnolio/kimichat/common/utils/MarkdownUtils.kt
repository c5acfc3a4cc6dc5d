/*
 * A heuristic that decides whether markdown text suits markmap rendering. It returns true when
 * headings use at least two distinct levels, or when list items reach a nesting depth of two or
 * number five or more.
 */
package com.garnolio.kimichat.common.utils

object MarkdownUtils {

    fun isMarkmapSupported(text: String): Boolean {
        // 1. 是否包含至少两级标题
        val headingLevelCount = Regex("^(#{1,6})\\s+.*", RegexOption.MULTILINE)
            .findAll(text)
            .map { it.groupValues[1].length }
            .toSet()
            .size
        if (headingLevelCount >= 2) return true

        // 2. 是否存在 ≥2 层缩进 或 ≥5 个节点
        val bulletRegex = Regex("^(\\s*)(?:[-*+]|[0-9]+\\.)\\s+")
        var maxDepth = 0
        var nodeCount = 0
        text.lineSequence().forEach { line ->
            val match = bulletRegex.find(line)
            if (match != null) {
                nodeCount++
                val indent = match.groupValues[1].replace("\t", "  ").length / 2 + 1
                if (indent > maxDepth) maxDepth = indent
            }
        }
        if (maxDepth >= 2 || nodeCount >= 5) return true

        return false
    }
}
