package com.garnolio.kimichat.search

import com.garnolio.kimichat.ui.singleClickAction

/**
 * Click handler of the search page's NoRippleClickableModifier. The search detail content uses
 * `noRippleClickable {}` only to swallow taps, so they don't fall through to the sheet behind
 * it; the handler therefore has no action of its own, and with singleClick it still goes
 * through singleClickAction like the other no-ripple handlers.
 */
internal class NoRippleClickAction(
    private val singleClick: Boolean,
) : () -> Unit {
    override fun invoke() {
        // With singleClick false nothing runs at all. The tap is still consumed by the clickable,
        // which is all the search detail content needs.
        if (singleClick) {
            singleClickAction { }
        }
    }
}
