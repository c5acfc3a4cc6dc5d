package com.garnolio.kimichat.markdown

import com.garnolio.kimichat.common.xml.XmlTag
import org.intellij.markdown.IElementType
import org.intellij.markdown.ast.ASTNode

/** Function form of [ASTNode.getFixedType], for callers that pass the node as an argument. */
fun getFixedType(node: ASTNode): IElementType = node.getFixedType()

/** Function form of [ASTNode.getXmlTag], for callers that pass the node as an argument. */
fun getXmlTag(node: ASTNode): XmlTag? = node.getXmlTag()
