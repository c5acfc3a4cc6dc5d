/*
 * Collects routes from a flow and passes each one to the router to navigate, in the order they are
 * emitted.
 */
package com.garnolio.kimichat.ui

import com.garnolio.kimichat.route.KimiRouter
import com.garnolio.kimichat.route.model.MainPages

import kotlinx.coroutines.flow.FlowCollector

internal class RouteNavigator(
    private val router: KimiRouter
) : FlowCollector<MainPages.BaseRoute> {
    override suspend fun emit(route: MainPages.BaseRoute) {
        // Each emitted route causes one navigate call, and repeated routes are not filtered out.
        router.navigate(route)
    }
}
