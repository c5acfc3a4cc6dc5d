/*
 * Carries an app_id and path through kotlinx serialization, and missing fields become empty
 * strings.
 */
package com.garnolio.kimichat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WxEntryRouteMessage(
    @SerialName("app_id")
    val appId: String = "",
    val path: String = ""
)
