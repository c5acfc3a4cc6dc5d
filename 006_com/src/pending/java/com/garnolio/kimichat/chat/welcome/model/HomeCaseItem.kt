/*
 * Holds one entry decoded by kotlinx.serialization, with SerialName mapping snake_case JSON keys
 * onto camelCase properties.
 */
package com.garnolio.kimichat.chat.welcome.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so JSON lacking any key still decodes rather than throwing
 * MissingFieldException.
 */
@Serializable
data class HomeCaseItem(
    val id: String = "",
    val emoji: String = "",
    val title: String = "",
    val prompt: String = "",
    @SerialName("directed_to")
    val directedTo: String = "",
    @SerialName("kimi_plus_id")
    val kimiPlusId: String = "",
    @SerialName("http_scheme")
    val httpScheme: String = "",
    @SerialName("native_scheme")
    val nativeScheme: String = "",
    @SerialName("style_hint")
    val styleHint: StyleHint = StyleHint(),
)
