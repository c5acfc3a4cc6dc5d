/*
 * Six named states, declared in order from None to Consumed.
 */
package com.garnolio.kimichat.webview

enum class DragEventConsumedState {
    None,
    Waiting,
    UnConsumed,
    Evaluating,
    ContentScrolled,
    Consumed
}
