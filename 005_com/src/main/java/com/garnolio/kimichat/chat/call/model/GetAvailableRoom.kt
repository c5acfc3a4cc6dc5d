/*
 * Resp wraps the room id in Data, so a response without a "data" object still decodes, with an
 * empty room id.
 */
package com.garnolio.kimichat.chat.call.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

class GetAvailableRoom {
    @Serializable
    data class Resp(
        val data: Data = Data()
    ) {
        /**
         * A missing "room_id" decodes to an empty string.
         */
        @Serializable
        data class Data(
            @SerialName("room_id")
            val roomId: String = ""
        )
    }
}
