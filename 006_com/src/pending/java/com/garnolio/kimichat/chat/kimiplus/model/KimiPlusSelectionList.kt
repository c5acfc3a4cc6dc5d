/*
 * Flattens the serializable category list into one bot list for @-mentions: subscription bots
 * first, then history bots, then other categories in list order.
 */
package com.garnolio.kimichat.chat.kimiplus.model

import kotlinx.serialization.Serializable

@Serializable
data class KimiPlusSelectionList(
    val items: MutableList<KimiPlusSelection> = ArrayList()
) {
    /**
     * 用于@：订阅在最前面，其次最近使用，然后其余分类，去重
     */
    fun toKimiPlusListForAt(): List<KimiPlusInfo> {
        val atList = mutableListOf<KimiPlusInfo>()
        // Only the first category with this tag is used; if none exists, nothing is added.
        items.firstOrNull { it.tagId == KimiPlusSelection.TAG_ID_SUBSCRIBE }?.let {
            atList.addAll(it.bots)
        }
        items.firstOrNull { it.tagId == KimiPlusSelection.TAG_ID_HISTORY }?.let {
            atList.addAll(it.bots)
        }
        items.forEach {
            // Later categories sharing either tag are skipped entirely.
            if (it.tagId != KimiPlusSelection.TAG_ID_SUBSCRIBE && it.tagId != KimiPlusSelection.TAG_ID_HISTORY) {
                atList.addAll(it.bots)
            }
        }
        // distinct() keeps each bot's first occurrence by equals, so a subscribed bot stays at the
        // front.
        return atList.distinct()
    }
}
