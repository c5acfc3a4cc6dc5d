/*
 * Holds per-request completion options that serialize under snake_case JSON keys.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When decoding, missing keys fall back to the defaults: no forced search and an empty domain.
 */
@Serializable
data class CompletionOptions(
    @SerialName("force_search")
    val forceSearch: Boolean = false,
    @SerialName("pro_search_domain")
    val proSearchDomain: String = ""
)
