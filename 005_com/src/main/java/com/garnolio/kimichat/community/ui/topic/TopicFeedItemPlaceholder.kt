/*
 * Gives every item a null type, but reading items[it] still throws for an out-of-range index.
 */
package com.garnolio.kimichat.community.ui.topic

// 項目の種類を求める。種類は常に null。
class TopicFeedItemPlaceholder(
    private val items: kotlin.collections.List<Any?>,
) : (Int) -> Any? {
    override fun invoke(it: Int): Any? = items[it].let { null }
}
