/*
 * Turns a two-argument key function into an index-only one by looking up the item at that index.
 */
package com.garnolio.kimichat.community.ui.profile.my

private class ItemsIndexedKey(
	private val key: (Int, Any?) -> Any?,
	private val items: List<Any?>
) : (Int) -> Any? {
	override fun invoke(i: Int): Any? = key.invoke(i, items[i])
}
