/*
 * Serializable push device id and provider, read and written under snake_case keys, with defaults
 * so either may be absent.
 */
package com.garnolio.kimichat.account.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AnonymousInfo(
    @SerialName("push_device_id")
    val jPushId: String = "",
    @SerialName("push_provider")
    val pushProvider: String = "",
)
