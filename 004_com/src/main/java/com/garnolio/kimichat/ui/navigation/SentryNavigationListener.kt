/*
 * Turns each navigation destination change into a breadcrumb for NavigationTreeManager. Each
 * callback launches a coroutine on mainScope. That coroutine converts the arguments into a string
 * map and calls addBreadcrumb on the IO dispatcher. addBreadcrumb fills "from", "from_arguments",
 * "to" and "to_arguments", and asks the manager whether the move is backward. After a successful
 * breadcrumb, the listener keeps the destination's route and raw arguments, so the next change can
 * report where it came from.
 */
package com.garnolio.kimichat.ui.navigation

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.savedstate.SavedState
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.json.KimiJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SentryNavigationListener(
    private val breadcrumbManager: NavigationTreeManager = NavigationTreeManager,
    private val enableNavigationBreadcrumbs: Boolean = true,
) : NavController.OnDestinationChangedListener {

    private val sentryScope = mainScope
    /**
     * Both stay null until the first successful breadcrumb, so the first one has no "from" entry.
     */
    private var previousDestinationRoute: String? = null
    private var previousArgs: SavedState? = null

    override fun onDestinationChanged(
        navController: NavController,
        destination: NavDestination,
        arguments: SavedState?,
    ) {
        // When disabled, the previous route and arguments are never updated either.
        if (!enableNavigationBreadcrumbs) {
            return
        }

        sentryScope.launch {
            try {
                val args = arguments.refined()

                addBreadcrumb(destination, args)

            } catch (e: Exception) {
                // If refining or recording fails, the previous state is left alone. The next
                // breadcrumb's "from" then names the last destination that was recorded
                // successfully.
                return@launch
            }
            try {
                // This is set only after addBreadcrumb returns, so addBreadcrumb still sees the
                // prior destination as "from".
                previousDestinationRoute = destination.route
                previousArgs = arguments
            } catch (e: Exception) {
            }
        }
    }


    private suspend fun addBreadcrumb(
        destination: NavDestination,
        arguments: Map<String, String>,
    ) = withContext(Dispatchers.IO) {
        val data = mutableMapOf<String, String>()
        // FORWARD is kept when the destination has no route, because the back-navigation check is
        // then skipped.
        var direction: NavigationDirection = NavigationDirection.FORWARD

        previousDestinationRoute?.let {
            data["from"] = extractRouteName(it)
        }

        val fromArguments = previousArgs.refined()

        // Add source arguments if present
        if (fromArguments.isNotEmpty()) {
            data["from_arguments"] = KimiJson.encode(fromArguments)
        }

        // Add to destination
        destination.extractName()?.let { routeName ->
            data["to"] = routeName
            // Determine if this is a forward or backward navigation
            direction =
                if (breadcrumbManager.isBackNavigation(routeName)) {
                    NavigationDirection.BACKWARD
                } else {
                    NavigationDirection.FORWARD
                }

        }

        // Add target arguments if present
        if (arguments.isNotEmpty()) {
            data["to_arguments"] = KimiJson.encode(arguments)
        }

        // Create and add the breadcrumb
        breadcrumbManager.addBreadcrumb(
            BreadcrumbNode(
                navDirection = direction,
                data = data
            )
        )
    }

    /**
     * Every value becomes a string, and a null value becomes "null". A 100-character value is cut
     * to its first 80 characters plus "...", giving 83 characters.
     */
    private fun SavedState?.refined(): Map<String, String> {
        if (this == null) return emptyMap()
        val handle = SavedStateHandle.createHandle(this, null)
        val allKey: List<String> = handle.keys().filter {
            // The deep-link intent entry is dropped, so it never appears in breadcrumb arguments.
            it != KEY_DEEP_LINK_INTENT
        }
        return allKey.associateWith {
            val value = handle.get<Any>(it)
            val stringfyValue = value.toString()
            if (stringfyValue.length > 80) "${stringfyValue.take(80)}..." else stringfyValue
        }
    }

    private fun NavDestination.extractName(): String? {
        // Drops any query part, then any package-style prefix. For example,
        // "a.b.ChatRoute?id={id}" gives "ChatRoute".
        return this.route?.substringBefore('?')?.substringAfterLast('.')
    }

    private fun extractRouteName(route: String): String {
        return route.substringBefore('?').substringAfterLast('.')
    }

    companion object {
        private const val KEY_DEEP_LINK_INTENT = "android-support-nav:controller:deepLinkIntent"
        const val NAVIGATION_OP = "navigation"
    }
}
