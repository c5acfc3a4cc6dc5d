/*
 * Marks two-character TEXT tokens that start with a zero-width non-joiner (U+200C) as MOON nodes
 * and hands the other tokens to later parsers. parse walks the token ranges once, one token per
 * step.
 */
package com.garnolio.kimichat.markdown2.parser

import com.garnolio.kimichat.common.log.Log
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.parser.sequentialparsers.RangesListBuilder
import org.intellij.markdown.parser.sequentialparsers.SequentialParser
import org.intellij.markdown.parser.sequentialparsers.TokensCache

class MoonParser : SequentialParser {
    override fun parse(tokens: TokensCache, rangesToGlue: List<IntRange>): SequentialParser.ParsingResult {
        val result = SequentialParser.ParsingResultBuilder()
        val builder = RangesListBuilder()
        var iterator: TokensCache.Iterator = tokens.RangesListIterator(rangesToGlue)


        while (iterator.type != null) {
            if (iterator.type == MarkdownTokenTypes.TEXT) {
                if(iterator.firstChar == '\u200C'){
                    val index =  iterator.index
                    // Only the first char and the length are checked, so MOON_SPECIAL_CHAR (U+200C
                    // then U+200D) matches, but so does U+200C followed by any other char.
                    if(iterator.length == 2){
                        Log.e("@@@@") { "找到了合适的结束字符 " }
                        // The node covers only the token at index, and index+1 is put into the
                        // further-processing ranges instead.
                        result.withNode(SequentialParser.Node(index..(index+1), MOON))
                        builder.put(index+1)
                    } else{
                        builder.put(index)
                    }
                } else{
                    builder.put(iterator.index)
                }
            }else{
                    builder.put(iterator.index)
                }
            iterator = iterator.advance()
        }
        result.withFurtherProcessing(builder.get())
        return result
    }

    companion object {
        val MOON_SPECIAL_CHAR: String by lazy {
            buildString {
                append('\u200c')
                append('\u200d')
            }
        }
    }
}
