/*
 * Holds the source and target language for a translation task; both start empty.
 */
package com.garnolio.kimichat.chat.viewmodel.state

data class TranslateTaskState(
    val sourceLanguage: String = "",
    val destLanguage: String = ""
)
