/*
 * Serializable response holding subscription items and a count; missing fields decode as an empty
 * list and zero.
 */
package com.garnolio.kimichat.chat.kimiplus.model

import kotlinx.serialization.Serializable

class GetSubscribedKimiPlusHistory {
    @Serializable
    data class Response(
        val items: List<KimiPlusSubscription> = emptyList(),
        val count: Int = 0
    )
}
