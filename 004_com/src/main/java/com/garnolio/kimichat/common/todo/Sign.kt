package com.garnolio.kimichat.common.todo

/**
 * Signs a note in the code for [this] coder (`Coder.X sign "..."`); like [todo], it changes nothing at
 * run time.
 */
@Suppress("UNUSED_PARAMETER")
infix fun Coder.sign(message: String) {
    // Only a marker for readers of the code.
}
