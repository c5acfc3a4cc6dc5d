/*
 * Wraps onClose so that each call logs the click first.
 */
package com.garnolio.kimichat.image.edit

import com.garnolio.kimichat.common.log.Log

fun CloseLogAction(onClose: () -> Unit): () -> Unit {
    return {
        Log.i("ImageEditor") { "click close" }
        onClose()
    }
}
