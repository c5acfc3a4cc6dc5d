/*
 * Turns a list index into a content type by applying contentType to that entry.
 */
package com.garnolio.kimichat.setting.debug

class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
