/*
 * A click handler that does nothing when invoked.
 */
package com.garnolio.kimichat.community.ui.publish

class SelectLoadingEmptyClick : () -> Unit {
    override operator fun invoke() {
    }
}
