/*
 * Non-token element type that wraps another element type and the parsed XmlTag, taking the wrapped
 * type's name.
 */
package com.garnolio.kimichat.markdown.parser

import com.garnolio.kimichat.common.xml.XmlTag
import org.intellij.markdown.IElementType
import org.intellij.markdown.MarkdownElementType

open class XmlElementType(val type: IElementType, val data: XmlTag) : MarkdownElementType(type.name, isToken = false) {
    override fun toString(): String {
        return "XmlElementType:" + super.toString()
    }
}
