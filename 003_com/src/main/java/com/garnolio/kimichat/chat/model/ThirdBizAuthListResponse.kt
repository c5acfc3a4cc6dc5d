/*
 * Decodes one page of ThirdBizAuthItem authorizations; a missing next_page_token or authorizations
 * key falls back to an empty string or list.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ThirdBizAuthListResponse(
    @SerialName("next_page_token")
    val nextPageToken: String = "",
    val authorizations: List<ThirdBizAuthItem> = emptyList()
)
