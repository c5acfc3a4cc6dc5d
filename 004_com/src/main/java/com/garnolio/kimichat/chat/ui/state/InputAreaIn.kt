package com.garnolio.kimichat.chat.ui.state

/**
 * Where an input area (and the task bar above it) is shown: the chat screen's bottom bar or the
 * full-screen input dialog. Parts that look or behave differently in the two places (dark task
 * chips, the close button of the task bar) branch on it.
 */
enum class InputAreaIn {
    BottomBar,
    /**
     * Code that branches on this enum needs a case for any value added here.
     */
    FullScreenInput,
}
