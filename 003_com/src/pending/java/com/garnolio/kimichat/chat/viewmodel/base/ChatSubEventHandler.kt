/*
 * Lets a handler declare the event classes it accepts and then process those events in a
 * suspending function.
 */
package com.garnolio.kimichat.chat.viewmodel.base

import com.garnolio.kimichat.base.Event
import kotlin.reflect.KClass

interface ChatSubEventHandler {
    fun supportEventList(): List<KClass<out Event>>
    suspend fun handleEvents(event: Event)
}
