/*
 * Maps a list index to the key computed from the item at that index.
 */
package unnamed

class ItemKeyAt(private val items: List<Any?>,private val key:((Any?) -> Any)) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
