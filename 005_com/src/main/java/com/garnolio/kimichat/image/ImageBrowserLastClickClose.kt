package com.garnolio.kimichat.image

import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.search.ImageDetailModel
import kotlin.jvm.internal.Ref

class ImageBrowserLastClickClose(
    private val lastClickTime: Ref.LongRef,
    private val model: ImageDetailModel,
    private val onClose: () -> Unit
) : () -> Unit {

    override fun invoke() {
        // Ignores clicks within 500 ms of the previous one, e.g. clicks at 1000 and 1300 close
        // only once.
        if (currentTimeMillis() - lastClickTime.element >= 500) {
            // A close click leaves the screen even while the share panel is open (the screen's
            // onBack with isClose = true).
            onClose()
        }
        // Updated on every click, even ignored ones, so rapid repeated clicks keep postponing the
        // next close.
        lastClickTime.element = currentTimeMillis()
    }
}
