package com.garnolio.kimichat.utils

/**
 * Line diff for the file-edit tool detail: which lines of the old text stay, which are removed
 * and which are added in the new text.
 */
object Diffs {

    enum class LineType { COMMON, ADDED, REMOVED }

    data class DiffLine(val type: LineType, val text: String)

    /**
     * Beyond this many line pairs the longest-common-subsequence table is not built; the whole old
     * text is then shown as removed and the whole new text as added.
     */
    private const val MAX_TABLE_CELLS = 4_000_000L

    /**
     * Diffs [old] against [new] line by line (split on "\n"), in order: a line in both stays
     * COMMON, a line only in [old] is REMOVED, one only in [new] is ADDED. Removed lines come
     * before the added lines that replace them.
     */
    fun diffLines(old: String, new: String): List<DiffLine> {
        // Splitting on "\n" keeps empty pieces: "a\n" gives ["a", ""] and "" gives [""]. A
        // trailing "\r" stays part of its line, so CRLF and LF lines never match.
        val a = old.split("\n")
        val b = new.split("\n")
        // The lines shared at both ends are kept out of the table.
        var start = 0
        while (start < a.size && start < b.size && a[start] == b[start]) start++
        var endA = a.size
        var endB = b.size
        // The suffix trim stops at start, so no line is counted in both the prefix and the suffix.
        // For example, old "x" and new "x\nx" give start 1, no suffix, and one ADDED "x".
        while (endA > start && endB > start && a[endA - 1] == b[endB - 1]) {
            endA--
            endB--
        }
        val result = ArrayList<DiffLine>(a.size + b.size)
        for (i in 0 until start) result.add(DiffLine(LineType.COMMON, a[i]))
        result.addAll(diffMiddle(a.subList(start, endA), b.subList(start, endB)))
        // Suffix lines are taken from a; they are equal to the matching lines of b.
        for (i in endA until a.size) result.add(DiffLine(LineType.COMMON, a[i]))
        return result
    }

    private fun diffMiddle(a: List<String>, b: List<String>): List<DiffLine> {
        if (a.isEmpty()) return b.map { DiffLine(LineType.ADDED, it) }
        if (b.isEmpty()) return a.map { DiffLine(LineType.REMOVED, it) }
        // The product is computed in Long so large inputs cannot overflow Int. For example, 2001 ×
        // 2000 = 4,002,000 cells is over the limit and takes the fallback.
        if (a.size.toLong() * b.size.toLong() > MAX_TABLE_CELLS) {
            return a.map { DiffLine(LineType.REMOVED, it) } + b.map { DiffLine(LineType.ADDED, it) }
        }
        // lcs[i][j] is the length of the longest common subsequence of a[i..] and b[j..].
        val lcs = Array(a.size + 1) { IntArray(b.size + 1) }
        // The table is filled backwards so the cells below and to the right are ready. The extra
        // last row and column stay 0.
        for (i in a.size - 1 downTo 0) {
            for (j in b.size - 1 downTo 0) {
                lcs[i][j] = if (a[i] == b[j]) lcs[i + 1][j + 1] + 1 else maxOf(lcs[i + 1][j], lcs[i][j + 1])
            }
        }
        val result = ArrayList<DiffLine>(a.size + b.size)
        var i = 0
        var j = 0
        while (i < a.size && j < b.size) {
            when {
                a[i] == b[j] -> {
                    result.add(DiffLine(LineType.COMMON, a[i]))
                    i++
                    j++
                }
                // On a tie the old line is emitted first, which puts removed lines before the
                // added lines that replace them.
                lcs[i + 1][j] >= lcs[i][j + 1] -> result.add(DiffLine(LineType.REMOVED, a[i++]))
                else -> result.add(DiffLine(LineType.ADDED, b[j++]))
            }
        }
        // Once one side runs out, the rest of the other side is all removed or all added.
        while (i < a.size) result.add(DiffLine(LineType.REMOVED, a[i++]))
        while (j < b.size) result.add(DiffLine(LineType.ADDED, b[j++]))
        return result
    }
}
