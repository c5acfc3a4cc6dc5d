/*
 * Handles the save-button click by building a BottomBarSaveInner from its four captured values.
 * Depending on singleClick, it either hands that action to singleClickAction or runs it at once.
 */
package com.garnolio.kimichat.image.edit

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap
import com.garnolio.kimichat.chat.viewmodel.sub.ChatFileViewModel
import com.garnolio.kimichat.ui.singleClickAction

internal class BottomBarSaveClick(
    private val singleClick: Boolean,
    private val chatViewModel: ChatFileViewModel,
    private val layer: MutableState<PictureEditor>,
    private val onComplete: (ImageBitmap) -> Unit,
    private val editViewModel: ImageEditViewModel
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            // A fresh inner action is built on each click, and it reads layer.value only when it
            // runs.
            singleClickAction(action = BottomBarSaveInner(chatViewModel, layer, onComplete, editViewModel))
        } else {
            BottomBarSaveInner(chatViewModel, layer, onComplete, editViewModel)()
        }
    }
}
