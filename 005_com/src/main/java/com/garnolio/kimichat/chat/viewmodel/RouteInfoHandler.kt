/*
 * Hands the route info captured at construction to the view model's internal handler; the scope
 * argument is unused.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.route.ChatRouteInfo
import kotlinx.coroutines.CoroutineScope

internal class RouteInfoHandler(
    private val viewModel: ChatViewModel,
    private val routeInfo: ChatRouteInfo,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(viewModelScope: CoroutineScope) {
        viewModel.handleRouteInfoInternal(routeInfo)
    }
}
