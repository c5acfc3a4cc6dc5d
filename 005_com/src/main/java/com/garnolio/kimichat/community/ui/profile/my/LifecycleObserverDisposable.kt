/*
 * Compose effect cleanup that detaches the given observer from the given lifecycle when dispose
 * runs, so it stops receiving events afterwards.
 */
package com.garnolio.kimichat.community.ui.profile.my

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

private class LifecycleObserverDisposable(private val lifecycle: Lifecycle, private val observer: LifecycleEventObserver) :
	DisposableEffectResult {
	override fun dispose() {
		lifecycle.removeObserver(observer)
	}
}
