/*
 * Points at a message's tool block; it is enabled once messageId is non-empty.
 */
package com.garnolio.kimichat.chat.viewmodel.state

data class ToolDetailState (
    val messageId: String = "",
    val blockId: String = ""
      ){
    fun enabled(): Boolean = messageId.isNotEmpty()
}
