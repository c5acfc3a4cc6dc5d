/*
 * Attaches a navigation destination listener to a NavHostController only while the surrounding
 * composable's lifecycle is resumed. The composable overloads build a listener (breadcrumbs on by
 * default) and, inside a DisposableEffect, register a SentryLifecycleObserver on the lifecycle
 * from LocalLifecycleOwner. The effect removes that observer when it leaves composition or its
 * keys change. The observer adds the listener on ON_RESUME and removes it on ON_PAUSE. Every
 * overload returns the same controller, so a call can be chained where the controller is created.
 */
package com.garnolio.kimichat.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavController
import androidx.navigation.NavHostController

@Composable
fun NavHostController.withSentryObservableEffect(
    navListener: SentryNavigationListener,
): NavHostController {
    val navController = this
    // The effect is keyed only on lifecycle and controller, so it reads the latest listener only
    // when it starts or restarts. A different listener passed on its own does not re-register
    // anything.
    val currentListener by rememberUpdatedState(newValue = navListener)
    val currentLifecycle = LocalLifecycleOwner.current.lifecycle
    DisposableEffect(currentLifecycle, navController) {
        val observer = SentryLifecycleObserver(navController, currentListener)
        currentLifecycle.addObserver(observer)
        // Removing the observer here stops future resume and pause handling.
        onDispose { currentLifecycle.removeObserver(observer) }
    }
    return navController
}

@Composable
fun NavHostController.withSentryObservableEffect(
    enableNavigationBreadcrumbs: Boolean = true
): NavHostController {
    // A new SentryNavigationListener is built on each recomposition with the current flag, but
    // only the one present when the effect starts gets attached.
    val currentEnableNavigationBreadcrumbs by rememberUpdatedState(
        newValue = enableNavigationBreadcrumbs
    )
    return withSentryObservableEffect(
        navListener = SentryNavigationListener(
            enableNavigationBreadcrumbs = currentEnableNavigationBreadcrumbs
        )
    )
}

/**
 * Same as passing true for enableNavigationBreadcrumbs.
 */
@Composable
fun NavHostController.withSentryObservableEffect(): NavHostController =
    withSentryObservableEffect(true)

/**
 * Binds the navigation listener to the lifecycle: it is registered while resumed and removed on
 * pause. The same listener instance is used for add and remove.
 */
class SentryLifecycleObserver(
    private val navController: NavController,
    private val navListener: NavController.OnDestinationChangedListener = SentryNavigationListener(),
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> navController.addOnDestinationChangedListener(navListener)
            // Removing on pause pairs with adding on resume, so the listener is never added twice.
            Lifecycle.Event.ON_PAUSE -> navController.removeOnDestinationChangedListener(navListener)
            else -> Unit
        }
    }

    // Removes the listener directly, without waiting for an ON_PAUSE event.
    fun dispose() {
        navController.removeOnDestinationChangedListener(navListener)
    }
}
