/*
 * Holds string constants for the markdown XML tags, with the values a tag's type can take under
 * Type and the attribute names under Attr.
 */
package com.garnolio.kimichat.markdown.compose.elements

object MarkdownXmlTag {
    object Type {
        const val STOCK = "stock"
        const val PRODUCT = "product"
        const val COMMUNITY = "community"
        const val WIKI = "wiki"
        const val FILE = "file"
    }

    object Attr {
        const val ID = "id"
        const val TYPE = "type"
        /**
         * This key is camel case, unlike the other all-lowercase attribute names.
         */
        const val SUB_TYPE = "subType"
        const val INLINE = "inline"
        const val SCHEMA = "schema"
        const val INFO = "info"
        const val VALUE = "value"
        const val PATH = "path"
    }
}
