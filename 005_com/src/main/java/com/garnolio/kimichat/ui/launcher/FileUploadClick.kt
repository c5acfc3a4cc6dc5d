/*
 * A click at least 500 ms after the previous one marks the window as choosing a file and starts an
 * upload that reports to the chat file manager's callback.
 */
package com.garnolio.kimichat.ui.launcher

import com.garnolio.kimichat.chat.viewmodel.MainViewModel
import com.garnolio.kimichat.chat.viewmodel.UploadContext
import com.garnolio.kimichat.common.DesktopFileManager
import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

/**
 * File-upload trigger that debounces clicks within 500ms.
 */
internal class FileUploadClick(
    private val lastClickTime: Ref.LongRef,
    private val shortCutWindowState: ShortCutWindowState,
    private val viewModel: MainViewModel,
) : () -> Unit {
    override fun invoke() {
        if (currentTimeMillis() - lastClickTime.element >= 500) {
            shortCutWindowState.inSelectFileState = true
            // The first (boolean) parameter keeps its default value.
            DesktopFileManager.uploadFileFromInternal(
                context = UploadContext(),
                callback = viewModel.chatViewModel.chatFile.chatFileManagerCallback,
            )
        }
        // This is stamped on every click, ignored ones included, so repeated clicks less than 500
        // ms apart never start a second upload.
        lastClickTime.element = currentTimeMillis()
    }
}
