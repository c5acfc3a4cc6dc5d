/*
 * Models a serializable usage response built on BaseResponse, holding three nested usage blocks,
 * plus a Request type whose only field is a list of strings sent under the usage key.
 */
package com.garnolio.kimichat.model

import com.garnolio.kimichat.common.network.BaseResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Any block missing from the JSON is filled with an instance built from its own defaults, so these
 * three properties are never null.
 */
@Serializable
data class UserUsage(
    @SerialName("kimiv") val kimiV: KimiV = KimiV(hasKimiV = false),
    @SerialName("image_gen") val imageGen: ImageGen = ImageGen(
        overAll = false,
        used = 0,
        total = 0,
        remain = 0,
        date = ""
    ),
    @SerialName("anonymous_chat") val anonymousChat: AnonymousChat = AnonymousChat(
        total = -1,
        used = -1
    )
): BaseResponse() {
    @Serializable
    data class KimiV(@SerialName("has_kimiv") val hasKimiV: Boolean = false)

    /**
     * Only over_all is renamed from snake case; the other JSON keys match the property names.
     */
    @Serializable
    data class ImageGen(
        @SerialName("over_all") val overAll: Boolean = false,
        val used: Int = 0,
        val total: Int = 0,
        val remain: Int = 0,
        val date: String = ""
    )

    /**
     * Both counts default to -1, not 0, when their keys are absent.
     */
    @Serializable
    data class AnonymousChat(val total: Int = -1, val used: Int = -1)

    @Serializable
    data class Request(
        val usage: List<String>
    )
}
