/*
 * Pairs a showcase content and index with an id and optional chatId, kimiPlusId and prompts, each
 * defaulting to empty.
 */
package com.garnolio.kimichat.chat.welcome.model

data class ShowCaseContentWithId(
    val id: String,
    val content: ShowCaseContent,
    val index: Int,
    val chatId: String = "",
    val kimiPlusId: String = "",
    val prompts: List<String> = listOf()
) {
    fun ifNotEmpty(block: ShowCaseContentWithId.() -> Unit) {
        // Any one non-empty field among these four runs block; content and index are not checked.
        if (id.isNotEmpty() || chatId.isNotEmpty() || kimiPlusId.isNotEmpty() || prompts.isNotEmpty()) {
            block.invoke(this)
        }
    }
}
