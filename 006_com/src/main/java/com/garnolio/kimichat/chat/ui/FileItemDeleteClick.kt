/*
 * Turns a click on a file item's delete control into a SendFileOpt DeleteFile event sent through
 * onEvent, debounced by a click time kept in a LongRef that callers may share.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

class FileItemDeleteClick(
    private val lastClickTime: Ref.LongRef,
    private val onEvent: Function1<ChatEvents.SendFileOpt, Unit>,
    private val item: FileUploadInfo,
) : Function0<Unit> {
    override fun invoke() {
        // Ignore clicks within 500 ms of the previous one
        if (currentTimeMillis() - lastClickTime.element >= 500L) {
            onEvent(
                ChatEvents.SendFileOpt(ChatEvents.SendFileOpt.DeleteFile(item))
            )
        }
        // Recorded even when a click is dropped, so taps at 1000, 1300 and 1700 ms send only the
        // first.
        lastClickTime.element = currentTimeMillis()
    }
}
