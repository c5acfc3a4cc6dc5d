/*
 * Adapts a per-item content-type function into a lookup by index over items.
 */
package com.garnolio.kimichat.setting.profile

fun listItemContentType(
    contentType: (item: Any?) -> Any?,
    items: List<Any?>
) = { index: Int ->
    contentType(items[index])
}
