/*
 * Detail view state with flags for auto-update and the outline.
 */
package com.garnolio.kimichat.chat.viewmodel.state

data class OKCDetailState(
    val messageId: String = "",
    val blockId: String = "",
    val autoUpdate: Boolean = false,
    val showOutline: Boolean = false,
) {
    /**
     * The default empty messageId makes this false.
     */
    fun enabled() = messageId.isNotEmpty()
}
