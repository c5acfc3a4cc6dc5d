/*
 * Immutable bundle of the per-message inputs for Markdown rendering; the Compose stability
 * annotations let equal instances skip recomposition.
 */
package com.garnolio.kimichat.markdown

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.TtsSegment

@Stable
@Immutable
data class MarkdownProviderData(
    val messageCacheKey: String,
    val messageZoneIndex: Int,
    val messageSectionIndex: Int,
    val messageItem: MessageItem,
    val readingTtsSegment: TtsSegment = TtsSegment(),
    val imageShareKey: String = "markdown_image"
)
