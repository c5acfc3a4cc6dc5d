package com.garnolio.kimichat.markdown.parser

import kotlin.ranges.IntRange
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.parser.sequentialparsers.RangesListBuilder
import org.intellij.markdown.parser.sequentialparsers.SequentialParser
import org.intellij.markdown.parser.sequentialparsers.TokensCache

/**
 * # 引用标记解析
 */
class KimiQuoteParser : SequentialParser {

    override fun parse(tokens: TokensCache, rangesToGlue: List<IntRange>): SequentialParser.ParsingResult {
        val result = SequentialParser.ParsingResultBuilder()
        val delegateIndices = RangesListBuilder()

        var i: TokensCache.Iterator = tokens.RangesListIterator(rangesToGlue)
        while (i.type != null) {
            // Only the first character of the middle token is checked, so that token may carry
            // more text. The advance calls look up to two tokens ahead without moving i.
            if (i.type == MarkdownTokenTypes.LT &&
                i.advance().firstChar == '\u200f' &&
                i.advance().advance().type == MarkdownTokenTypes.GT
            ) {
                // index + 3 is one past the GT. An LT at index 4 gives 4..7, which covers tokens
                // 4, 5 and 6.
                val endIndex = i.index + 3
                result.withNode(SequentialParser.Node(i.index..endIndex, QUOTE_START))
                // The marker tokens are not delegated; the loop skips past the two marker-inner
                // tokens and goes on from the token after the marker.
                i = i.advance().advance()
            } else if (i.type == MarkdownTokenTypes.LT &&
                i.advance().firstChar == '\u200e' &&
                i.advance().advance().type == MarkdownTokenTypes.GT
            ) {
                val endIndex = i.index + 3
                result.withNode(SequentialParser.Node(i.index..endIndex, QUOTE_END))
                i = i.advance().advance()
            } else {
                delegateIndices.put(i.index)
            }
            i = i.advance()
        }
        return result.withFurtherProcessing(delegateIndices.get())
    }


    companion object {
        /**
         * Built once, on first access. Each string is the marker form this parser recognizes,
         * followed by a space.
         */
        val QuoteStart by lazy {
            buildString {
                append('<')
                append('\u200f')
                append('>')
                append(' ')
            }
        }

        val QuoteEnd by lazy {
            buildString {
                append('<')
                append('\u200e')
                append('>')
                append(' ')
            }
        }
    }
}
