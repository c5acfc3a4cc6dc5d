/*
 * Serializable wrapper around a single required code string.
 */
package com.garnolio.kimichat.common.account.model

import kotlinx.serialization.Serializable

@Serializable
data class ThirdAuthCode(
    val code: String,
)
