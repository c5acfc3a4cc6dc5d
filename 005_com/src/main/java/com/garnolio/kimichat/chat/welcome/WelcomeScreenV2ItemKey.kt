/*
 * Adapts a key function taking an index and item to take only an index.
 */
package com.garnolio.kimichat.chat.welcome

private class WelcomeScreenV2ItemKey(
    private val key: (Int, Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    /**
     * An index outside the items list throws.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
