/*
 * Composable helper that, once when it enters the composition, builds a Tracker for eventName,
 * adds every entry of eventParams and sends it.
 */
@file:JvmName("TrackerKt")

package com.garnolio.kimichat.track

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect

@Composable
fun TrackWithCompose(
    eventName: String,
    eventParams: Map<String, Any> = mapOf(),
) {
    DisposableEffect(Unit) {
        val tracker = Tracker(eventName)
        eventParams.forEach { (key, value) ->
            tracker.with(key, value)
        }
        tracker.track()
        onDispose {  }
    }
}
