/*
 * Requests a move one place to the right through accessibilityAction, passing false as the flag
 * for right.
 */
package com.garnolio.kimichat.community.ui.publish

import com.garnolio.kimichat.chat.model.FileUploadInfo

internal class MoveRightAccessibilityAction(private val index: Int, private val dataList: List<FileUploadInfo>, private val accessibilityAction: (Int, Boolean) -> Unit) : () -> Boolean {
    /**
     * The last item cannot move right; for example, with size 3, index 2 fails 2 < 2.
     */
    override operator fun invoke(): Boolean = if ((index < dataList.size - 1)) {
        accessibilityAction(index, false).let {
            true
        }
    } else {
        false
    }
}
