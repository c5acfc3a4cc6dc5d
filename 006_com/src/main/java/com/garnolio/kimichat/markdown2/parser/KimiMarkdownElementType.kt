/*
 * Custom element types for the nodes the sequential parsers build, such as FOOT_NOTE, MOON and
 * INSERT_IMAGE; each one wraps a lower-case name.
 */
package com.garnolio.kimichat.markdown2.parser

import org.intellij.markdown.IElementType
import org.intellij.markdown.MarkdownElementType

val MOON: IElementType = MarkdownElementType("moon")

val FOOT_NOTE: IElementType = MarkdownElementType("foot_note")

val INSERT_IMAGE: IElementType = MarkdownElementType("insert_image")

val INSERT_IMAGE_ID: IElementType = MarkdownElementType("insert_image_id")

val QUOTE_START: IElementType = MarkdownElementType("quote_start")

val QUOTE_END: IElementType = MarkdownElementType("quote_end")
