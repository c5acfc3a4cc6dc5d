/*
 * Debounced handler that marks the shortcut window as selecting a file, then starts an internal
 * file upload that reports back through the chat file manager callback. Taps within 500 ms of the
 * previous tap do nothing.
 */
package com.garnolio.kimichat.ui.launcher

import com.garnolio.kimichat.chat.viewmodel.MainViewModel
import com.garnolio.kimichat.chat.viewmodel.UploadContext
import com.garnolio.kimichat.common.DesktopFileManager
import com.garnolio.kimichat.common.currentTimeMillis

import kotlin.jvm.internal.Ref

internal class SelectFileClickAction(
    private val lastClickTime: Ref.LongRef,
    private val shortCutWindowState: ShortCutWindowState,
    private val viewModel: MainViewModel
) : () -> Unit {
    /**
     * The stored time is refreshed even when a tap is ignored, so a caller that passes one LongRef
     * to several actions makes them throttle one another.
     */
    override fun invoke() {
        // 如果当前时间与上次点击时间的差小于设定的限制时间，则阻止点击事件
        if (currentTimeMillis() - lastClickTime.element >= 500) {
            shortCutWindowState.inSelectFileState = true
            DesktopFileManager.uploadFileFromInternal(
                context = UploadContext(),
                callback = viewModel.chatViewModel.chatFile.chatFileManagerCallback
            )
        }

        // 更新上次点击的时间
        lastClickTime.element = currentTimeMillis()
    }
}
