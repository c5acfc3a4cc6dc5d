/*
 * Click handler for the crop undo action. It first reports the click to KimiVTracker, then resets
 * the PictureClip held in layer, optionally through singleClickAction.
 */
package com.garnolio.kimichat.image.edit.clip

import androidx.compose.runtime.MutableState

import com.garnolio.kimichat.chat.KimiVTracker
import com.garnolio.kimichat.ui.singleClickAction

class ImageClipUndoClick(
    /**
     * 防止双击
     */
    private val singleClick: Boolean,
    private val clipMode: Int,
    private val layer: MutableState<PictureClip>,
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction {
                // clipMode 0 reports the picture-edit page with the crop element. Any other value,
                // for example 1, reports the shoot page with the confirm element.
                KimiVTracker.clickEditCropUndo(
                    if (clipMode == 0) "msh_pic_edit_page" else "msh_shoot_page",
                    if (clipMode == 0) "msh_pic_edit_crop" else "msh_shoot_confirm",
                )
                layer.value.reset()
            }
        } else {
            KimiVTracker.clickEditCropUndo(
                if (clipMode == 0) "msh_pic_edit_page" else "msh_shoot_page",
                if (clipMode == 0) "msh_pic_edit_crop" else "msh_shoot_confirm",
            )
            layer.value.reset()
        }
    }
}
