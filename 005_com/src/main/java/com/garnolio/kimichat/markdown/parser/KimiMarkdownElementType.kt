/*
 * Declares the extra element types that the Kimi lexer and parser emit. The four LaTeX types pass
 * true as the second argument, marking them as token types, and each one's name is its delimiter
 * text. The others use the default and are composite element types.
 */
package com.garnolio.kimichat.markdown.parser

import org.intellij.markdown.IElementType
import org.intellij.markdown.MarkdownElementType

val MOON: IElementType = MarkdownElementType("moon")

val FOOT_NOTE: IElementType = MarkdownElementType("foot_note")

val INSERT_IMAGE: IElementType = MarkdownElementType("insert_image")

val KIMI_REF: IElementType = MarkdownElementType("kimi_ref")

val QUOTE_START: IElementType = MarkdownElementType("quote_start")

val QUOTE_END: IElementType = MarkdownElementType("quote_end")

val KIMI_UNSUPPORTED: IElementType = MarkdownElementType("kimi_unsupport")

val LATEX_BLOCK_START: IElementType = MarkdownElementType("\\[", true)

val LATEX_BLOCK_END: IElementType = MarkdownElementType("\\]", true)

val LATEX_INLINE_START: IElementType = MarkdownElementType("\\(", true)

val LATEX_INLINE_END: IElementType = MarkdownElementType("\\)", true)
