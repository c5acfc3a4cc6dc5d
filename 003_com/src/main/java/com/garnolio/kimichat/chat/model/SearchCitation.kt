/*
 * Holds one search citation record, with its nested site attributes, as a kotlinx.serialization
 * model.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SearchCitation(
    val id: String = "",
    val title: String = "",
    @SerialName("icon_url") val iconUrl: String = "",
    val snippet: String = "",
    @SerialName("publish_time") val publishTime: String = "",
    @SerialName("file_id") val fileId: String = "",
    @SerialName("is_pdf") val isPdf: Boolean = false,
    @SerialName("site_name") val siteName: String = "",
    val url: String = "",
    val attributes: Attributes = Attributes(),
) {
    /**
     * Decoded from the nested "attributes" object. When that object is absent, both flags are
     * false and the slogan is empty.
     */
    @Serializable
    data class Attributes(
        @SerialName("is_good_site") val isGoodSite: Boolean = false,
        @SerialName("is_trusted_site") val isTrustedSite: Boolean = false,
        @SerialName("slogan") val slogan: String = "",
    )
}
