package com.garnolio.kimichat.markdown

import com.garnolio.kimichat.common.xml.XmlTag
import com.garnolio.kimichat.markdown.parser.XmlElementType
import org.intellij.markdown.IElementType
import org.intellij.markdown.ast.ASTNode

/**
 * The node's element type with the XML wrapper removed: a node made from a supported XML tag
 * (KIMI_REF, INSERT_IMAGE, ...) carries an [XmlElementType] around the real type, and renderers
 * branch on the real one. Every other node gives its own type.
 */
fun ASTNode.getFixedType(): IElementType {
    // Copied to a local so the next line can smart-cast it; a property declared in another
    // module's interface can't be smart-cast.
    val t = type
    return if (t is XmlElementType) t.type else t
}

/**
 * The parsed XML tag (name, attributes) of a node made from a supported XML tag, or null for any
 * other node.
 */
fun ASTNode.getXmlTag(): XmlTag? = (type as? XmlElementType)?.data
