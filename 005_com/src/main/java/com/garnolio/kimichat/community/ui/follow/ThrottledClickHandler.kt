/*
 * Throttles a click callback: onClickBtn runs only when at least 500 ms have passed since the
 * stamp in the caller's lastClickTime, which every call refreshes.
 */
package com.garnolio.kimichat.community.ui.follow

import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

class ThrottledClickHandler(
    private val lastClickTime: Ref.LongRef,
    private val onClickBtn: () -> Unit
) : () -> Unit {
    override fun invoke() {
        val currentTime = currentTimeMillis()
        // Ignore clicks arriving within 500 ms of the previous one
        if (currentTime - lastClickTime.element >= 500) {
            onClickBtn()
        }
        lastClickTime.element = currentTimeMillis()
    }

}
