package com.garnolio.kimichat.chat.ui.block

import androidx.compose.runtime.Immutable

/**
 * One slides deck made by the slides tool in a message: [id] is the slides id (key of
 * `ChatModel.latestSlides`), [filePath] the deck's file, [fileName] the name shown on its card and
 * [append] whether the tool call only appended pages to an existing deck.
 */
@Immutable
data class SlidesData(
    val id: String,
    val filePath: String,
    val fileName: String,
    val append: Boolean = false,
)
