/*
 * Supplies a shared, stateless pointer-input handler whose consumed movement keeps later drag or
 * scroll detectors from acting on those changes.
 */
package com.garnolio.kimichat.community.ui.detail

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.positionChanged

// Swallows drag movement of each gesture until every pointer is lifted.
object PointerConsumeHandler : PointerInputEventHandler {

	override suspend fun PointerInputScope.invoke() {
		awaitEachGesture {
			// The do-while reads at least one event per gesture, even if all pointers are already
			// up.
			do {
				val event = awaitPointerEvent()
				// Changes without movement stay unconsumed.
				event.changes.forEach { if (it.positionChanged()) it.consume() }
			} while (event.changes.any { it.pressed })
		}
	}
}
