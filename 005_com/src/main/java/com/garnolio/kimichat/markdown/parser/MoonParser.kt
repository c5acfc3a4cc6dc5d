/*
 * Marks each two-character TEXT token made of MOON_SPECIAL_CHAR as a MOON node and delegates every
 * other token. It loops over the indices in rangesToGlue directly. The whole scan stops at the
 * first index that has no token or has a null type.
 */
package com.garnolio.kimichat.markdown.parser

import kotlin.ranges.IntRange
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.parser.sequentialparsers.RangesListBuilder
import org.intellij.markdown.parser.sequentialparsers.SequentialParser
import org.intellij.markdown.parser.sequentialparsers.TokensCache

/**
 * # Moon
 */
class MoonParser : SequentialParser {

    override fun parse(tokens: TokensCache, rangesToGlue: List<IntRange>): SequentialParser.ParsingResult {
        val result = SequentialParser.ParsingResultBuilder()
        val delegateIndices = RangesListBuilder()

        loop@ for (range in rangesToGlue) {
            for (index in range) {
                val token = tokens.filteredTokens.getOrNull(index) ?: break@loop
                val type = token.type ?: break@loop
                if (type == MarkdownTokenTypes.TEXT && (token.tokenEnd - token.tokenStart) == 2) {
                    // indexOf from tokenStart equals tokenStart only when the marker sits at the
                    // token's start. Since the token's length is 2, the token is then exactly the
                    // marker.
                    if (tokens.originalText.indexOf(MOON_SPECIAL_CHAR, token.tokenStart) == token.tokenStart) {
                        // The node covers only this token; index + 1 is its exclusive end.
                        result.withNode(SequentialParser.Node(index..(index + 1), MOON))
                        continue
                    }
                }
                delegateIndices.put(index)
            }
        }

        return result.withFurtherProcessing(delegateIndices.get())
    }

    companion object {
        const val MOON_SPECIAL_CHAR = "\u200C\u200D"
    }
}
