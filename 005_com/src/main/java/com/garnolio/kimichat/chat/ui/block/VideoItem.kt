/*
 * Describes one video entry, which counts as empty only when its url is empty.
 */
package com.garnolio.kimichat.chat.ui.block

data class VideoItem(
    val cover: String = "",
    val title: String = "",
    val url: String = "",
    val userAvatar: String = "",
    val userName: String = "",
) {
    fun isEmpty(): Boolean {
        return url.isEmpty()
    }
}
