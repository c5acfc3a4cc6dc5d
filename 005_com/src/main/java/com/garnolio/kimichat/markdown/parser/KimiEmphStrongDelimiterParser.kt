/*
 * Emphasis and strong-emphasis delimiter handling for a markdown parser built on the
 * intellij-markdown sequential-parser model. scan groups each run of same-character EMPH tokens
 * into per-token Info records that say whether the run can open or close, using flanking rules
 * that give wide characters and '%' their own treatment. process then reads the Info list
 * backwards and, for each matched opener, emits a STRONG node when that pair sits directly inside
 * another pair of the same marker, or an EMPH node otherwise.
 */
package com.garnolio.kimichat.markdown.parser

import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.parser.sequentialparsers.DelimiterParser
import org.intellij.markdown.parser.sequentialparsers.SequentialParser
import org.intellij.markdown.parser.sequentialparsers.SequentialParserUtil
import org.intellij.markdown.parser.sequentialparsers.TokensCache

class KimiEmphStrongDelimiterParser : DelimiterParser() {

    /**
     * Returns how many tokens were consumed: 0 when the iterator is not on an EMPH token,
     * otherwise the run length, which is also stored in every Info of the run.
     */
    override fun scan(tokens: TokensCache, iterator: TokensCache.Iterator, infos: MutableList<Info>): Int {
        if (iterator.type != MarkdownTokenTypes.EMPH) {
            return 0
        }

        var start = iterator
        var count = 1

        val type = DelimiterParser.getType(start)

        for (i in 0 until 50) { // at most 50 further delimiters of the same run
            // Only adjacent EMPH tokens with the same marker character join the run, so '*_' makes
            // two runs of one; with the cap a run holds at most 51 tokens.
            if (start.rawLookup(1) == MarkdownTokenTypes.EMPH && DelimiterParser.getType(start.advance()) == type) {
                start = start.advance()
                count++
            } else {
                break
            }
        }

        // Flanking is judged once for the whole run, from the character before its first token to
        // the one after its last, and every token shares the result.
        val (open, close) = canOpenClose(tokens, iterator, start, type == '*')
        for (i in 0 until count) {
            infos.add(Info(MarkdownTokenTypes.EMPH, iterator.index + i, count, open, close, type))
        }

        return count
    }

    override fun process(
        tokens: TokensCache,
        iterator: TokensCache.Iterator,
        infos: MutableList<Info>,
        builder: SequentialParser.ParsingResultBuilder
    ) {
        // Walking backwards meets inner openers first: in '**a**' with openers at positions 0,1
        // and closers at 3,4, info 1 pairs with info 2 and info 0 with info 3, so the inner pair
        // is reached first and can absorb the outer one.
        var i = infos.size - 1
        var skipNext = false

        while (i >= 0) {
            if (!skipNext) {
                val openerInfo = infos[i]

                if (openerInfo.tokenType == MarkdownTokenTypes.EMPH && openerInfo.closerIndex != -1) {
                    // For that example the check holds, so skipNext stops the outer opener at i -
                    // 1 from emitting a node of its own.
                    skipNext = areAdjacentSameMarkers(infos, i, openerInfo.closerIndex)
                    val closerInfo = infos[openerInfo.closerIndex]

                    // In the example STRONG spans 0..5, covering both openers and both closers; a
                    // lone pair at positions 1 and 3 would give EMPH 1..4.
                    builder.withNode(
                        if (skipNext) SequentialParser.Node(openerInfo.position - 1..closerInfo.position + 2, MarkdownElementTypes.STRONG)
                        else SequentialParser.Node(openerInfo.position..closerInfo.position + 1, MarkdownElementTypes.EMPH)
                    )
                }
            } else {
                skipNext = false
            }

            i--
        }
    }

    override fun canOpenClose(
        tokens: TokensCache,
        start: TokensCache.Iterator,
        end: TokensCache.Iterator,
        star: Boolean
    ): Pair<Boolean, Boolean> {
        val isLeft = isLeftFlankingRun(start, end)
        val isRight = isRightFlankingRun(tokens, start, end)

        val open: Boolean
        val close: Boolean

        // '*' uses plain flanking; '_' additionally needs, when the run flanks both ways,
        // punctuation before it to open or after it to close, so underscores inside a word neither
        // open nor close.
        if (star) {
            open = isLeft
            close = isRight
        } else {
            open = isLeft && (!isRight || SequentialParserUtil.isPunctuation(start, -1))
            close = isRight && (!isLeft || SequentialParserUtil.isPunctuation(end, 1))
        }

        return open to close
    }

    override fun isLeftFlankingRun(start: TokensCache.Iterator, end: TokensCache.Iterator): Boolean {
        // The before-checks pass checkWide false, so a character above 4096 just before the run
        // counts as whitespace and lets the run open even when punctuation follows it.
        return !(isWhitespace(end, 1)) &&
                (!isPunctuation(end, 1) || isWhitespace(start, -1, false) || isPunctuation(start, -1, false))
    }

    override fun isRightFlankingRun(tokens: TokensCache, start: TokensCache.Iterator, end: TokensCache.Iterator): Boolean {
        // additional handling for escaped *
        if (start.charLookup(-1) == DelimiterParser.getType(start)) {
            return false
        }
        // Mirror of the left rule, with the same wide-character leniency applied to the character
        // after the run.
        return (!isWhitespace(start, -1)) &&
                (!isPunctuation(start, -1) || isWhitespace(end, 1, false) || isPunctuation(end, 1, false))
    }

    override fun isWhitespace(iterator: TokensCache.Iterator, shift: Int): Boolean {
        // With checkWide true the helper skips its wide test, so this override returns the base
        // class answer unchanged.
        return isWhitespace(iterator, shift, checkWide = true)
    }

    /**
     * Two-argument lookups go through the wide-aware helper, so a run beside '%' or a character of
     * code 4096 or more is not seen as beside punctuation.
     */
    override fun isPunctuation(iterator: TokensCache.Iterator, shift: Int): Boolean {
        return isPunctuation(iterator, shift, checkWide = true)
    }

    // 是否为空格，包括中文空格/全角空格等
    private fun isWhitespace(iterator: TokensCache.Iterator, shift: Int, checkWide: Boolean = true): Boolean {
        val char = iterator.charLookup(shift)
        // Only with checkWide false is a code above 4096 taken as whitespace, such as a CJK
        // character next to a run.
        if (!checkWide && char.code > 4096) {
            return true
        }
        return super.isWhitespace(iterator, shift)
    }

    // with checkWide, wide characters and '%' never count as punctuation
    private fun isPunctuation(iterator: TokensCache.Iterator, shift: Int, checkWide: Boolean = true): Boolean {
        val char = iterator.charLookup(shift)
        if (checkWide && (char.code >= 4096 || "%".contains(char))) {
            return false
        }
        return super.isPunctuation(iterator, shift)
    }

    companion object {
        /**
         * True only when the previous info opens one token earlier with the same marker and its
         * closer is the next info, one token after this closer; openerIndex 0 returns false before
         * any index - 1 lookup.
         */
        fun areAdjacentSameMarkers(infos: List<Info>, openerIndex: Int, closerIndex: Int): Boolean {
            val openerInfo = infos[openerIndex]
            val closerInfo = infos[closerIndex]
            return openerIndex > 0 && infos[openerIndex - 1].closerIndex == openerInfo.closerIndex + 1 &&
                    infos[openerIndex - 1].marker == openerInfo.marker &&
                    infos[openerIndex - 1].position == openerInfo.position - 1 &&
                    infos[openerInfo.closerIndex + 1].position == closerInfo.position + 1
        }
    }
}
