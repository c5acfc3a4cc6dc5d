package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Example cases for deep research (`/api/chat/research-case/list`), paged by offset.
 */
class GetResearchCaseList {

    /**
     * The defaults ask for 20 cases starting at offset 0.
     */
    @Serializable
    data class Req(
        @SerialName("offset")
        val offset: Int = 0,
        @SerialName("size")
        val size: Int = 20,
    )

    /** One example: its title and the prompt that starts it. */
    @Serializable
    data class Case(
        @SerialName("id")
        val id: String = "",
        @SerialName("title")
        val title: String = "",
        @SerialName("prompt")
        val prompt: String = "",
    )

    /**
     * items holds one page; total is the server's full count, so pages can be compared against it.
     */
    @Serializable
    data class Resp(
        @SerialName("items")
        val items: List<Case> = emptyList(),
        @SerialName("total")
        val total: Int = 0,
    )
}
