/*
 * Throttled click handler for an image slot: the last slot requests an image pick, and any other
 * slot requests a preview of its item.
 */
package com.garnolio.kimichat.setting.feedback

import com.garnolio.kimichat.base.Event

import com.garnolio.kimichat.common.currentTimeMillis

import kotlin.jvm.internal.Ref

class ImagePickClick(
    private val lastClickTime: Ref.LongRef,
    private val isLast: Boolean,
    private val onEvent: (Event) -> Unit,
    private val item: ImagePickItem,
): () -> Unit {
    private fun clickAction() {
        if (currentTimeMillis() - lastClickTime.element >= 500L) {
            if (isLast) onEvent(SettingFeedBackViewModel.RequestImagePick)
            else onEvent(SettingFeedBackViewModel.RequestImagePreview(item))
        }

        // The time is stamped even on ignored clicks, so clicks at 1000, 1300 and 1700 ms fire
        // only once.
        lastClickTime.element = currentTimeMillis()
    }

    override fun invoke() {
        clickAction()
    }
}
