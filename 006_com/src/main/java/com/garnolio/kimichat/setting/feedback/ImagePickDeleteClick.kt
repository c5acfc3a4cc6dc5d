/*
 * Throttled click handler that asks for its image item to be deleted, dropping clicks less than
 * 500 ms after the previous one.
 */
package com.garnolio.kimichat.setting.feedback

import com.garnolio.kimichat.base.Event

import com.garnolio.kimichat.common.currentTimeMillis

import kotlin.jvm.internal.Ref

class ImagePickDeleteClick(
    private val lastClickTime: Ref.LongRef,
    private val onEvent: (Event) -> Unit,
    private val item: ImagePickItem
): () -> Unit {
    private fun clickAction() {
        if (currentTimeMillis() - lastClickTime.element >= 500L) {
            onEvent(SettingFeedBackViewModel.RequestImageDelete(item))
        }

        // Any handler holding the same LongRef shares this window, including its ignored clicks.
        lastClickTime.element = currentTimeMillis()
    }

    override fun invoke() {
        clickAction()
    }
}
