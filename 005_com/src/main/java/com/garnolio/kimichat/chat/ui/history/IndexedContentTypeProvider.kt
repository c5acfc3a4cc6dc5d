package com.garnolio.kimichat.chat.ui.history

private class IndexedContentTypeProvider(
    private val items: List<Any?>
) : Function1<Int, Any?> {
    /**
     * Indexing still throws for an out-of-range index, while every index gets a null content type.
     */
    override fun invoke(index: Int): Any? {
        // The item is read, but no content type is provided
        items[index]
        return null
    }
}
