/*
 * Serializable avatar, name and status; the defaults let decoding succeed when any field is
 * absent.
 */
package com.garnolio.kimichat.account.model

import kotlinx.serialization.Serializable

@Serializable
data class AccountProfile(
    val avatar: String = "",
    val name: String = "",
    val status: String = "",
)
