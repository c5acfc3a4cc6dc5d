/*
 * Contract to start and stop a call service and update its notification text; the companion object
 * is an implementation that does nothing.
 */
package com.garnolio.kimichat.chat.call.service

interface ICallService {

    companion object : ICallService {
        override fun start() {

        }

        override fun stop() {

        }

        override fun updateNotification(content: String) {

        }

    }

    fun start()
    fun stop()
    fun updateNotification(content: String)


}
