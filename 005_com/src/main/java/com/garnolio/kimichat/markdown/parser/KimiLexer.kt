/*
 * Wraps a generated GFM lexer, passing every lexer call through to it, and re-labels some
 * two-character TEXT tokens as LaTeX delimiter types. reset must run before advance, because reset
 * stores the buffer that advance reads token characters from.
 */
package com.garnolio.kimichat.markdown.parser

import org.intellij.markdown.IElementType
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.flavours.gfm.lexer._GFMLexer
import org.intellij.markdown.lexer.GeneratedLexer

class KimiLexer(val base: GeneratedLexer = _GFMLexer()) : GeneratedLexer by base {

    /**
     * Set only in reset; reading it earlier throws, since it is lateinit.
     */
    lateinit var buf: CharSequence

    override fun reset(buffer: CharSequence, start: Int, end: Int, initialState: Int) {
        buf = buffer
        base.reset(buffer, start, end, initialState)
    }

    // Two-character TEXT tokens "\(", "\)", "\[" and "\]" become LaTeX delimiters.
    override fun advance(): IElementType? {
        val type = base.advance()
        if (type != MarkdownTokenTypes.TEXT) {
            return type
        }
        // Only tokens exactly two characters long qualify, for example a token spanning start 10
        // to end 12.
        if (base.tokenEnd - base.tokenStart != 2) {
            return type
        }
        if (buf[base.tokenStart] != '\\') return type
        val next = buf[base.tokenStart + 1]
        return when (next) {
            '(' -> LATEX_INLINE_START
            ')' -> LATEX_INLINE_END
            '[' -> LATEX_BLOCK_START
            ']' -> LATEX_BLOCK_END
            else -> type
        }
    }


}
