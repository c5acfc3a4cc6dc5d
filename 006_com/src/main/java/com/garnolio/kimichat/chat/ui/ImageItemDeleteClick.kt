/*
 * Applies the same debounced delete to an image item: a click sends SendFileOpt with DeleteFile
 * through onEvent only when 500 ms have passed since the last recorded click.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

class ImageItemDeleteClick(
    private val lastClickTime: Ref.LongRef,
    private val onEvent: Function1<ChatEvents.SendFileOpt, Unit>,
    private val item: FileUploadInfo,
) : Function0<Unit> {
    override fun invoke() {
        // Ignore clicks within 500 ms of the previous one
        if (currentTimeMillis() - lastClickTime.element >= 500L) {
            onEvent(
                ChatEvents.SendFileOpt(
                    ChatEvents.SendFileOpt.DeleteFile(item)
                )
            )
        }
        // Updated on every click, sent or not, so steady tapping keeps extending the quiet window.
        lastClickTime.element = currentTimeMillis()
    }
}
