/*
 * Carries one slide's number, title, content and type as an immutable, serializable value.
 */
package com.garnolio.kimichat.chat.model

import androidx.compose.runtime.Immutable
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so serialized input may omit any of them.
 */
@Serializable
@Immutable
data class Slide(
    val slideNumber: Int = 0,
    val slideTitle: String = "",
    val slideContent: String = "",
    val slideType: String = "text",
) {
}
