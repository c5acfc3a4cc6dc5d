/*
 * Serializable profile of three strings; each defaults to empty, so any of them can be missing
 * when it is decoded.
 */
package com.garnolio.kimichat.common.account.model

import kotlinx.serialization.Serializable

@Serializable
data class AccountProfile(
    val avatar: String = "",
    val name: String = "",
    val status: String = ""
)
