/*
 * Values passed to markdown rendering, all with defaults so an empty constructor works.
 */
package com.garnolio.kimichat.markdown

import androidx.compose.runtime.Stable
import com.garnolio.kimichat.chat.tts.model.TtsSpeechData

@Stable
data class MarkdownProviderData(
    val readingTts: TtsSpeechData = TtsSpeechData(),
    val imageShareKey: String = "markdown_image"
)
