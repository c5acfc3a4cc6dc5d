package com.garnolio.kimichat.setting

import com.garnolio.kimichat.ui.singleClickAction
import kotlin.reflect.KFunction

/**
 * Click handler of NoRippleClickableModifier: runs the given no-argument function reference,
 * debounced through singleClickAction when singleClick is set.
 */
internal class NoRippleOnClick(
    private val singleClick: Boolean,
    private val onEvent: KFunction<*>
) : () -> Unit {

    /**
     * The cast checks only that the function takes no parameters. A reference that takes
     * parameters fails it, and the tap does nothing.
     */
    @Suppress("UNCHECKED_CAST")
    private fun fire() {
        // Function references are also plain function objects, so no reflection is needed to
        // call one that takes no arguments.
        (onEvent as? () -> Any?)?.invoke()
    }

    override fun invoke() {
        // With singleClick set, the call goes through singleClickAction's debounce. Otherwise
        // every tap runs it.
        if (singleClick) {
            singleClickAction { fire() }
        } else {
            fire()
        }
    }
}
