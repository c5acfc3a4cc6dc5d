/*
 * Holds one video's display fields; an item without a url counts as empty.
 */
package com.garnolio.kimichat.chat.ui.section

data class VideoItem(
    val cover: String = "",
    val title: String = "",
    val url: String = "",
    val userAvatar: String = "",
    val userName: String = ""
) {
    fun isEmpty(): Boolean {
        return url.isEmpty()
    }
}
