/*
 * Click handler that sets showShare to true only when 500 ms have passed since the shared
 * lastClickTime.
 */
package com.garnolio.kimichat.image

import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.search.ImageDetailModel
import kotlin.jvm.internal.Ref

class ImageBrowserLastClickShare(
    private val lastClickTime: Ref.LongRef,
    private val model: ImageDetailModel
) : () -> Unit {

    override fun invoke() {
        if (currentTimeMillis() - lastClickTime.element >= 500) {
            model.showShare.value = true
        }
        // Updated even for ignored clicks, so steady rapid tapping keeps suppressing the action.
        lastClickTime.element = currentTimeMillis()
    }
}
