package com.garnolio.kimichat.common.todo

/**
 * Marks an open point in the code for [coder]; it changes nothing at run time (like [TODO] of this
 * package).
 */
@Suppress("UNUSED_PARAMETER")
fun todo(coder: Coder, message: String = "") {
    // Only a marker for readers of the code.
}
