/*
 * Holds the recommended prompts for one chat and group, plus where they came from, so callers can
 * compare groups and check whether a state is usable.
 */
package com.garnolio.kimichat.chat.viewmodel.state

data class RecommendPromptStatus(
    val chatId: String,
    val groupId: String,
    val recommendPrompts: List<String> = emptyList(),
    val finished: Boolean = false,
    val promptFrom: PromptFrom = PromptFrom.Unknown
){

    companion object {
        val Empty = RecommendPromptStatus("", "", emptyList(), false)

        val PromptReGen = "再次生成"
    }

    /**
     * Only chatId and groupId are compared; prompts, finished and source are ignored.
     */
    fun sameGroupAs(other: RecommendPromptStatus): Boolean {
        return chatId == other.chatId && groupId == other.groupId
    }

    /**
    * 标记状态生效， 需要设置PromptFrom
    * */
    fun valid(): Boolean {
        if (promptFrom == PromptFrom.Unknown) return false
        // History and cache results count only when non-empty, stream results count even when
        // empty, and an Unknown source, as in Empty, never counts.
        if (promptFrom == PromptFrom.ChatHistory ||promptFrom == PromptFrom.Cache) {
            return recommendPrompts.isNotEmpty()
        }
        return true
    }

    enum class PromptFrom{
        Unknown, //状态初始化时为Unknown
        ChatStream, //来自流式接口
        ChatHistory, //来自历史接口
        Cache
    }
}
