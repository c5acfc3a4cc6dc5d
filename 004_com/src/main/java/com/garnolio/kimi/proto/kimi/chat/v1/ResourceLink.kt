/*
 * Serializable reference to a downloadable resource, marked stable for Compose, with a shared
 * instance built from the default field values.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ResourceLink(
    @SerialName("title")
    val title: String = "",
    @SerialName("uri")
    val uri: String = "",
    @SerialName("downloadUrl")
    val downloadUrl: String = "",
    @SerialName("etag")
    val etag: String = "",
    @SerialName("sizeBytes")
    val sizeBytes: Int = 0,
) {
    companion object {
        val Default = ResourceLink()
        /**
         * Java callers see this property as getDefaultInstance() and get the same Default object.
         */
        @get:JvmName("getDefaultInstance")
        val default: ResourceLink get() = Default
    }
}
