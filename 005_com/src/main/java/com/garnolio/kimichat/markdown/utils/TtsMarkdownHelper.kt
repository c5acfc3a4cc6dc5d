/*
 * Finds the parts of a text that no annotated range covers. findUnion sorts the ranges and merges
 * any that overlap or touch. findUncoveredRanges then walks the merged list with a cursor and
 * records each gap.
 */
package com.garnolio.kimichat.markdown.utils

import androidx.compose.ui.text.AnnotatedString

object TtsMarkdownHelper {

    fun findUncoveredRanges(
        ranges: List<AnnotatedString.Range<String>>,
        totalLength: Int
    ): List<AnnotatedString.Range<String>> {
        if (ranges.isEmpty()) {
            return if (totalLength > 0) listOf(AnnotatedString.Range("", 0, totalLength)) else emptyList()
        }

        val unionRanges = findUnion(ranges)
        val uncovered = mutableListOf<AnnotatedString.Range<String>>()
        var cursor = 0

        for (range in unionRanges) {
            if (range.start > cursor) {
                uncovered.add(AnnotatedString.Range("未覆盖", cursor, range.start))
            }
            // The merged ranges are sorted and do not overlap, so each end moves the cursor
            // forward. For example, ranges [2,5) and [4,8) with length 10 leave the gaps [0,2) and
            // [8,10).
            cursor = range.end
        }

        if (cursor < totalLength) {
            uncovered.add(AnnotatedString.Range("未覆盖", cursor, totalLength))
        }

        return uncovered
    }

    fun findUnion(ranges: List<AnnotatedString.Range<String>>): List<AnnotatedString.Range<String>> {
        if (ranges.isEmpty()) return emptyList()
        val sorted = ranges.sortedWith(compareBy({ it.start }, { it.end }))

        val merged = mutableListOf<AnnotatedString.Range<String>>()
        var current = sorted.first()
        for (i in 1 until sorted.size) {
            val next = sorted[i]
            // The >= check also merges ranges that only touch, so [0,3) and [3,5) become [0,5). A
            // merged range gets an empty item and drops the original items.
            if (current.end >= next.start) {
                current = AnnotatedString.Range("", current.start, maxOf(current.end, next.end))
            } else {
                merged.add(current)
                current = next
            }
        }
        merged.add(current)
        return merged
    }
}
