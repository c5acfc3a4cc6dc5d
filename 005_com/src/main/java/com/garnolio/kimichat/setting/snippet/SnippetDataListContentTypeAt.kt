/*
 * Maps an index to contentType of the item there; bad indexes throw.
 */
package com.garnolio.kimichat.setting.snippet

class SnippetDataListContentTypeAt(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
