/*
 * Callback object that hands every Event, unchanged and unfiltered, to the
 * KimiPlusSquareViewModel's take method.
 */
package com.garnolio.kimichat

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.kimiplus.square.KimiPlusSquareViewModel

class KimiPlusSquareEventForwarder(private val receiver: KimiPlusSquareViewModel) : (Event) -> Unit {
    override fun invoke(event: Event) {
        receiver.take(event)
    }
}
