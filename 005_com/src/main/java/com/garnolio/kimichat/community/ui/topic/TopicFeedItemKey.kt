/*
 * Builds each item's key by passing its index and element to the supplied key function.
 */
package com.garnolio.kimichat.community.ui.topic

// 添字と要素から項目のキーを求める。
class TopicFeedItemKey(
    private val key: (Int, Any?) -> Any,
    private val items: kotlin.collections.List<Any?>,
) : (Int) -> Any {
    override fun invoke(it: Int): Any = key(it, items[it])
}
