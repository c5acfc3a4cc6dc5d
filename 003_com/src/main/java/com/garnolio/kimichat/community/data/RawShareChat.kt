package com.garnolio.kimichat.community.data

import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.chat.model.MessageItem
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so a payload missing any key still decodes to an empty chat instead
 * of failing.
 */
@Serializable
data class RawShareChat(
    // MessageItem has no generated serializer; it is looked up in the Json serializers module.
    val items: List<@Contextual MessageItem> = listOf(),
    val total: Int = 0,
    @SerialName("kimi_plus_list")
    val kimiPlusList: List<KimiPlusInfo> = listOf(),
) {
    /**
     * Only items counts; a response with a nonzero total or Kimi Plus entries but no items is
     * still empty.
     */
    fun isNotEmpty(): Boolean {
        return items.isNotEmpty()
    }
}
