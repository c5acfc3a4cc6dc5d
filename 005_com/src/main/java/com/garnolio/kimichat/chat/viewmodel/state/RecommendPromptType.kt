/*
 * Type strings stored in RecommendPromptData.type, where QUESTION is the default.
 */
package com.garnolio.kimichat.chat.viewmodel.state

enum class RecommendPromptType(val value: String) {
    QUESTION("question"),
    FORCE_SEARCH("force_search")
}
