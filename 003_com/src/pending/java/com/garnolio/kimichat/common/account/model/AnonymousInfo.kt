/*
 * Serializable push registration info whose serialized keys come from its SerialName annotations
 * rather than from its property names.
 */
package com.garnolio.kimichat.common.account.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AnonymousInfo(
    @SerialName(value = "push_device_id") val jPushId: String = "",
    @SerialName(value = "push_provider") val pushProvider: String = "",
)
