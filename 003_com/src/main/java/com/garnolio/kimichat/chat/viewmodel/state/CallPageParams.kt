/*
 * Bundles a call page's string parameters; only chatId can be reassigned.
 */
package com.garnolio.kimichat.chat.viewmodel.state

data class CallPageParams(
    var chatId: String = "",
    val id: String = "",
    val topicId: String = "",
    val from: String = "",
)
