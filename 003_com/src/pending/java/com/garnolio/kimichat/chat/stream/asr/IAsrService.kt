/*
 * Base speech-recognition service whose start, stop and cancel do nothing, with stop returning
 * false; each instance gets a random recordId.
 */
package com.garnolio.kimichat.chat.stream.asr

import com.garnolio.kimichat.common.randomUUID

open class IAsrService(val result: suspend (text: String, error: String?, stopAfterNextResult: Boolean) -> Unit, val amplitudeChange: (Float) -> Unit) {
    val recordId: String = randomUUID()

    open fun start() {

    }

    open fun stop(): Boolean {
        return false
    }

    open fun cancel(reason: String) {

    }
}
