/*
 * Models a usage payload decoded with kotlinx.serialization. Each feature section maps to a
 * snake_case JSON key and falls back to its defaults when that key is absent. Request encodes a
 * list of strings under the key usage.
 */
package com.garnolio.kimichat.model

import com.garnolio.kimichat.common.network.BaseResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserUsage(
    @SerialName("kimiv") val kimiV: KimiV = KimiV(),
    @SerialName("image_gen") val imageGen: ImageGen = ImageGen(),
    @SerialName("anonymous_chat") val anonymousChat: AnonymousChat = AnonymousChat(),
    @SerialName("deep_research") val deepResearch: DeepResearch = DeepResearch(),
) : BaseResponse() {
    @Serializable
    data class KimiV(
        @SerialName("has_kimiv") val hasKimiV: Boolean = false,
    )

    /**
     * A missing key decodes as zero, false or empty, so an absent count looks the same as a
     * reported zero.
     */
    @Serializable
    data class ImageGen(
        @SerialName("over_all") val overAll: Boolean = false,
        val used: Int = 0,
        val total: Int = 0,
        val remain: Int = 0,
        val date: String = "",
    )

    /**
     * Defaults are -1, not 0, so a count the payload left out stays distinct from a reported zero.
     */
    @Serializable
    data class AnonymousChat(
        @SerialName("total") val total: Int = -1,
        @SerialName("used") val used: Int = -1,
    )

    @Serializable
    data class DeepResearch(
        @SerialName("has_permission") val hasPermission: Boolean = false,
    )

    @Serializable
    data class Request(
        @SerialName("usage") val usage: List<String>,
    )
}
