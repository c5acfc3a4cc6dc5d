/*
 * Item key function that returns null for every item, null included.
 */
package com.garnolio.kimichat.markdown

object DefaultItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
