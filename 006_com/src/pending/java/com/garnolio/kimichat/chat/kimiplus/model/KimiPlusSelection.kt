/*
 * Holds one serializable category of bots, mapping snake_case JSON keys to Kotlin properties;
 * every field has an empty default, so a missing key still deserializes.
 */
package com.garnolio.kimichat.chat.kimiplus.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class KimiPlusSelection(
    val bots: List<KimiPlusInfo> = emptyList(),
    @SerialName("tag_description") val tagDescription: String = "",
    @SerialName("tag_id") val tagId: String = "",
    @SerialName("tag_name") val tagName: String = "",
) {
    companion object {
        const val TAG_NAME_HISTORY = "常用"
        const val TAG_NAME_RECOMMEND = "推荐"
        const val TAG_NAME_FOLLOWED = "已关注"
        /**
         * Tag IDs are compared against tagId; toKimiPlusListForAt relies on TAG_ID_SUBSCRIBE and
         * TAG_ID_HISTORY to order its output.
         */
        const val TAG_ID_RECOMMEND = "recommend"
        const val TAG_ID_FOLLOWED = "followed"
        const val TAG_ID_SUBSCRIBE = "subscription"
        const val TAG_ID_HISTORY = "history"
        const val TAG_ID_ALL = "all"
    }
}
