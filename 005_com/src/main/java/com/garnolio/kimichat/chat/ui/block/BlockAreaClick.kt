/*
 * Wraps a lambda as a function object; invoking it simply calls onClick.
 */
package com.garnolio.kimichat.chat.ui.block

internal class BlockAreaClick(
    private val onClick: () -> Unit
) : () -> Unit {
    override operator fun invoke() {
        onClick.invoke()
    }
}
