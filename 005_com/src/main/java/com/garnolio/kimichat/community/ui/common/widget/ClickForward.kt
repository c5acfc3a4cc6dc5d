/*
 * Function object whose every invocation simply calls the wrapped onItemClick callback.
 */
package com.garnolio.kimichat.community.ui.common.widget

private class ClickForward(
    private val onItemClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onItemClick()
    }
}
