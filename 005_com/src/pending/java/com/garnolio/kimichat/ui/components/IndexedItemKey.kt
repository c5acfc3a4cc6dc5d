/*
 * Turns a key function of index and item into a lookup by index over the stored list.
 */
package com.garnolio.kimichat.ui.components

/**
 * @Description: 关联 LazyColumn 中消息项的唯一标识。
 **/
class IndexedItemKey(private val key: (index: Int, item: Any) -> Any, private val items: List<Any>) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
