/*
 * Clears showShare, wrapped in singleClickAction via ImageBrowserShareDisableClick when
 * singleClick is true, or directly otherwise.
 */
package com.garnolio.kimichat.image

import com.garnolio.kimichat.search.ImageDetailModel
import com.garnolio.kimichat.ui.singleClickAction

class ImageBrowserShareDisableNoRipple(
    private val singleClick:Boolean,
    private val model: ImageDetailModel
):() -> Unit {

    override fun invoke() {
        if (singleClick) {
            singleClickAction { ImageBrowserShareDisableClick(model).invoke() }
        } else {
            // Same effect as ImageBrowserShareDisableClick, without the wrapper.
            model.showShare.value = false
        }
    }
}
