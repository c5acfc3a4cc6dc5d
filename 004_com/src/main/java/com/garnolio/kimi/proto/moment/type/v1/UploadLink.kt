/*
 * Holds one serializable link span of text (id, type, text, offset, length), each with a default;
 * typeValue gives the type's number, and the companion shares one all-default instance.
 */
package com.garnolio.kimi.proto.moment.type.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class UploadLink(
    @SerialName("id")
    val id: String = "",
    @SerialName("type")
    val type: LinkType = LinkType.forNumber(0),
    @SerialName("text")
    val text: String = "",
    @SerialName("offset")
    val offset: Int = 0,
    @SerialName("length")
    val length: Int = 0,
) {
    val typeValue: Int get() = type.number

    companion object {
        val Default: UploadLink = UploadLink()
        /**
         * The JvmName makes Java callers see this getter as getDefaultInstance rather than
         * getDefault.
         */
        @get:JvmName("getDefaultInstance")
        val default: UploadLink get() = Default
    }
}
