/*
 * Parsed XML element: name, attributes by name, inner text and children.
 */
package com.garnolio.kimichat.common.xml

import androidx.compose.runtime.Stable

@Stable
data class XmlTag(
    val name: String,
    val attributeMap: Map<String, String> = emptyMap(),
    val text: String = "",
    val children: List<XmlTag> = emptyList(),
)
