/*
 * A click action that does nothing when invoked.
 */
package com.garnolio.kimichat.base.ui

class EmptyClickAction : () -> Unit {
    override fun invoke() {
        // Empty implementation
    }
}
