/*
 * Ignores its argument and returns null for every item.
 */
package com.garnolio.kimichat.setting

/**
 * 列表项的默认 contentType：对任意项均返回 null。
 */
internal object NullItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
