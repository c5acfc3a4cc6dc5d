/*
 * Serializable model holding only an action type string, empty by default.
 */
package com.garnolio.kimichat.chat.task.model

import kotlinx.serialization.Serializable

@Serializable
class TaskAction {
    val type: String = ""
}
