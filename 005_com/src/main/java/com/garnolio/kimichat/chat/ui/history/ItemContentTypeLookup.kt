package com.garnolio.kimichat.chat.ui.history

private class ItemContentTypeLookup(
    private val items: List<*>
) : Function1<Int, Any?> {
    // Items carry no content type.
    override fun invoke(index: Int): Any? {
        // Reading the item keeps the same bounds check as the key lookup.
        items[index]
        return null
    }
}
