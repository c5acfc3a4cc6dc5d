/*
 * An immutable, serializable chapter: a title plus its slides, both defaulting to empty when a
 * field is absent.
 */
package com.garnolio.kimichat.chat.model

import androidx.compose.runtime.Immutable
import com.garnolio.kimichat.common.efficientListOf
import kotlinx.serialization.Serializable

@Immutable
@Serializable
data class Chapter(
    val chapterTitle: String = "",
    val slides: List<Slide> = efficientListOf(),
)
