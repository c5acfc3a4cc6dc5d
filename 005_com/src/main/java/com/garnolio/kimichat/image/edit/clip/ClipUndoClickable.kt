/*
 * Click handler that records a crop-undo tracking event, then resets the shared PictureClip layer,
 * optionally guarded by singleClickAction.
 */
package com.garnolio.kimichat.image.edit.clip

import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.ui.singleClickAction

internal class ClipUndoClickable(
    private val singleClick: Boolean,
    private val clipMode: Int,
    private val layer: KimiMutableState<PictureClip>,
) : () -> Unit {
    override fun invoke() {
        // 处理快速点击
        if (singleClick) {
            singleClickAction {
                // clipMode 0 picks the picture-edit page and crop ids. Any other value, such as 1,
                // picks the shoot page and confirm ids.
                KimiVTracker.clickEditCropUndo(
                    if (clipMode == 0) "msh_pic_edit_page" else "msh_shoot_page",
                    if (clipMode == 0) "msh_pic_edit_crop" else "msh_shoot_confirm",
                )
                (layer.value as PictureClip).reset()
            }
        } else {
            // Same tracking and reset as above, run at once without the guard.
            KimiVTracker.clickEditCropUndo(
                if (clipMode == 0) "msh_pic_edit_page" else "msh_shoot_page",
                if (clipMode == 0) "msh_pic_edit_crop" else "msh_shoot_confirm",
            )
            (layer.value as PictureClip).reset()
        }
    }
}
