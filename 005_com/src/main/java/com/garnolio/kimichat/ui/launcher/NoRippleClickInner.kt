package com.garnolio.kimichat.ui.launcher

/**
 * Empty click action passed to singleClickAction.
 */
internal class NoRippleClickInner : () -> Unit {
    /**
     * Does nothing, so only the click-gating side of singleClickAction has an effect.
     */
    override fun invoke() = Unit
}
