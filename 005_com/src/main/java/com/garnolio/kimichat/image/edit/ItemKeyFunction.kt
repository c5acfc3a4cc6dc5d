/*
 * Adapts an (index, item) key lambda to an index-only one: index 2 yields key(2, items[2]).
 */
package com.garnolio.kimichat.image.edit

class ItemKeyFunction(
    private val key: (index: Int, item: Int) -> Any, private val items: List<Int>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key.invoke(index, items[index])
    }
}
