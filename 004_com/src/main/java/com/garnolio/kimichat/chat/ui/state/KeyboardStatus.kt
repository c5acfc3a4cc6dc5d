package com.garnolio.kimichat.chat.ui.state

/**
 * The soft keyboard as the chat screen tracks it: it moves Hidden → Showing → Shown when the IME
 * opens and Shown → Hiding → Hidden when it closes, so the bottom bar can tell a keyboard in
 * motion from one at rest.
 */
enum class KeyboardStatus {
    Hidden,
    /**
     * Showing and Hiding are the states in motion. Shown and Hidden are the states at rest.
     */
    Showing,
    Shown,
    Hiding,
}
