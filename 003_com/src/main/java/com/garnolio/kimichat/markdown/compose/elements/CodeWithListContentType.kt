package com.garnolio.kimichat.markdown.compose.elements

class CodeWithListContentType(
    private val items: List<Any?>
) : (Int) -> Any? {
    // All rows share the same content type.
    override fun invoke(index: Int): Any? {
        // This still throws for an index outside items, although the value is discarded.
        items[index]
        return null
    }
}
