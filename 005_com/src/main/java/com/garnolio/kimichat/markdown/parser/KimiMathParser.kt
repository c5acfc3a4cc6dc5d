package com.garnolio.kimichat.markdown.parser

import kotlin.ranges.IntRange
import org.intellij.markdown.IElementType
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.flavours.gfm.GFMElementTypes
import org.intellij.markdown.flavours.gfm.GFMTokenTypes
import org.intellij.markdown.parser.sequentialparsers.RangesListBuilder
import org.intellij.markdown.parser.sequentialparsers.SequentialParser
import org.intellij.markdown.parser.sequentialparsers.TokensCache

/**
 * # 数学公式解析
 */
class KimiMathParser : SequentialParser {

    /**
     * Pairs opening and closing math delimiters into nodes; every token not consumed by a math
     * node goes back for further processing.
     */
    override fun parse(tokens: TokensCache, rangesToGlue: List<IntRange>): SequentialParser.ParsingResult {
        val result = SequentialParser.ParsingResultBuilder()
        val delegateIndices = RangesListBuilder()

        var i: TokensCache.Iterator = tokens.RangesListIterator(rangesToGlue)
        while (i.type != null) {
            when (i.type) {
                GFMTokenTypes.DOLLAR -> {
                    if (i.length >= MIN_DOLLAR_TOKEN_LENGTH) { // 行间公式 $$, 行内公式 $
                        // The closing dollar run must have the same length as the opening one, so
                        // $ only closes $ and $$ only closes $$.
                        val close = i.advance().findOfSize(i.length, GFMTokenTypes.DOLLAR)
                        if (close != null) {
                            // Only a double-or-longer dollar run can become block math; a single $
                            // is always inline.
                            val nodeType = if (i.length > 1) {
                                /**
                                 * 单独成行的行间公式
                                 */
                                val nextIsEol = tokens.filteredTokens.getOrNull(i.index + 1)?.type == MarkdownTokenTypes.EOL
                                val prevIsEol = tokens.filteredTokens.getOrNull(close.index - 1)?.type == MarkdownTokenTypes.EOL
                                if (nextIsEol && prevIsEol) {
                                    GFMElementTypes.BLOCK_MATH
                                } else {
                                    GFMElementTypes.INLINE_MATH
                                }
                            } else {
                                GFMElementTypes.INLINE_MATH
                            }
                            // The node range is end-exclusive, hence close.index + 1, so the
                            // closing delimiter is included.
                            result.withNode(SequentialParser.Node(i.index .. (close.index + 1), nodeType))
                            // Scanning resumes after the closer so tokens inside the formula are
                            // never delegated to other parsers.
                            i = close.advance()
                            continue
                        }
                    }
                }

                LATEX_BLOCK_START -> {
                    // Length -1 means any length; the first matching end token closes the block.
                    val close = i.advance().findOfSize(-1, LATEX_BLOCK_END)
                    if (close != null) {
                        result.withNode(SequentialParser.Node(i.index .. (close.index + 1), GFMElementTypes.BLOCK_MATH))
                        i = close.advance()
                        continue
                    }
                }

                LATEX_INLINE_START -> {
                    val close = i.advance().findOfSize(-1, LATEX_INLINE_END)
                    if (close != null) {
                        result.withNode(SequentialParser.Node(i.index .. (close.index + 1), GFMElementTypes.INLINE_MATH))
                        i = close.advance()
                        continue
                    }
                }
            }
            // An unmatched opener falls through here and is delegated as ordinary text.
            delegateIndices.put(i.index)
            i = i.advance()
        }
        return result.withFurtherProcessing(delegateIndices.get())
    }

    // 负数 length 表示不限长度
    private fun TokensCache.Iterator.findOfSize(length: Int, type: IElementType): TokensCache.Iterator? {
        var it = this
        while (it.type != null) {
            if (it.type == type && (length < 0 || it.length == length)) {
                return it
            }
            it = it.advance()
        }
        return null
    }

    companion object {
        const val MIN_DOLLAR_TOKEN_LENGTH = 1
    }
}
