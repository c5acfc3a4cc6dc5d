/*
 * Holds one serializable website-template block whose four string fields all default to empty,
 * plus one shared all-default instance reachable under two names.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 建网站 Block
 */
@Stable
@Serializable
data class WebsitesTemplateBlock(
    @SerialName("id")
    val id: String = "",
    @SerialName("title")
    val title: String = "",
    @SerialName("templateName")
    val templateName: String = "",
    @SerialName("coverUrl")
    val coverUrl: String = "",
) {
    companion object {
        val Default: WebsitesTemplateBlock = WebsitesTemplateBlock()
        /**
         * Gives Java callers the getter name getDefaultInstance for that same shared instance.
         */
        @get:JvmName("getDefaultInstance")
        val default: WebsitesTemplateBlock get() = Default
    }
}
