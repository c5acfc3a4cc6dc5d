/*
 * Turns an item-based content-type function into an index-based one; the index must be within
 * items.
 */
package com.garnolio.kimichat.community.ui.search

class SearchQueryContentType(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
