package com.garnolio.kimichat.chat.model

import kotlinx.serialization.Serializable

@Serializable
data class TodoSteps(
    val todos: List<TodoStep> = emptyList(),
) {
    /** The last step that is in progress, or else the last step; null when there are no steps. */
    val currentTodo: TodoStep?
        get() {
            val last = todos.lastOrNull() ?: return null
            // With steps done, in progress, pending, the in-progress middle step is returned, not
            // the last.
            return todos.lastOrNull(TodoStep::inProgress) ?: last
        }
}
