/*
 * Adapts a per-item content-type function into an index lookup over a fixed item list.
 */
package com.garnolio.kimichat.chat.ui.block

private class FetchUrlsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
