/*
 * Contract for starting, stopping and retitling the call service; its companion implements all
 * three as no-ops.
 */
package com.garnolio.kimichat.chat.ui.call.service

interface ICallService {
    fun start()
    fun stop()
    fun updateNotification(content: String)

    companion object : ICallService {
        override fun start() {}
        override fun stop() {}
        override fun updateNotification(content: String) {}
    }
}
