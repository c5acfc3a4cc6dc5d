/*
 * Distinguishes sending by voice, keyboard or the continue button.
 */
package com.garnolio.kimichat.chat.ui.call

enum class SendBy {
    Voice, Keyboard, ContinueBtn
}
