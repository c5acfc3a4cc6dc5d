/*
 * Maps each prompt type to the string that RecommendPromptData.type is compared against.
 */
package com.garnolio.kimichat.chat.viewmodel.state

enum class RecommendPromptType(val value: String) {
    QUESTION("question"),
    FORCE_SEARCH("force_search"),
    PRO_SEARCH("pro_search")
}
