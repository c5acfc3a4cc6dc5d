package com.garnolio.kimichat.community.ui.detail

import com.garnolio.kimichat.ui.singleClickAction

/**
 * Click handler of the detail page's ripple-less area: a tap there drops the focus of the comment
 * input. With singleClick the tap is debounced through singleClickAction.
 */
internal class NoRippleClickAction(
    private val singleClick: Boolean,
    private val uiState: MomentDetailUIState
) : () -> Unit {
    /**
     * Both branches end in the same clearFocus; singleClick only decides whether the tap goes
     * through singleClickAction first.
     */
    override fun invoke() {
        if (singleClick) {
            singleClickAction { uiState.focusHandler.clearFocus() }
        } else {
            uiState.focusHandler.clearFocus()
        }
    }
}
