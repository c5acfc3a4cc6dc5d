/*
 * Adapts a per-item key function into a lookup by index over items.
 */
package com.garnolio.kimichat.setting.profile

fun listItemKey(
    key: (item: Any?) -> Any?,
    items: List<Any?>
) = { index: Int ->
    key(items[index])
}
