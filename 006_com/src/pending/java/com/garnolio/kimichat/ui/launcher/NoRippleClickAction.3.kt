package com.garnolio.kimichat.ui.launcher

// Click handler that does nothing
class NoRippleClickAction:() -> Unit {
    /**
     * Intentionally empty, for places that need a click lambda with no effect.
     */
    override fun invoke() {

    }
}
