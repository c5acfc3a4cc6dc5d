package com.garnolio.kimichat.markdown2.parser

import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.parser.sequentialparsers.RangesListBuilder
import org.intellij.markdown.parser.sequentialparsers.SequentialParser
import org.intellij.markdown.parser.sequentialparsers.TokensCache

/**
 * Finds the quote markers that wrap quoted text and emits them as QUOTE_START / QUOTE_END nodes,
 * which the annotated-string builder turns into the opening and closing quote icons.
 *
 * A marker is the three tokens '<', a text token starting with an invisible direction mark, '>':
 * RLM (U+200F) opens a quote, LRM (U+200E) closes it. Everything else is handed on untouched.
 */
class QuoteParser : SequentialParser {

    override fun parse(tokens: TokensCache, rangesToGlue: List<IntRange>): SequentialParser.ParsingResult {
        val result = SequentialParser.ParsingResultBuilder()
        val builder = RangesListBuilder()
        // advance() returns a new iterator rather than moving this one, hence the var.
        var iterator: TokensCache.Iterator = tokens.RangesListIterator(rangesToGlue)

        // type becomes null once the iterator runs past the last glued range.
        while (iterator.type != null) {
            val type = markerType(iterator)
            if (type != null) {
                // The node spans '<', the mark and '>'; the range end is exclusive.
                result.withNode(SequentialParser.Node(iterator.index..iterator.index + 3, type))
                // Skip the two inner tokens so no later parser sees them.
                iterator = iterator.advance().advance().advance()
            } else {
                // Tokens outside a marker are collected and handed on for further processing.
                builder.put(iterator.index)
                iterator = iterator.advance()
            }
        }
        result.withFurtherProcessing(builder.get())
        return result
    }

    /**
     * Needs exactly '<', one token, then '>'. Only the first character of the middle token is
     * checked.
     */
    private fun markerType(iterator: TokensCache.Iterator): org.intellij.markdown.IElementType? {
        if (iterator.type != MarkdownTokenTypes.LT) return null
        val mark = iterator.advance()
        // A null type here means the input ended right after '<'.
        if (mark.type == null || mark.advance().type != MarkdownTokenTypes.GT) return null
        return when (mark.firstChar) {
            START_MARK -> QUOTE_START
            END_MARK -> QUOTE_END
            else -> null
        }
    }

    companion object {
        private const val START_MARK = '\u200f'
        private const val END_MARK = '\u200e'

        /** Marker put before quoted text: '<', RLM, '>' and a space. Also the icon's alternate text. */
        val quoteStart: String by lazy {
            buildString {
                append('<')
                append(START_MARK)
                append('>')
                append(' ')
            }
        }

        /** Marker put after quoted text: '<', LRM, '>' and a space. */
        val quoteEnd: String by lazy {
            buildString {
                append('<')
                append(END_MARK)
                append('>')
                append(' ')
            }
        }
    }
}
