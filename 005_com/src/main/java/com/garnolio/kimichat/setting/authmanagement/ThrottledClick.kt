package com.garnolio.kimichat.setting.authmanagement

import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

/**
 * Click handler that ignores clicks coming within 500 ms of the previous one.
 */
class ThrottledClick(
    private val lastClickTime: Ref.LongRef,
    private val onClick: () -> Unit,
) : () -> Unit {
    /**
     * The shared LongRef lets several handlers throttle against one timestamp.
     */
    override fun invoke() {
        if ((currentTimeMillis() - lastClickTime.element) >= 500L) {
            onClick()
        }
        // Set after every call, so a rapid click resets the 500 ms window even when dropped.
        lastClickTime.element = currentTimeMillis()
    }
}
