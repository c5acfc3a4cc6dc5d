/*
 * Holds string constants for the attribute names and type values of markup tags, grouped into Attr
 * and Type so parsers and renderers share one spelling.
 */
package com.garnolio.kimichat.markdown.compose.elements

object MarkdownXmlTag {
    object Attr {
        const val ID = "id"

        const val TYPE = "type"

        const val SUB_TYPE = "subType"

        const val INLINE = "inline"

        const val SCHEMA = "schema"

        const val INFO = "info"

        const val VALUE = "value"
    }

    object Type {
        const val STOCK = "stock"

        const val PRODUCT = "product"

        const val COMMUNITY = "community"

        const val WIKI  = "wiki"

    }
}
