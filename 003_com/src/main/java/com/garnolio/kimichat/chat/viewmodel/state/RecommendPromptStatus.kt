/*
 * Holds one chat group's recommended prompts and their origin; valid() judges whether a status is
 * usable, and the getters split prompts by comparing each type string with QUESTION's value.
 */
package com.garnolio.kimichat.chat.viewmodel.state

data class RecommendPromptStatus(
    val chatId: String,
    val groupId: String,
    val recommendPrompts: List<RecommendPromptData> = emptyList(),
    val finished: Boolean = false,
    val promptFrom: PromptFrom = PromptFrom.Unknown
) {
    enum class PromptFrom {
        Unknown,
        ChatStream,
        ChatHistory,
        Cache,
    }

    /**
     * Compares only the two ids, ignoring prompts, finished and origin.
     */
    fun sameGroupAs(other: RecommendPromptStatus): Boolean =
        chatId == other.chatId && groupId == other.groupId

    // History and cache results only count when they actually carry prompts
    fun valid(): Boolean =
        when (promptFrom) {
            PromptFrom.Unknown -> false
            PromptFrom.ChatHistory,
            PromptFrom.Cache -> recommendPrompts.isNotEmpty()

            // Stream results count even while the list is still empty.
            PromptFrom.ChatStream -> true
        }

    fun getQuestions(): List<String> =
        recommendPrompts.filter { it.type == RecommendPromptType.QUESTION.value }.map { t -> t.text }

    /**
     * Any type string other than QUESTION's value, including unknown ones, counts as an action.
     */
    fun getActions(): List<RecommendPromptData> =
        recommendPrompts.filter { it.type != RecommendPromptType.QUESTION.value }


    companion object {
        /**
         * Its Unknown origin makes valid() return false.
         */
        val Empty = RecommendPromptStatus(chatId = "", groupId = "", promptFrom = PromptFrom.Unknown)
    }
}
