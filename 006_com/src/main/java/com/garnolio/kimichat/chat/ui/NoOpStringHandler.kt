/*
 * Function object that accepts a string and discards it.
 */
package com.garnolio.kimichat.chat.ui

internal object NoOpStringHandler : (String) -> Unit {
    override fun invoke(input: String) {
    }
}
