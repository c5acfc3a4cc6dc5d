/*
 * Maps an index to key of that item; bad indexes throw.
 */
package com.garnolio.kimichat.setting.snippet

class SnippetDataListKeyAt(
    private val key: (Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
