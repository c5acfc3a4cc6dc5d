/*
 * Serializable, Compose-stable link value with id, LinkType, display and raw text, plus offset and
 * length; each field has a default, so absent JSON keys decode to it.
 */
package com.garnolio.kimi.proto.moment.type.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class Link(
    @SerialName("id")
    val id: String = "",
    @SerialName("type")
    val type: LinkType = LinkType.LINK_TYPE_UNSPECIFIED,
    @SerialName("displayText")
    val displayText: String = "",
    @SerialName("text")
    val text: String = "",
    @SerialName("offset")
    val offset: Int = 0,
    @SerialName("length")
    val length: Int = 0,
) {
    /**
     * Wire number of type, e.g. LINK_TYPE_MOMENT gives 1, UNRECOGNIZED gives -1.
     */
    val typeValue: Int
        get() = type.number

    companion object {
        val Default: Link = Link()
    }
}
