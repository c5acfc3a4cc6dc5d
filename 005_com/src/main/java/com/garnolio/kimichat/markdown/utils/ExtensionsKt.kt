/*
 * Defines string tags for marking annotated text ranges. It also holds a classifier that decides
 * whether a syntax node renders as its own block or inside annotated text, and a helper that
 * flattens a subtree's text and whitespace tokens into strings. The classifier compares the type
 * returned by getFixedType, and decides reference nodes from their XML tag attributes.
 */
@file:JvmName("ExtensionsKt")

package com.garnolio.kimichat.markdown.utils

import com.garnolio.kimichat.markdown.getFixedType
import com.garnolio.kimichat.markdown.getXmlTag
import com.garnolio.kimichat.markdown.parser.INSERT_IMAGE
import com.garnolio.kimichat.markdown.parser.KIMI_REF
import com.garnolio.kimichat.markdown.parser.KIMI_UNSUPPORTED
import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.ast.getTextInNode
import org.intellij.markdown.flavours.gfm.GFMElementTypes

const val TAG_URL = "MARKDOWN_URL"
const val TAG_FOOT_NOTE = "MARKDOWN_FOOT_NOTE"
const val TAG_MOON_IMAGE_URL = "MARKDOWN_MOON_IMAGE_URL"
const val TAG_CODE_SPAN_PADDING = "MARKDOWN_CODE_SPAN_PADDING"
const val TAG_QUOTE_START = "MARKDOWN_QUOTE_START"
const val TAG_QUOTE_END = "MARKDOWN_QUOTE_END"
const val TAG_TTS = "MARKDOWN_TTS"
const val TAG_TTS_SPLIT_KEY = "-"

/**
 * The KIMI_REF entry is never reached through this set, because isBlockNode returns earlier for
 * that type.
 */
private val blockTypes = setOf(
    INSERT_IMAGE,
    KIMI_UNSUPPORTED,
    KIMI_REF,
    GFMElementTypes.BLOCK_MATH,
    GFMElementTypes.TABLE,
    MarkdownElementTypes.ATX_1,
    MarkdownElementTypes.ATX_2,
    MarkdownElementTypes.ATX_3,
    MarkdownElementTypes.ATX_4,
    MarkdownElementTypes.ATX_5,
    MarkdownElementTypes.ATX_6,
    MarkdownElementTypes.SETEXT_1,
    MarkdownElementTypes.SETEXT_2,
    MarkdownElementTypes.ORDERED_LIST,
    MarkdownElementTypes.UNORDERED_LIST,
    MarkdownElementTypes.BLOCK_QUOTE,
    MarkdownElementTypes.CODE_BLOCK,
    MarkdownElementTypes.CODE_FENCE,
    MarkdownElementTypes.IMAGE,
    MarkdownElementTypes.PARAGRAPH
)

/**
 * 是否是block节点(不在AnnotatedText里面的)
 */
fun ASTNode.isBlockNode(): Boolean {
    val originType = this.getFixedType()
    if (originType == KIMI_REF) {
        // type为community且inline为true的KIMI_REF才是inline
        val xmlTag = this.getXmlTag()
        if (xmlTag != null) {
            // When attributes exist, the node is inline only if type is community and inline is
            // true. For example, type=community with inline=false gives a block. If attributeMap
            // is null, apply is skipped and execution falls through to return true.
            xmlTag.attributeMap?.apply {
                val type = get("type") ?: ""
                val inline = get("inline") ?: ""
                // Because apply is inline, this return exits isBlockNode itself, not just the
                // lambda.
                return type != "community" || inline != "true"
            }
        }
        return true // 不带inline的KIMI_REF都是block
    }
    return blockTypes.any { it == originType }
}

/**
 * The text parameter must be the full source the tree was parsed from, since node offsets index
 * into it.
 */
fun ASTNode.getAllTextContent(text: String): List<String> {
    val texts = mutableListOf<String>()

    fun traverse(node: ASTNode) {
        if (node.type == MarkdownTokenTypes.TEXT) {
            texts.add(node.getTextInNode(text).toString())
        }
        if (node.type == MarkdownTokenTypes.WHITE_SPACE) {
            // Each WHITE_SPACE token becomes a single space whatever its width, so two spaces or a
            // tab both yield " ".
            texts.add(" ")
        }
        for (child in node.children) {
            traverse(child)
        }
    }

    traverse(this)
    // Pieces are in pre-order with no separators added, so callers must join them themselves.
    return texts
}
