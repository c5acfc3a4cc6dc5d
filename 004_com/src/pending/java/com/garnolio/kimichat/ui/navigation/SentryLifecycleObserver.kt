package com.garnolio.kimichat.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavHostController

@Composable
fun NavHostController.withSentryObservableEffect(
    navListener: SentryNavigationListener,
): NavHostController {
    val navController = this
    val currentListener by rememberUpdatedState(newValue = navListener)
    val currentLifecycle = LocalLifecycleOwner.current.lifecycle
    // Keyed on the lifecycle and controller, so the observer is re-created and re-registered only
    // when either of them changes.
    DisposableEffect(currentLifecycle, navController) {
        val observer = SentryLifecycleObserver(navController, currentListener)
        currentLifecycle.addObserver(observer)
        // Removing the observer on dispose keeps it from outliving this composition.
        onDispose { currentLifecycle.removeObserver(observer) }
    }
    return navController
}

@Composable
fun NavHostController.withSentryObservableEffect(
    enableNavigationBreadcrumbs: Boolean = true
): NavHostController {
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
 * Same as passing true, so breadcrumbs are enabled.
 */
@Composable
fun NavHostController.withSentryObservableEffect(): NavHostController =
    withSentryObservableEffect(true)
