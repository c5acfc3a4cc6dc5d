/*
 * Serializable profile of a name and a bio; the name property is encoded and decoded under the key
 * nickname.
 */
package com.garnolio.kimichat.common.account.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserProfile(
    @SerialName("nickname")
    val name: String,
    val bio: String,
)
