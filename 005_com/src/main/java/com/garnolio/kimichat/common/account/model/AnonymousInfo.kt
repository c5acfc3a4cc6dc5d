/*
 * Serializable record of a push device id and push provider, mapped to snake_case keys.
 */
package com.garnolio.kimichat.common.account.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AnonymousInfo(
    //设备号、推送通道
    @SerialName("push_device_id")
    val did: String = "",
    @SerialName("push_provider")
    val pushProvider: String = "",
)
