/*
 * Deserializes a usage response holding anonymous chat total and used counts, and defines a
 * serializable request carrying a list of usage strings.
 */
package com.garnolio.kimichat.account.model

import com.garnolio.kimichat.common.network.BaseResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserUsage(
    @SerialName("anonymous_chat")
    val anonymousChat: AnonymousChat = AnonymousChat()
): BaseResponse() {
    /**
     * Omitted counts become -1, and an omitted anonymous_chat object yields these same defaults.
     */
    @Serializable
    data class AnonymousChat(
        val total: Int = -1,
        val used: Int = -1
    )
    @Serializable
    data class Request(
        val usage: List<String>
    )
}
