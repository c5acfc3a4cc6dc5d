/*
 * Throttled close tap: closeImagePreview runs only when 500 or more has passed on
 * currentTimeMillis since the last tap.
 */
package com.garnolio.kimichat.image.preview

import com.garnolio.kimichat.chat.viewmodel.sub.ChatFileModel
import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

class ClosePageClickHandler(private val lastClickTime: Ref.LongRef,
                            private val chatModel: ChatFileModel,
                            private val onClosePage:()->Unit) : () -> Unit {
    override fun invoke() {
        if (currentTimeMillis() - lastClickTime.element >= 500) {
            closeImagePreview(chatModel = chatModel, onClosePage = onClosePage)
        }
        // This is updated on every tap, ignored ones too, so taps at 1000, 1300 and 1700 close
        // only at 1000.
        lastClickTime.element = currentTimeMillis()
    }
}
