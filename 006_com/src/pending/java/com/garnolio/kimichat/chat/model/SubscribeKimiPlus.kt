/*
 * Holds the request body for a subscription, serialized as JSON field kimiplus_id.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

class SubscribeKimiPlus {
    @Serializable
    data class Req(
        @SerialName("kimiplus_id")
        val kimiPlusId: String
    )

}
