/*
 * Subtracts the token ranges that nodes claimed from the delegate ranges, so a parser hands on
 * only the tokens its nodes did not cover. delegateRanges are inclusive, while subRanges have an
 * exclusive end. Both lists are walked forward once, so subRanges must be sorted and
 * non-overlapping. For delegate [0..9] and sub [2..5] the result is [0..1, 5..9].
 */
package com.garnolio.kimichat.markdown.parser

import kotlin.ranges.IntRange

fun processDelegateIndices(
    delegateRanges: List<IntRange>,
    subRanges: List<IntRange>,
): List<IntRange> {
    if (subRanges.isEmpty()) {
        return delegateRanges
    }

    val results = mutableListOf<IntRange>()

    // subTokenStart..subTokenEnd is the still-open tail of the delegate range that holds the
    // current subrange. A start greater than the end means no tail is open.
    var subTokenStart = -1
    var subTokenEnd = -2
    var dIndex = 0 // iterator for delegate
    for (subRange in subRanges) {
        if (subTokenStart <= subTokenEnd) {
            // The next subrange falls in the same delegate range, so only the gap between the two
            // is kept. For [2..5] and [7..9] within [0..12], this step adds 5..6.
            if (subTokenEnd >= subRange.first) { // continue at the middle of valid sequence of subranges
                if (subTokenStart < subRange.first) {
                    results.add(subTokenStart until subRange.first)
                }
                subTokenStart = subRange.last
            } else { // valid sequence of subranges is over, expand it first to avoid (...)(...)
                results.add(subTokenStart..subTokenEnd)
                subTokenStart = subTokenEnd + 1
            }
        }

        if (subTokenStart > subTokenEnd) { // reset at the beginning or at the end of valid sequence of subranges
            while (dIndex < delegateRanges.size) {
                val delegateRange = delegateRanges[dIndex]
                if (delegateRange.last < subRange.first) {
                    results.add(delegateRange)
                    dIndex++
                } else {
                    if (delegateRange.first < subRange.first) {
                        results.add(delegateRange.first until subRange.first)
                    }
                    break
                }
            }

            // Delegate ranges ending before subRange.last are consumed without being added. The
            // first one that reaches it opens a new tail starting at subRange.last.
            while (dIndex < delegateRanges.size) {
                val delegateRange = delegateRanges[dIndex++]
                if (delegateRange.last >= subRange.last) {
                    subTokenStart = subRange.last
                    subTokenEnd = delegateRange.last
                    break
                }
            }
        }
    }

    if (subTokenStart <= subTokenEnd) {
        results.add(subTokenStart..subTokenEnd)
    }

    // Delegate ranges after the last subrange are copied unchanged.
    while (dIndex < delegateRanges.size) {
        val delegateRange = delegateRanges[dIndex++]
        results.add(delegateRange)
    }

    return results.toList()
}
