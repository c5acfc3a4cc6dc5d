/*
 * Serializable, Compose-stable value for one link, holding text, offset, length and a typed link
 * kind.
 */
package com.garnolio.kimi.proto.moment.type.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class Link(
    val id: String = "",
    val type: LinkType = LinkType.forNumber(0),
    val displayText: String = "",
    val text: String = "",
    val offset: Int = 0,
    val length: Int = 0,
) {
    /**
     * Returns the numeric code of type, e.g. 1 for LINK_TYPE_MOMENT.
     */
    val typeValue: Int
        get() = type.number
}
