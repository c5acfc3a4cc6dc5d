/*
 * Holds one decoded search-result entry as a kotlinx.serialization data class; every property has
 * a default, so keys absent from the input decode to those defaults rather than failing.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.Serializable

/**
 * Only siteName, isTrustedSite and isPdf are renamed to snake_case keys; every other property,
 * including successNum, is read under its own camelCase name.
 */
@Serializable
data class SearchPlusMessage(
    val type: String = "unknown",
    val date: String = "",
    val icon: String = "",
    @kotlinx.serialization.SerialName("site_name")
    val siteName: String = "",
    @kotlinx.serialization.SerialName("is_trusted_site")
    val isTrustedSite: Boolean = false,
    val slogan: String = "",
    val successNum: Int = 0,
    val title: String = "",
    val url: String = "",
    val snippet: String = "",
    val targets: List<String> = emptyList(),
    val target: String = "",
    @kotlinx.serialization.SerialName("is_pdf")
    val isPdf: Boolean = false,
)
