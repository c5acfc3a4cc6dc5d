package com.garnolio.kimichat.chat.ui.block

private class IndexedContentType(
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Reading the item still enforces the index bound, even though null is always returned.
        items[index]
        // Items carry no content type
        return null
    }
}
