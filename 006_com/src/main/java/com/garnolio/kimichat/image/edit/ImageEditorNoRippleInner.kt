/*
 * A click action with an empty invoke body, so it does nothing.
 */
package com.garnolio.kimichat.image.edit

internal class ImageEditorNoRippleInner : () -> Unit {
    override fun invoke() {
    }
}
