/*
 * Records an undo-click tracking event, then calls reset on the current clip layer, optionally
 * wrapped in singleClickAction. Both branches do the same work in the same order.
 */
package com.garnolio.kimichat.image.edit.clip

import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.ui.singleClickAction

class ClipUndoAction(
    private val singleClick: Boolean,
    private val clipMode: Int,
    private val layer: KimiMutableState<PictureClip>,
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction {
                // A clipMode of 0 reports the picture-edit page and crop source. Any other value,
                // for example 1, reports the shoot page and confirm source.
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
