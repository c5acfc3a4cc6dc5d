/*
 * Serializable pair of message types: a request carrying an id, a response carrying a URL.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.Serializable

@Serializable
class GetCitationSignObj {
    @Serializable
    data class Req(val id: String)

    @Serializable
    data class Resp(val url: String)
}
