package com.garnolio.kimichat.image.edit

// Maps a list position to the item key produced by the given key function.
internal class PainterColorItemKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<*>
) : (Int) -> Any {
    /**
     * Throws if index is outside items.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
