/*
 * Maps any index to null after reading that list entry, which throws when the index is out of
 * range.
 */
package com.garnolio.kimichat.community.ui.profile.my

private class ItemsIndexedContentType(
	private val items: List<Any?>
) : (Int) -> Any? {
	override fun invoke(i: Int): Any? {
		items[i]
		return null
	}
}
