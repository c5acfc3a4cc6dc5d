/*
 * Recognizes footnote references written as '[^n^]' with an integer n and turns each into a
 * FOOT_NOTE node spanning the bracket tokens. parse walks the tokens of the glued ranges once; a
 * matched bracket triple is consumed whole, and the index of every other token is handed back for
 * further processing by later parsers.
 */
package com.garnolio.kimichat.markdown.parser

import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.parser.sequentialparsers.RangesListBuilder
import org.intellij.markdown.parser.sequentialparsers.SequentialParser
import org.intellij.markdown.parser.sequentialparsers.TokensCache

class KimiFootNoteParser : SequentialParser {

    override fun parse(tokens: TokensCache, rangesToGlue: List<IntRange>): SequentialParser.ParsingResult {
        val result = SequentialParser.ParsingResultBuilder()

        val delegateIndices = RangesListBuilder()

        var iterator: TokensCache.Iterator = tokens.RangesListIterator(rangesToGlue)

        while (iterator.type != null) {
            if (iterator.type == MarkdownTokenTypes.LBRACKET) {
                val rbracketIterator = findOfSize(tokens, iterator.advance())

                if (rbracketIterator != null) {
                    // The node covers the LBRACKET, the TEXT token and the RBRACKET, and continue
                    // keeps these indices out of the delegate list so they are not parsed again.
                    result.withNode(SequentialParser.Node(iterator.index..rbracketIterator.index + 1, FOOT_NOTE))
                    iterator = rbracketIterator.advance()
                    continue
                }
            }
            // An unmatched '[' also lands here and stays available to the other parsers.
            delegateIndices.put(iterator.index)
            iterator = iterator.advance()
        }

        return result.withFurtherProcessing(delegateIndices.get())
    }

    private fun findOfSize(tokens: TokensCache, firstTokenIterator: TokensCache.Iterator): TokensCache.Iterator? {
        // The caret marker must fill one whole TEXT token that is directly followed by ']': '^12^'
        // yields '12' and matches, '^^' is too short, and '^a^' fails toIntOrNull, while a signed
        // value such as '^-1^' passes.
        if (firstTokenIterator.firstChar == '^' && firstTokenIterator.type == MarkdownTokenTypes.TEXT) {
            val text = tokens.originalText.subSequence(firstTokenIterator.start, firstTokenIterator.end).toString()
            if (text.length >= 3) {
                if (text.lastOrNull() == '^') {
                    val number = text.substring(1, text.length - 1)
                    if (number.toIntOrNull() != null) {
                        val it = firstTokenIterator.advance()
                        if (it.type == MarkdownTokenTypes.RBRACKET) {
                            return it
                        }
                    }
                }
            }
        }
        return null
    }
}
