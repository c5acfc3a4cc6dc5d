/*
 * Base for speech recognition services: start, stop and cancel do nothing here, and the result and
 * amplitudeChange callbacks carry text, record id and amplitude.
 */
package com.garnolio.kimichat.chat.stream.asr

import com.garnolio.kimichat.randomUUID

open class IAsrService(
    val result: (text: String, recordId: String, finished: Boolean) -> Unit,
    val amplitudeChange: (amplitude: Float) -> Unit
) {
    /**
     * This is set once per instance by randomUUID, so each service object carries its own id.
     */
    val recordId: String = randomUUID()

    /** 开始 */
    open fun start() {

    }

    /**
     * 停止
     */
    open fun stop(): Boolean {
        return false
    }

    /** 取消 */
    open fun cancel(triggerReason: String) {

    }
}
