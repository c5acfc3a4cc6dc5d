/*
 * A function object whose invoke does nothing, used as an empty action.
 */
package com.garnolio.kimichat.image.capture

class ImageCaptureNoOpAction : () -> Unit {
    override fun invoke() {
    }
}
