/*
 * Holds a serializable request body carrying a single id under the JSON key kimiplus_id.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

class SubscribeKimiPlus {
    @Serializable
    data class Req(
        @SerialName("kimiplus_id") val kimiPlusId: String
    )

}
