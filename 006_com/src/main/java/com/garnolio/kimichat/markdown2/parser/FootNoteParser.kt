/*
 * Finds footnote markers of the form [^n^] in inline tokens and marks each one as a single
 * FOOT_NOTE node. parse walks the tokens once. At each LBRACKET it asks findOfSize whether the
 * next tokens complete a marker. Every token that is not inside a marker goes to the ranges
 * builder, so later parsers still see it.
 */
package com.garnolio.kimichat.markdown2.parser

import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.parser.sequentialparsers.RangesListBuilder
import org.intellij.markdown.parser.sequentialparsers.SequentialParser
import org.intellij.markdown.parser.sequentialparsers.TokensCache

class FootNoteParser : SequentialParser {
    override fun parse(tokens: TokensCache, rangesToGlue: List<IntRange>): SequentialParser.ParsingResult {
        val result = SequentialParser.ParsingResultBuilder()
        val builder = RangesListBuilder()
        var iterator: TokensCache.Iterator = tokens.RangesListIterator(rangesToGlue)

        while (iterator.type != null) {
            if (iterator.type == MarkdownTokenTypes.LBRACKET) {
                // findOfSize starts at the token after the bracket. For [^12^] that is the TEXT
                // "^12^", and it returns the RBRACKET that follows it.
                val subRange = findOfSize(tokens, iterator.advance())
                if (subRange != null) {
                    // The range runs from the LBRACKET to the RBRACKET's index plus one, so all
                    // three tokens belong to the node.
                    result.withNode(SequentialParser.Node(iterator.index..subRange.index + 1, FOOT_NOTE))
                    iterator = subRange.advance()
                } else {
                    // A bracket with no marker after it is kept alone, and the walk moves on by
                    // one token, so the text after it is still checked.
                    builder.put(iterator.index)
                    iterator = iterator.advance()
                }
            } else {
                builder.put(iterator.index)
                iterator = iterator.advance()
            }
        }
        result.withFurtherProcessing(builder.get())
        return result
    }

    // Matches "^<number>^" followed by a closing bracket and returns the bracket token
    private fun findOfSize(
        originalTokens: TokensCache,
        tokenIterator: TokensCache.Iterator,
    ): TokensCache.Iterator? {
        // The text between the carets must parse as an Int, so "^a^" and "^^" fail while "^-3^"
        // passes.
        if (tokenIterator.firstChar == '^') {
           if(tokenIterator.type == MarkdownTokenTypes.TEXT){
                val content = originalTokens.originalText.subSequence(tokenIterator.start, tokenIterator.end).toString()
                if (content.length >= 3 && content.lastOrNull() == '^') {
                    val numberStr = content.substring(1, content.length -1);
                    val number = numberStr.toIntOrNull()
                    if(number != null){
                        var original = tokenIterator.advance()
                        return if (original.type == MarkdownTokenTypes.RBRACKET) {
                            original
                        } else null
                    }
                    return null
                }
            }
        }
        return null
    }

}
