package com.garnolio.kimichat.chat.model

import com.garnolio.kimichat.common.efficientListOf
import com.garnolio.kimichat.common.json.KimiJson
import kotlinx.serialization.Serializable

@Serializable
data class TodoStep(
    val id: String = "",
    val content: String = "",
    val priority: String = "",
    val status: String = ""
) {
    /**
     * The match is exact and case-sensitive, so the default empty status counts as neither
     * completed nor in progress.
     */
    fun completed() = status == STATUS_COMPLETED

    fun inProgress() = status == STATUS_IN_PROGRESS

    companion object {
        val PRIORITY_LOW = "low"
        val PRIORITY_MEDIUM = "medium"
        val PRIORITY_HIGH = "high"

        val STATUS_PENDING = "pending"
        val STATUS_IN_PROGRESS = "in_progress"
        val STATUS_COMPLETED = "completed"

        fun decodeTodoStepList(s: String): List<TodoStep> {
            // Empty or malformed input yields an empty list
            val list = KimiJson.decode<List<TodoStep>?>(s)
            // A null decode result becomes an empty list, so callers never receive null.
            return list ?: efficientListOf()
        }
    }
}
