package com.garnolio.kimichat.ui.launcher

import com.garnolio.kimichat.ui.singleClickAction

/**
 * No-ripple click handler: delegates to [singleClickAction] when [singleClick] is set.
 */
internal class NoRippleClickOuter(
    private val singleClick: Boolean,
) : () -> Unit {
    override fun invoke() {
        // When singleClick is false, the click does nothing at all.
        if (singleClick) {
            singleClickAction {
                NoRippleClickInner().invoke()
            }
        } else {
            Unit
        }
    }
}
