package com.garnolio.kimichat.chat.ui.okcomputer.stageBars

/** Whether the stacked stage cards of the OK Computer stage bar are fanned out or collapsed. */
enum class StageItemState {
    /**
     * Declared first, so COLLAPSED has ordinal 0 and sorts before EXPANDED.
     */
    COLLAPSED,
    EXPANDED,
}
